/*
 * Checked printer connection failure raised when Bluetooth is not open.
 */
package com.selriria.shopforce.hardware.printer.exception;

public class BluetoothNotOpenException extends PrinterCannotConnectException {
    public BluetoothNotOpenException(String message) {
        super(message);
    }
}
