package com.solvilio.dataman.sdk;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class UsbAccessoryConnector extends SystemConnectorBase {
    /**
     * Constructs new instance using the specified context to access usb manager
     * and using the specified Usb accessory.
     *
     * @param context The context to be used to get Usb manager data.
     * @param accessory A Usb accessory previously extracted from an intent filter.
     */
    UsbAccessoryConnector(Context context, UsbAccessory accessory) {
        super();

        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mAccessory = accessory;
    }

    @Override
    protected int connectImpl(int timeout) throws IOException {
        long timeBegin = System.currentTimeMillis();

        /* Open accessory */
        mFileDescriptor = mUsbManager.openAccessory(mAccessory);
        // openAccessory returns null when the accessory cannot be opened.
        if (mFileDescriptor == null) {
            log("UsbAccessoryConnector.connect", "Failed to open accessory");
            throw new IOException("Failed to open Accessory");
        }

        /* Prepare streams */
        FileDescriptor fd = mFileDescriptor.getFileDescriptor();
        // Both streams share one descriptor. disconnectImpl closes both streams before the
        // descriptor itself.
        mInputStream = new FileInputStream(fd);
        mOutputStream = new FileOutputStream(fd);

        // The 1000 ms pause is counted in the returned duration, so it comes out of the
        // authentication timeout.
        try{
        	// Give the device 1 sec before the connection is used.
        	Thread.sleep(1000);
        } catch (InterruptedException e) {/* Ignore */}

        return (int)(System.currentTimeMillis() - timeBegin);
    }

    @Override
    protected void disconnectImpl() throws IOException {
        /* Close streams */
        try {
            // A flush failure is ignored so the streams and the descriptor are still closed.
            if (mOutputStream != null)
                mOutputStream.flush();
        } catch (IOException e) {
            /* Ignore */
        }
        if (mOutputStream != null)
            mOutputStream.close();
        if (mInputStream != null)
            mInputStream.close();
        if (mFileDescriptor != null)
            mFileDescriptor.close();
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int length) {
        return read(buffer, offset, length, 0);
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int length, int timeout) {
        try {
            // The timeout is not used here: read blocks until data arrives or the stream fails. An
            // IOException is reported as end of stream.
            return mInputStream.read(buffer, offset, length);
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    protected void writeImpl(byte[] buffer, int offset, int length) throws IOException {
        mOutputStream.write(buffer, offset, length);
    }

    /* Worker fields */

    private UsbAccessory mAccessory;
    private ParcelFileDescriptor mFileDescriptor;
    private FileInputStream mInputStream;
    private FileOutputStream mOutputStream;

    private UsbManager mUsbManager;
}
