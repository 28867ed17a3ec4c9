/*
 * Checked exception that Signer raises when fetching a sign fails, then rethrows without any
 * throws clause.
 */
package com.selriria.shopforce.hardware.pos.umspos;

public class CannotGetSignException extends Exception {
    public CannotGetSignException() {
    }

    public CannotGetSignException(String message) {
        super(message);
    }

    public CannotGetSignException(String message, Throwable cause) {
        super(message, cause);
    }

    public CannotGetSignException(Throwable cause) {
        super(cause);
    }
}
