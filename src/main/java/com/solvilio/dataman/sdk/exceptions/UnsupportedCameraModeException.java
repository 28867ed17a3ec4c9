package com.solvilio.dataman.sdk.exceptions;

public class UnsupportedCameraModeException extends DataManException {
    public UnsupportedCameraModeException(String message) {
        super(message);
    }
}
