/*
 * Sends print data to a USB printer through an in-memory pipe. The base class writes into the
 * PipedOutputStream from getOutputStream. After the device is opened, a reader on an io scheduler
 * drains the paired PipedInputStream in chunks of up to 1024 bytes and pushes each chunk to a bulk
 * OUT endpoint. onOpen looks the device up from two numeric parameters, requests permission
 * through a broadcast receiver when needed, and then connect2Usb claims the interface. A failed
 * transfer ends in forceClose and a toast. close is moved off the main thread because onClose
 * waits for the pipe to drain.
 */
package com.selriria.shopforce.hardware.printer.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.Toast;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.hardware.printer.exception.PrinterCannotConnectException;
import com.selriria.shopforce.hardware.printer.exception.PrinterLostConnectionException;
import com.selriria.shopforce.hardware.usb.UsbHelper;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.util.CommPopup;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class USBPrinter extends NTBasePrinter {

    private UsbDevice mUsbDevice;
    private UsbEndpoint endpoint;
    private PipedOutputStream pipedOutputStream;
    private PipedInputStream inputStream;

    private UsbInterface mInterface;
    private UsbDeviceConnection mUsbDeviceConnection;

    /**
     * Reused read buffer; copyOf trims each chunk to the byte count actually read.
     */
    private byte[] reader = new byte[1024];

    /**
     * Closing the pipe's read end first makes available() return 0, so the drain loop in onClose
     * ends at once. Further writes on the output end then fail with IOException instead of
     * blocking.
     */
    private void forceClose() {
        try {
            if (inputStream != null)
                inputStream.close();
            setIsPrinting(false);
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readData() {
        // Runs the blocking drain on Schedulers.io() and delivers the outcome on the main thread.
        // A lost connection is wrapped in IllegalStateException so onError can recognise it.
        Observable.just(1).map(new Func1<Integer, Object>() {
            @Override
            public Object call(Integer integer) {
                try {
                    reading();
                } catch (PrinterLostConnectionException e) {
                    throw new IllegalStateException(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // On any other error, reading is retried once if bytes are still waiting;
                        // otherwise, or if the retry fails, the printer is force-closed.
                        if (inputStream.available() > 0) {
                            reading();
                        } else {
                            forceClose();
                        }
                    } catch (Exception e1) {
                        forceClose();
                        e1.printStackTrace();
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only the wrapped lost-connection case is handled here; other errors are already
                // handled inside call.
                if (e instanceof IllegalStateException) {
                    if (e.getCause() instanceof PrinterLostConnectionException) {
                        forceClose();
                        CommPopup.showToast(MyApplication.getInstance(), R.string.print_printer_lose_connection);
                    }
                }
            }

            @Override
            public void onNext(Object o) {
            }
        });

    }

    private void reading() throws PrinterLostConnectionException, IOException {
        int read;
        // read returns -1 only after the write end is closed and the pipe is empty, so this loop
        // runs for as long as the printer stays open.
        while ((read = inputStream.read(reader, 0, reader.length)) != -1) {
            byte[] data = Arrays.copyOf(reader, read);
            // Each chunk gets a 5000 ms timeout; a negative result means the transfer failed.
            if (mUsbDeviceConnection.bulkTransfer(endpoint, data, data.length, 5000) < 0) {
                throw new PrinterLostConnectionException("Can not connect to Usb");
            }
        }
    }

    @Override
    protected boolean checkConnection() {
        // Always reports connected; USB failures show up only through the bulk transfer in
        // reading.
        return true;
    }

    @Override
    public void close() {
        // onClose can sleep until the reader empties the pipe, so a call from the main thread is
        // re-posted to a worker thread, where the second call reaches super.close.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            WorkerHandler.getInstance().postOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    USBPrinter.this.close();
                }
            });
        } else {
            super.close();
        }

    }

    public void connect2Usb() {
        UsbManager usbManager = (UsbManager) MyApplication.getInstance().getSystemService(Context.USB_SERVICE);
        if (mUsbDevice != null) {
            // Only interface 0 is searched, and the first bulk OUT endpoint the device opens for
            // is used. If none qualifies, nothing is opened, no reader starts and the printer is
            // force-closed, so writes and close() stop waiting for one to drain the pipe.
            mInterface = mUsbDevice.getInterface(0);
            for (int i = 0; i < mInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = mInterface.getEndpoint(i);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        // If openDevice returns null, the loop moves on to the next bulk OUT
                        // endpoint.
                        mUsbDeviceConnection = usbManager.openDevice(mUsbDevice);
                        if (mUsbDeviceConnection != null) {
                            endpoint = ep;
                            // force = true lets the interface be claimed even if a kernel driver
                            // holds it.
                            mUsbDeviceConnection.claimInterface(mInterface, true);
                            // Started only after endpoint and mUsbDeviceConnection are set, since
                            // reading uses both.
                            readData();
                            return;
                        }

                    }
                }

            }

        }
        forceClose();
    }

    @Override
    protected OutputStream getOutputStream() {
        return pipedOutputStream;
    }

    @Override
    public NTPrinterManager.NTPrinterType getType() {
        return NTPrinterManager.NTPrinterType.USB;
    }

    @Override
    protected void onClose() {
        if (inputStream != null) {
            try {
                // Polls every 100 ms with no upper limit until the reader has taken every pending
                // byte.
                while (inputStream.available() > 0) {
                    Thread.sleep(100);
                }
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.releaseInterface(mInterface);
            mUsbDeviceConnection.close();
            mUsbDeviceConnection = null;
        }
        endpoint = null;
        mInterface = null;
        mUsbDevice = null;
        // Clearing the stream makes getOutputStream return null until the next onOpen builds a new
        // pipe.
        pipedOutputStream = null;
    }

    @Override
    protected void onOpen(String... params) throws PrinterCannotConnectException, IOException {
        // Both parameters are parsed with Integer.valueOf and passed to UsbHelper.getUsbDevice; a
        // non-numeric value throws NumberFormatException.
        if (params == null || params.length < 2) {
            throw new IllegalStateException("Usb printer not setup.");
        }
        // Already connected: returns early, keeping the existing pipe and reader.
        if (mUsbDeviceConnection != null) {
            return;
        }
        inputStream = new PipedInputStream();
        pipedOutputStream = new PipedOutputStream(inputStream);
        UsbDevice usbDevice = UsbHelper.getUsbDevice(Integer.valueOf(params[0]), Integer.valueOf(params[1]));
        if (usbDevice == null) {
            throw new PrinterCannotConnectException("Usb device not found!");
        }
        // Without permission, onOpen returns before the device is opened, and the connection
        // continues in the receiver. Meanwhile writes fill the pipe's default 1024-byte buffer and
        // then block until the reader starts.
        if (!UsbHelper.hasPermission(usbDevice)) {
            IntentFilter filter = new IntentFilter("com.usb.printer.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            MyApplication.getInstance().registerReceiver(mUsbDeviceReceiver, filter);
            UsbHelper.requestDevicePermission(usbDevice);
        } else {
            mUsbDevice = usbDevice;
            this.connect2Usb();
        }
    }

    /**
     * A permission result unregisters the receiver, then either connects or shows a toast and
     * force-closes. Because of that, a detach is only seen while a permission request is pending;
     * it closes the connection, so any later transfer fails.
     */
    private final BroadcastReceiver mUsbDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.usb.printer.USB_PERMISSION".equals(action)) {
                MyApplication.getInstance().unregisterReceiver(this);
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        mUsbDevice = device;
                        connect2Usb();
                    } else {
                        CommPopup.showToast(context, R.string.print_printer_usb_permission_denied);
                        forceClose();
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                if (mUsbDevice != null) {
                    Toast.makeText(context, "Device closed", Toast.LENGTH_SHORT).show();
                    if (mUsbDeviceConnection != null) {
                        mUsbDeviceConnection.close();
                    }
                }
            }
        }
    };
}
