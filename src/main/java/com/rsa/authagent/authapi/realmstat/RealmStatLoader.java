/*
 * Loads realm configuration from a record in a DataStore and merges its entries by host address,
 * so that they can later be turned into routes. The constructor locates the record and parses it
 * right away, so the getters and buildRoutes only see parsed state. parseConfig splits the record
 * into key/value pairs and hands each pair to parseLine, which sorts entries by type. Entries kept
 * for routing go through addEntry, which folds each one into an existing entry with the same
 * address. buildRoutes then either updates matching routes or appends new ones.
 */
package com.rsa.authagent.authapi.realmstat;

import com.rsa.authagent.authapi.AuthAgentException;
import com.rsa.authagent.authapi.datarepository.DataRecord;
import com.rsa.authagent.authapi.datarepository.DataRepositoryException;
import com.rsa.authagent.authapi.datarepository.DataRequest;
import com.rsa.authagent.authapi.datarepository.DataStore;
import com.rsa.authagent.authapi.logger.AgentLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.InetAddress;

public class RealmStatLoader {
	private DataStore repository;
	private DataRecord record;
	private long updatedSeconds;
	/**
	 * Holds exactly entryCount used slots, because addEntry grows the array one slot at a time.
	 */
	private RealmEntry[] entries;
	private int entryCount = 0;
	/**
	 * Counts only SERVER entries, including ones merged into an existing address.
	 */
	private int itemCount;
	private InetAddress address;
	private int port = 0;
	
	
	public RealmStatLoader(DataRequest request) throws DataRepositoryException, AuthAgentException{
		this.repository = DataStore.getStore(request.getStorePath());
		this.record = this.repository.getRecord(request.getRecordName());
		parseConfig();
		AgentLogger.info(RealmStatLoader.logTag);
	}
	
	
	private void parseConfig() throws DataRepositoryException, AuthAgentException{
		
		ByteArrayInputStream bais = new ByteArrayInputStream(this.record.getData());
	    
		this.itemCount = 0;
	    BufferedReader br = new BufferedReader(new InputStreamReader(bais));

	       // initialize the tokenizer: "key=value" lines, ';' starts a comment
	       StreamTokenizer tokenizer = new StreamTokenizer(br);
	       // resetSyntax makes every character ordinary, so newlines come back as single-character
	       // tokens that the loop skips because they are not words.
	       tokenizer.resetSyntax();
	       tokenizer.whitespaceChars('=', '=');
	       tokenizer.wordChars(',', '9');
	       // Space is a word character, so "a = b" yields key "a " and value " b", with the spaces
	       // kept.
	       tokenizer.wordChars(' ', ' ');
	       tokenizer.wordChars('A', 'Z');
	       tokenizer.wordChars('_', '_');
	       tokenizer.wordChars('a', 'z');
	       tokenizer.commentChar(';');

	       int token;
	       String key = null;

	       try {
			while ((token = tokenizer.nextToken()) != StreamTokenizer.TT_EOF) {
				
				    if (token == StreamTokenizer.TT_WORD) {
				    	String ksval = null;
				    	key = tokenizer.sval;
				    	// This reads one token past the key; if it is not a word, the value is
				    	// null and that token is consumed.
				    	if(tokenizer.nextToken() == StreamTokenizer.TT_WORD){
				    		ksval = tokenizer.sval;
				    	}
				    	parseLine(key,ksval);
				    }
			   }
		} catch (IOException e) {
		
		}
	}
	
	
	
	private void parseLine(String skey, String sval) throws AuthAgentException{
		
		RealmEntry re = new RealmEntry(skey,sval);
		 switch(re.getType()){
		 	case RealmEntry.ALIAS:
		 	case RealmEntry.PRIORITY:
		 		addEntry(re);
		 		break;
		 	case RealmEntry.SERVER:
		 		this.itemCount++;
		 		addEntry(re);
		 		break;
		 	case RealmEntry.CLIENT:
		 		// A CLIENT entry is not stored; each one replaces the address, so the last one
		 		// wins.
		 		this.address = re.getAddress();
		 		break;
		 	case RealmEntry.PORT:
				// A PORT entry without an address sets the default port, and the last one wins; a
				// PORT entry with an address is merged like a server entry.
				if (re.getAddress() == null)
					this.port = re.getPort();
				else
					addEntry(re);
				break;
		 }
		
	}
	
	
	private void addEntry(RealmEntry re) {
		int i;
		for (i = 0; i < this.entryCount; i++)
		{
			// Matching compares host address strings, so two names that resolve to the same
			// address end up in one entry.
			if (this.entries[i].getAddress().getHostAddress().compareTo(re.getAddress().getHostAddress()) != 0)
				continue;
			this.entries[i].merge(re);
		break;
		}
	
		
		// The loop ran to the end without a break, so no entry shares this address.
		if (i >= this.entryCount)
		{
			if (this.entries == null) {
				this.entries = new RealmEntry[1];
			}
			else
			
			if (this.entryCount >= this.entries.length)
			{
				RealmEntry[] newEntries = new RealmEntry[this.entries.length + 1];
				for (i = 0; i < this.entries.length; i++)
				{
					newEntries[i] = this.entries[i];
				}
				this.entries = newEntries;
			}
			this.entries[(this.entryCount++)] = re;
		}
		
		
	}

	
	public Route[] buildRoutes(RouteQuery query)
	{
		Route[] routes = query.getRoutes();
		int len = routes.length;
		int i;
		int j;
		for (i = 0; i < this.entryCount; i++)
		{
			if (this.entries[i] == null)
			{
				continue;
			}
			j = this.entries[i].findRoute(routes, len);
			// findRoute returns len when no route matches.
			if (j == len)
			{
				// no matching route yet: grow the array and append a new one
				Route[] tmp = new Route[++len];
				for (j = 0; j < tmp.length - 1; j++) {
					tmp[j] = routes[j];
				}
				routes = tmp;
				// After the copy loop, j equals len-1, which is the new empty slot, so newRoute
				// receives null.
				routes[j] = this.entries[i].newRoute(routes[j], query.getContext());
			}
			else {
				routes[j] = this.entries[i].updateRoute(routes[j], query.getContext());
			}
		}
		return routes;	
		
	}
	
	
	public long getUpdatedSeconds()
	{
		// Converts milliseconds to whole seconds, truncating, so 1500 becomes 1.
		this.updatedSeconds = (this.record.getLastModified() / 1000L);
		return this.updatedSeconds;
	}
	
	public InetAddress getAddress() {
		return this.address;
	}
	
	public int getItemCount() {
		return this.itemCount;
	}
	
	public int getPort() {
		return this.port;
	}

	// strings are stored XOR-encoded with a five-value rotating key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 76;
					break;
				case 1:
					k = 54;
					break;
				case 2:
					k = 47;
					break;
				case 3:
					k = 96;
					break;
				default:
					k = 85;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		// Interned, so equal decoded strings share one instance.
		return new String(chars).intern();
	}

	private static final String logTag = decode("");
}
