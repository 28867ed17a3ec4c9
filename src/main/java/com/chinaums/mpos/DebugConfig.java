package com.chinaums.mpos;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 插件配置：assets/umsmpospi_config.properties（前置地址、协议版本、前置公钥、版本号、调试开关）。
 * 系统属性 "mpos." + 键名 可改写其中一项，例如 mpos.front.port。
 */
public class DebugConfig implements Lifecycle {

    private static final DebugConfig instance = new DebugConfig();
    private static final Properties config = new Properties();

    private DebugConfig() {
    }

    public static DebugConfig getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Context context) {
        try (InputStream in = context.getAssets().open("umsmpospi_config.properties")) {
            config.load(in);
        } catch (Exception e) {
            MposLog.error("读取插件配置失败 " + e.getMessage());
        }
    }

    public static String getConfig(String key) {
        return System.getProperty("mpos." + key, config.getProperty(key));
    }

    public static boolean isDebug() {
        return "true".equals(getConfig("debug"));
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static String getVersion() {
        return getConfig("version");
    }

    public static String getVersionName() {
        return getConfig("version");
    }
}
