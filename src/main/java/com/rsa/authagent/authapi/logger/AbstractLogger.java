package com.rsa.authagent.authapi.logger;

import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.LogLog;

/**
 * Base of the agent's logger and debugger: the level names, and the
 * handling of the Log4J outputs that both of them share.
 *
 */
public abstract class AbstractLogger {

    protected static final String LOG_OFF = "OFF";
    protected static final String LOG_DEBUG = "DEBUG";
    protected static final String LOG_INFO = "INFO";
    protected static final String LOG_WARN = "WARN";
    protected static final String LOG_ERROR = "ERROR";
    protected static final String LOG_FATAL = "FATAL";

    /** Layout used when no pattern is given: the message alone, one a line */
    private static final String PLAIN_PATTERN = "%m%n";

    /**
     * Gives the Log4J level of one of Log4J's own level numbers, and null
     * for any other number.
     */
    protected static Level makeLevel(int level) {
        // For example, Level.INFO_INT gives INFO, while a number Log4J does not know gives null.
        return Level.toLevel(level, null);
    }

    /**
     * Removes and closes all the outputs of the logger.
     */
    protected static void removeAllOutputs(Logger logger) {
        logger.removeAllAppenders();
    }

    /**
     * Directs the output of the logger to the console.
     */
    protected static void setConsoleOutput(String appenderName, String layoutPattern, Logger logger) {
        // Log4J's ConsoleAppender writes to standard out by default.
        ConsoleAppender appender = new ConsoleAppender(makeLayout(layoutPattern));
        appender.setName(appenderName);
        // The name is what lets a later call with the same name replace this output instead of
        // doubling it.
        replaceAppender(appender, logger);
    }

    /**
     * Directs the output of the logger to the end of the given file.
     */
    protected static void setFileOutput(String file, String appenderName, String layoutPattern, Logger logger) {
        try {
            // true appends to the file, so earlier lines are kept.
            FileAppender appender = new FileAppender(makeLayout(layoutPattern), file, true);
            appender.setName(appenderName);
            replaceAppender(appender, logger);
        } catch (IOException e) {
            // A file that cannot be opened leaves the current outputs as they are and reports
            // through LogLog only.
            LogLog.error("Cannot write to log file " + file, e);
        }
    }

    /**
     * Configures Log4J from the given properties file.
     */
    protected static void configLogger(String file) {
        // Configures the Log4J repository as a whole, not just one logger.
        PropertyConfigurator.configure(file);
    }

    private static Layout makeLayout(String layoutPattern) {
        // A null or empty pattern gives the plain message-per-line layout.
        if (layoutPattern == null || layoutPattern.length() == 0) {
            layoutPattern = PLAIN_PATTERN;
        }
        return new PatternLayout(layoutPattern);
    }

    /**
     * Adds the appender, in place of one of the same name.
     */
    private static void replaceAppender(Appender appender, Logger logger) {
        Appender old = logger.getAppender(appender.getName());
        if (old != null) {
            logger.removeAppender(old);
            // The old appender is closed, releasing its file, before the new one is added.
            old.close();
        }
        logger.addAppender(appender);
    }
}
