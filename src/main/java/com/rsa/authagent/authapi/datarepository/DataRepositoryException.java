package com.rsa.authagent.authapi.datarepository;

import com.rsa.authagent.authapi.AuthAgentException;

/**
 * Thrown when a data store or one of its records cannot be read.
 */
public class DataRepositoryException extends AuthAgentException {

    /**
     * Takes a message only, so a failing cause appears only in its text.
     */
    public DataRepositoryException(String message) {
        super(message);
    }
}
