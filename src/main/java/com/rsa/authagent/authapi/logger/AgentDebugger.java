package com.rsa.authagent.authapi.logger;

import com.rsa.authagent.authapi.config.AgentProperties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LocationInfo;

/**
 * This class is used to print debug statements from within the
 * Agent API. It allows for a variety of methods to determine
 * the actual value and format of the output as well as controlling
 * if and what gets output.
 *
 */
public class AgentDebugger extends AbstractLogger {

    public final static int DEBUG_NORMAL = 0x01;
    public final static int DEBUG_ENTRY = 0x02;
    public final static int DEBUG_EXIT = 0x04;
    public final static int DEBUG_FLOW = 0x08;
    public final static int DEBUG_ALL = (DEBUG_NORMAL | DEBUG_ENTRY | DEBUG_EXIT | DEBUG_FLOW);

    private static final String DEFAULT_LOG4J_PROPERTIES = "RsaApiDebugL4J.properties";
    private static final String FILE_APPENDER = "rsaAPIDebugFileAppender";
    private static final String CONSOLE_APPENDER = "rsaAPIDebugConsoleAppender";
    private static final String FQCN = AgentDebugger.class.getName();

    private static int logLevel = Level.DEBUG_INT;

    private static int debugFilters = 0x00;
    private static boolean debugLocation = false;

    private static String debugFile = null;

    /**
     * Responsible for sending out all log messages to the underlying
     * Log4J system.
     */
    private static Logger theOneLogger = null;

    // Set up the configuration and logging level here...
    static {
        // Establish the logger with the default configuration
        theOneLogger = Logger.getLogger(AgentDebugger.class);

        // Set up the debug system as defined in the properties...
        loadAgentProperties();
    }

    public static boolean isDebugEnabled() {
        return (logLevel != Integer.MAX_VALUE);
    }

    /**
     * Turns debugging on or off.
     */
    public static synchronized void enableDebug(boolean debugFlag){
        if (debugFlag) {
            setLogLevel(Level.DEBUG_INT);
        } else{
            setLogLevel(Integer.MAX_VALUE);
        }
    }

    /**
     * Adds filter bits that allow the matching debug messages
     * to be output by the debugger.
     */
    public static synchronized void addDebugFilter(int argFilter) {
        // Retain only the bits that matter
        argFilter = (argFilter & DEBUG_ALL);

        debugFilters |= argFilter;
    }

    /**
     * Get the current set of debug filters used to show debug messages.
     */
    public static int getDebugFilter() {
        return debugFilters;
    }

    /**
     * Clears out all the previously set filters for the debugger.
     */
    public static synchronized void clearDebugFilters() {
        debugFilters = 0x00;
    }

    /**
     * Adds the defined debug output from the LoggerOutput object.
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
                    info.setOutputName("rsa_api_debug.log");
                }
                setFileOutput(info.getOutputName());
                break;
            default:
                break;
        }
    }

    /**
     * Removes all the outputs defined for the debug logger. This will make
     * the debugging just a quiet system...
     */
    public static synchronized void removeAllOutputs() {
        removeAllOutputs(theOneLogger);
    }

    /**
     * Helper function that will do a conventional hex string dump of a sequence of
     * bytes. It is useful when trying to print out raw byte information associated
     * with keys and data so they can be hand crafted.
     */
    public static String formatHex(byte[] contents, String prefix) {
        if ( prefix == null){
            prefix = "Bytes: \n";
        }
        StringBuffer returnString = new StringBuffer(prefix);
        if (isDebugEnabled() && checkFilter(DEBUG_FLOW)) {
            for(int j=0;j<contents.length;j++) {
                int innerValue = contents[j] & 0xFF;
                returnString.append(Integer.toHexString(innerValue)
                        + " ");
            }
        }else{
            returnString.append("formatHex disabled");
        }
        return returnString.toString();
    }

    /**
     * Outputs a trace statement to the log if debugging is enabled.
     * The filtered trace methods branch to this routine.
     */
    public static void trace(String message) {
        if (isDebugEnabled()) {
            log(Level.DEBUG_INT, message);
        }
    }

    /**
     * Outputs an ENTRY statement to the log if the entry filter
     * has been set. The messaage will be sent to the log.
     */
    public static void traceEntry(String message) {
        if (isDebugEnabled() && checkFilter(DEBUG_ENTRY)) {
            trace(message);
        }
    }

    /**
     * Outputs an EXIT statement to the log if the exit filter
     * has been set. The messaage will be sent to the log.
     */
    public static void traceExit(String message) {
        if (isDebugEnabled() && checkFilter(DEBUG_EXIT)) {
            trace(message);
        }
    }

    /**
     * Outputs a FLOW statement to the log if the flow filter
     * has been set. The messaage will be sent to the log.
     */
    public static void traceFlow(String message) {
        if (isDebugEnabled() && checkFilter(DEBUG_FLOW)) {
            trace(message);
        }
    }

    /**
     * Outputs an NORMAL statement to the log if the indicated
     * filter has been set. The messaage will be sent to the log.
     */
    public static void traceNormal(String message) {
        if (isDebugEnabled() && checkFilter(DEBUG_NORMAL)) {
            trace(message);
        }
    }

    /**
     * Prints an integer to the debugger if any filter has been set.
     */
    public static void trace(int message) {
        if (isDebugEnabled() && checkFilter(DEBUG_ALL)) {
            log(Level.DEBUG_INT, message);
        }
    }

