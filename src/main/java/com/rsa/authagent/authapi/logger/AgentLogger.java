package com.rsa.authagent.authapi.logger;

import com.rsa.authagent.authapi.config.AgentProperties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class defines text logging functions on behalf of the Agent API.
 * Messages can be routed to the console and/or a defined file. They can be
 * written to with different levels of sophistication based on the filtering
 * levels defined for the class.
 *
 */
public class AgentLogger extends AbstractLogger {

    private static final String FILE_APPENDER = "rsaAPIFileAppender";
    private static final String CONSOLE_APPENDER = "rsaAPIConsoleAppender";

    /** default log level of INFO output */
    private static int logLevel = Level.INFO_INT;

    private static String logFile = null;

    /**
     * Responsible for sending out all log messages to the underlying
     * Log4J system.
     */
    private static Logger theOneLogger = null;

    private static final String DEFAULT_LOG4J_PROPERTIES = "";

    static {
        // Establish the logger with the default configuration
        theOneLogger = Logger.getLogger(AgentLogger.class);

        // Set up the logging system as defined in the properties...
        loadAgentProperties();
    }

    /**
     * Gets the actual log level set for the product. Note that this is not the
     * log4j level, but the actual log level as defined by the product
     */
    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * Set the log level at or above which communication events are logged.
     * The log level is always restricted to one of the pre-defined levels.
     */
    public static synchronized void setLogLevel(int level){
        Level l = makeLevel(level);
        if (l != null) {
            logLevel = l.toInt();
            theOneLogger.setLevel(l);
        }
    }

    /**
     * Adds the defined log output from the LoggerOutput object.
     */
    public static synchronized void addOutput(LoggerOutput info) {
        if (info == null) {
            return;
        }
        switch (info.getOutputType()) {
            case 1:
                setConsoleOutput();
                break;
            case 2:
                String filename = info.getOutputName();
                if ( filename == null || filename.length() == 0) {
                    info.setOutputName("rsa_api.log");
                }
                setFileOutput(info.getOutputName());
                break;
            default:
                break;
        }
    }

    /**
     * Logs an info message to the logging system.
     */
    public static void info(String aMessage) {
        log(Level.INFO_INT, aMessage);
    }

    /**
     * Logs a warning message to the logging system.
     */
    public static void warn(String aMessage) {
        log(Level.WARN_INT, aMessage);
    }

    /**
     * Logs an error message to the logging system.
     */
    public static void error(String aMessage) {
        log(Level.ERROR_INT, aMessage);
    }

    /**
     * Logs a fatal message to the logging system.
     */
    public static void fatal(String aMessage) {
        log(Level.FATAL_INT, aMessage);
    }

    /**
     * Logs a text message to the logging system at a predefined
     * level.
     */
    public static void log(int level, String debugMessage) {
        if (checkLogOff()) {
            return;
        }
        Level l = makeLevel(level);
        if (l == null) {
            l = Level.INFO;
        }
        theOneLogger.log(l, debugMessage);
    }

    /**
     * Logs a numeric message to the logging system at a predefined
     * level.
     */
    public static void log(int level, int debugNumeric) {
        if (checkLogOff()) {
            return;
        }
        String debugString = String.valueOf(debugNumeric);
        Level l = makeLevel(level);
        if (l == null) {
            l = Level.INFO;
        }
        theOneLogger.log(l, debugString);
    }

    /**
     * Removes all the outputs defined for the logger. This will make
     * the logging just a quiet system...
     */
    public static synchronized void removeAllOutputs() {
        removeAllOutputs(theOneLogger);
    }

    /**
     * Loads the default agent properties.
     */
    public static void loadAgentProperties(){
        loadAgentProperties(new AgentProperties());
    }

    /**
     * Load the given agent properties.
     *
     * @param properties which contains the properties values to load in this class
     */
    public static synchronized void loadAgentProperties(AgentProperties properties) {
        if (properties == null) {
            return;
        }

        removeAllOutputs();

        // Actual log level
        String level = properties.getProperty("RSA_LOG_LEVEL",LOG_INFO);
        logLevel = Level.INFO_INT;
        if (level.equalsIgnoreCase(LOG_OFF))
            logLevel = Integer.MAX_VALUE;
        if (level.equalsIgnoreCase(LOG_DEBUG))
            logLevel = Level.DEBUG_INT;
        if (level.equalsIgnoreCase(LOG_INFO))
            logLevel = Level.INFO_INT;
        if (level.equalsIgnoreCase(LOG_WARN))
            logLevel = Level.WARN_INT;
        if (level.equalsIgnoreCase(LOG_ERROR))
            logLevel = Level.ERROR_INT;
        if (level.equalsIgnoreCase(LOG_FATAL))
            logLevel = Level.FATAL_INT;
        setLogLevel(logLevel);

        // Should we do console logging
        String console = properties.getProperty("RSA_LOG_TO_CONSOLE","");
        if ( console.equalsIgnoreCase("yes") || console.equalsIgnoreCase("true") ){
            ConsoleOutput consoleOutput = new ConsoleOutput();
            addOutput(consoleOutput);
        }

        // What is the name of the log file
        logFile  = properties.getProperty("RSA_LOG_FILE", "rsa_api.log");

        // Should we do file logging
        String file  = properties.getProperty("RSA_LOG_TO_FILE", "YES");
        if ( file.equalsIgnoreCase("yes") || file.equalsIgnoreCase("true") ){
            FileOutput fileOutput = new FileOutput(logFile);
            addOutput(fileOutput);
        }
    }

    // It is not possible to instance one of these objects
    private AgentLogger() {}

    /**
     Directs logging output to the console.
     */
    private static void setConsoleOutput() {
        setConsoleOutput(CONSOLE_APPENDER, "", theOneLogger);
    }

    /**
     * Directs logging output to the specified log file.
     */
    private static void setFileOutput(String file) {
        setFileOutput(file, FILE_APPENDER, "", theOneLogger);
    }

    /**
     * Set up the default configuration statement for the logger.
     */
    private static void configLogger() {
        configLogger(DEFAULT_LOG4J_PROPERTIES);
    }

    /**
     * Returns whether logging is switched off. If the level setting is OFF,
     * no logging is allowed.
     */
    private static boolean checkLogOff() {
        return (logLevel == Integer.MAX_VALUE);
    }

}
