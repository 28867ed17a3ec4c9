/*
 * Converts density-independent pixels to pixels, rounding to the nearest whole pixel.
 */
package com.utility;

import android.content.Context;

public final class UiUtils {

    private UiUtils() {
    }

    /**
     * At density 1.75, 10 dp gives 17.5 + 0.5 = 18 px.
     */
    public static int pxFromDp(Context context, int dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
