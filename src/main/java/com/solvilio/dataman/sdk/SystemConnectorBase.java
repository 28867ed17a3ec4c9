package com.solvilio.dataman.sdk;

import com.solvilio.dataman.sdk.exceptions.CameraPermissionException;
import com.solvilio.dataman.sdk.exceptions.LoginFailedException;
import com.solvilio.dataman.sdk.exceptions.MXConnectException;
import com.solvilio.dataman.sdk.exceptions.UnsupportedCameraModeException;

import java.io.IOException;
import java.util.Date;

abstract class SystemConnectorBase
        implements SystemConnector {
    /**
     * Constructs new instance with default credentials.
     */
    protected SystemConnectorBase() {
        // These are placeholder credentials. connect() replaces both with the values passed to it.
        this("admin", "");
    }

    /**
     * Constructs new instance with specified credentials.
     *
     * @param userName User name.
     * @param password Password.
     */
    protected SystemConnectorBase(String userName, String password) {
        mUserName = userName;
        mPassword = password;
    }

    private boolean writeString(String s) {
        try {
            // Both an encoding failure and a write failure give false instead of an exception.
            byte[] bytes = s.getBytes("US-ASCII");
            return write(bytes, 0, bytes.length);
        } catch (Exception e) {
            return false;
        }
    }

    protected boolean authenticate(int timeout) throws IOException {
        log("Connector.authenticate", String.format("Authentication started: username = %s, password = %s, timeout = %d",
                mUserName, mPassword.isEmpty() ? "[empty]" : "[not empty]", timeout));

        byte[] buf = new byte[1024];
        // If the first write fails the stream is unusable, so authentication stops with an
        // IOException.
        if (!writeString(mUserName + "\r\n")) throw new IOException("Failed to write to stream");
        writeString(mPassword + "\r\n");
        // The user name, the password and this command go out as three CRLF-terminated ASCII lines
        // before any reply is read.
        writeString("||;1>SET DATA.RESULT-TYPE 0\r\n");
        // This is an absolute deadline. With timeout 0 the loops below have no deadline at all.
        Date t = new Date(new Date().getTime() + timeout);
        String s = "";

        while ((timeout == 0) || (t.getTime() - new Date().getTime() > 0)) {
            // Each read waits at most 5000 ms. A result of 0 loops again, and -1 means the stream
            // has ended.
            int len = read(buf, 0, buf.length, 5000);
            if (len == 0) continue;
            if (len == -1) return false;
            for (int i = 0; i < len; i++) {
                // s keeps growing across reads, so a reply line split over several reads is still
                // matched once its '\n' arrives.
                s += (char) buf[i];
                if (buf[i] == '\n') {

                    // The first complete line decides the result, and a line containing "Login
                    // failed" gives false.
                    if (s.contains("Login failed")) return false;

                    if (s.contains("Login succeeded")) {
                        // Search for \n after this string
                        for (int j = i + 1; j < len; j++)
                            if (buf[j] == '\n') return true;

                        // Wait for \n
                        while ((timeout == 0) || (t.getTime() - new Date().getTime() > 0)) {
                            len = read(buf, 0, buf.length, 5000);
                            if (len == 0) continue;
                            if (len == -1) return false;
                            for (int j = 0; j < len; j++)
                                if (buf[j] == '\n') return true;
                        }
                    } else return true;
                }
            }
        }
        return false;
    }

    @Override
    public void connect(String userName, String password)
            throws CameraPermissionException,
                LoginFailedException,
                MXConnectException,
                UnsupportedCameraModeException,
                IOException {
        // Use infinite timeout value with default connection method.
        connect(userName, password, 0);
    }

    @Override
    public void connect(String userName, String password, int timeout)
            throws CameraPermissionException,
                LoginFailedException,
                MXConnectException,
                UnsupportedCameraModeException,
                IOException {
        // Locking on this serializes connect and disconnect. A second connect while Connected
        // returns at once.
        synchronized (this) {
            // Ignore recurrent connection attempt.
            if (mConnectionState == ConnectionState.Connected)
                return;

            mConnectionState = ConnectionState.Connecting;
            mUserName = userName;
            mPassword = password;
            mSessionId = mLogger != null ? mLogger.getNextUniqueSessionId() : mSessionId++;

            log("Connector.connect", String.format("Connecting, timeout = %s...",
                    timeout > 0 ? timeout + "ms" : "infinite"));

            /* Connect */
            try {
                int connectDuration = connectImpl(timeout);
                // Authentication gets what is left of the overall timeout, and 0 still means no
                // limit. For example, 10000 ms with a 1200 ms connect leaves 8800 ms.
                if (!authenticate(timeout != 0 ? timeout - connectDuration : 0))
                    throw new LoginFailedException();
            } catch (Exception e) {
                // The state is reset before disconnectImpl so the connector is not left in
                // Connecting. The original exception is then rethrown.
                mConnectionState = ConnectionState.Disconnected;
                disconnectImpl();
                log("Connector.connect", "Failed to connect.");
                throw e;
            }
            mLastOperationTime = new Date();
            mConnectionState = ConnectionState.Connected;
            log("Connector.connect", "Connection succeeded.");
        }
    }

    /**
     * Performs the specified connection operation and returns the corresponding connection time, in milliseconds.
     *
     * @return The connection time, in milliseconds.
     */
    protected abstract int connectImpl(int timeout)
            throws CameraPermissionException, UnsupportedCameraModeException, IOException;

    @Override
    public boolean disconnect() {
        synchronized (this) {
            // Only a Connected connector is torn down. In any other state this returns false.
            if (mConnectionState != ConnectionState.Connected)
                return false;

            mConnectionState = ConnectionState.Disconnecting;
            log("Connector.disconnect", "Disconnecting...");
            try {
                disconnectImpl();
            } catch (Exception e) {
                // Teardown errors are only logged. The state still ends as Disconnected and true
                // is returned.
                log("Connector.disconnect", "Exception occured: " + e.getMessage());
            }
            mConnectionState = ConnectionState.Disconnected;
        }
        log("Connector.disconnect", "Disconnection succeeded.");
        return true;
    }

    /**
     * Performs the specified disconnection operation.
     *
     * @throws MXConnectException Disconnection operation failed.
     * @throws IOException Closing the connection failed.
     *
     * @see MXConnectException
     */
    protected abstract void disconnectImpl() throws MXConnectException, IOException;

    @Override
    public Date getLastOperationTime() {
        return mLastOperationTime;
    }

    @Override
    public Logger getLogger() {
        return mLogger;
    }

    @SuppressWarnings("unused")
    public String getPassword() {
        return mPassword;
    }

    @Override
    public ConnectionState getState() {
        return mConnectionState;
    }

    @SuppressWarnings("unused")
    public String getUserName() {
        return mUserName;
    }

    /**
     * Adds a new record with the specified method name and text to the log.
     *
     * @param method The name of the method producing the record.
     * @param text The line of text to be logged.
     */
    protected void log(String method, String text) {
        if ((mLogger != null) && mLogger.isEnabled())
            mLogger.log(method, text);
    }

    @SuppressWarnings("SameParameterValue")
    protected void logTraffic(boolean isInput, byte[] data, int offset, int len) {
        if ((mLogger != null) && mLogger.isEnabled())
            mLogger.logTraffic(mSessionId, isInput, data, offset, len);
    }

    @Override
    public int read(byte[] buffer, int offset, int length){
        int n = readImpl(buffer, offset, length);

        // Only positive counts update the last operation time and the traffic log. Results of 0
        // and -1 leave both unchanged.
        if (n > 0) {/* The connection might be unavailable */
            /* Log the operation */
            mLastOperationTime = new Date();
            logTraffic(true, buffer, offset, n);
        }

        return n;
    }

    @Override
    public int read(byte[] buffer, int offset, int length, int timeout) {
        int n = readImpl(buffer, offset, length, timeout);

        if (n > 0) {/* The connection might be unavailable */
            /* Log the operation */
            mLastOperationTime = new Date();
            logTraffic(true, buffer, offset, n);
        }

        return n;
    }

    /**
     * Performs the specified read operation,
     * returning the number of bytes actually read,
     * or -1 if the end of the stream is reached.
     *
     * @return The number of bytes actually read,
     *  or -1 if the end of the stream is reached.
     *
     * @see #read(byte[], int, int)
     * @see #readImpl(byte[], int, int, int)
     */
    protected abstract int readImpl(byte[] buffer, int offset, int length);

    /**
     * Performs the specified read operation with the given timeout,
     * returning the number of bytes actually read,
     * or -1 if the end of the stream is reached.
     *
     * @return The number of bytes actually read,
     *  or -1 if the end of the stream is reached.
     *
     * @see #read(byte[], int, int, int)
     * @see #readImpl(byte[], int, int)
     */
    protected abstract int readImpl(byte[] buffer, int offset, int length, int timeout);

    @Override
    public void setLogger(Logger logger) {
        mLogger = logger;
    }

    @SuppressWarnings("unused")
    public void setPassword(String password) {
        mPassword = password;
    }

    @SuppressWarnings("unused")
    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public boolean write(byte[] buffer, int offset, int length) {
        // Traffic is logged before writing, so a failed write still shows up in the log. Any
        // exception gives false.
        try {
            /* Log the operation and write. */
            logTraffic(false, buffer, offset, length);
            writeImpl(buffer, offset, length);
        } catch (Exception e) {
            log("Connector.write", "Exception occured: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Performs the actual write operation.
     *
     * @param buffer The buffer with the data to be written.
     * @param offset The start offset in the buffer of the data.
     * @param length The number of bytes to write.
     *
     * @throws IOException If an I/O error occurs writing to the stream.
     */
    protected abstract void writeImpl(byte[] buffer, int offset, int length)
            throws IOException, InterruptedException;

    /*
     * Worker fields.
     */

    /**
     * The date and time of the last operation.
     */
    private Date mLastOperationTime = new Date(0);

    /** The logger used for logging the connection and data transfers */
    protected Logger mLogger;

    /** Current session ID */
    protected int mSessionId = 0;

    /** Current connection state */
    protected ConnectionState mConnectionState;

    /** Current user name */
    protected String mUserName;

    /** Current password */
    protected String mPassword;
}
