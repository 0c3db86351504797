/*
 * Exercises AgentLogger's levels, outputs and property loading, mostly by logging lines meant to
 * be seen or held back. Touching AgentLogger in the static block runs its initializer, which loads
 * the default properties; in the code shown, file logging to rsa_api.log is on unless the
 * properties turn it off. The state is static and shared, so several tests set the level back to
 * 20000 (INFO) when done. Two tests assert exact temp-file contents, and AgentDebuggerTest reuses
 * newLog and read.
 */
package com.rsa.authagent.authapi.logger;

import com.rsa.authagent.authapi.config.AgentProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Tests the various methods of the AgentLogger
 *
 */
public class AgentLoggerTest extends TestCase {
    static {
        // This will trigger static initialization of the logger output
        AgentLogger.info("Hello " + AgentLogger.class.getName() + ".");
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
        // 50000 is log4j's FATAL, so the logger's threshold drops the 40000 (ERROR) message and
        // passes the FATAL one.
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
        // Integer.MAX_VALUE is accepted as off; log then returns early through checkLogOff before
        // reaching log4j.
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
        // When the given file output has no name, addOutput falls back to rsa_api.log.
        AgentLogger.addOutput(LoggerOutput.FILE_OUTPUT);
        AgentLogger.info("At testAddOutputIString: Sending output to <" + file + "> only.");
    }

    /**
     * Test for void info(String) and void log(int, String)
     */
    public void testLogString()
    {
        AgentLogger.info("At testLogString: This is an INFO message.");
        // 10000 is DEBUG, so this is held back whenever the level is INFO or higher.
        AgentLogger.log(10000, "At testLogString: This DEBUG message should never be seen.");
    }

    public void testLogI()
    {
        // The number is logged at INFO as its decimal text, "99".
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
        // Reloading the defaults first drops every output, then derives the level again and adds
        // back the configured outputs.
        AgentLogger.loadAgentProperties();
        AgentLogger.info("At testLoadAgentProperties: This is an INFO message.");
    }

    public void testLoadAgentPropertiesString()
    {
    }

    public void testLogII()
    {
        // Each step raises the threshold one level, so the message one level below it is dropped
        // and the one at it passes; MAX_VALUE at the end stops even FATAL.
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

    public void testLevelsReachFileOutput() throws IOException
    {
        File log = newLog();
        AgentLogger.removeAllOutputs();
        AgentLogger.addOutput(new FileOutput(log.getPath()));
        AgentLogger.setLogLevel(30000);
        AgentLogger.warn("warn reaches");
        AgentLogger.info("info held back");
        // setLogLevel keeps the old level when makeLevel returns null, and the test expects that
        // for 12345, leaving 30000.
        AgentLogger.setLogLevel(12345);
        Assert.assertEquals(30000, AgentLogger.getLogLevel());
        AgentLogger.setLogLevel(Integer.MAX_VALUE);
        AgentLogger.fatal("fatal held back");
        AgentLogger.removeAllOutputs();
        // The level returns to INFO only after outputs are removed, so later tests start from the
        // usual threshold and this file gets no further lines.
        AgentLogger.setLogLevel(20000);
        Assert.assertEquals("warn reaches" + System.lineSeparator(), read(log));
    }

    public void testLoadAgentPropertiesFollowsSettings() throws IOException
    {
        File log = newLog();
        AgentProperties properties = new AgentProperties();
        // "error" is matched case-insensitively, giving logLevel 40000 as asserted below.
        properties.setProperty("RSA_LOG_LEVEL", "error");
        properties.setProperty("RSA_LOG_TO_FILE", "yes");
        properties.setProperty("RSA_LOG_FILE", log.getPath());
        properties.setProperty("RSA_LOG_TO_CONSOLE", "true");
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The console output is set up during the load while System.out points at the buffer, and
        // the test expects its lines to land there; the finally block restores System.out even if
        // the load throws.
        System.setOut(new PrintStream(console, true));
        try {
            AgentLogger.loadAgentProperties(properties);
        } finally {
            System.setOut(out);
        }
        Assert.assertEquals(40000, AgentLogger.getLogLevel());
        AgentLogger.warn("warn held back");
        AgentLogger.error("error reaches");

        properties.setProperty("RSA_LOG_TO_FILE", "no");
        properties.setProperty("RSA_LOG_TO_CONSOLE", "no");
        // Reloading with both outputs off drops every output and adds none, so "no output left"
        // appears in neither the file nor the buffer.
        AgentLogger.loadAgentProperties(properties);
        AgentLogger.error("no output left");
        AgentLogger.setLogLevel(20000);
        String line = "error reaches" + System.lineSeparator();
        Assert.assertEquals(line, read(log));
        Assert.assertEquals(line, console.toString());
    }

    static File newLog() throws IOException
    {
        File log = File.createTempFile("authapi", ".log");
        // deleteOnExit removes the temp file when the JVM ends, so the tests need not clean up.
        log.deleteOnExit();
        return log;
    }

    static String read(File file) throws IOException
    {
        // Reads the whole file and decodes it with the platform default charset.
        return new String(Files.readAllBytes(file.toPath()));
    }
}
