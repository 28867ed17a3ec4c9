/*
 * Holds global static switches and package names that any code can read or reassign; the values
 * shown are the defaults.
 */
package com.chinaums.mpos;

public class AppConfig {
    public static boolean debugMode = false;
    public static boolean testMode = false;
    /** 插件页面横屏显示（横屏主页面设置） */
    public static boolean isLandscape = false;
    /** 商户是否允许交易不带位置信息 */
    public static boolean allowLocNull = true;

    public static String basePackage  = Const.Defaults.BASE_PACKAGE;
    public static String packageName = "com.chinaums.mpos";
}
