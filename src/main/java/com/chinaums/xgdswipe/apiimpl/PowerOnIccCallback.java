/*
 * Turns the power-on completion callback into one delegate result on the main looper. A zero
 * retCode passes a 128-byte atr buffer to impl.cpuCardHandler.a: true posts PowerOnSuccessTask
 * with the buffer's hex string, false posts PowerOnFailTask. Any non-zero retCode posts
 * PowerOnErrorTask instead. Exceptions go to impl.handleException and then no result is posted.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.HexUtil;

class PowerOnIccCallback extends com.dorsaza.upos.uapi.device.reader.icc.b.a {

    final UMSSwipeICCImpl impl;

    PowerOnIccCallback(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    /**
     * 上电结束后的状态回调
     *
     * @param retCode 0 成功
     *                其它 失败
     * @param bundle  附加数据
     */
    @Override
    public void a(int retCode, Bundle bundle) {
        AppLog.logDebug("UMSSwipeICCImpl", "上电IC卡寻卡返回结果retCode --> " + retCode);
        try {
            if (retCode == 0) {
                byte[] atr = new byte[128];
                try {
                    if (impl.cpuCardHandler.a(atr)) {
                        String hexAtrString = HexUtil.bytesToHex(atr);
                        AppLog.logDebug("UMSSwipeICCImpl", "上电成功，返回的数据atr=" + hexAtrString);
                        // Delegate calls are posted to the main looper rather than run on the
                        // thread that invoked this callback.
                        new Handler(Looper.getMainLooper()).post(new PowerOnSuccessTask(this, hexAtrString));
                    } else {
                        AppLog.logDebug("UMSSwipeICCImpl", "上电失败");
                        new Handler(Looper.getMainLooper()).post(new PowerOnFailTask(this));
                    }
                } catch (RemoteException | NullPointerException e) {
                    impl.handleException(e);
                }
            } else {
                new Handler(Looper.getMainLooper()).post(new PowerOnErrorTask(this));
            }
        } catch (final Exception e1) {
            impl.handleException(e1);
        }
    }
}
