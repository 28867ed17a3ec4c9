package com.chinaums.mpos;

import android.content.Context;

/**
 * 插件启动时的初始化：安装崩溃处理
 */
public class AppInitializer {

    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        CrashHandler2.getInstance().init(context);
    }
}
