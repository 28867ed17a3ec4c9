package com.selriria.shopforce.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that takes over a touch only when it moves more up or down than sideways, so that
 * sideways scrolling children keep their drags.
 */
public class InterceptTouchEventScrollView extends ScrollView {

    private float mDownX, mDownY;

    public InterceptTouchEventScrollView(Context context) {
        super(context);
    }

    public InterceptTouchEventScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) return false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
