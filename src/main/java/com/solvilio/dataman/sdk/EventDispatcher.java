package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Holds the DataManSystem's listeners and calls them on the event handler's thread. A listener
 * that is not set makes its event a no-op.
 */
class EventDispatcher {
    private final Handler mHandler;

    private DataManSystem.OnBinaryDataTransferProgressListener mBinaryDataTransferProgressListener;
    private DataManSystem.OnCodeQualityDataArrivedListener mCodeQualityDataArrivedListener;
    private DataManSystem.OnConnectedListener mConnectedListener;
    private DataManSystem.OnConnectionErrorListener mConnectionErrorListener;
    private DataManSystem.OnDisconnectedListener mDisconnectedListener;
    private DataManSystem.OnHeartbeatResponseMissedListener mHeartbeatResponseMissedListener;
    private DataManSystem.OnImageArrivedListener mImageArrivedListener;
    private DataManSystem.OnImageGraphicsArrivedListener mImageGraphicsArrivedListener;
    private DataManSystem.OnOffProtocolByteReceivedListener mOffProtocolByteReceivedListener;
    private DataManSystem.OnReadStringArrivedListener mReadStringArrivedListener;
    private DataManSystem.OnStatusEventArrivedListener mStatusEventArrivedListener;
    private DataManSystem.OnSystemWentOfflineListener mSystemWentOfflineListener;
    private DataManSystem.OnSystemWentOnlineListener mSystemWentOnlineListener;
    private DataManSystem.OnTrainingResultArrivedListener mTrainingResultArrivedListener;
    private DataManSystem.OnXmlResultArrivedListener mXmlResultArrivedListener;
    private DataManSystem.OnXmlStatisticsArrivedListener mXmlStatisticsArrivedListener;

    EventDispatcher(Handler handler) {
        mHandler = handler;
    }

