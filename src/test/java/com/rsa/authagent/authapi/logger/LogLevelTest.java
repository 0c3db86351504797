/*
 * Exercises the agent logger by changing its threshold level and emitting messages at each
 * severity, by reloading agent properties, by removing all outputs and by logging a number.
 * Message texts come from a static table that is built when the class loads, by passing each
 * literal through toXorChars and then decodeString. Only testOffLevel and testFatalLevel assert
 * anything: each checks that getLogLevel returns the value just set, then restores level 20000.
 * testAllSettings can flip the shared TestFlags.debugMode, depending on ServerConfig.mode.
 */
package com.rsa.authagent.authapi.logger;

import com.rsa.ace.techservice.udpserver.ServerConfig;
import junit.framework.Assert;
import junit.framework.TestCase;

public class LogLevelTest extends TestCase {

	/**
	 * Tests index entries 0 to 22. Each entry is built once at class initialization, and
	 * decodeString interns it, so equal results share one instance.
	 */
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
		// Static initializers run in textual order, so this runs after encodedStrings is filled.
		// It logs one more built message followed by the logger class name.
		AgentLogger.info(decodeString(toXorChars("")) + AgentLogger.class.getName());
	}

	public LogLevelTest (String s) {
		super(s);
	}

	/**
	 * Steps the level through 10000, 20000, 30000, 40000, 50000 and Integer.MAX_VALUE, making two
	 * logging calls after each change. The level is left at Integer.MAX_VALUE.
	 */
	public void testAllSettings(){
		// Read before any logging, so the flip below inverts the value seen on entry.
		boolean debugMode = TestFlags.debugMode;
        AgentLogger.setLogLevel(10000);
        AgentLogger.info(encodedStrings[2]);
        AgentLogger.log(10000, encodedStrings[8]);
        AgentLogger.setLogLevel(20000);
        AgentLogger.log(10000, encodedStrings[1]);
        AgentLogger.info(encodedStrings[7]);
        AgentLogger.setLogLevel(30000);
        AgentLogger.info(encodedStrings[5]);
        AgentLogger.warn(encodedStrings[3]);
        AgentLogger.setLogLevel(40000);
        AgentLogger.warn(encodedStrings[6]);
        AgentLogger.error(encodedStrings[10]);
        AgentLogger.setLogLevel(50000);
        AgentLogger.error(encodedStrings[4]);
        AgentLogger.fatal(encodedStrings[9]);
        AgentLogger.setLogLevel(Integer.MAX_VALUE);
        AgentLogger.fatal(encodedStrings[0]);
		// The flag is inverted only when ServerConfig.mode is nonzero; it is static, so later
		// tests see the change.
		if (ServerConfig.mode != 0){
			TestFlags.debugMode = (!debugMode);
		}
	}

	public void testNoOp(){
	}
	
	public void testClearState() {
		AgentLogger.removeAllOutputs();
		AgentLogger.info(encodedStrings[18]);
	}
	
	public void testReset() {
		AgentLogger.loadAgentProperties();
		AgentLogger.info(encodedStrings[13]);
    }
	
	public void testLogNumber() {
		// Passes the int 99 as the message instead of a string.
		AgentLogger.log(20000, 99);
	}
	
	public void testInfoAndDebug() {
		AgentLogger.info(encodedStrings[20]);
		AgentLogger.log(10000, encodedStrings[19]);
	}
	
	public void testResetWithExtendedLevel() {
		// The text is read before the reload, then placed between two other entries.
		String s = encodedStrings[16];
		AgentLogger.loadAgentProperties();
		AgentLogger.setLogLevel(LogLevel.EXTENDED);
		AgentLogger.info(encodedStrings[17] + s + encodedStrings[15]);
	}
	
	public void testResetWithStandardLevel() {
		AgentLogger.loadAgentProperties();
		AgentLogger.setLogLevel(LogLevel.STANDARD);
		AgentLogger.info(encodedStrings[12]);
	}
	
	public void testLogWarn() {
		AgentLogger.log(30000, encodedStrings[11]);
	}
	
	public void testOffLevel() {
		int level = Integer.MAX_VALUE;
		AgentLogger.setLogLevel(level);
		Assert.assertEquals(level, AgentLogger.getLogLevel());
		AgentLogger.info(encodedStrings[14]);
		// Restores 20000 so tests that run later do not inherit the off level.
		AgentLogger.setLogLevel(20000);
	}
	
	public void testFatalLevel() {
		int level = 50000;
		AgentLogger.setLogLevel(level);
		Assert.assertEquals(level, AgentLogger.getLogLevel());
		AgentLogger.log(40000, encodedStrings[22]);
		AgentLogger.log(50000, encodedStrings[21]);
		AgentLogger.setLogLevel(20000);
	}

	/**
	 * Returns the array unchanged unless it holds exactly one char; the loop body runs once either
	 * way. Example: 'A' (0x41) ^ 0x45 gives 0x04.
	 */
	private static char[] toXorChars(String s) {
		// a single-character input gets its only char masked
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if(length != 1) {
				return chars;
			}
		} while(length == 0);
		chars[0] ^= 0x45;
		return chars;
	}
	/**
	 * XORs each char in place with a key picked by position modulo 5, so positions 0, 5 and 10 use
	 * 116. Example: 'x' (120) at position 0 gives 120 ^ 116 = 12. The caller's array is
	 * overwritten.
	 */
	private static String decodeString(char[] enc) {
		int length = enc.length;
		int i = 0;
		int key = 0;
		while(i < length)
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
		}
		return (new String(enc)).intern();
	}

}
