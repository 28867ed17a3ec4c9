package com.solvilio.dataman.sdk.exceptions;

/**
 * A command that the reader answered with an error status.
 */
public class DataManOperationException extends DataManException {
    private final String command;
    private final int statusCode;

    public DataManOperationException(String command, int statusCode) {
        super(String.format("Command \"%s\" failed with status %d", command, statusCode));
        this.command = command;
        this.statusCode = statusCode;
    }

    public String getCommand() {
        return command;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
