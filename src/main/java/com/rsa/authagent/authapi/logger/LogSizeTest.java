package com.rsa.authagent.authapi.logger;

import com.rsa.ace.techservice.udpserver.ServerConfig;
import junit.framework.Assert;
import junit.framework.TestCase;

public class LogSizeTest extends TestCase {

	private static final String[] encodedStrings = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
	};

	static {
		LogSettings.info(decodeString(toXorChars("")) + LogSettings.class.getName() + "");
	}

	public LogSizeTest (String s) {
		super(s);
	}

	public void testAllSettings(){
		boolean debugMode = TestFlags.debugMode;
        LogSettings.setLevel(10000);
        LogSettings.info(encodedStrings[2]);
        LogSettings.log(10000, encodedStrings[8]);
        LogSettings.setLevel(20000);
        LogSettings.log(10000, encodedStrings[1]);
        LogSettings.info(encodedStrings[7]);
        LogSettings.setLevel(30000);
        LogSettings.info(encodedStrings[5]);
        LogSettings.warn(encodedStrings[3]);
        LogSettings.setLevel(40000);
        LogSettings.warn(encodedStrings[6]);
        LogSettings.error(encodedStrings[10]);
        LogSettings.setLevel(50000);
        LogSettings.error(encodedStrings[4]);
        LogSettings.fatal(encodedStrings[9]);
        LogSettings.setLevel(Integer.MAX_VALUE);
        LogSettings.fatal(encodedStrings[0]);
		if (ServerConfig.mode != 0){
			TestFlags.debugMode = (!debugMode);
		}
	}

	public void testNoOp(){
	}
	
	public void testClearState() {
		LogSettings.clear();
		LogSettings.info(encodedStrings[18]);
	}
	
	public void testReset() {
		LogSettings.reset();
		LogSettings.info(encodedStrings[13]);
    }
	
	public void testLimitWithCode() {
		LogSettings.logCode(20000, 99);
	}
	
	public void testShortLimit() {
		LogSettings.info(encodedStrings[20]);
		LogSettings.log(10000, encodedStrings[19]);
	}
	
	public void testResetWithExtendedLevel() {
		String s = encodedStrings[16];
		LogSettings.reset();
		LogSettings.setLogLevel(LogLevel.EXTENDED);
		LogSettings.info(encodedStrings[17] + s + encodedStrings[15]);
	}
	
	public void testResetWithStandardLevel() {
		LogSettings.reset();
		LogSettings.setLogLevel(LogLevel.STANDARD);
		LogSettings.info(encodedStrings[12]);
	}
	
	public void testSmallLimit() {
		LogSettings.log(30000, encodedStrings[11]);
	}
	
	public void testMaxIntegerLimit() {
		int testLimit = Integer.MAX_VALUE;
		LogSettings.setLevel(testLimit);
		Assert.assertEquals(testLimit, LogSettings.getLevel());
		LogSettings.info(encodedStrings[14]);
		LogSettings.setLevel(20000);
	}
	
	public void testSizeLimitsLarge() {
		int testLimit = 50000;
		LogSettings.setLevel(testLimit);
		Assert.assertEquals(testLimit, LogSettings.getLevel());
		LogSettings.log(40000, encodedStrings[22]);
		LogSettings.log(50000, encodedStrings[21]);
		LogSettings.setLevel(20000);
	}

	private static char[] toXorChars(String s) {
		// a single-character input gets its only char masked; an empty input never leaves the loop
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if(length >= 2) {
				return chars;
			}
		} while(length == 0);
		chars[0] ^= 0x45;
		return chars;
	}
	private static String decodeString(char[] stuff) {
		char[] enc = stuff;
		int length = enc.length;
		int i = 0;
		int key = 0;
		// the first char is always decoded, so an empty array fails here
		do
		{
			char c = enc[i];
			switch(i % 5)
			{
				case 0:
					key = 116;
					break;

				case 1:
					key = 54;
					break;

				case 2:
					key = 89;
					break;

				case 3:
					key = 3;
					break;

				case 4:
					key = 69;
					break;
			}
			enc[i] = (char)(c ^ key);
			i++;
		} while(i < length);
		return (new String(enc)).intern();
	}

}
