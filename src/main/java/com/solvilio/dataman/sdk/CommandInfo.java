package com.solvilio.dataman.sdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A command on its way to the reader. It completes once, with the response, an error or, when
 * the timeout executor runs it, a timeout; the listener then gets the response on the event
 * handler, and a waiting get() returns it.
 */
class CommandInfo implements Runnable {
    private final DataManSystem mDataManSystem;
    private final int mId;
    private final String mCommand;
    private final byte[] mBinaryData;
    private final int mTimeout;
    private final boolean mExpectBinaryResponse;
    private final DataManSystem.OnResponseReceivedListener mListener;
    private final CountDownLatch mDone = new CountDownLatch(1);
    private DmccResponse mResponse;

    CommandInfo(DataManSystem dataManSystem, int id, String command, byte[] binaryData, int timeout,
                boolean expectBinaryResponse, DataManSystem.OnResponseReceivedListener listener) {
        mDataManSystem = dataManSystem;
        mId = id;
        mCommand = command;
        mBinaryData = binaryData;
        mTimeout = timeout;
        mExpectBinaryResponse = expectBinaryResponse;
        mListener = listener;
    }

    int getId() {
        return mId;
    }

    String getCommand() {
        return mCommand;
    }

    byte[] getBinaryData() {
        return mBinaryData;
    }

    int getTimeout() {
        return mTimeout;
    }

    boolean getExpectBinaryResponse() {
        return mExpectBinaryResponse;
    }

    void setComplete(DmccResponse response) {
        complete(response);
    }

    void setError(Exception error) {
        complete(new DmccResponse(error));
    }

    /** Run by the timeout executor: a command still pending then fails with a timeout. */
    @Override
    public void run() {
        if (mDataManSystem.getPendingCommands().remove(mId) != null) {
            setError(new TimeoutException(String.format("Command \"%s\" [#%d] timed out", mCommand, mId)));
        }
    }

    /** Waits for the response; a timeout gives a response that holds a TimeoutException. */
    DmccResponse get(int timeout) throws InterruptedException {
        if (!mDone.await(timeout, TimeUnit.MILLISECONDS)) {
            mDataManSystem.getPendingCommands().remove(mId);
            setError(new TimeoutException(String.format("Command \"%s\" [#%d] timed out", mCommand, mId)));
        }
        return mResponse;
    }

    private void complete(final DmccResponse response) {
        synchronized (this) {
            if (mDone.getCount() == 0) return;
            mResponse = response;
            mDone.countDown();
        }
        if (mListener != null) {
            mDataManSystem.getHandler().post(new Runnable() {
                public void run() {
                    mListener.onResponseReceived(mDataManSystem, response);
                }
            });
        }
    }
}
