package com.rsa.authagent.authapi.ciphers;

import com.rsa.authagent.authapi.logger.AgentDebugger;
import com.rsa.authagent.authapi.logger.AgentLogger;
import com.rsa.authagent.authapi.logger.LogLevel;

import java.util.Arrays;

import junit.framework.TestCase;

public class CipherTest extends TestCase {
	
	private static final byte[] KEY 	= decryptString(toXorChars("")).getBytes();
	
	private byte[] result = new byte[16];
	
	private static final String[] strings  = {
			decryptString( toXorChars("") ),
			decryptString( toXorChars("") ),
			decryptString( toXorChars("") ),
			decryptString( toXorChars("") ),
			decryptString( toXorChars("") ),
	};
			
   
	
	public CipherTest(String name){
		
		super(name);
		
		AgentDebugger.enableDebug(true);
		AgentDebugger.addDebugFilter(0x07);
		AgentLogger.setLogLevel(LogLevel.ALL);

	}
	
	public void testSeed1234() {
       KeyedCipher ec = new KeyedCipher(1234);
       AgentDebugger.trace(AgentDebugger.formatHex(KEY,strings[3]+""));
       Arrays.fill(result,(byte)0); 
       try {
    	   ec.encryptInto(result,KEY);
       } catch (Exception e) {
    	   AgentLogger.error(strings[2] + e.getMessage());
    	   return;
       }
       AgentDebugger.trace(AgentDebugger.formatHex(result,strings[1]));
        
	}
		
	public void testSeed56789() {
	       KeyedCipher ec = new KeyedCipher(56789);
	       AgentDebugger.trace(AgentDebugger.formatHex(KEY,strings[4]+""));
	       Arrays.fill(result,(byte)0); 
	       try {
	    	   ec.encryptInto(result,KEY);
	       } catch (Exception e) {
	    	   AgentLogger.error(strings[2] + e.getMessage());
	    	   return;
	       }
	       AgentDebugger.trace(AgentDebugger.formatHex(result,strings[1]));
	        
		}
	
	
	public void testEncryptEight() {
		
	       KeyedCipher ec = new KeyedCipher(10);
	       // simple test - enc 8 chars
	       AgentDebugger.trace(AgentDebugger.formatHex(KEY,strings[0]+""));
	       byte[] result = null; 
	       try {
	    	   result = ec.encryptBytes(8,KEY);
	       } catch (Exception e) {
	    	   AgentLogger.error(strings[2] + e.getMessage());
	    	   return;
	       }
	       AgentDebugger.trace(AgentDebugger.formatHex(result,strings[1]));
	       
	       
	}
		
	// a string of one character carries an extra mask on it
    private static char[] toXorChars(String plainText) {

        char[] cipheredChars = plainText.toCharArray();
        int len = cipheredChars.length;
       	if (len == 1) {
       		cipheredChars[0] ^= 0x7d;
       	}
        return cipheredChars;
    }
    
    // removes the repeating five-key XOR mask
    private static String decryptString(char[] cipherText) {

    	char[] newBytes = new char[cipherText.length];

    	for(int i = 0; i < cipherText.length; ++i) {
    		int deciphero;
    		switch(i % 5) {
    		case 0: deciphero = 'L'; break;
    		case 1: deciphero = 'R'; break;
    		case 2: deciphero = '?'; break;
    		case 3: deciphero = 'a'; break;
    		default: deciphero = '}'; break;
    		}
    		newBytes[i] = (char)(cipherText[i] ^ deciphero);
    	}
    	
    	return new String(newBytes).intern();
    }


}
