package com.solvilio.dataman.sdk.exceptions;

public class IncorrectChecksumException extends DataManOperationException {
    public IncorrectChecksumException(String command, int statusCode) {
        super(command, statusCode);
    }
}
