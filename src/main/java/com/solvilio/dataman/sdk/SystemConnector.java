package com.solvilio.dataman.sdk;

import com.solvilio.dataman.sdk.exceptions.CameraPermissionException;
import com.solvilio.dataman.sdk.exceptions.LoginFailedException;
import com.solvilio.dataman.sdk.exceptions.MXConnectException;
import com.solvilio.dataman.sdk.exceptions.UnsupportedCameraModeException;

import java.io.IOException;
import java.util.Date;

/**
 * Provides an interface for an abstract system connector.
 *
 * @see MXConnectServiceConnector
 */
interface SystemConnector {
    /**
     * Gets last operation time.
     *
     * @return The date and time of the last operation.
     */
    Date getLastOperationTime();

    /**
     * Gets current logger.
     *
     * @return Logger used for logging the connection and data transfers,
     *  or null if logging is disabled.
     */
    Logger getLogger();

    /**
     * Sets the new logger.
     *
     * @param logger The logger to be set, or null to disable logging.
     */
    void setLogger(Logger logger);

    /**
     * Gets current connection state.
     *
     * @return The connection state.
     */
    ConnectionState getState();

    /**
     * Connects to the system with specified authentication parameters.
     *
     * @param userName User name.
     * @param password Password.
     *
     * @throws CameraPermissionException Device has no camera permission.
     * @throws LoginFailedException Login failed.
     * @throws MXConnectException An unknown error occurred while connecting to the service.
     * @throws UnsupportedCameraModeException Device has unsupported camera mode.
     * @throws IOException Transmission failed.
     *
     * @see #connect(String, String, int)
     */
    void connect(String userName, String password)
            throws CameraPermissionException, LoginFailedException, MXConnectException,
            UnsupportedCameraModeException, IOException;

    /**
     * Connects to the system with specified authentication parameters and timeout.
     *
     * @param userName User name.
     * @param password Password.
     * @param timeout Connection timeout, in milliseconds; 0 means no overall timeout.
     *
     * @throws CameraPermissionException Device has no camera permission.
     * @throws LoginFailedException Login failed.
     * @throws MXConnectException An unknown error occurred while connecting to the service.
     * @throws UnsupportedCameraModeException Device has unsupported camera mode.
     * @throws IOException Transmission failed.
     *
     * @see #connect(String, String)
     */
    void connect(String userName, String password, int timeout)
            throws CameraPermissionException, LoginFailedException, MXConnectException,
            UnsupportedCameraModeException, IOException;

    /**
     * Disconnects from the system.
     *
     * @return true, if disconnection succeeded; otherwise, false.
     */
    boolean disconnect();

    /**
     * Attempts to read up to the specified amount of buffer bytes from this stream.
     *
     * @param buffer Buffer to write data to.
     * @param offset Offset, in the buffer, to start writing data to.
     * @param length Maximum number of bytes to read.
     *
     * @return Actual number of bytes read, or -1 if the end of the stream is reached.
     */
    int read(byte[] buffer, int offset, int length);

    /**
     * Attempts to read up to the specified amount of buffer bytes from this stream,
     * specifying the read operation wait timeout.
     *
     * @param buffer Buffer to write data to.
     * @param offset Offset, in the buffer, to start writing data to.
     * @param length Maximum number of bytes to read.
     * @param timeout The read operation timeout, in milliseconds.
     *
     * @return The number of bytes actually read, or -1 is the end of the stream is reached.
     */
    int read(byte[] buffer, int offset, int length, int timeout);

    /**
     * Writes the specified byte array to the output stream.
     *
     * @param buffer The buffer with the data to be written.
     * @param offset Offset, in the buffer, to start reading data from.
     * @param length Maximal number of bytes to write.
     *
     * @return true, if writing succeeded; otherwise, false.
     */
    boolean write(byte[] buffer, int offset, int length);
}
