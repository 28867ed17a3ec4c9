// Stand-in for zcw's ToggleButton (com.zcw.togglebutton), which no registry serves: a switch drawn as
// a rounded track with a knob, green when on; a tap flips it and tells the OnToggleChanged listener.
// toggleOn/toggleOff tell the listener too when they change the state (so a listener may call them);
// setToggleOn/setToggleOff/setIsChecked only set the state.
// Written from the app's calls.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOn;
    private OnToggleChanged mListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOn) toggleOff();
                else toggleOn();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public boolean getToggle() {
        return mOn;
    }

    public void toggleOn() {
        boolean changed = !mOn;
        setToggleOn();
        if (changed && mListener != null) mListener.onToggle(true);
    }

    public void toggleOff() {
        boolean changed = mOn;
        setToggleOff();
        if (changed && mListener != null) mListener.onToggle(false);
    }

    public void setToggleOn() {
        setIsChecked(true);
    }

    public void setToggleOn(boolean animate) {
        setIsChecked(true);
    }

    public void setToggleOff() {
        setIsChecked(false);
    }

    public void setIsChecked(boolean on) {
        mOn = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        mPaint.setColor(!isEnabled() ? Color.LTGRAY : mOn ? Color.rgb(76, 217, 100) : Color.rgb(200, 200, 200));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mOn ? w - r : r, r, r - 3, mPaint);
    }
}
