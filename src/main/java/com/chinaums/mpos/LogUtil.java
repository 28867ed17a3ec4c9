package com.chinaums.mpos;

public class LogUtil {

    public static void error(String message) {
        MposLog.error(message);
    }
}
