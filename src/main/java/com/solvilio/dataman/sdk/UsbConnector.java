package com.solvilio.dataman.sdk;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * Talks DMCC to a reader attached as a USB device, through the bulk endpoints of its first
 * interface that has both.
 */
class UsbConnector extends SystemConnectorBase {
    private final UsbManager mUsbManager;
    private final UsbDevice mDevice;
    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mIn, mOut;

    UsbConnector(Context context, UsbDevice device) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mDevice = device;
    }

    @Override
    protected int connectImpl(int timeout) throws IOException {
        long start = System.currentTimeMillis();
        mConnection = mUsbManager.openDevice(mDevice);
        if (mConnection == null) throw new IOException("Failed to open USB device");
        for (int i = 0; i < mDevice.getInterfaceCount() && mOut == null; i++) {
            UsbInterface usbInterface = mDevice.getInterface(i);
            UsbEndpoint in = null, out = null;
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) in = endpoint;
                else out = endpoint;
            }
            if (in != null && out != null && mConnection.claimInterface(usbInterface, true)) {
                mInterface = usbInterface;
                mIn = in;
                mOut = out;
            }
        }
        if (mOut == null) {
            disconnectImpl();
            throw new IOException("USB device has no bulk interface");
        }
        return (int) (System.currentTimeMillis() - start);
    }

    @Override
    protected void disconnectImpl() {
        if (mConnection != null) {
            if (mInterface != null) mConnection.releaseInterface(mInterface);
            mConnection.close();
        }
        mConnection = null;
        mInterface = null;
        mIn = mOut = null;
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int length) {
        int n;
        // A bulk read with no limit; 0 bytes are read again
        do {
            n = readImpl(buffer, offset, length, 0);
        } while (n == 0);
        return n;
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int length, int timeout) {
        UsbDeviceConnection connection = mConnection;
        if (connection == null) return -1;
        int n = connection.bulkTransfer(mIn, buffer, offset, length, timeout);
        return n < 0 ? (timeout > 0 ? 0 : -1) : n;
    }

    @Override
    protected void writeImpl(byte[] buffer, int offset, int length) throws IOException {
        if (mConnection == null || mConnection.bulkTransfer(mOut, buffer, offset, length, 5000) < 0)
            throw new IOException("USB write failed");
    }
}
