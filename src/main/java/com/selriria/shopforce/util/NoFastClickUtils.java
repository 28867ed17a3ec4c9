package com.selriria.shopforce.util;

/**
 * 防止连续点击
 */
public class NoFastClickUtils {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * 距上一次点击不到一秒时为 true（这次点击应被忽略）；否则记下这次点击并返回 false
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
