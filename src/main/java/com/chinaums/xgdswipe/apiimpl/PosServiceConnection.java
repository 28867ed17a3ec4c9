/*
 * Binds the device service. On connection it wraps the binder as a DeviceServiceEngine, stores it
 * on the impl and registers it with the app singleton. On disconnection it sets the impl's engine
 * to null, so code that reads serviceEngine can find it null before binding or after losing the
 * service.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.XGDApp;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * 设备服务连接
 */
class PosServiceConnection implements ServiceConnection {
    final UMSSwipeICCImpl impl;
    PosServiceConnection(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        AppLog.logErrorMessage("UMSSwipeICCImpl", "service:" + binder);
        this.impl.serviceEngine = DeviceServiceEngine.Stub.asInterface(binder);
        AppLog.logErrorMessage("UMSSwipeICCImpl", "deviceServiceEngine:" + this.impl.serviceEngine);
        XGDApp.getInstance().setEngine(this.impl.serviceEngine);
    }

    public void onServiceDisconnected(ComponentName name) {
        this.impl.serviceEngine = null;
    }

}
