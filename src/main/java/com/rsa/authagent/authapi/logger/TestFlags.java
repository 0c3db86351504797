package com.rsa.authagent.authapi.logger;

/**
 * Flags and defaults shared by the logger and its tests.
 *
 */
public final class TestFlags {

    /** Default value of RSA_LOG_LEVEL */
    public static final String DEFAULT_LOGGER_VALUE = AbstractLogger.LOG_INFO;

    /**
     * Public and writable, so its value is shared by every user of the class.
     */
    public static boolean debugMode = false;

    private TestFlags() {}
}
