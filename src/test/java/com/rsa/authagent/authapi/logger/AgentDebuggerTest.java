/*
 * Exercises AgentDebugger's static switches: the on/off flag, the filter bits, the outputs and the
 * location prefix. All of this state is static, so each test sees whatever earlier tests left. The
 * file tests call useLog, which reloads properties to reset outputs and filters, and they detach
 * the outputs before reading the temp file back with AgentLoggerTest.read. trace(String) checks
 * only the on flag, while the four filtered trace methods, trace(int) and formatHex also need a
 * matching filter bit.
 */
package com.rsa.authagent.authapi.logger;

import com.rsa.authagent.authapi.config.AgentProperties;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;

public class AgentDebuggerTest extends TestCase {
    /**
     * Constructor for AgentDebuggerTest.
     */
    public AgentDebuggerTest(String arg0) {
        super(arg0);
    }

    public void testEnableDebug()
    {
        boolean debugStatus = AgentDebugger.isDebugEnabled();
        int filterStatus = AgentDebugger.getDebugFilter();

        // When the debugger starts disabled, trace(String) returns at its isDebugEnabled check, so
        // this line writes nothing.
        if ( ! debugStatus ) {
            AgentDebugger.trace("Hello AgentDebugger: you should never see this");
        }

        AgentDebugger.enableDebug(true);
        AgentDebugger.addDebugFilter(AgentDebugger.DEBUG_ALL);
        AgentDebugger.addOutput(LoggerOutput.CONSOLE_OUTPUT);
        AgentDebugger.trace("Starting AgentDebuggerTest");
        AgentDebugger.trace("Debugger was previously " + (debugStatus ? "enabled" : "disabled") );
        AgentDebugger.trace("Debugger filters were previously set to " + filterStatus);
    }

    /*
     * Test for void addOutput(LoggerOutput)
     */
    public void testAddOutputI()
    {
        // If this FileOutput carries no name, addOutput sets it to rsa_api_debug.log before
        // opening the file.
        AgentDebugger.addOutput( new FileOutput() );
        AgentDebugger.trace("Now logging to file and console");
    }

    public void testAddOutputIString()
    {
    }

    public void testTrace()
    {

        // Each block clears the filters and sets one bit, so only the matching trace method passes
        // checkFilter.
        AgentDebugger.clearDebugFilters();
        AgentDebugger.addDebugFilter(AgentDebugger.DEBUG_ENTRY);
        AgentDebugger.traceEntry("Entering...");

        AgentDebugger.clearDebugFilters();
        AgentDebugger.addDebugFilter(AgentDebugger.DEBUG_EXIT);
        AgentDebugger.traceExit("Exiting...");

        AgentDebugger.clearDebugFilters();
        AgentDebugger.addDebugFilter(AgentDebugger.DEBUG_FLOW);
        AgentDebugger.traceFlow("Flow statement");

        AgentDebugger.clearDebugFilters();
        AgentDebugger.addDebugFilter(AgentDebugger.DEBUG_NORMAL);
        AgentDebugger.traceNormal("Normal statement");

    }

    /*
     * Test for int getDebugFilter()
     */
    public void testGetDebugFilter()
    {
        int filterStatus = AgentDebugger.getDebugFilter();
        AgentDebugger.trace("Filter = " + filterStatus);
    }

    /*
     * Test for void trace(int)
     */
    public void testTraceI()
    {
        // Unlike trace(String), trace(int) also needs at least one filter bit, since it checks
        // against DEBUG_ALL.
        AgentDebugger.trace(10);
    }

    /*
     * Test for void trace(String)
     */
    public void testTraceString()
    {
        AgentDebugger.trace("Good bye AgentDebugger");
    }

    public void testDebugFilter()
    {
        // This is written only if DEBUG_ENTRY is still set in the shared filters from an earlier
        // test.
        AgentDebugger.traceEntry("Should never see this");
    }

    public void testTraceOnlyWhileEnabled() throws IOException
    {
        File log = useLog("no");
        AgentDebugger.enableDebug(false);
        AgentDebugger.trace("while disabled");
        AgentDebugger.enableDebug(true);
        AgentDebugger.trace("while enabled");
        AgentDebugger.removeAllOutputs();
        // The reload in useLog cleared the filters, yet trace(String) still writes, so exactly the
        // enabled line appears.
        assertEquals("while enabled" + System.lineSeparator(), AgentLoggerTest.read(log));
    }

    public void testTraceFilters() throws IOException
    {
        File log = useLog("no");
        // Filters 0x02 | 0x08 = 0x0A pass entry and flow in round 1; 0x04 | 0x01 = 0x05 passes
        // exit and normal in round 2, giving four lines in call order.
        AgentDebugger.addDebugFilter(AgentDebugger.DEBUG_ENTRY | AgentDebugger.DEBUG_FLOW);
        traceEach("1");
        AgentDebugger.clearDebugFilters();
        AgentDebugger.addDebugFilter(AgentDebugger.DEBUG_EXIT | AgentDebugger.DEBUG_NORMAL);
        traceEach("2");
        AgentDebugger.removeAllOutputs();
        String n = System.lineSeparator();
        assertEquals("entry 1" + n + "flow 1" + n + "exit 2" + n + "normal 2" + n, AgentLoggerTest.read(log));
    }

    public void testFormatHex()
    {
        byte[] bytes = { 0x0a, (byte) 0xff };
        AgentDebugger.enableDebug(true);
        AgentDebugger.clearDebugFilters();
        // With no filter bits, formatHex appends a fixed notice after the prefix instead of the
        // bytes.
        assertEquals("bytes: formatHex disabled", AgentDebugger.formatHex(bytes, "bytes: "));
        AgentDebugger.addDebugFilter(AgentDebugger.DEBUG_FLOW);
        // Each byte is masked to 0..255 and printed unpadded with a trailing space: 0x0a gives
        // "a", and (byte) 0xff gives "ff" rather than the "ffffffff" of a sign-extended -1.
        assertEquals("bytes: a ff ", AgentDebugger.formatHex(bytes, "bytes: "));
    }

    public void testLocation() throws IOException
    {
        File log = useLog("true");
        AgentDebugger.trace("located");
        AgentDebugger.removeAllOutputs();
        String line = AgentLoggerTest.read(log);
        // LocationInfo is built with AgentDebugger's class name, so the reported frame is the
        // caller in this test; the package is cut at the last dot, and \R accepts any line break.
        assertTrue(line, line.matches("AgentDebuggerTest\\.testLocation\\(\\):\\d+ - located\\R"));
    }

    /**
     * Enables the debugger with no filter, writing to a new file only.
     */
    private static File useLog(String location) throws IOException
    {
        File log = AgentLoggerTest.newLog();
        AgentProperties properties = new AgentProperties();
        properties.setProperty("RSA_ENABLE_DEBUG", "yes");
        properties.setProperty("RSA_DEBUG_LOCATION", location);
        properties.setProperty("RSA_DEBUG_TO_FILE", "yes");
        properties.setProperty("RSA_DEBUG_FILE", log.getPath());
        AgentDebugger.loadAgentProperties(properties);
        return log;
    }

    private static void traceEach(String round)
    {
        // Each round calls all four filtered methods; which lines reach the log depends on the
        // filter bits set beforehand.
        AgentDebugger.traceEntry("entry " + round);
        AgentDebugger.traceExit("exit " + round);
        AgentDebugger.traceFlow("flow " + round);
        AgentDebugger.traceNormal("normal " + round);
    }
}
