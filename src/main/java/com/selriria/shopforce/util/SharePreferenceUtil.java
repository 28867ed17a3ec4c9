package com.selriria.shopforce.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selriria.shopforce.MyApplication;

/**
 * SharedPreferences 的读写；不指定文件名时用应用的默认配置文件
 */
public class SharePreferenceUtil {

    private static final String DEFAULT_NAME = "shopforce";

    private final Context context;
    private final String name;
    private final SharedPreferences preferences;

    public SharePreferenceUtil(Context context) {
        this(context, DEFAULT_NAME);
    }

    public SharePreferenceUtil(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.preferences = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtil newUtils() {
        return newUtils(MyApplication.getInstance());
    }

    public static SharePreferenceUtil newUtils(Context context) {
        return new SharePreferenceUtil(context);
    }

    public static SharePreferenceUtil newUtils(Context context, String name) {
        return new SharePreferenceUtil(context, name);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * 清空并删除这个配置文件
     */
    public void deleteSPFile() {
        preferences.edit().clear().commit();
        context.deleteSharedPreferences(name);
    }
}
