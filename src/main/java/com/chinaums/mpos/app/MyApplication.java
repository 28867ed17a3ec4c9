/*
 * Sets up the plugin's Android application process and offers static helpers that the rest of the
 * plugin calls for the context, resources, logging and result delivery. On creation, initPlugins
 * reads the manifest meta-data, chooses portrait or landscape pages and starts a fixed set of
 * Lifecycle singletons in order. Log4j file logging is configured afterwards, because it needs the
 * context and base package that setup stores in static fields. A caller registers a result
 * listener, and handleResult later hands it the response bundle, clears the session and tears the
 * plugins down. Memory-trim callbacks are only logged.
 */
package com.chinaums.mpos.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.AppInitializer;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.Const;
import com.chinaums.mpos.DebugConfig;
import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.KeyCache;
import com.chinaums.mpos.Lifecycle;
import com.chinaums.mpos.LocationService;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.PageManager;
import com.chinaums.mpos.PageTable;
import com.chinaums.mpos.PrefsStore;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.SessionManager;
import com.chinaums.mpos.SwipeDriverManager;
import com.chinaums.mpos.UmsMposResultListener;
import com.chinaums.mpos.activity.UmsMposActivity;
import com.chinaums.umsswipe.drivers.UmsSwipeDriverFactory;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyApplication extends Application {

    /**
     * Holds the application context. It is written by initPlugins or by the first effective
     * setAppContext call, and read by every static helper here.
     */
    private static Context appContext;
    protected static final Logger log = LoggerFactory.getLogger(MyApplication.class);
    /**
     * Receives the final response in handleResult. While it is null, results are logged as errors
     * and dropped.
     */
    private static UmsMposResultListener callResultListener;
    /**
     * Singletons started in array order by initPlugins and destroyed in the same order by
     * destroyAndExit. It is null until onCreate runs.
     */
    private static Lifecycle[] plugins;
    private static boolean pluginClosed;

    /**
     * Process-wide flag that limits the detailed memory dump in onTrimMemory to the first high
     * trim level.
     */
    private static boolean memoryInfoLogged = false;


    /**
     * Returns the location of the application's log directory
     *
     * @return The location of the application's log directory
     */
    public static String getLogDir() {
        // Ends with a separator, giving "<filesDir>/logs/", so callers can append a file name
        // directly.
        return getAppContext().getFilesDir().toString() + File.separator + "logs"
                + File.separator;
    }

    /**
     * Obtains the application {@link android.content.Context}.
     *
     * @return The application {@link android.content.Context}
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Obtains a string resource from the application context.
     *
     * @return The string for the given resource id
     */
    public static String getStringResource(int resId) {
        return appContext.getResources().getString(resId).toString();
    }

    public static int getPixelOffset(int id) {
        return appContext.getResources().getDimensionPixelOffset(id);
    }

    /**
     * Returns the first line of a given string
     *
     * @param s The string to be tested
     * @return The first line of the given string
     */
    public static String firstLine(String s) {
        // With "a\nb" it returns "a". Null input, or input with no newline, comes back unchanged.
        try {
            if (s != null && s.contains("\n")) {
                return s.substring(0, s.indexOf("\n"));
            }
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Configures log4j file logging
     */
    public static void configureLogging() {
        final LogConfigurator logConfigurator = new LogConfigurator();
        // Resolves to "<filesDir>/logs/log.cr". This reads appContext, so it must run after the
        // context is set.
        logConfigurator.setFileName(getLogDir() + getLogName() + ".cr");
        logConfigurator.setRootLevel(org.apache.log4j.Level.DEBUG);
        logConfigurator.setLevel("org.apache", Level.ERROR);

        if (Const.BasePackage.DEFAULT.equals(AppConfig.basePackage)) {
            logConfigurator.setFilePattern("%d %-5p %m%n");
        } else {
            logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
        }
        // Sizes in bytes: the default package gets 20480 in test mode and 15360 otherwise, while
        // other packages get 35840 and 20480.
        if (Const.BasePackage.DEFAULT.equals(AppConfig.basePackage)) {
            if (AppConfig.testMode) {
                logConfigurator.setMaxFileSize(1024 * 20);
            } else {
                logConfigurator.setMaxFileSize(1024 * 15);
            }
        } else {
            if (AppConfig.testMode) {
                logConfigurator.setMaxFileSize(1024 * 35);
            } else {
                logConfigurator.setMaxFileSize(1024 * 20);
            }
        }
        logConfigurator.setUseLogCatAppender(false);
        logConfigurator.configure();
    }

    /**
     * Destroys all plugins without killing the process.
     */
    public static void exitApp(int exitCode) {
        destroyAndExit(exitCode, true);
    }

    /**
     * Destroys all plugins; kills the process unless markClosePlugin is set.
     */
    public static void destroyAndExit(int exitCode, boolean markClosePlugin) {
        // Assumes initPlugins has already filled plugins.
        for (Lifecycle plugin : plugins) {
            MposLog.info("Destroying {}", plugin.getClass().getName());
            plugin.destroy();
        }
        // Only when markClosePlugin is false does the process die, and only after every plugin's
        // destroy has run.
        if (!markClosePlugin) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(exitCode);
        }
    }

    /**
     * The activity argument is not used. Nothing in this class resets the flag to false.
     */
    public static void markPluginClosed(Activity activity) {
        pluginClosed = true;
    }

    public static void setAppContext(Context context) {
        // Only the first non-null context is kept, stored as its application context. Later calls
        // are ignored, though initPlugins overwrites the field anyway.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * This zero-length array is used only as a monitor, so that concurrent handleResult calls
     * deliver one at a time.
     */
    public static final Byte[] lock = new Byte[0];

    /**
     * 返回结果到调用方
     */
    public static void handleResult(Bundle rsp, Activity activity) {
        // On success the hosting activity is finished, the session is cleared, the "functioncode"
        // key is stripped before the listener sees the bundle, seq is reset to "0" and plugins are
        // destroyed without killing the process. On a listener exception, or when no listener is
        // set, only seq and the session are reset, and the plugins stay alive.
        synchronized (lock) {
            SeqLog.info(log, "结果返回->开始尝试返回。");
            if (callResultListener != null) {
                try {
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                    SessionManager.getInstance().clear();

                    rsp.remove("functioncode");
                    callResultListener.onResult(rsp);
                    SeqLog.info(log, "结果返回->已返回：\n" + AmountFormatter.format(rsp));
                    SeqLog.info(log, "结果返回->结果处理完毕，关闭插件页面。\n▲▲▲▲▲▲▲▲▲▲ ");
                    UmsMposActivity.seq = "0";
                    exitApp(0);
                } catch (Exception ex) {
                    SeqLog.info(log, "结果返回->回调错误。");
                    SeqLog.error(log, ex);
                    UmsMposActivity.seq = "0";
                    SessionManager.getInstance().clear();
                }
            } else {
                SeqLog.info(log, "结果返回->回调实例为空。");
                SeqLog.error(log, new Exception("callResultListener为空。"));
                UmsMposActivity.seq = "0";
                SessionManager.getInstance().clear();
            }
        }
    }

    public static void setCallResultListener(UmsMposResultListener callResultListener) {
        MyApplication.callResultListener = callResultListener;
    }


    public static boolean isPluginClosed() {
        return pluginClosed;
    }


    public static String getLogName() {
        return "log";
    }

    public static String getTrimLevelName(int level) {
        String levelStr = "";
        switch (level) {
            // TRIM_MEMORY_UI_HIDDEN is reported under the RUNNING_MODERATE label
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_UI_HIDDEN:
                levelStr = "TRIM_MEMORY_RUNNING_MODERATE";
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                levelStr = "TRIM_MEMORY_RUNNING_LOW";
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                levelStr = "TRIM_MEMORY_RUNNING_CRITICAL";
                break;
            case TRIM_MEMORY_BACKGROUND:
                levelStr = "TRIM_MEMORY_BACKGROUND";
                break;
            case TRIM_MEMORY_MODERATE:
                levelStr = "TRIM_MEMORY_MODERATE";
                break;
            case TRIM_MEMORY_COMPLETE:
                levelStr = "TRIM_MEMORY_COMPLETE";
                break;
        }
        return levelStr;
    }

    private void initPlugins() {
        try {
            // A missing metaData bundle, or a lookup failure, lands in the catch below. In that
            // case debugMode keeps its previous value and page and plugin setup still runs.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            appContext = getApplicationContext();

            SeqLog.enabled = true;

            AppConfig.packageName = "com.chinaums.aar.mposplugin";
            AppConfig.basePackage = Const.BasePackage.AAR_PLUGIN;

            if (Const.BasePackage.DEFAULT.equals(AppConfig.basePackage)) {
                SeqLog.enabled = true;
                UmsSwipeDriverFactory.canPrintLog = true;
            } else {
                UmsSwipeDriverFactory.canPrintLog = false;
            }

            // "Pad", in any letter case, sets debugMode to true and so selects the landscape page
            // table. Any other non-empty value sets it to false, and an empty or missing value
            // leaves it unchanged.
            final String deviceType = ai.metaData.getString("DeviceType");
            if (StringUtils.isNotEmpty(deviceType)) {
                AppConfig.debugMode = "Pad".equalsIgnoreCase(deviceType);
            }
        } catch (Exception ex) {
            MposLog.info("Cannot get meta data", ex);
        }

        if (!AppConfig.debugMode) {
            PageManager.getInstance().init(appContext, PageTable.portraitPages);
        } else {
            PageManager.getInstance().init(appContext, PageTable.landscapePages);
        }
        // The order of this array fixes the order of both init and destroy.
        plugins = new Lifecycle[]{DebugConfig.getInstance(), PrefsStore.getInstance(),
                SwipeDriverManager.getInstance(), NetManager.getInstance(),
                KeyCache.getInstance(), AppSession.getInstance(),
                LocationService.getInstance()};
        for (Lifecycle plugin : plugins) {
            plugin.init(appContext);
        }
    }


    public static String getMerchantTermKey() {
        // For merchant id 100 and terminal id 7, this yields "M100T7isAllowLocNull".
        return "M" + AppSession.getMerchantInfo().merchantId + "T" + AppSession.getMerchantInfo().termId + "isAllowLocNull";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SeqLog.debug(log, "插件application newConfig=" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        MposLog.debug("MyApplication OnCreate start");
        super.onCreate();
        // Must precede configureLogging, which reads appContext and AppConfig.basePackage, both
        // assigned here.
        initPlugins();

        configureLogging();
        SeqLog.debug(log, "插件实例化");
        AppInitializer.getInstance().init(getApplicationContext());
        // Driver information is fetched only when the device check passes.
        if (DeviceUtils.checkUposInstalled(this, false)) {
            SwipeDriverManager.getDriverInfo();
        }
        MposLog.debug("MyApplication OnCreate end");
    }

    @Override
    public void onLowMemory() {
        SeqLog.debug(log, "插件application onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        SeqLog.debug(log, "插件application onTerminate");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Trim levels above 60 also get a one-time memory report. Lower levels log just the level
        // and its label, which is empty for levels that getTrimLevelName does not list.
        if (level > 60) {
            SeqLog.debug(log, "插件application onTrimMemory level=" + level + " levelStr=" + getTrimLevelName(level) + "。调试信息：");
            if (!memoryInfoLogged) {
                SeqLog.debug(log, DeviceUtils.getMemoryInfo(getAppContext()));
                memoryInfoLogged = true;
            }
        } else
            SeqLog.debug(log, "插件application onTrimMemory level=" + level + " levelStr=" + getTrimLevelName(level));
    }
}
