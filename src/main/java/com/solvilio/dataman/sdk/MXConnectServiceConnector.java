package com.solvilio.dataman.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.solvilio.dataman.sdk.exceptions.MXConnectException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Provides the feature for communicating with the MX Connect application via IPC.
 *
 */
@SuppressWarnings("unused")
class MXConnectServiceConnector extends SystemConnectorBase {
    /**
     * The read buffer initial capacity, in bytes.
     */
    private static final int MAX_BUF_SIZE = 0x10000;

    /**
     * The default connect timeout, used by {@link #connectImpl(int)}
     * if no timeout has been specified.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 5000;

    /*
     * Worker fields.
     */
    private final Object connectLock = new Object(); // The connection synchronization object.

    private Context context; // current application context

    private Messenger mServiceMessenger; //MXConnectService messenger (for sending messages from client)
    private Messenger mClientMessenger; // client messenger (for receiving messages from MXConnect)

    /**
     * The flag, indicating whether it is necessary to stop receiving
     * the data from the service and to disconnect from the service on disconnect.
     */
    private boolean fullDisconnect = false;

    /**
     * Constructs new instance.
     *
     * @param context Current application context.
     * @param fullDisconnect The flag, indicating whether it is necessary to stop receiving
     * the data from the service and to disconnect from the service on disconnect.
     */
    MXConnectServiceConnector(Context context, boolean fullDisconnect) {
        super();

        this.context = context;
        this.fullDisconnect = fullDisconnect;
    }

