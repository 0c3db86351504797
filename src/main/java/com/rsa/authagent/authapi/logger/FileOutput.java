package com.rsa.authagent.authapi.logger;

/**
 * This class defines that the log entries go to a file as output
 *
 */
public class FileOutput extends LoggerOutput {

    /**
     * Default constructor used to indicate that a file output should be used
     * for log messages
     */
    public FileOutput() {
        super();
        outputType = 2;
    }

    /**
     * Parameterized constructor to allow for passing in output file name
     * @param outputName Name of the file
     */
    public FileOutput(String outputName) {
        super(outputName);
        outputType = 2;
    }

    /**
     * Obtains the file name used for logging output
     * @return file name as string
     */
    @Override
    public String getOutputName() {
        return super.getOutputName();
    }

    /**
     * Sets the file name used for logging output.
     * @param outputName Name of the file
     */
    @Override
    public void setOutputName(String outputName) {
        super.setOutputName(outputName);
    }
}
