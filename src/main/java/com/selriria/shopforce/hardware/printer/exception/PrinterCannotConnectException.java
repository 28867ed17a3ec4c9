/*
 * Base checked exception for printer connection failures. The two Bluetooth exceptions extend it,
 * so one catch handles all three cases. Each constructor passes straight through to Exception.
 */
package com.selriria.shopforce.hardware.printer.exception;

public class PrinterCannotConnectException extends Exception {

    public PrinterCannotConnectException() {
    }

    public PrinterCannotConnectException(String message) {
        super(message);
    }

    public PrinterCannotConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public PrinterCannotConnectException(Throwable cause) {
        super(cause);
    }
}
