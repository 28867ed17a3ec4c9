/*
 * Draws a corner cell split by a diagonal from its top-left to its bottom-right corner, with the
 * horizontal flag text in the top-right triangle, the vertical flag text in the bottom-left
 * triangle, and lines along the right and bottom edges. The constructor reads colors, text size,
 * padding and both strings from XML attributes, then builds one TextPaint that both measuring and
 * drawing use. onMeasure derives the missing dimension from the label sizes and may shrink
 * textSize permanently. onDraw reapplies the text color and size on each pass because drawLine
 * changes the same paint. The setters only store values, which take effect on the next measure or
 * draw pass.
 */
package com.selriria.shopforce.customView.gridlayoutmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selriria.shopforce.R;

/**
 * 左上角多标记
 */

public class TopLeftFlagView extends View {

    /**
     * Reused on every draw as the output buffer for getTextBounds.
     */
    private Rect rect;
    private String verticalFlag;
    private String horizontalFlag;
    private int dividerLineColor;
    private int textColor;
    private int textSize;
    private int textPadding;
    /**
     * A single paint serves both the lines and the text, so its color and size are switched before
     * each use.
     */
    private TextPaint mPaint;

    public TopLeftFlagView(Context context) {
        this(context, null);
    }

    public TopLeftFlagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopLeftFlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        // init has already run by this point, so textSize holds the attribute value that is
        // applied here.
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        rect = new Rect();

    }

    private void drawHorizontalFlag(Canvas canvas) {
        if (TextUtils.isEmpty(horizontalFlag)) return;
        // The text is shortened with a middle ellipsis to at most 80% of the view width; with a
        // width of 100, any label wider than 80px is cut.
        CharSequence ellipsize = TextUtils.ellipsize(horizontalFlag, mPaint,
                getWidth() * 0.8f, TextUtils.TruncateAt.MIDDLE);
        mPaint.getTextBounds(ellipsize.toString(), 0, ellipsize.length(), rect);
        // Right-aligns the label so that its measured width plus textPadding stays inside the
        // right padding.
        int startX = getWidth() - getPaddingRight() - rect.width() - textPadding;
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // fontMetrics.top is negative, so subtracting it moves the baseline down until the tallest
        // glyph top sits on the top padding.
        canvas.drawText(ellipsize, 0, ellipsize.length(),
                startX, getPaddingTop() - fontMetricsInt.top, mPaint);

    }

    private void drawLine(Canvas canvas) {
        // Sets the stroke color only; onDraw switches the paint back to textColor afterwards.
        mPaint.setColor(dividerLineColor);
        mPaint.setStrokeWidth(2);
        // Draws the diagonal from top-left to bottom-right; the next two lines draw the right and
        // bottom borders, and no top or left border is drawn.
        canvas.drawLine(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
        canvas.drawLine(getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
        canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), mPaint);
    }

    private void drawVerticalFlag(Canvas canvas) {
        if (TextUtils.isEmpty(verticalFlag)) return;
        CharSequence ellipsize = TextUtils.ellipsize(verticalFlag, mPaint,
                getWidth() * 0.8f, TextUtils.TruncateAt.MIDDLE);
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // The x position is the left padding, and the baseline is raised by the descent
        // (fontMetrics.bottom) so descenders end on the bottom padding.
        canvas.drawText(ellipsize, 0, ellipsize.length(),
                getPaddingLeft(), getHeight() - getPaddingBottom() - fontMetricsInt.bottom, mPaint);

    }

    /**
     * The defaults 18 and 5 are raw pixels.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TopLeftFlagView, defStyleAttr, 0);
        dividerLineColor = typedArray.getColor(R.styleable.TopLeftFlagView_flagDividerColor,
                getContext().getResources().getColor(R.color.line_color));
        textColor = typedArray.getColor(R.styleable.TopLeftFlagView_flagTextColor,
                getContext().getResources().getColor(R.color.text_color));
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        textSize = typedArray.getDimensionPixelOffset(R.styleable.TopLeftFlagView_flagTextSize, 18);
        // getString returns null when the attribute is absent; the measure and draw paths treat
        // null like an empty label through TextUtils.isEmpty.
        verticalFlag = typedArray.getString(R.styleable.TopLeftFlagView_flagTitleVertical);
        horizontalFlag = typedArray.getString(R.styleable.TopLeftFlagView_flagTitleHorizontal);
        textPadding = typedArray.getDimensionPixelOffset(R.styleable.TopLeftFlagView_flagPadding, 5);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        // Text color and size are reset after drawLine so the labels use textColor and any smaller
        // size that onMeasure chose.
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        drawVerticalFlag(canvas);
        drawHorizontalFlag(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float minWidth;
        //Get view width
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        //Get view height
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // The paint must carry the current textSize before measureText so the measured widths
        // match what onDraw renders.
        mPaint.setTextSize(textSize);
        float verticalFlagWidth;
        float horizontalFlagWidth;
        if (TextUtils.isEmpty(verticalFlag)) {
            verticalFlagWidth = getPaddingLeft();
        } else {
            verticalFlagWidth = getPaddingLeft() + mPaint.measureText(verticalFlag, 0, verticalFlag.length());
        }

        if (TextUtils.isEmpty(horizontalFlag)) {
            horizontalFlagWidth = getPaddingRight();
        } else {
            horizontalFlagWidth = getPaddingRight() + mPaint.measureText(horizontalFlag, 0, horizontalFlag.length());
        }
        // When the width is EXACTLY and the height is open, this finds the smallest height at
        // which the diagonal clears the top-right label. minWidth is the wider label plus padding,
        // capped at 80% of the width so that wSize - minWidth stays positive for positive widths.
        if (wMode != MeasureSpec.AT_MOST && wMode != MeasureSpec.UNSPECIFIED) {
            if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
                minWidth = Math.max(verticalFlagWidth, horizontalFlagWidth) + textPadding;
                if (minWidth > wSize * 0.8)
                    minWidth = wSize * 0.8f;
                // At x = wSize - minWidth the diagonal's height is hSize*(wSize-minWidth)/wSize,
                // and it must reach textSize; solving for hSize gives this formula. Example:
                // textSize 18, minWidth 60 and wSize 200 give 18*60/140 + 18 = 25.7, stored as 25.
                hSize = (int) ((textSize * minWidth / (wSize - minWidth)) + textSize);
            }
        } else if (hMode != MeasureSpec.AT_MOST && hMode != MeasureSpec.UNSPECIFIED) {
            if (textSize > hSize * 0.8) {
                // Example: hSize 20 with textSize 18 gives a textSize of 16, and the field keeps
                // this value for later passes.
                textSize = (int) (hSize * 0.8);
                mPaint.setTextSize(textSize);
                if (TextUtils.isEmpty(verticalFlag)) {
                    verticalFlagWidth = getPaddingLeft();
                } else {
                    verticalFlagWidth = getPaddingLeft() + mPaint.measureText(verticalFlag, 0, verticalFlag.length());
                }

                if (TextUtils.isEmpty(horizontalFlag)) {
                    horizontalFlagWidth = getPaddingRight();
                } else {
                    horizontalFlagWidth = getPaddingRight() + mPaint.measureText(horizontalFlag, 0, horizontalFlag.length());
                }
            }
            minWidth = Math.max(verticalFlagWidth, horizontalFlagWidth) + textPadding;
            // textSize*(hSize-textSize) is computed in integer math before the division by the
            // float minWidth. Example: textSize 18, hSize 40 and minWidth 60 give 396/60 + 60 =
            // 66.6, stored as 66.
            wSize = (int) (textSize * (hSize - textSize) / minWidth + minWidth);
        } else {
            // When neither dimension is exact, + binds tighter than <<, so the width is (wider
            // label + textPadding) doubled. Example: labels of 50 and 40 with padding 5 give 110.
            // The height is both paddings plus twice (textSize + textPadding); with zero paddings
            // this gives 46.
            wSize = (int) Math.max(verticalFlagWidth, horizontalFlagWidth) + textPadding << 1;
            hSize = getPaddingBottom() + getPaddingTop() + ((textSize + textPadding) << 1);
        }
        setMeasuredDimension(wSize, hSize);
    }

    public void setDividerLineColor(int dividerLineColor) {
        this.dividerLineColor = dividerLineColor;
    }

    public void setHorizontalFlag(String horizontalFlag) {
        this.horizontalFlag = horizontalFlag;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    /**
     * Does not touch mPaint; onMeasure and onDraw apply the new size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setVerticalFlag(String verticalFlag) {
        this.verticalFlag = verticalFlag;
    }
}