    void raiseBinaryDataTransferProgressEvent(final DataManSystem sender, final TransferDirection direction, final int totalBytes, final int bytesTransferred) {
        final DataManSystem.OnBinaryDataTransferProgressListener l = mBinaryDataTransferProgressListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onBinaryDataTransferProgress(sender, direction, totalBytes, bytesTransferred); } });
    }

    void raiseCodeQualityDataArrivedEvent(final DataManSystem sender, final String data) {
        final DataManSystem.OnCodeQualityDataArrivedListener l = mCodeQualityDataArrivedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onCodeQualityDataArrived(sender, data); } });
    }

    void raiseConnectedEvent(final DataManSystem sender) {
        final DataManSystem.OnConnectedListener l = mConnectedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onConnected(sender); } });
    }

    void raiseConnectionErrorEvent(final DataManSystem sender, final Exception ex) {
        final DataManSystem.OnConnectionErrorListener l = mConnectionErrorListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onConnectionError(sender, ex); } });
    }

    void raiseDisconnectedEvent(final DataManSystem sender) {
        final DataManSystem.OnDisconnectedListener l = mDisconnectedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onDisconnected(sender); } });
    }

    void raiseHeartbeatResponseMissedEvent(final DataManSystem sender) {
        final DataManSystem.OnHeartbeatResponseMissedListener l = mHeartbeatResponseMissedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onHeartbeatResponseMissed(sender); } });
    }

    void raiseImageArrivedEvent(final DataManSystem sender, final int id, final Bitmap image) {
        final DataManSystem.OnImageArrivedListener l = mImageArrivedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onImageArrived(sender, id, image); } });
    }

    void raiseImageGraphicsArrivedEvent(final DataManSystem sender, final int id, final String data) {
        final DataManSystem.OnImageGraphicsArrivedListener l = mImageGraphicsArrivedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onImageGraphicsArrived(sender, id, data); } });
    }

    void raiseOffProtocolByteReceivedEvent(final DataManSystem sender, final byte data) {
        final DataManSystem.OnOffProtocolByteReceivedListener l = mOffProtocolByteReceivedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onOffProtocolByteReceived(sender, data); } });
    }

    void raiseReadStringArrivedEvent(final DataManSystem sender, final int id, final String data) {
        final DataManSystem.OnReadStringArrivedListener l = mReadStringArrivedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onReadStringArrived(sender, id, data); } });
    }

    void raiseStatusEventArrivedEvent(final DataManSystem sender, final String statusEvent) {
        final DataManSystem.OnStatusEventArrivedListener l = mStatusEventArrivedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onStatusEventArrived(sender, statusEvent); } });
    }

    void raiseSystemWentOfflineEvent(final DataManSystem sender) {
        final DataManSystem.OnSystemWentOfflineListener l = mSystemWentOfflineListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onSystemWentOffline(sender); } });
    }

    void raiseSystemWentOnlineEvent(final DataManSystem sender) {
        final DataManSystem.OnSystemWentOnlineListener l = mSystemWentOnlineListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onSystemWentOnline(sender); } });
    }

    void raiseTrainingResultArrivedEvent(final DataManSystem sender, final String result) {
        final DataManSystem.OnTrainingResultArrivedListener l = mTrainingResultArrivedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onTrainingResultArrived(sender, result); } });
    }

    void raiseXmlResultArrivedEvent(final DataManSystem sender, final int id, final String xml) {
        final DataManSystem.OnXmlResultArrivedListener l = mXmlResultArrivedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onXmlResultArrived(sender, id, xml); } });
    }

    void raiseXmlStatisticsArrivedEvent(final DataManSystem sender, final String statistics) {
        final DataManSystem.OnXmlStatisticsArrivedListener l = mXmlStatisticsArrivedListener;
        if (l != null) mHandler.post(new Runnable() { public void run() { l.onXmlStatisticsArrived(sender, statistics); } });
    }

    void setOnBinaryDataTransferProgressListener(DataManSystem.OnBinaryDataTransferProgressListener l) { mBinaryDataTransferProgressListener = l; }

    void setOnCodeQualityDataArrivedListener(DataManSystem.OnCodeQualityDataArrivedListener l) { mCodeQualityDataArrivedListener = l; }

    void setOnConnectedListener(DataManSystem.OnConnectedListener l) { mConnectedListener = l; }

    void setOnConnectionErrorListener(DataManSystem.OnConnectionErrorListener l) { mConnectionErrorListener = l; }

    void setOnDisconnectedListener(DataManSystem.OnDisconnectedListener l) { mDisconnectedListener = l; }

    void setOnHeartbeatResponseMissedListener(DataManSystem.OnHeartbeatResponseMissedListener l) { mHeartbeatResponseMissedListener = l; }

    void setOnImageArrivedListener(DataManSystem.OnImageArrivedListener l) { mImageArrivedListener = l; }

    void setOnImageGraphicsArrivedListener(DataManSystem.OnImageGraphicsArrivedListener l) { mImageGraphicsArrivedListener = l; }

    void setOnOffProtocolByteReceivedListener(DataManSystem.OnOffProtocolByteReceivedListener l) { mOffProtocolByteReceivedListener = l; }

    void setOnReadStringArrivedListener(DataManSystem.OnReadStringArrivedListener l) { mReadStringArrivedListener = l; }

    void setOnStatusEventArrivedListener(DataManSystem.OnStatusEventArrivedListener l) { mStatusEventArrivedListener = l; }

    void setOnSystemWentOfflineListener(DataManSystem.OnSystemWentOfflineListener l) { mSystemWentOfflineListener = l; }

    void setOnSystemWentOnlineListener(DataManSystem.OnSystemWentOnlineListener l) { mSystemWentOnlineListener = l; }

    void setOnTrainingResultArrivedListener(DataManSystem.OnTrainingResultArrivedListener l) { mTrainingResultArrivedListener = l; }

    void setOnXmlResultArrivedListener(DataManSystem.OnXmlResultArrivedListener l) { mXmlResultArrivedListener = l; }

    void setOnXmlStatisticsArrivedListener(DataManSystem.OnXmlStatisticsArrivedListener l) { mXmlStatisticsArrivedListener = l; }
}
