package com.chinaums.umsswipe.utils;

/**
 * Logger of the reader drivers, under one tag.
 */
public class Log {
    private static final String TAG = "UMSSwipe";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void d(String msg, Throwable e) {
        android.util.Log.d(TAG, msg, e);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
