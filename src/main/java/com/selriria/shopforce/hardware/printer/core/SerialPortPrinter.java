/*
 * Drives a printer attached to a serial device file, by default /dev/ttyS2 at the rate found at
 * index 14 of SerialPort.baudRates. onOpen can override the path and baud rate, and opens a port
 * only when none is open. checkConnection and getOutputStream use that port, and onClose closes it
 * and sets it to null.
 */
package com.selriria.shopforce.hardware.printer.core;

import android_serialport_api.SerialPort;

import com.selriria.shopforce.hardware.printer.NTPrinterManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class SerialPortPrinter extends NTBasePrinter {
    private String path = SerialPortPrinter.DEFAULT_PATH;
    private int baudRate = SerialPortPrinter.DEFAULT_BAUD_RATE;
    private SerialPort mSerialPort;

    public static final String DEFAULT_PATH = "/dev/ttyS2";
    public static final int DEFAULT_BAUD_RATE = SerialPort.baudRates[14];
    @Override
    protected boolean checkConnection() {
        return mSerialPort != null && mSerialPort.isOpened();
    }

    @Override
    protected OutputStream getOutputStream() {
        // Requires a successful onOpen first; mSerialPort is null before that and after onClose.
        return mSerialPort.getOutputStream();
    }

    @Override
    public NTPrinterManager.NTPrinterType getType() {
        return NTPrinterManager.NTPrinterType.SerialPort;
    }

    @Override
    protected void onClose() {
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }

    @Override
    public void onOpen(String... params) {
        // Parameters are positional, path then baud rate; any that are missing keep their previous
        // values.
        if (params.length >= 1) {
            this.path = params[0];
        }
        if (params.length >= 2) {
            try {
                // A non-numeric baud rate is logged and ignored, so the previous rate stays.
                this.baudRate = Integer.valueOf(params[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // A port that is already open is kept, so a new path or baud rate passed while open
            // takes effect only after close.
            if (mSerialPort == null || !mSerialPort.isOpened()) {
                mSerialPort = new SerialPort(new File(path), baudRate, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Open failures surface to the caller as an unchecked exception rather than the
            // IOException.
            throw new IllegalStateException("Can not connect to serial port");
        }
    }

}
