package com.selriria.shopforce.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * EditText that reports a tap on one of its compound drawables: 0 left, 1 top, 2 right, 3 bottom.
 */
public class DrawableClickableEditText extends AppCompatEditText {

    public interface OnClickDrawableListener {
        void onClickDrawable(DrawableClickableEditText view, int position);
    }

    private OnClickDrawableListener mListener;

    public DrawableClickableEditText(Context context) {
        super(context);
    }

    public DrawableClickableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableClickableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClickDrawableListener(OnClickDrawableListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = touchedDrawable(this, event);
        if (mListener != null && position >= 0) {
            if (event.getAction() == MotionEvent.ACTION_UP) mListener.onClickDrawable(this, position);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The position of the compound drawable under the touch, or -1. */
    static int touchedDrawable(TextView view, MotionEvent event) {
        Drawable[] drawables = view.getCompoundDrawables();
        float x = event.getX(), y = event.getY();
        if (drawables[0] != null && x <= view.getPaddingLeft() + drawables[0].getBounds().width()) return 0;
        if (drawables[2] != null && x >= view.getWidth() - view.getPaddingRight() - drawables[2].getBounds().width()) return 2;
        if (drawables[1] != null && y <= view.getPaddingTop() + drawables[1].getBounds().height()) return 1;
        if (drawables[3] != null && y >= view.getHeight() - view.getPaddingBottom() - drawables[3].getBounds().height()) return 3;
        return -1;
    }
}
