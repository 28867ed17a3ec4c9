/*
 * Checked exception for invalid POS parameters. Each constructor passes its message and/or cause
 * straight to Exception.
 */
package com.selriria.shopforce.hardware.pos;

public class ParamsInvalidateException extends Exception {

	public ParamsInvalidateException() {
        super();
    }

    public ParamsInvalidateException(String message) {
        super(message);
    }

    public ParamsInvalidateException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParamsInvalidateException(Throwable cause) {
        super(cause);
    }
}
