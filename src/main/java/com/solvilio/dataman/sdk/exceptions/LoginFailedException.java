package com.solvilio.dataman.sdk.exceptions;

public class LoginFailedException extends DataManException {
    public LoginFailedException() {
        super("Login failed");
    }
}
