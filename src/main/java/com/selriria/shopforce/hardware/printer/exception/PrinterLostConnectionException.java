/*
 * Checked exception for a lost printer connection. It does not extend
 * PrinterCannotConnectException, so a catch for that type does not catch it.
 */
package com.selriria.shopforce.hardware.printer.exception;

public class PrinterLostConnectionException extends Exception {

    public PrinterLostConnectionException() {
    }

    public PrinterLostConnectionException(String message) {
        super(message);
    }

    public PrinterLostConnectionException(String message, Throwable cause) {
        super(message, cause);
    }

    public PrinterLostConnectionException(Throwable cause) {
        super(cause);
    }
}
