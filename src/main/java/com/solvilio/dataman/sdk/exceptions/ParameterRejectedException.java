package com.solvilio.dataman.sdk.exceptions;

public class ParameterRejectedException extends DataManOperationException {
    public ParameterRejectedException(String command, int statusCode) {
        super(command, statusCode);
    }
}
