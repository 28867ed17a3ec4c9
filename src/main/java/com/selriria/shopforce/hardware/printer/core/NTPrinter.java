/*
 * Declares what a printer connection offers: opening with transport-specific parameters, setup and
 * close, raw and formatted output that throws PrinterLostConnectionException when the link fails,
 * and print, which takes a whole NTPrintable with a PrintStateListener. NTBasePrinter implements
 * all of them over a single output stream.
 */
package com.selriria.shopforce.hardware.printer.core;

import android.graphics.Bitmap;

import com.selriria.shopforce.hardware.printer.NTPrintable;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.hardware.printer.exception.PrinterCannotConnectException;
import com.selriria.shopforce.hardware.printer.exception.PrinterLostConnectionException;

import java.util.List;

public interface NTPrinter {

    public NTPrinterManager.NTPrinterType getType();

    /**
     * The parameters depend on the transport; BluetoothPrinter expects the device address followed
     * by a UUID string.
     */
    public void open(String ... params) throws PrinterCannotConnectException;

    public void close();

    public void setup() throws PrinterCannotConnectException;

    public void printBytes(byte[] bytes) throws PrinterLostConnectionException;

    public void print(NTPrintable printable, final PrintStateListener listener);

    /**
     * isTwice is the isEnter flag in NTBasePrinter, which picks its two-command font-size form.
     */
    public void printText(String content, int align, int fontSize, boolean isTwice) throws PrinterLostConnectionException;

    public void printEnter() throws PrinterLostConnectionException;

    public void printImage(List<Bitmap> list, int maxWidth) throws PrinterLostConnectionException;

    public void printImage(Bitmap bitmap, int maxWidth, int maxHeight) throws PrinterLostConnectionException;

    public void cutPage(int length) throws PrinterLostConnectionException;

    public void feedPage(int length) throws PrinterLostConnectionException;

    public boolean isPrinting();
}
