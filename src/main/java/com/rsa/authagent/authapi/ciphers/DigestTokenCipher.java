package com.rsa.authagent.authapi.ciphers;

import com.rsa.authagent.authapi.logger.AgentLogger;
import com.rsa.jsafe.JSAFE_MessageDigest;

import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * Derives the slots from message digests of user id, pin, minutes, client address and a per-slot label.
 */
public class DigestTokenCipher extends TokenCipher {

	public static final int SLOT_COUNT2 = 5;

	private byte[] buffer;
	private JSAFE_MessageDigest digest;
	
	private static String[] strings  = {
		decryptString( toXorChars("") ),
		decryptString( toXorChars("") ),
	};
	
	private static int BUFFER_SIZE = KEY_LENGTH + 4 + ADDRESS_LENGTH + 4; // id and pin, minutes, address, label
	private static int DIGEST_LENGTH = 4; 
	private static String labels[]  = {
			decryptString( toXorChars("") ),
			decryptString( toXorChars("") ),
			decryptString( toXorChars("") ),
			decryptString( toXorChars("") ),

	};
	
	/**
	 * Default Constructor
	 */
	public DigestTokenCipher() throws GeneralSecurityException {
		
		slots = new KeySlot[SLOT_COUNT2];
		for (int i = 0; i < slots.length; ++i)
		{
			slots[i] = new KeySlot();
		}
		buffer = new byte[BUFFER_SIZE];
		
		try {
			digest = JSAFE_MessageDigest.getInstance(strings[1], strings[0]);
			
		} catch (Exception e) {
			AgentLogger.error(e.getMessage());
			throw new GeneralSecurityException(e.toString());
		}

	}
	
	
	@Override
	public KeySlot[] generate(String uid, String pin, InetAddress clientIP, long currentTimeMillis) throws GeneralSecurityException 
	{
	    int uid_len = Math.min(uid.length(), KEY_LENGTH);
	    int pin_len = Math.min(pin.length(), KEY_LENGTH - uid_len);
	    Arrays.fill(buffer, (byte)0);
	    System.arraycopy(uid.getBytes(), 0, buffer, 0, uid_len);			
	    System.arraycopy(pin.getBytes(), 0, buffer, uid_len, pin_len);
	    
		slotIndex = toMinutes(currentTimeMillis); 
	    byte[] minutes = intToBytes(slotIndex);
	    
	    System.arraycopy(minutes, 0, buffer, KEY_LENGTH , minutes.length );

	    byte[] client_IP_addr = clientIP.getAddress();
		System.arraycopy(client_IP_addr, 0, buffer, KEY_LENGTH + minutes.length, ADDRESS_LENGTH);
		
	      try 
	      {
		    	hashSlots(0, 0, DIGEST_LENGTH);
	  		    hashSlots(1, 1, DIGEST_LENGTH);
	  		    hashSlots(2, 2, DIGEST_LENGTH);
	  		    hashSlots(3, 3, DIGEST_LENGTH);	  		  
	  		    markSlotIndex();
	      } catch (Exception e) {
	            AgentLogger.error(e.getMessage());
	            throw new GeneralSecurityException(e.toString());
	      }
	      
	      return copySlots();
	}
	

	private void hashSlots(int digestIndex, int primarySlot, int referenceSlot) throws GeneralSecurityException {

		byte[] slotkey = labels[digestIndex].getBytes();
		// the label follows id, pin, minutes and address
	    System.arraycopy(slotkey, 0, buffer, 40, 4);	
		
	    byte[] keyDigest;

	    try {
	    	digest.digestInit();
		    digest.digestUpdate(buffer, 0,buffer.length);
	    	keyDigest = digest.digestFinal();	    
	    	digest.clearSensitiveData();

		    slots[primarySlot].setValue(keyDigest);
		    slots[referenceSlot].setValueRange(keyDigest, DIGEST_LENGTH * 4, digestIndex * DIGEST_LENGTH, DIGEST_LENGTH);	   
	    }
	    catch(Exception e) {
	    	AgentLogger.error(e.getMessage());
	    	throw new GeneralSecurityException(e.getMessage());
	    }	    
	}	
	
	// a string of one character carries an extra mask on it
    private static char[] toXorChars(String plainText) {

        char[] cipheredChars = plainText.toCharArray();
        int len = cipheredChars.length;
    	if (len == 1) {
    		cipheredChars[0] ^= 0x3a;
    	}
        return cipheredChars;
    }
    
    // removes the repeating five-key XOR mask
    private static String decryptString(char[] cipherText) {

    	char[] newBytes = new char[cipherText.length];

    	for(int i = 0; i < cipherText.length; ++i) {
    		int key;
    		switch(i % 5) {
    		case 0: key = 'D'; break;
    		case 1: key = '\u0010'; break;
    		case 2: key = 't'; break;
    		case 3: key = '\u0006'; break;
    		default: key = ':'; break;
    		}
    		newBytes[i] = (char)(cipherText[i] ^ key);
    	}
    	
    	return new String(newBytes).intern();
    }

    
}
