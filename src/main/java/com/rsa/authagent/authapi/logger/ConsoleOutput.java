package com.rsa.authagent.authapi.logger;

/**
 * This class defines that the log entries go to the console output. Note
 * that output name is a "don't care"
 *
 */
public class ConsoleOutput extends LoggerOutput {

    /**
     * Default constructor used to indicate that a Console output should be
     * used for log messages
     */
    public ConsoleOutput() {
        outputType = 1;
    }

    private ConsoleOutput(String outputName) {
        outputType = 1;
    }

    /**
     * Console output does not have a name.
     * @return always returns Console
     */
    @Override
    protected String getOutputName() {
        return "Console";
    }

    /**
     * Does not allow setting name for Console, it is always console
     * @param outputName being set but name is always Console
     */
    @Override
    protected void setOutputName(String outputName) {
        //Does not permit name setting
    }
}
