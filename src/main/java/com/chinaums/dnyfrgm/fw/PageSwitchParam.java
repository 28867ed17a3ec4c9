package com.chinaums.dnyfrgm.fw;

import android.os.Bundle;

/**
 * 打开页面的参数：页面名、参数、切换动画、是否压入页面栈
 */
public class PageSwitchParam {
    public String pageName;
    public Bundle args;
    public int[] anim;
    public boolean addToBackStack = true;

    public PageSwitchParam(String pageName, Bundle args) {
        this.pageName = pageName;
        this.args = args;
    }

    public PageSwitchParam(String pageName, Bundle args, int[] anim, boolean addToBackStack) {
        this(pageName, args);
        this.anim = anim;
        this.addToBackStack = addToBackStack;
    }

    /** 动画类型对应的动画资源，NONE 没有动画 */
    public static int[] getAnimations(PageSwitcherConst.AnimType animType) {
        return null;
    }
}
