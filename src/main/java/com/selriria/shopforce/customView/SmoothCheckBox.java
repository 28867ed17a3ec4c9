package com.selriria.shopforce.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check box: a filled circle with a white tick when checked, a ring on the floor colour
 * when not. A tap toggles it unless touch is disabled.
 */
public class SmoothCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private boolean mChecked;
    private boolean mTouchEnable = true;
    private int mCheckedColor = Color.rgb(0x1e, 0x88, 0xe5);
    private int mUnCheckedColor = Color.WHITE;
    private int mFloorUnCheckedColor = Color.rgb(0xdf, 0xdf, 0xdf);
    private OnCheckedChangeListener mListener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTouchEnable) setChecked(!mChecked);
            }
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /** The animation is not drawn; the listener hears of a change either way. */
    public void setChecked(boolean checked, boolean animate) {
        if (mChecked == checked) return;
        mChecked = checked;
        invalidate();
        if (mListener != null) mListener.onCheckedChanged(this, checked);
    }

    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }

    public void setUnCheckedColor(int color) {
        mUnCheckedColor = color;
        invalidate();
    }

    public void setFloorUnCheckedColor(int color) {
        mFloorUnCheckedColor = color;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (25 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? mCheckedColor : mFloorUnCheckedColor);
        canvas.drawCircle(cx, cy, r, mPaint);
        if (mChecked) {
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(r / 5);
            mTick.reset();
            mTick.moveTo(cx - r / 2, cy);
            mTick.lineTo(cx - r / 8, cy + r / 3);
            mTick.lineTo(cx + r / 2, cy - r / 3);
            canvas.drawPath(mTick, mPaint);
        } else {
            mPaint.setColor(mUnCheckedColor);
            canvas.drawCircle(cx, cy, r * 0.85f, mPaint);
        }
    }
}
