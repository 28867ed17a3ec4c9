package com.selriria.shopforce.util;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class UiUtils {

    public static int dipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
