/*
 * JUnit tests for KeyedCipher determinism and block chaining, round trips through each
 * CipherFactory mode, CipherBenchmark's printed lines, TimedTokenCipher's per-minute slots and
 * copies, and DigestTokenCipher construction failing. The constructor turns on debugging and the
 * widest log level. The key and label strings are unmasked at class load with the same XOR scheme
 * the main classes use.
 */
package com.rsa.authagent.authapi.ciphers;

import com.rsa.authagent.authapi.logger.AgentDebugger;
import com.rsa.authagent.authapi.logger.AgentLogger;
import com.rsa.authagent.authapi.logger.LogLevel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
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
       AgentDebugger.trace(AgentDebugger.formatHex(KEY,strings[3]));
       Arrays.fill(result,(byte)0); 
       try {
    	   ec.encryptInto(result,KEY);
       } catch (Exception e) {
    	   AgentLogger.error(strings[2] + e.getMessage());
    	   fail(e.toString());
       }
       AgentDebugger.trace(AgentDebugger.formatHex(result,strings[1]));
        
	}
		
	public void testSeed56789() {
	       KeyedCipher ec = new KeyedCipher(56789);
	       AgentDebugger.trace(AgentDebugger.formatHex(KEY,strings[4]));
	       Arrays.fill(result,(byte)0); 
	       try {
	    	   ec.encryptInto(result,KEY);
	       } catch (Exception e) {
	    	   AgentLogger.error(strings[2] + e.getMessage());
	    	   fail(e.toString());
	       }
	       AgentDebugger.trace(AgentDebugger.formatHex(result,strings[1]));
	        
		}
	
	
	public void testEncryptEight() {
		
	       KeyedCipher ec = new KeyedCipher(10);
	       // simple test - enc 8 chars
	       AgentDebugger.trace(AgentDebugger.formatHex(KEY,strings[0]));
	       byte[] result = null; 
	       try {
	    	   result = ec.encryptBytes(8,KEY);
	       } catch (Exception e) {
	    	   AgentLogger.error(strings[2] + e.getMessage());
	    	   fail(e.toString());
	       }
	       AgentDebugger.trace(AgentDebugger.formatHex(result,strings[1]));
	       
	       
	}
		
	public void testBenchmarkMain() {
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Standard output is swapped for a buffer so that the benchmark's printed lines can be
		// counted.
		System.setOut(new PrintStream(captured, true));
		try {
			CipherBenchmark.main(new String[0]);
			CipherBenchmark.main(new String[] { "strong" });
		} finally {
			// Restored in finally so that a throwing run still leaves System.out as it was.
			System.setOut(out);
		}
		// Each run prints three lines, so two runs give six. \R splits on any line break, and the
		// -1 limit keeps the empty string after the last break, giving 7.
		String[] lines = captured.toString().split("\\R", -1);
		assertEquals(7, lines.length);
		// Indices 0 and 3 are the headers and 6 is the trailing empty string; the other lines must
		// parse as whole numbers.
		for (int i : new int[] { 1, 2, 4, 5 }) {
			Long.parseLong(lines[i]);
		}
	}

	public void testFactoryCiphers() {
		// Modes pair by index with the expected classes; MODE_UNSET falls through to the factory's
		// default.
		int[] modes = { CipherFactory.MODE_FAST, CipherFactory.MODE_STRONG, CipherFactory.MODE_BASIC, CipherFactory.MODE_UNSET };
		Class<?>[] classes = { FastCipher.class, StrongCipher.class, BasicCipher.class, FallbackCipher.class };
		// 1029 is 128 × 8 + 5, so the length is not a multiple of 8; (byte)i wraps past 127.
		byte[] data = new byte[1029];
		for (int i = 0; i < data.length; ++i) {
			data[i] = (byte)i;
		}
		byte[][] encrypted = new byte[modes.length][];
		for (int m = 0; m < modes.length; ++m) {
			CipherStrategy cipher = CipherFactory.createCipher(modes[m]);
			assertEquals(classes[m], cipher.getClass());
			cipher.setKey(KEY);
			encrypted[m] = cipher.encrypt(data);
			assertEquals(data.length, encrypted[m].length);
			assertFalse(Arrays.equals(data, encrypted[m]));
			assertTrue(Arrays.equals(data, cipher.decrypt(encrypted[m])));
			// Decrypting and then encrypting must also give the input back, so each cipher inverts
			// in both directions.
			assertTrue(Arrays.equals(data, cipher.encrypt(cipher.decrypt(data))));
			cipher.clear();
			try {
				cipher.encrypt(data);
				fail("a cleared cipher encrypted");
			} catch (IllegalStateException expected) {
			}
		}
		// With one key, the fast and strong outputs must differ, and so must the basic and
		// fallback outputs.
		assertFalse(Arrays.equals(encrypted[0], encrypted[1]));
		assertFalse(Arrays.equals(encrypted[2], encrypted[3]));
	}

	public void testKeyedCipherChainsBlocks() throws GeneralSecurityException {
		// The 24 zero bytes are three 8-byte blocks. The same seed must repeat its output, and
		// seed 8 must change the first block.
		byte[] in = new byte[24];
		byte[] first = new KeyedCipher(7).encryptBytes(24, in);
		assertTrue(Arrays.equals(first, new KeyedCipher(7).encryptBytes(24, in)));
		assertFalse(Arrays.equals(Arrays.copyOf(first, 8), new KeyedCipher(8).encryptBytes(8, in)));
		// Changing only byte 0 must alter every block, so each block depends on the ones before
		// it.
		in[0] = 1;
		byte[] changed = new byte[24];
		new KeyedCipher(7).encryptInto(changed, in);
		for (int block = 0; block < 3; ++block) {
			assertFalse(Arrays.equals(Arrays.copyOfRange(first, block * 8, block * 8 + 8),
					Arrays.copyOfRange(changed, block * 8, block * 8 + 8)));
		}
	}

	public void testTimedTokenCipher() throws Exception {
		TimedTokenCipher cipher = new TimedTokenCipher();
		InetAddress client = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		// Exactly minute 1234567. Adding 59999 ms floors to the same minute, and adding 60000 ms
		// gives minute 1234568.
		long time = 1234567L * 60000L;
		KeySlot[] slots = cipher.generate("user", "1234", client, time);
		assertEquals(TokenCipher.SLOT_COUNT, slots.length);
		KeySlot[] again = cipher.generate("user", "1234", client, time + 59999L);
		KeySlot[] later = cipher.generate("user", "1234", client, time + 60000L);
		boolean laterDiffers = false;
		for (int i = 0; i < slots.length; ++i) {
			assertEquals(16, slots[i].getValue().length);
			assertTrue(Arrays.equals(slots[i].getValue(), again[i].getValue()));
			laterDiffers |= !Arrays.equals(slots[i].getValue(), later[i].getValue());
		}
		assertTrue(laterDiffers);
		// The marker keeps the minute's low two bits: 1234567 & 3 = 3 and 1234568 & 3 = 0.
		assertEquals(1234567 & 3, slots[0].getValue()[0] & 3);
		assertEquals((1234567 + 1) & 3, later[0].getValue()[0] & 3);

		KeySlot[] buffer = new KeySlot[2];
		// Two slots fit the buffer, each SLOT_LENGTH * 4 = 16 bytes, so 2 × 16 = 32.
		assertEquals(32, cipher.fill("user", "1234", client, time, buffer));
		assertTrue(Arrays.equals(slots[1].getValue(), buffer[1].getValue()));
		// A later generate call must not alter slots already handed out, since those are copies.
		cipher.generate("other", "5678", client, time);
		assertTrue(Arrays.equals(slots[1].getValue(), buffer[1].getValue()));
	}

	public void testDigestTokenCipherReportsMissingAlgorithm() {
		try {
			new DigestTokenCipher();
			fail("the masked digest name found an algorithm");
		} catch (GeneralSecurityException expected) {
		}
	}

	// a string of one character carries an extra mask on it
    private static char[] toXorChars(String plainText) {

        char[] cipheredChars = plainText.toCharArray();
        int len = cipheredChars.length;
       	// Only one-character strings get this extra XOR with 0x7d before the five-key cycle.
       	if (len == 1) {
       		cipheredChars[0] ^= 0x7d;
       	}
        return cipheredChars;
    }
    
    // removes the repeating five-key XOR mask
    private static String decryptString(char[] cipherText) {

    	char[] newBytes = new char[cipherText.length];

    	for(int i = 0; i < cipherText.length; ++i) {
    		int key;
    		// Index 6 gives 6 % 5 = 1, so the key is 'R'; the cycle restarts every five chars.
    		switch(i % 5) {
    		case 0: key = 'L'; break;
    		case 1: key = 'R'; break;
    		case 2: key = '?'; break;
    		case 3: key = 'a'; break;
    		default: key = '}'; break;
    		}
    		newBytes[i] = (char)(cipherText[i] ^ key);
    	}
    	
    	return new String(newBytes).intern();
    }


}