    @Override
    protected int connectImpl(int timeout) {
        // The elapsed time is returned so connect() can subtract it from the authentication
        // timeout. For example, a 10000 ms timeout with a 1200 ms connect leaves 8800 ms.
        final long connectedAt = System.currentTimeMillis(); // connection time tracker
        log("MXConnectServiceConnector.connectImpl", "timeout=" + timeout);

        // Assigning the default timeout if it was not specified
        if (timeout == 0)
            timeout = DEFAULT_CONNECT_TIMEOUT;

        // Preparing the read buffer for new use
        synchronized (readBuffer) {
            // Setting this back to 0 also clears the -1 end-of-stream marker left by terminate(),
            // so reads work again after a reconnect.
            readBufferPos = 0;
            readBuffer.reset();
        }

        final ComponentName componentName = new ComponentName("com.solvilio.mxconnect", "com.solvilio.mxconnect.service.MXConnectService");
        Intent intent = new Intent();
        intent.setComponent(componentName);

        /*
         * Trying to synchronously connect to the service.
         */
        try {
            ComponentName serviceResult;
            // From Android 8.0 (API 26) on, a service that may be started from the background has
            // to be started with startForegroundService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                serviceResult = context.startForegroundService(intent);
            } else {
                serviceResult = context.startService(intent);
            }
            // A null component means no matching service was found, which is why the message
            // points at the MX Connect app.
            if (serviceResult == null)
                throw new com.solvilio.dataman.sdk.exceptions.MXConnectException("Unable to start service, please check, whether MXConnect app is installed on your device.");
            // The CONNECTED reply that ends the wait below only comes after onServiceConnected has
            // sent the register message.
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            log("MXConnectServiceConnector.connectImpl", "Service bound");
            synchronized (connectLock) {
                // The flag is checked under connectLock, so a notify that arrives before the wait
                // is not missed. A missed notify would make the wait run its full timeout.
                if (!connected)
                    connectLock.wait(timeout);
            }
            if (!connected) {
                log("MXConnectServiceConnector.connectImpl", "Connection has failed: The device might be busy or offline.");
                throw new com.solvilio.dataman.sdk.exceptions.MXConnectException("The device might be busy or offline.");
            }
        } catch (InterruptedException e) { // the attempt fails when interrupted
            log("connectImpl", "Interrupted: " + e.getMessage());
            Thread.currentThread().interrupt();
            throw sneakyThrow(new com.solvilio.dataman.sdk.exceptions.MXConnectException("The connection attempt has been interrupted."));
        } catch (com.solvilio.dataman.sdk.exceptions.MXConnectException e) {
            // sneakyThrow lets the checked MXConnectException through even though connectImpl does
            // not declare it.
            throw sneakyThrow(e);
        } catch (Exception e) {
            throw sneakyThrow(new com.solvilio.dataman.sdk.exceptions.MXConnectException("An unknown error is occurred while connecting via MX Connect. Please make sure that you have the latest version of MX Connect installed."));
        } finally {
            // Every attempt that ends without a connection drops the binding, so a failed connect
            // does not leave the service bound.
            if (!connected)
                unbindService();
        }
        return (int) (System.currentTimeMillis() - connectedAt);
    }

    @Override
    protected void disconnectImpl() throws com.solvilio.dataman.sdk.exceptions.MXConnectException {
        // Nothing is bound, so there is no service to tell and nothing to release.
        if (!isBound)
            return;

        log("MXConnectServiceConnector.disconnectImpl", "");
        Message message = Message.obtain(null, ServiceConstants.MESSAGE_ID_DISCONNECT, 0, 0);
        message.replyTo = mClientMessenger;
        Bundle data = new Bundle();
        data.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, context.getApplicationContext().getPackageName());
        data.putBoolean(ServiceConstants.EXTRA_FULL_DISCONNECT, fullDisconnect);
        message.setData(data);
        try {
            mServiceMessenger.send(message);
        } catch (Exception e) {
            throw new com.solvilio.dataman.sdk.exceptions.MXConnectException(e.getMessage());
        } finally {
            // This also runs when the send fails: readers and connect waiters are woken, and reads
            // return -1 afterwards.
            if (connected)
                unbindService();
            terminate();
        }
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int length) {
        return read(buffer, offset, length, 0);
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int length, int timeout) {
        // Returning immediately in the case of zero read length.
        if (length == 0)
            return 0;

        log("MXConnectServiceConnector.readImpl", "timeout=" + timeout);
        try {
            while (true) {
                // readBuffer guards readBufferPos as well as the stream contents. The handler
                // thread writes under the same lock.
                synchronized (readBuffer) {
                    // Returning immediately if connection has closed.
                    if (readBufferPos == -1)
                        return -1;

                    // Reading and returning the read length, if there is any data to read.
                    int readLen = feedBuffer(buffer, offset, length);
                    if (readLen > 0) {
                        log("MXConnectServiceConnector.readImpl", "ReadLen " + readLen);
                        return readLen;
                    }
                }

                // Otherwise, waiting for the service to deliver more data.
                synchronized (readLock) {
                    // With a timeout of 0 this waits until notified. A wait that times out does
                    // not return 0: the loop checks the buffer and waits again. The only exits are
                    // data, -1 after terminate(), or interruption.
                    boolean ready;
                    synchronized (readBuffer) {
                        ready = readBufferPos == -1 || readBuffer.size() > readBufferPos;
                    }
                    if (!ready)
                        readLock.wait(timeout);
                }
            }
        } catch (InterruptedException e) { // in the case of interruption
            return -1;
        }
    }

    /**
     * Sends the message to the service informing it about the battery status.
     *
     * @param batteryPct Battery percentage
     */
    protected void sendBatteryStatusUpdateToMXConnect(int batteryPct) {
        Bundle data = new Bundle();
        data.putInt(ServiceConstants.EXTRA_BATTERY_PERCENTAGE, batteryPct);
        try {
            sendMessageToServer(ServiceConstants.MESSAGE_ID_BATTERY_UPDATE, data);
        } catch (Exception e) {
            /* ignore: disconnected */
        }
    }

    @Override
    protected void writeImpl(byte[] buffer, int offset, int length) throws IOException, InterruptedException {
        Bundle data = new Bundle();
        // The slice is copied only when it does not cover the whole array. Offset 0 with length
        // equal to buffer.length sends the array as it is.
        data.putByteArray(ServiceConstants.EXTRA_DATA, offset > 0 || offset + length < buffer.length
                ? Arrays.copyOfRange(buffer, offset, offset + length)
                : buffer);
        try {
            sendMessageToServer(ServiceConstants.MESSAGE_ID_DATA, data);
        } catch (Exception e) {
            // Every send failure becomes an IOException, including a null service messenger before
            // binding. The base write() turns it into false.
            throw new IOException("Failed to send IPC message");
        }
        Thread.sleep(1);
    }

    /**
     * Rethrows the specified exception without requiring it to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the checked exception is thrown unchanged. The return
        // type only lets callers write "throw".
        throw (T) thrown;
    }

    /**
     * The MX Connect message handler class.
     */
    private static class MessageHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding a discarded connector. Messages
         * that arrive after it is collected are dropped.
         */
        private WeakReference<MXConnectServiceConnector> weakConnector;

        /**
         * Constructs new message handler for the specified connector.
         *
         * @param connector The connector to attach message processing to.
         */
        public MessageHandler(MXConnectServiceConnector connector) {
            this.weakConnector = new WeakReference<>(connector);
        }

        @Override
        public void handleMessage(Message msg) {
            MXConnectServiceConnector connector = weakConnector.get();
            if (connector == null)
                return;

            switch (msg.what) {
                case ServiceConstants.MESSAGE_ID_DATA:
                    // A missing payload gives null. write(null) then throws, the error is logged,
                    // and readers are still woken.
                    byte[] data = msg.getData().getByteArray(ServiceConstants.EXTRA_DATA);
                    synchronized (connector.readBuffer) {
                        try {
                            connector.readBuffer.write(data);
                        } catch (Exception e) {
                            connector.log("MXConnectServiceConnector.handleMessage MESSAGE_ID_DATA", "Error " + e.getMessage());
                        }
                    }
                    if (data != null)
                        connector.log("MXConnectServiceConnector.handleMessage", "Read data len: " + data.length);
                    synchronized (connector.readLock) {
                        connector.readLock.notify();
                    }
                    break;

                // IPC - новый клиент успешно подключен
                case ServiceConstants.MESSAGE_ID_CONNECTED:
                    synchronized (connector.connectLock) {
                        // The flag is set before notify inside the lock, so connectImpl sees it
                        // whether it is already waiting or has not checked yet.
                        connector.connected = true;
                        connector.connectLock.notify();
                    }
                    break;

                case ServiceConstants.MESSAGE_ID_CONNECTION_FAILED: {
                    connector.log("MXConnectServiceConnector.handleMessage", "Connection failed");
                    synchronized (connector.connectLock) {
                        // This wakes connectImpl before its timeout, so it fails at once with the
                        // busy-or-offline error.
                        connector.connected = false;
                        connector.connectLock.notify();
                    }
                    break;
                }

                case ServiceConstants.MESSAGE_ID_DISCONNECTED:
                    connector.log("MXConnectServiceConnector.handleMessage", "disconnected");
                    connector.unbindService();
                    connector.terminate();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * The service event handler.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBound = true;
            mServiceMessenger = new Messenger(service);
            // The handler is created on the thread running this callback, the main thread, so
            // incoming messages are handled there.
            mClientMessenger = new Messenger(new MessageHandler(MXConnectServiceConnector.this));

            // Both messengers must be set before this call. The register message goes to
            // mServiceMessenger and carries mClientMessenger as its reply address.
            registerEventReceiver();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceMessenger = null;
            isBound = false;
            terminate();
        }
    };

    /**
     * Registers the IPC receiver for receiving the data from service.
     */
    private void registerEventReceiver() {
        Message msg = Message.obtain(null, ServiceConstants.MESSAGE_ID_REGISTER_EVENT_RECEIVER, 0, 0);
        msg.replyTo = mClientMessenger;
        Bundle data = new Bundle();
        data.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, this.context.getApplicationContext().getPackageName());
        msg.setData(data);
        try {
            mServiceMessenger.send(msg);
        } catch (Exception e) {
            log("registerEventReceiver", "Failed to send message " + e.getMessage());
        }
    }

    /**
     * Feeds the specified data chunk with the data existing in the read buffer.
     *
     * @param buffer The buffer to be filled.
     * @param offset The buffer offset.
     * @param length The maximal length to be processed.
     *
     * @return The read length.
     */
    private int feedBuffer(byte[] buffer, int offset, int length) {
        // The caller must hold the readBuffer lock, and readBufferPos must not be -1. Only bytes
        // from readBufferPos onward are unread.
        byte[] data = readBuffer.toByteArray();
        int readLen = length;
        // Example: 10 bytes buffered, readBufferPos 4 and length 8 give readLen 6. The position
        // then reaches 10, so the stream is reset and the position goes back to 0. If nothing is
        // unread, readLen is 0.
        if (readBufferPos + readLen > data.length)
            readLen = data.length - readBufferPos;
        System.arraycopy(data, readBufferPos, buffer, offset, readLen);
        readBufferPos += readLen;
        if (readBufferPos >= data.length) {
            readBuffer.reset();
            readBufferPos = 0;
        }
        return readLen;
    }

    /**
     * Sends the specified message and data to the service.
     *
     * @param id The message ID.
     * @param data The interprocess data to be sent.
     *
     * @throws RemoteException If sending failed.
     */
    private void sendMessageToServer(int id, Bundle data) throws RemoteException {
        Message message = Message.obtain(null, id);
        if (data != null)
            message.setData(data);
        try {
            mServiceMessenger.send(message);
        } catch (RemoteException e) {
            log("sendMessageToServer", "Failed to send message to remote " + e.getMessage());
            // The exception is rethrown after logging. writeImpl maps it to IOException, and the
            // battery update drops it.
            throw e;
        }
    }

    /**
     * Terminates the current operations: marks the connector as disconnected,
     * closes the read buffer and wakes up waiting readers and connectors.
     */
    private void terminate() {
        log("MXConnectServiceConnector.terminate", "");
        connected = false;
        synchronized (readBuffer) {
            // -1 is the end-of-stream marker that readImpl checks. It stays until the next
            // connectImpl resets it.
            readBufferPos = -1;
        }
        synchronized (readLock) {
            readLock.notify();
        }
        synchronized (connectLock) {
            connectLock.notify();
        }
    }

    /**
     * Unbinds the current service.
     */
    private void unbindService() {
        if (mServiceConnection != null) {
            try {
                // Unbinding a connection that is not bound throws IllegalArgumentException.
                // Several teardown paths call this, so that exception is ignored here.
                context.unbindService(mServiceConnection);
            } catch (Exception e) {
                /* ignore */
            }
            log("unbindService", "Service unbound");
        }

        isBound = false;
    }

    /*
     * Worker fields.
     */

    private final Object readLock = new Object(); // the read synchronization object

    private boolean isBound = false;

    /**
     * The handler thread writes this and connectImpl reads it, so it is volatile.
     */
    private volatile boolean connected = false;

    private ByteArrayOutputStream readBuffer = new ByteArrayOutputStream(MAX_BUF_SIZE); // the read buffer to be fed by IPC data
    private int readBufferPos = 0; // the read buffer access position

    /**
     * The IPC message identifiers and data keys shared with the MX Connect service.
     */
    interface ServiceConstants {
        /**
         * These keys and ids make up the message protocol with the MX Connect service, so both
         * sides must use the same values.
         */
        String EXTRA_BATTERY_PERCENTAGE = "battery_percentage";
        String EXTRA_CLIENT_PACKAGE_NAME = "package_name";
        String EXTRA_DATA = "data";
        String EXTRA_ERROR_MESSAGE = "errorMessage";
        String EXTRA_FULL_DISCONNECT = "full_disconnect";
        int MESSAGE_ID_BATTERY_UPDATE = 103;
        int MESSAGE_ID_CONNECTED = 1001;
        int MESSAGE_ID_CONNECTION_FAILED = 1005;
        int MESSAGE_ID_DATA = 102;
        int MESSAGE_ID_DISCONNECT = 101;
        int MESSAGE_ID_DISCONNECTED = 1002;
        int MESSAGE_ID_ISCONNECTED = 1004;
        int MESSAGE_ID_REGISTER_EVENT_RECEIVER = 100;
    }
}
