package com.selriria.shopforce.tools.log;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.selriria.shopforce.util.FileUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用的日志：按级别分别控制是否输出到控制台（logcat）和日志文件，也可上传到日志服务器。
 * 级别是位掩码：V=1, D=2, I=4, W=8, E=16, A=32, JSON=64，127 为全部。
 */
public class KLog {

    public static final int V = 1;
    public static final int D = 2;
    public static final int I = 4;
    public static final int W = 8;
    public static final int E = 16;
    public static final int A = 32;
    public static final int JSON = 64;

    private static final String DEFAULT_TAG = "KLog";

    private static volatile int consoleLevels = 127;
    private static volatile int fileLevels = 0;
    private static volatile boolean log2FileEnabled = false;

    public static void enableLog2Console(int levels) {
        consoleLevels = levels;
    }

    public static void enableLog2File(int levels) {
        fileLevels = levels;
    }

    public static boolean isLog2ConsoleEnabled(int level) {
        return (consoleLevels & level) != 0;
    }

    public static void setLog2FileEnabled(boolean enabled) {
        log2FileEnabled = enabled;
    }

    /**
     * 今天的日志文件，例如 log/2024-05-01.log
     */
    public static File getLogFile() {
        return new File(FileUtil.getExternalLogDir(),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
    }

    public static void v(Object msg) {
        log(V, DEFAULT_TAG, msg);
    }

    public static void v(String tag, Object... msgs) {
        log(V, tag, msgs);
    }

    public static void d(Object msg) {
        log(D, DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object... msgs) {
        log(D, tag, msgs);
    }

    public static void i(Object msg) {
        log(I, DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object... msgs) {
        log(I, tag, msgs);
    }

    public static void w(Object msg) {
        log(W, DEFAULT_TAG, msg);
    }

    public static void w(String tag, Object... msgs) {
        log(W, tag, msgs);
    }

    public static void e(Object msg) {
        log(E, DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object... msgs) {
        log(E, tag, msgs);
    }

    public static void json(String json) {
        json(DEFAULT_TAG, json);
    }

    /**
     * 把 JSON 缩进后记下；不是 JSON 时原样记下
     */
    public static void json(String tag, String json) {
        String text;
        try {
            text = new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (RuntimeException e) {
            text = String.valueOf(json);
        }
        write(JSON, Log.DEBUG, tag, text);
    }

    /**
     * 上传到租户的日志服务器（在工作线程上），同时记在本地
     */
    public static void log2Server(String msg) {
        i("log2Server", msg);
        Log2Server.log2Server(msg);
    }

    public static void log2Server(String msg, Throwable throwable) {
        log2Server(msg + "\n" + stackTrace(throwable));
    }

    private static void log(int level, String tag, Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            if (sb.length() > 0) {
                sb.append(msg instanceof Throwable ? "\n" : " ");
            }
            sb.append(msg instanceof Throwable ? stackTrace((Throwable) msg) : String.valueOf(msg));
        }
        int priority = level == V ? Log.VERBOSE : level == D ? Log.DEBUG : level == I ? Log.INFO
                : level == W ? Log.WARN : level == E ? Log.ERROR : Log.ASSERT;
        write(level, priority, tag, sb.toString());
    }

    private static void write(int level, int priority, String tag, String text) {
        if ((consoleLevels & level) != 0) {
            Log.println(priority, tag, text);
        }
        if (log2FileEnabled && (fileLevels & level) != 0) {
            writeFile(tag, text);
        }
    }

    private static void writeFile(String tag, String text) {
        Log2File.write(getLogFile(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + tag + ": " + text + "\n");
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
