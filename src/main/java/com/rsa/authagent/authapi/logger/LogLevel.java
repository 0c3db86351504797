package com.rsa.authagent.authapi.logger;

import org.apache.log4j.Level;

/**
 * Log levels that callers hand to AgentLogger.setLogLevel.
 *
 */
public final class LogLevel {

    /** Everything is logged */
    public static final int ALL = Level.ALL_INT;

    /** Debug messages and above */
    public static final int DEBUG = Level.DEBUG_INT;

    /** More detail than the standard level: debug messages and above */
    public static final int EXTENDED = Level.DEBUG_INT;

    /** The default level: info messages and above */
    public static final int STANDARD = Level.INFO_INT;

    /**
     * Holds constants only. EXTENDED has the same value as DEBUG, so setting either logs the same
     * messages.
     */
    private LogLevel() {}
}
