/*
 * Connects to a device over TCP and supplies the connect, disconnect, read and write steps for
 * SystemConnectorBase. connectImpl opens the socket and keeps its streams, the read and write
 * methods use those streams, and disconnectImpl closes them. Reads report failures as -1 rather
 * than throwing, while connect and write let IOException through.
 */
package com.solvilio.dataman.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;

class EthernetConnector extends SystemConnectorBase {
    private InetAddress mAddress;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private int mPort;
    private Socket mSocket;

    /**
     * Uses port 23 when none is given.
     */
    EthernetConnector(InetAddress inetAddress) {
        this(inetAddress, 23);
    }

    EthernetConnector(InetAddress inetAddress, int port) {
        mAddress = inetAddress;
        mPort = port;
    }

    /**
     * Returns the connect time in milliseconds, measured with wall-clock Date; a failed or
     * timed-out connect throws before the streams are set, and a timeout of 0 waits without limit.
     */
    @Override
    protected int connectImpl(int timeout) throws IOException {
        Date date = new Date();
        mSocket = new Socket();
        mSocket.connect(new InetSocketAddress(mAddress, mPort), timeout);
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
        int elapsed = (int) (new Date().getTime() - date.getTime());
        log("EthernetConnector.connectImpl", String.format("TCP connection opened to %s:%d", new Object[]{mAddress.toString(), Integer.valueOf(mPort)}));
        return elapsed;
    }

    @Override
    protected void disconnectImpl() throws IOException {
        // Each resource is closed and set to null, so a second call does nothing.
        if (mInputStream != null) {
            mInputStream.close();
            mInputStream = null;
        }
        if (mOutputStream != null) {
            mOutputStream.close();
            mOutputStream = null;
        }
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }

    InetAddress getAddress() {
        return mAddress;
    }

    int getPort() {
        return mPort;
    }

    /**
     * Blocks until data arrives and returns the byte count, or -1 at end of stream or on any
     * exception. Errors are logged only while not disconnected, because closing the socket during
     * a blocked read also throws.
     */
    @Override
    protected int readImpl(byte[] buffer, int offset, int length) {
        log("EthernetConnector.readImpl", "Reading...");
        try {
            return mInputStream.read(buffer, offset, length);
        } catch (Exception e) {
            if (mConnectionState != ConnectionState.Disconnected) {
                log("EthernetConnector.readImpl", "Exception occured: " + e.getMessage());
            }
            return -1;
        }
    }

    /**
     * Like the blocking read, but waits at most timeout milliseconds and returns 0 when the time
     * runs out.
     */
    @Override
    protected int readImpl(byte[] buffer, int offset, int length, int timeout) {
        log("EthernetConnector.readImpl", String.format("Reading with timeout (%dms)...", new Object[]{Integer.valueOf(timeout)}));
        try {
            mSocket.setSoTimeout(timeout);
            return mInputStream.read(buffer, offset, length);
        } catch (InterruptedIOException e) {
            // A timeout reads nothing; once disconnected it ends the stream
            if (mConnectionState != ConnectionState.Disconnected) {
                log("EthernetConnector.readImpl", "Operation timed out.");
                return 0;
            }
            return -1;
        } catch (Exception e) {
            if (mConnectionState != ConnectionState.Disconnected) {
                log("EthernetConnector.readImpl", "Exception occured: " + e.getMessage());
            }
            return -1;
        } finally {
            // Restores reads without a timeout for later calls; a failure here is ignored.
            try {
                mSocket.setSoTimeout(0);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void writeImpl(byte[] buffer, int offset, int length) throws IOException {
        mOutputStream.write(buffer, offset, length);
    }
}
