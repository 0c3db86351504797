/*
 * Times ten thousand encrypt rounds, then ten thousand decrypt rounds, of a cipher from
 * CipherFactory, and prints a header and both elapsed times. main chooses the mode string. The
 * constructor builds a fixed buffer and times runRounds twice. runRounds makes, keys, uses and
 * clears a new cipher in each round. The key and the label strings are unmasked once, at class
 * load.
 */
package com.rsa.authagent.authapi.ciphers;

// Times encryption and decryption rounds of a cipher and prints the results.
public class CipherBenchmark {
	
	private static final byte[] SEED = decryptString(toXorChars("")).getBytes();
	
	private static final String[] strings  = {
		decryptString( toXorChars("") ),
		decryptString( toXorChars("") ),
		decryptString( toXorChars("") ),
		decryptString( toXorChars("") ),
		decryptString( toXorChars("") ),
		decryptString( toXorChars("") ),
};


	public static void main(String[] args) {

		// Any argument at all selects strings[0]; its text is ignored.
		if (args.length != 0) {
			new CipherBenchmark(strings[0]);
			return;
		}
		new CipherBenchmark(strings[1]);

	}

	
	
	public CipherBenchmark(String mode) {

		byte[] buffer = new byte[1024];
		for (int i = 0; i < buffer.length; ++i) {
			// Values run 0 to 255 and repeat four times across the 1024 bytes.
			buffer[i] = (byte)(i & 0xFF);
		}
		
		System.out.println( strings[5] + mode + strings[4] );
		
		long start = System.currentTimeMillis();
		runRounds(true, mode, buffer);
		long finish = System.currentTimeMillis();
		// Whole seconds: integer division prints 0 for any run under a second.
		System.out.println( strings[2] + ((finish - start)/1000) );
		
		start = System.currentTimeMillis();
		runRounds(false, mode, buffer);
		finish = System.currentTimeMillis();
		System.out.println( strings[3] + ((finish - start)/1000) );
		
	}

	
	private void runRounds(boolean bEncrypt, String mode, byte[] buffer) {
		
		for(int i = 0; i < 10000; ++i) {
			CipherStrategy cipher;
			// A case-insensitive match on strings[0] gives the fast cipher; any other mode gives
			// the strong one.
			if ( mode.equalsIgnoreCase(strings[0]) ) {
				cipher = CipherFactory.createCipher( CipherFactory.MODE_FAST );
			}
			else {
				cipher = CipherFactory.createCipher( CipherFactory.MODE_STRONG );
			}
			cipher.setKey(CipherBenchmark.SEED);
			if (bEncrypt) {
				cipher.encrypt(buffer);
			}
			else {
				cipher.decrypt(buffer);
			}
			cipher.clear();
		}
		
	}
    
	
	// a string of one character carries an extra mask on it
    private static char[] toXorChars(String plainText) {

        char[] cipheredChars = plainText.toCharArray();
        int len = cipheredChars.length;
    	if (len == 1) {
    		cipheredChars[0] ^= 0x39;
    	}
    	
        return cipheredChars;
    }
    
    // removes the repeating five-key XOR mask
    private static String decryptString(char[] cipherText) {

    	char[] newBytes = new char[cipherText.length];

    	for(int i = 0; i < cipherText.length; ++i) {
    		int key;
    		switch(i % 5) {
    		case 0: key = 'r'; break;
    		case 1: key = '{'; break;
    		case 2: key = '\u0012'; break;
    		case 3: key = 'Q'; break;
    		default: key = '9'; break;
    		}
    		newBytes[i] = (char)(cipherText[i] ^ key);
    	}
    	
    	return new String(newBytes).intern();
    }

}
