package com.chinaums.mpos;

/**
 * 宿主 Activity 提供的外观修改：标题、返回键、头部、方向、提示
 */
public interface AppearanceChanger {
    void setHeadTitle(String title, String pageName);

    void enableHeadBack(boolean enable, String pageName);

    void showHeadOrNot(boolean show, String pageName);

    /** 0为横屏，1为竖屏 */
    void changeOrientation(int orientation, String pageName);

    void showHint(String title, String message);

    void showConfirmDialog(String title, String message, String cancelText, Runnable onCancel, Runnable onOk, String okText);

    void showLoading(String message, boolean cancelable, String tag);
}
