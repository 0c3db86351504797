package com.rsa.authagent.authapi.logger;

/**
 * Names an output of the logger or debugger: the console (type 1) or a
 * file (type 2).
 *
 */
public abstract class LoggerOutput {

    /** Output to the console */
    public static final LoggerOutput CONSOLE_OUTPUT = new ConsoleOutput();

    /** Output to the default file */
    public static final LoggerOutput FILE_OUTPUT = new FileOutput();

    /**
     * Set by subclasses: 1 for the console, 2 for a file. It stays 0 if a subclass leaves it
     * unset.
     */
    protected int outputType;

    /**
     * Stays null when the object is made with the no-argument constructor and never set.
     */
    private String outputName;

    protected LoggerOutput() {
    }

    protected LoggerOutput(String outputName) {
        this.outputName = outputName;
    }

    /**
     * @return 1 for the console, 2 for a file
     */
    public int getOutputType() {
        return outputType;
    }

    protected String getOutputName() {
        return outputName;
    }

    protected void setOutputName(String outputName) {
        this.outputName = outputName;
    }
}
