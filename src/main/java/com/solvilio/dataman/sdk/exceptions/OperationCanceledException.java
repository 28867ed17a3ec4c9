package com.solvilio.dataman.sdk.exceptions;

public class OperationCanceledException extends DataManOperationException {
    public OperationCanceledException(String command, int statusCode) {
        super(command, statusCode);
    }
}
