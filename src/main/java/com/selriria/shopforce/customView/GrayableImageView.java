/*
 * Shows an image either in full colour or desaturated to grey, reapplying a saturation colour
 * filter whenever the enabled flag changes or a new bitmap, drawable or resource is set.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GrayableImageView extends ImageView {
    /**
     * Starts true, so images show in full colour until setEnable(false) is called.
     */
    private boolean enable = true;

    public GrayableImageView(Context context) {
        super(context);
    }

    public GrayableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GrayableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Saturation 1 leaves colours unchanged and 0 maps every pixel to its grey level; each call
     * installs a fresh filter in place of the earlier one.
     */
    private void changeEnable(){
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(enable ? 1 : 0);
        setColorFilter(new ColorMatrixColorFilter(cm));
    }

    public void setEnable(boolean enable) {
        // Rebuilds the filter only when the flag actually changes, so repeated calls with the same
        // value do nothing.
        if (this.enable != enable){
            this.enable = enable;
            changeEnable();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        changeEnable();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        changeEnable();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        changeEnable();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
    }
}
