/*
 * Draws an optional red badge with short text over a radio button, either near its top-right
 * corner or just right of a top compound drawable. setTipOn stores the flag and text and
 * invalidates, and onDraw then paints the circle and text with the button's own Paint. The Dot
 * holds density-scaled geometry and the colour, computed once when the view is built.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.selriria.shopforce.R;

public class TipRadioButton extends android.support.v7.widget.AppCompatRadioButton {

    private Dot mDot;
    private String showText;

    private boolean isTipOn = false;

    public TipRadioButton(Context context) {
        super(context);
        init();
    }

    public TipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Scales the font so the whole string fits the circle's diameter, dividing it by the character
     * count, with at least 1. Example: density 2 gives radius 10 and diameter 20, so "99" gets
     * size 10 and an empty string gets 20.
     */
    private float getTextSize(String tip) {
        int textLength = tip.length();
        return  (mDot.radius*2)/Math.max(textLength, 1);
    }

    /**
     * Adds up per-character widths, each rounded up, so the total is never less than the real
     * width; null or empty input gives 0.
     */
    private static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    private void init() {
        mDot = new Dot();
    }

    public boolean isTipOn() {
        return isTipOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isTipOn) {
            int width = this.getWidth();
            // The default centre sits inside the top-right corner. Example: width 200 at density 2
            // (margins 6, radius 10) gives cx = 184 and cy = 16.
            float cx = width - mDot.marginRight - mDot.radius;
            float cy = mDot.marginTop + mDot.radius;

            Drawable[] ds = this.getCompoundDrawables();
            // Index 1 of getCompoundDrawables is the top drawable. When it has a positive width,
            // the dot moves to just right of it: half the view width plus half the drawable width
            // plus the radius, using integer division.
            Drawable d = ds[1];
            if (d != null) {
                int intrinsicWidth = d.getIntrinsicWidth();
                if (intrinsicWidth > 0) {
                    int halfWidth = getWidth() / 2;
                    cx = halfWidth + intrinsicWidth / 2 + mDot.radius;
                }
            }

            // The paint is shared with the button's label, so its colour and size are saved here
            // and restored at the end; without that, the label would be drawn white at badge size.
            Paint paint = this.getPaint();
            int color = paint.getColor();
            float size = paint.getTextSize();

            paint.setColor(mDot.color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, mDot.radius, paint);
            paint.setColor(Color.WHITE);

            float textSize = getTextSize(showText);
            paint.setTextSize(textSize);
            // The width is measured on the trimmed text but the untrimmed text is drawn; adding
            // half the text size to cy roughly centres the baseline vertically.
            int textWidth = getTextWidth(paint, showText.trim()); // 字体的宽度
            canvas.drawText(showText, cx - textWidth / 2,
                    cy + textSize / 2, paint);

            paint.setColor(color);
            paint.setTextSize(size);
        }
    }

    public void setTipOn(boolean isTipOn, String text) {
        this.isTipOn = isTipOn;
        // Null or empty text becomes "" so that onDraw can call length and trim on it.
        showText = TextUtils.isEmpty(text) ? "" : text;
        this.invalidate();// 重绘
    }

    private class Dot {

        int radius;

        int marginTop;
        int marginRight;

        int color;

        /**
         * Dot uses the outer view's getContext, so it is only built from init after the super
         * constructor has run; radius is 5dp and margins 3dp, truncated to int pixels.
         */
        Dot() {
            float density = getContext().getResources().getDisplayMetrics().density;

            radius = (int) (5 * density);

            marginTop = marginRight = (int) (3 * density);
            color = getContext().getResources().getColor(R.color.red_normal);
        }
    }
}
