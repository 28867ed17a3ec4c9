package com.selriria.shopforce.customView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * TextView that reports a tap on one of its compound drawables: 0 left, 1 top, 2 right, 3 bottom.
 */
public class DrawableClickableTextView extends AppCompatTextView {

    public interface OnClickDrawableListener {
        void onClickDrawable(DrawableClickableTextView view, int position);
    }

    private OnClickDrawableListener mListener;

    public DrawableClickableTextView(Context context) {
        super(context);
    }

    public DrawableClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClickDrawableListener(OnClickDrawableListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = DrawableClickableEditText.touchedDrawable(this, event);
        if (mListener != null && position >= 0) {
            if (event.getAction() == MotionEvent.ACTION_UP) mListener.onClickDrawable(this, position);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
