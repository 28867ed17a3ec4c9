package com.solvilio.dataman.sdk.exceptions;

public class InvalidCommandException extends DataManOperationException {
    public InvalidCommandException(String command, int statusCode) {
        super(command, statusCode);
    }
}
