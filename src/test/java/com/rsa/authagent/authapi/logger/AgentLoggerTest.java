package com.rsa.authagent.authapi.logger;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Tests the various methods of the AgentLogger
 *
 */
public class AgentLoggerTest extends TestCase {
    static {
        // This will trigger static initialization of the logger output
        AgentLogger.info("Hello " + (AgentLogger.class).getName() + ".");
    }

    /**
     * Constructor for AgentLoggerTest.
     */
    public AgentLoggerTest(String arg0) {
        super(arg0);
    }

    /*
     * Test for void setLogLevel(int)
     */
    public void testSetLogLevel()
    {
        int level = 50000;
        AgentLogger.setLogLevel(level);
        Assert.assertEquals(level, AgentLogger.getLogLevel());
        AgentLogger.log(40000, "At testSetLogLevel: This should never happen.");
        AgentLogger.log(50000, "At testSetLogLevel: This is a FATAL message.");
        level = 20000;
        AgentLogger.setLogLevel(level);
    }

    /*
     * Test for int getLogLevel()
     */
    public void testGetLogLevel()
    {
        int level = Integer.MAX_VALUE;
        AgentLogger.setLogLevel(level);
        Assert.assertEquals(level, AgentLogger.getLogLevel());
        AgentLogger.info("At testGetLogLevel: This should never happen.");
        level = 20000;
        AgentLogger.setLogLevel(level);
    }

    /*
     * Test for void log(int, String)
     */
    public void testLogStringI()
    {
        AgentLogger.log(30000, "At testLogStringI: This is an WARN message.");
    }

    /*
     * Test for void addOutput(LoggerOutput) with console output
     */
    public void testAddOutputI()
    {
        AgentLogger.removeAllOutputs();
        AgentLogger.addOutput(LoggerOutput.CONSOLE_OUTPUT);
        AgentLogger.info("At testAddOutputI: Sending output to the Console only.");
    }

    /*
     * Test for void addOutput(LoggerOutput) with file output
     */
    public void testAddOutputIString()
    {
        String file = "mylog.log";
        AgentLogger.removeAllOutputs();
        AgentLogger.addOutput(LoggerOutput.FILE_OUTPUT);
        AgentLogger.info("At testAddOutputIString: Sending output to <" + file + "> only.");
    }

    /**
     * Test for void info(String) and void log(int, String)
     */
    public void testLogString()
    {
        AgentLogger.info("At testLogString: This is an INFO message.");
        AgentLogger.log(10000, "At testLogString: This DEBUG message should never be seen.");
    }

    public void testLogI()
    {
        AgentLogger.log(20000, 99);
    }

    /**
     * Test for void removeAllOutputs()
     */
    public void testRemoveAllOutputs()
    {
        AgentLogger.removeAllOutputs();
        AgentLogger.info("At testRemoveAllOutputs: This should never happen because of no output.");
    }

    /*
     * Test for void loadAgentProperties()
     */
    public void testLoadAgentProperties()
    {
        AgentLogger.loadAgentProperties();
        AgentLogger.info("At testLoadAgentProperties: This is an INFO message.");
    }

    public void testLoadAgentPropertiesString()
    {
    }

    public void testLogII()
    {
        AgentLogger.setLogLevel(10000);
        AgentLogger.info("Everyone is happy");
        AgentLogger.log(10000, "Debug msg 1");
        AgentLogger.setLogLevel(20000);
        AgentLogger.log(10000, "should not see Debug msg 2");
        AgentLogger.info("Info msg 1");
        AgentLogger.setLogLevel(30000);
        AgentLogger.info("should not see Info msg 2");
        AgentLogger.warn("Warn msg 1");
        AgentLogger.setLogLevel(40000);
        AgentLogger.warn("should not see Warn msg 2");
        AgentLogger.error("Error msg 1");
        AgentLogger.setLogLevel(50000);
        AgentLogger.error("should not see Error msg 2");
        AgentLogger.fatal("Fatal msg 1");
        AgentLogger.setLogLevel(Integer.MAX_VALUE);
        AgentLogger.fatal("should not see Fatal msg 2");
    }
}
