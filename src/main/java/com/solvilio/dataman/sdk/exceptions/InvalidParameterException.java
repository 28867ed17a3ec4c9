package com.solvilio.dataman.sdk.exceptions;

public class InvalidParameterException extends DataManOperationException {
    public InvalidParameterException(String command, int statusCode) {
        super(command, statusCode);
    }
}
