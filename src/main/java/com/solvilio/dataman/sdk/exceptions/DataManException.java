package com.solvilio.dataman.sdk.exceptions;

/**
 * Base of the errors the DataMan SDK reports.
 */
public class DataManException extends Exception {
    public DataManException() {
    }

    public DataManException(String message) {
        super(message);
    }
}
