// Stand-in for Baidu mobile statistics (analytics, not served): a plain stand-in that sends
// nothing; it keeps the settings the app gave it.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static boolean debugOn;
    public static String appKey;
    public static boolean startType;
    public static boolean autoTraced;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setStartType(boolean type) {
        startType = type;
    }

    public static void autoTrace(Context context) {
        autoTraced = true;
    }
}
