package com.chinaums.mpos.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用回调的 Handler，回调（如 View）被回收后不再处理消息
 */
public class WeakCallbackHandler extends Handler {
    private final WeakReference<Handler.Callback> callback;

    public WeakCallbackHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<Handler.Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
