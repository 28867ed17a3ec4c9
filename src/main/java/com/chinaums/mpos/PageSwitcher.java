package com.chinaums.mpos;

import android.app.Fragment;

import com.chinaums.dnyfrgm.fw.PageSwitchParam;

/**
 * 宿主 Activity 提供的页面切换
 */
public interface PageSwitcher {
    Fragment openPage(PageSwitchParam param);

    boolean openPageAndPopFront(Fragment current, PageSwitchParam param);

    void gotoPage(PageSwitchParam param);

    void popPage();

    boolean findPage(String pageName);
}
