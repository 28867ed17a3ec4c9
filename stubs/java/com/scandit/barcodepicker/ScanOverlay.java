// Stand-in for the Scandit overlay (closed library, not served): a plain layer over the picker;
// the look settings the code makes are accepted and not drawn.
package com.scandit.barcodepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

public class ScanOverlay extends RelativeLayout {

    ScanOverlay(Context context) {
        super(context);
    }

    public void drawViewfinder(boolean draw) {
    }

    public void setTorchEnabled(boolean enabled) {
    }

    public void setVibrateEnabled(boolean enabled) {
    }

    public void setBeepEnabled(boolean enabled) {
    }

    public void setTorchOnImage(Bitmap image, Bitmap pressed) {
    }

    public void setTorchOffImage(Bitmap image, Bitmap pressed) {
    }

    public void setTorchButtonMarginsAndSize(int leftMargin, int topMargin, int width, int height) {
    }

    public void setGuiStyle(int style) {
    }

    public void setViewfinderDimension(float width, float height, float landscapeWidth, float landscapeHeight) {
    }
}
