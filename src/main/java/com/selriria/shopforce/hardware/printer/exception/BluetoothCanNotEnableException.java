/*
 * Checked printer connection failure raised when Bluetooth cannot be enabled.
 */
package com.selriria.shopforce.hardware.printer.exception;

public class BluetoothCanNotEnableException extends PrinterCannotConnectException {
    public BluetoothCanNotEnableException(String message) {
        super(message);
    }
}
