package com.rsa.authagent.authapi.logger;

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
        AgentDebugger.addOutput( new FileOutput() );
        AgentDebugger.trace("Now logging to file and console");
    }

    public void testAddOutputIString()
    {
    }

    public void testTrace()
    {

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
        AgentDebugger.traceEntry("Should never see this");
    }

}
