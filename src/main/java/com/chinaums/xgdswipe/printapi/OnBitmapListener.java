package com.chinaums.xgdswipe.printapi;

import android.graphics.Bitmap;

/**
 * Receives the bitmap rendered from a print page, or null when there is nothing to render.
 */
public interface OnBitmapListener {
    void onReceivePrintBitmap(Bitmap bitmap);
}
