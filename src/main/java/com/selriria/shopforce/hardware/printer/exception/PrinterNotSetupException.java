/*
 * Checked exception with no message or cause, used to signal an unconfigured printer.
 */
package com.selriria.shopforce.hardware.printer.exception;

public class PrinterNotSetupException extends Exception {
}
