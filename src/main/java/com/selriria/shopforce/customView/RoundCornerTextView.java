/*
 * A TextView whose background is a rounded GradientDrawable from R.drawable.border2, so its fill
 * color and corner radius can be changed at runtime. init swaps in that drawable and carries over
 * a plain color background given in XML. setBackgroundColor is redirected to recolor this drawable
 * rather than replace it.
 */
package com.selriria.shopforce.customView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selriria.shopforce.R;

@SuppressLint("AppCompatCustomView")
public class RoundCornerTextView extends TextView {

    private GradientDrawable mBackgroundDrawable;

    public RoundCornerTextView(Context context) {
        this(context, null);
    }

    public RoundCornerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundCornerTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // The original background is read before it is replaced, so its color can be copied below.
        Drawable background = this.getBackground();

        this.setBackgroundResource(R.drawable.border2);
        // mutate gives this view its own drawable state, so color and radius changes do not reach
        // other views using the same resource.
        this.mBackgroundDrawable = (GradientDrawable) this.getBackground().mutate();

        if (null != background && background instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) background;
            this.setBackgroundColor(colorDrawable.getColor());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.mBackgroundDrawable.setColor(color);
    }

    public void setCornerRadius(float cornerRadius) {
        this.mBackgroundDrawable.setCornerRadius(cornerRadius);
    }
}
