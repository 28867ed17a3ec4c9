package com.chinaums.mpos;

public class AppConfig {
    /**
     * Process-wide mutable flags; both start off.
     */
    public static boolean debugMode = false;
    public static boolean testMode = false;

    public static String basePackage  = Const.Defaults.BASE_PACKAGE;
    public static String packageName = "com.chinaums.mpos";
}
