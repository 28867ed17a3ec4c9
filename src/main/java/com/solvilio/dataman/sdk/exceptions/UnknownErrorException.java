package com.solvilio.dataman.sdk.exceptions;

public class UnknownErrorException extends DataManOperationException {
    public UnknownErrorException(String command, int statusCode) {
        super(command, statusCode);
    }
}
