package com.solvilio.dataman.sdk.exceptions;

public class SystemOfflineException extends DataManOperationException {
    public SystemOfflineException(String command, int statusCode) {
        super(command, statusCode);
    }
}
