package com.selriria.shopforce.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download button: an arrow until the download starts, then a ring that fills with the
 * progress (0 to 100) around the percentage.
 */
public class ArrowDownloadButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mArrow = new Path();
    private boolean mAnimating;
    private float mProgress;

    public ArrowDownloadButton(Context context) {
        this(context, null);
    }

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimating() {
        mAnimating = true;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(Color.WHITE);
        if (!mAnimating) {
            mArrow.reset();
            mArrow.moveTo(cx - r / 3, cy);
            mArrow.lineTo(cx + r / 3, cy);
            mArrow.lineTo(cx, cy + r / 2);
            mArrow.close();
            canvas.drawPath(mArrow, mPaint);
            canvas.drawRect(cx - r / 8, cy - r / 2, cx + r / 8, cy, mPaint);
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(r / 8);
        mOval.set(cx - r * 0.75f, cy - r * 0.75f, cx + r * 0.75f, cy + r * 0.75f);
        canvas.drawArc(mOval, -90, mProgress * 3.6f, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(r / 2.5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((int) mProgress + "%", cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
