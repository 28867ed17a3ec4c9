package com.solvilio.dataman.sdk.exceptions;

public class CameraPermissionException extends DataManException {
    public CameraPermissionException(String message) {
        super(message);
    }
}
