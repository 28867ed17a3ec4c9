package com.uuzuche.lib_zxing;

import android.content.Context;

/**
 * Screen size and dp conversion. The screen fields are filled by ZXingLibrary.initDisplayOpinion.
 */
public class DisplayUtil {

    public static int screenWidthPx;
    public static int screenHeightPx;

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
