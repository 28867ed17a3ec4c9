package com.solvilio.dataman.sdk.exceptions;

public class MXConnectException extends DataManException {
    public MXConnectException(String message) {
        super(message);
    }
}
