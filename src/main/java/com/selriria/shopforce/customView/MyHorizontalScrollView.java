/*
 * Scrolls sideways over a LinearLayout of three panels (product, shop car and number) and snaps to
 * the first or third panel when a touch is released. The panel views are cached on the first
 * measure. scrollToLeft and scrollToRight scroll to them, update the static currentPosition and
 * report LEFT or RIGHT to the listener. Touches are intercepted only when the base class wants
 * them and the gesture detector sees a mostly horizontal scroll.
 */
package com.selriria.shopforce.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selriria.shopforce.callback.MyHorizontalScrolListener;

public class MyHorizontalScrollView extends HorizontalScrollView {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * Static, so it is shared by every instance. Only scrollToLeft, scrollToRight and their set
     * wrappers change it.
     */
    public static int currentPosition = RIGHT;
    /**
     * startX is the x of the first move of the current gesture, and moving is true between that
     * move and the release.
     */
    private int startX = 0;
    private boolean moving = false;
    /**
     * Set after the panels are cached, so the lookup runs only once.
     */
    private boolean once = false;
    private ViewGroup productView, shopCarView, numberView;
    private boolean productIsShow = false, numberIsShow = false;

    private MyHorizontalScrolListener scrollViewListener;

    /**
     * YScrollDetector decides whether a drag counts as horizontal, which gates interception.
     */
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());

    public MyHorizontalScrollView(Context context) {
        this(context, null, 0);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both must agree. The detector's answer for a down event comes from
        // SimpleOnGestureListener.onDown, which returns false, so a down is never intercepted
        // here.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Expects the first child to be a LinearLayout holding the panels at indexes 0, 1 and 2.
        // If a panel is missing its field stays null, and the matching scroll method returns
        // early.
        if (!once) {
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            productView = (ViewGroup) wrapper.getChildAt(0);
            shopCarView = (ViewGroup) wrapper.getChildAt(1);
            numberView = (ViewGroup) wrapper.getChildAt(2);
            once = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down, up and cancel all snap and consume the event. startX holds the x of the first move
        // of the gesture, so a swipe to the right (a positive ev.getX() - startX) snaps to the
        // product panel and a swipe to the left to the number panel, as the content follows the finger.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        ev.getPointerCount();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Beyond 300 pixels of scroll the snap follows the swipe direction. At 300 or less
                // the view returns to 0 and reports LEFT, without changing currentPosition.
                // Example: release at scrollX 250 goes back to 0; release at scrollX 500 after a
                // leftward drag goes to the number panel.
                if (getScrollX() > 300) {
                    if (ev.getX() - startX > 0) {
                        scrollToLeft();
                    } else {
                        scrollToRight();
                    }
                } else {
                    this.smoothScrollTo(0, 0);
                    productIsShow = true;
                    if (scrollViewListener != null)
                        scrollViewListener.onWhichScroll(LEFT);
                }
                moving = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // startX is recorded only once per gesture, because moving is reset on each
                // release.
                if (!moving) {
                    startX = (int) ev.getX();
                    moving = true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void scrollToLeft() {
        // Before the first measure productView is null and the call does nothing.
        if (productView == null)
            return;
        currentPosition = LEFT;
        this.smoothScrollTo(productView.getLeft(), 0);
        productIsShow = true;
        numberIsShow = false;
        if (scrollViewListener != null)
            scrollViewListener.onWhichScroll(MyHorizontalScrollView.LEFT);
    }

    public void scrollToRight() {
        // Before the first measure numberView is null and the call does nothing.
        if (numberView == null)
            return;
        currentPosition = RIGHT;
        this.smoothScrollTo(numberView.getLeft(), 0);
        numberIsShow = true;
        productIsShow = false;
        if (scrollViewListener != null)
            scrollViewListener.onWhichScroll(MyHorizontalScrollView.RIGHT);
    }

    View.OnTouchListener mGestureListener;

    public void setOnHorizontalScrollViewListener(MyHorizontalScrolListener onHorizontalScrollViewListener) {
        this.scrollViewListener = onHorizontalScrollViewListener;
    }


    /**
     * Sets the static field, then scrollToLeft sets the same value again and scrolls.
     */
    public void setleft() {
        MyHorizontalScrollView.currentPosition = MyHorizontalScrollView.LEFT;
        scrollToLeft();
    }

    /**
     * Sets the static field, then scrollToRight sets the same value again and scrolls.
     */
    public void setright() {
        MyHorizontalScrollView.currentPosition = MyHorizontalScrollView.RIGHT;
        scrollToRight();
    }


    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // True when the horizontal distance is at least the vertical one, so vertical drags
            // are left to the content.
            return !(Math.abs(distanceY) > Math.abs(distanceX));
        }
    }
}
