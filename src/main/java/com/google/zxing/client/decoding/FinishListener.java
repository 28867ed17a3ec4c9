package com.google.zxing.client.decoding;

import android.app.Activity;

/**
 * 提示框确认后关闭扫码界面
 */
public final class FinishListener implements Runnable {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void run() {
        activityToFinish.finish();
    }
}
