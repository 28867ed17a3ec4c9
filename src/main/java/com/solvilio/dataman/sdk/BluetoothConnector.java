package com.solvilio.dataman.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Talks DMCC to a reader over a Bluetooth serial (RFCOMM) link.
 */
class BluetoothConnector extends SystemConnectorBase {
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;

    BluetoothConnector(BluetoothDevice device) {
        mDevice = device;
    }

    @Override
    protected int connectImpl(int timeout) throws IOException {
        long start = System.currentTimeMillis();
        mSocket = mDevice.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
        mSocket.connect();
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
        log("BluetoothConnector.connectImpl", "RFCOMM connection opened to " + mDevice.getAddress());
        return (int) (System.currentTimeMillis() - start);
    }

    @Override
    protected void disconnectImpl() throws IOException {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
        mInputStream = null;
        mOutputStream = null;
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int length) {
        try {
            return mInputStream.read(buffer, offset, length);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A Bluetooth stream has no read timeout: this waits only while data is expected soon, polling
     * what is available until the timeout passes (0 when nothing came).
     */
    @Override
    protected int readImpl(byte[] buffer, int offset, int length, int timeout) {
        long end = System.currentTimeMillis() + timeout;
        try {
            while (mInputStream.available() == 0) {
                if (timeout > 0 && System.currentTimeMillis() >= end) return 0;
                Thread.sleep(10);
            }
            return mInputStream.read(buffer, offset, length);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected void writeImpl(byte[] buffer, int offset, int length) throws IOException {
        mOutputStream.write(buffer, offset, length);
    }
}
