/*
 * Receives PIN pad callbacks and turns each final return code into one delegate result, always
 * posted to the main looper, some after 200 ms. Behaviour splits on impl.pinEnabled: when set, the
 * flag is cleared and the outcome continues the transaction (online request, CANCEL or TERMINATED
 * result); when clear, the outcome is a plain PIN result (ENTERED, BYPASS or CANCEL). The one
 * exception is code 0 with empty output, which reports BYPASS whatever the flag. The per-key
 * callback only logs. Exceptions raised while handling go to impl.handleException.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.os.Handler;
import android.os.Looper;

import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.HexUtil;

/**
 * PINPAD呼密码输入键盘接口回调(“呼PIN” 操作)
 */
class PinPadCallback extends com.dorsaza.upos.uapi.device.pinpad.b.a {

    /**
     * Owning impl; this callback reads its pinEnabled, mobileData and resultTable, writes
     * pinEnabled and encPIN, and the posted tasks read the same fields later on the main thread.
     */
    final UMSSwipeICCImpl impl;

    PinPadCallback(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    /**
     * Per-key callback: it logs the key byte and reports nothing to the delegate.
     */
    @Override
    public void a(byte key) {
        AppLog.logDebug("UMSSwipeICCImpl", "输入(HEX) = {}:" + key);
    }

    /**
     * PINPAD 呼密码输入键盘接口回调（“呼PIN” 操作）
     *
     * @param retCode 0 成功 其它 失败
     * @param outPin  加密PIN
     */
    @Override
    public void a(int retCode, byte[] outPin) {
        try {
            AppLog.logDebug("UMSSwipeICCImpl", "retCode = " + retCode);
            String pinDataHex;
            // Only the output length and hex length are logged, not the PIN bytes.
            if (outPin != null && outPin.length > 0) {
                AppLog.logDebug("UMSSwipeICCImpl", "输入的PIN密文长度 = " + outPin.length);
            }
            switch (retCode) {
                case 0: // 0：成功
                    if (outPin != null && outPin.length > 0) {
                        pinDataHex = HexUtil.bytesToHex(outPin);
                        AppLog.logDebug("UMSSwipeICCImpl", "加密后的pin数据长度为：" + pinDataHex.length());
                        // In the pinEnabled flow the PIN goes into resultTable under encPIN for
                        // the online request instead of becoming a PIN result; the flag is cleared
                        // so a later callback takes the plain path.
                        if (impl.pinEnabled) { // QPBOC 强制联机
                            AppLog.logDebug("UMSSwipeICCImpl", "QPBOC强制联机PIN密文长度："
                                    + (impl.mobileData + pinDataHex).length());
                            impl.pinEnabled = false;
                            // A 16-zero hex output is stored as empty encPIN, the same value the
                            // -7005 path stores; otherwise mobileData is prefixed, e.g. mobileData
                            // "AB" and hex "1234" give "AB1234".
                            if ("0000000000000000".equals(pinDataHex)) {
                                impl.resultTable.put("encPIN", "");
                            } else {
                                impl.resultTable.put("encPIN", impl.mobileData
                                        + pinDataHex);
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(new OnlineProcessTask(this), 200);
                        } else {
                            // Outside the pinEnabled flow any other hex reports ENTERED after 200
                            // ms through PinEnteredTask, which adds mobileData itself; a 16-zero
                            // hex reports BYPASS at once.
                            if (!"0000000000000000".equals(pinDataHex)) { // 非直接回车
                                new Handler(Looper.getMainLooper()).postDelayed(new PinEnteredTask(this, pinDataHex), 200);
                            } else { // 直接回车
                                new Handler(Looper.getMainLooper()).post(new PinBypassTask(this));
                            }
                        }
                    } else { // 直接回车
                        // Null or empty output on code 0 reports BYPASS and leaves pinEnabled
                        // unchanged, even when it is set.
                        new Handler(Looper.getMainLooper()).post(new PinBypassNotifyTask(this));
                    }
                    break;
                case -7005:
                    // With pinEnabled, encPIN is set empty and online processing is requested
                    // without a PIN; otherwise BYPASS is reported after 200 ms.
                    if (impl.pinEnabled) { // QPBOC 强制联机
                        impl.pinEnabled = false;
                        impl.resultTable.put("encPIN", "");
                        new Handler(Looper.getMainLooper()).postDelayed(new ForceOnlineTask(this), 200);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new PinBypassDelayTask(this), 200);
                    }
                    break;
                case -7006: // -7006	取消输入
                    // Cancelling while pinEnabled ends the whole transaction with CANCEL (errCode
                    // -8020) instead of returning a PIN result.
                    if (impl.pinEnabled) { // QPBOC 强制联机
                        impl.pinEnabled = false;
                        new Handler(Looper.getMainLooper()).post(new CancelTransactionTask(this));
                    } else {
                        new Handler(Looper.getMainLooper()).post(new PinCancelDelayTask(this));
                    }
                    break;
                default: // 其它错误
                    // Any other code is reported as a PIN timeout (TERMINATED, errCode -3) when
                    // pinEnabled is set, otherwise as a PIN cancel.
                    if (impl.pinEnabled) { // QPBOC 强制联机
                        impl.pinEnabled = false;
                        new Handler(Looper.getMainLooper()).post(new PinTimeoutTask(this));
                    } else {
                        new Handler(Looper.getMainLooper()).post(new PinCancelTask(this));
                    }
            }
        } catch (final Exception e1) {
            // Any exception here, including one from HexUtil, goes to impl.handleException and no
            // PIN result is posted.
            impl.handleException(e1);
        }
    }

}
