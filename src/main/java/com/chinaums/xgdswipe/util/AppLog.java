/*
 * Static wrappers over android.util.Log that put the calling class, method and source line in
 * front of each message. One static flag gates all output, and nothing in this class changes it
 * from true.
 */
package com.chinaums.xgdswipe.util;

import android.util.Log;

public class AppLog {
    private static boolean enabled = true;

    protected static String formatMessage(String msg) {
        // 返回调用者类名，方法名，行数
        StackTraceElement ste = new Throwable().fillInStackTrace().getStackTrace()[2];
        // Frame 0 is this method and frame 1 is the logX wrapper, so frame 2 is the code that
        // called the wrapper. A call from any other depth names the wrong frame. Output looks like
        // "Foo.bar() line:42 msg".
        return ste.getClassName() + "." + ste.getMethodName() + "() line:" + ste.getLineNumber() + " " + msg;
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, formatMessage(msg));
        }
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.e(tag, formatMessage(msg), throwable);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, formatMessage(msg));
        }
    }

    public static void logErrorMessage(String tag, String msg) {
        if (enabled) {
            Log.e(tag, formatMessage(msg));
        }
    }
}