    /**
     * Loads the default agent properties.
     */
    public static void loadAgentProperties(){
        loadAgentProperties(new AgentProperties());
    }

    public static synchronized void loadAgentProperties(AgentProperties properties) {
        if (properties == null) {
            return;
        }

        removeAllOutputs();

        //Enable/disable debugger
        String debugEnabled = properties.getProperty("RSA_ENABLE_DEBUG", "");
        if ( debugEnabled.equalsIgnoreCase("yes") || debugEnabled.equalsIgnoreCase("true") ){
            enableDebug(true);
        } else{
            enableDebug(false);
        }

        // Should product debug messages show location info
        String location = properties.getProperty("RSA_DEBUG_LOCATION", "");
        if ( location.equalsIgnoreCase("yes") || location.equalsIgnoreCase("true") ){
            debugLocation = true;
        } else{
            debugLocation = false;
        }

        // Should product debug messages show up on the console
        String showConsole = properties.getProperty("RSA_DEBUG_TO_CONSOLE", "");
        if ( showConsole.equalsIgnoreCase("yes") || showConsole.equalsIgnoreCase("true") ){
            ConsoleOutput consoleOutput = new ConsoleOutput();
            addOutput(consoleOutput);
        }

        // What is the name of the debug file, with its default
        debugFile  = properties.getProperty("RSA_DEBUG_FILE", "rsa_api_debug.log");

        // Should product debug messages show up in the debug file
        String showFile = properties.getProperty("RSA_DEBUG_TO_FILE", "");
        if ( showFile.equalsIgnoreCase("yes") || showFile.equalsIgnoreCase("true") ){
            FileOutput fileOutput = new FileOutput(debugFile);
            addOutput(fileOutput);
        }

        // Clear out any filters and start clean
        clearDebugFilters();

        // Show entry messages in debug
        String debugEntry = properties.getProperty("RSA_DEBUG_ENTRY", "");
        if (debugEntry.equalsIgnoreCase("yes") || debugEntry.equalsIgnoreCase("true") ){
            addDebugFilter(DEBUG_ENTRY);
        }

        // Show exit messages in debug
        String debugExit = properties.getProperty("RSA_DEBUG_EXIT", "");
        if (debugExit.equalsIgnoreCase("yes") || debugExit.equalsIgnoreCase("true") ){
            addDebugFilter(DEBUG_EXIT);
        }

        // Show flow messages in debug
        String debugFlow = properties.getProperty("RSA_DEBUG_FLOW", "");
        if (debugFlow.equalsIgnoreCase("yes") || debugFlow.equalsIgnoreCase("true") ){
            addDebugFilter(DEBUG_FLOW);
        }

        // Show normal messages in debug
        String debugNormal = properties.getProperty("RSA_DEBUG_NORMAL", "");
        if (debugNormal.equalsIgnoreCase("yes") || debugNormal.equalsIgnoreCase("true") ){
            addDebugFilter(DEBUG_NORMAL);
        }
    }

    // It is not possible to instance one of these objects
    private AgentDebugger() {}

    // Support methods to give tight control over the functionality...

    /**
     * Returns the minimum logging level that must exist in order for
     * the system to generate messages.
     */
    protected static int getLogLevel() {
        return logLevel;
    }

    /**
     * Set the log level at or above which communication events are logged.
     * The log level is always restricted to one of the pre-defined levels.
     */
    protected static synchronized void setLogLevel(int level){
        Level l = makeLevel(level);
        if (l != null) {
            logLevel = l.toInt();
            theOneLogger.setLevel(l);
        }
    }

    /**
     * Logs a text message to the logging system at a predefined
     * level. In this case, because of the nature of the debugger
     * routine, everything is set to DEBUG.
     */
    protected static void log(int level, String debugMessage) {
        String debugMsg = debugMessage;
        if (debugLocation) {
            debugMsg = formatLocationMsg(debugMessage);
        }
        theOneLogger.log(Level.DEBUG, debugMsg);
    }

    /**
     * Logs a numeric message to the logging system at a predefined
     * level. In this case, because of the nature of the debugger
     * routine, everything is set to DEBUG.
     */
    protected static void log(int level, int debugNumeric) {
        String debugString = String.valueOf(debugNumeric);
        if (debugLocation) {
            debugString = formatLocationMsg(debugString);
        }
        theOneLogger.log(Level.DEBUG, debugString);
    }

    /**
     * Set a logging output for console.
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
     * Does a bitmask filter to determine if the particular value of
     * the filter was defined to allow the message to be sent
     * to the final logging system.
     */
    private static boolean checkFilter(int argFilterValue) {
        int updatedFilter = argFilterValue & debugFilters;
        return (updatedFilter != 0);
    }

    /**
     * Set up the default configuration statement for the logger.
     */
    private static void configLogger() {
        configLogger(DEFAULT_LOG4J_PROPERTIES);
    }

    /**
     * Adds location information onto the log message - class / method / etc
     */
    private static String formatLocationMsg(String message) {
        final Throwable throwable = new Throwable();
        LocationInfo location = new LocationInfo( throwable, FQCN );
        final String className = location.getClassName();
        final String shortClassName = className.substring(className.lastIndexOf(".") + 1);
        StringBuffer buffer = new StringBuffer( shortClassName );
        buffer.append( "." );
        buffer.append( location.getMethodName() );
        buffer.append( "():" );
        buffer.append( location.getLineNumber() );
        buffer.append( " - " );
        buffer.append( message );
        return buffer.toString();
    }

}
