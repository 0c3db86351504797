package com.rsa.authagent.authapi;

/**
 * The checked exception of the agent API.
 */
public class AuthAgentException extends Exception {

    /**
     * Keeps only a message, so callers put any cause into the text.
     */
    public AuthAgentException(String message) {
        super(message);
    }
}
