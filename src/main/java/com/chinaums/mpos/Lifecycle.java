package com.chinaums.mpos;

import android.content.Context;

/**
 * 插件组件的生命周期。调用方用 init/destroy；组件实现 onCreate/onDestroy 或 init/release。
 */
public interface Lifecycle {

    default void onCreate(Context context) {
    }

    default void onDestroy() {
    }

    default void init(Context context) {
        onCreate(context);
    }

    default void release() {
        onDestroy();
    }

    default void destroy() {
        release();
    }
}
