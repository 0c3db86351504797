/*
 * Exercises AgentProperties through its constructors, getAPIVersion and getPathProps, with
 * expected values taken from testValues. Because the path holder is static, tests that use the
 * no-argument constructor depend on whichever path an earlier test left behind.
 */
package com.rsa.authagent.authapi.config;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;

/**
 * Unit tests for AgentProperties.
 */
public class AgentPropertiesTest extends TestCase 
{
    /**
     * JUnit TestCase Constructor.
     */
    public AgentPropertiesTest(String aName)
    {
        super(aName); 
    } 

    public void testPrintProperties() {
		AgentProperties props = new AgentProperties();
		// Only prints the table and asserts nothing.
		props.list(System.out);
	}

    public void testLoadFromCustomFile() {
		AgentProperties props = new AgentProperties(testValues[1]);
		props.list(System.out);
	}
	
	public void testApiVersion() {
		AgentProperties props = new AgentProperties();
		assertEquals(testValues[0], props.getAPIVersion());
	}
	
	public void testPathOfLoadedFile() throws IOException {
		File file = File.createTempFile("agent", ".properties");
		file.deleteOnExit();
		// The empty temporary file loads, so its path is stored; the .missing path then fails to
		// open and keeps that stored path, which the assertion checks.
		new AgentProperties(file.getPath());
		AgentProperties props = new AgentProperties(file.getPath() + ".missing");
		assertEquals(file.getPath(), props.getPathProps());
	}

    private static final String[] testValues = new String[] {
        unmaskString(""),
        unmaskString(""),
    };

    private static String unmaskString(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            // Same position-cycled XOR as in AgentProperties but with keys 7, 5, 69, 24 and 65;
            // for example, index 3 gives 3 % 5 = 3 and key 24.
            int key;
            switch (i % 5)
            {
            case 0:
                key = 7;
                break;
            case 1:
                key = 5;
                break;
            case 2:
                key = 69;
                break;
            case 3:
                key = 24;
                break;
            default:
                key = 65;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
