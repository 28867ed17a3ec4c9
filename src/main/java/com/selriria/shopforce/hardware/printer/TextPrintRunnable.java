/*
 * Plain-byte print job: the printable's own byte array is the print data, and it goes to the
 * printer unchanged in one printBytes call.
 */
package com.selriria.shopforce.hardware.printer;

import com.selriria.shopforce.hardware.printer.core.NTPrinter;
import com.selriria.shopforce.hardware.printer.exception.PrinterLostConnectionException;

public class TextPrintRunnable extends PrintRunnable {

    public TextPrintRunnable(NTPrinter printer, NTPrintable printable, PrintStateListener listener) {
        super(printer, printable, listener);
    }

    @Override
    protected Object onGeneratePrintableInfo() {
        return printable.genPrintableBytes();
    }

    @Override
    protected void onStartPrint() throws PrinterLostConnectionException {
        // The cast below expects a byte array, the type onGeneratePrintableInfo returns; a null
        // printInfo fails with IllegalArgumentException before the printer is used.
        if (printInfo == null) {
            throw new IllegalArgumentException("Print info is null!");
        }
        final byte[] bytesToPrint = (byte[]) printInfo;
        printer.printBytes(bytesToPrint);
    }
}
