/*
 * Extends ListView for use inside a ScrollView. On a down event it asks the parent ScrollView not
 * to intercept, so the list keeps the vertical drag; on up or cancel it lets the parent intercept
 * again. setScrollView has to be called before any touch reaches the list, since every handled
 * action uses parentScrollView.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class MyListView extends ListView {

    private ScrollView parentScrollView;

    public MyListView(Context context) {
        super(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A true flag lets the parent intercept touches again; false keeps them with the list.
     */
    private void setParentScrollAble(boolean flag) {
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The action is compared unmasked, so pointer-indexed actions of a second finger match no
        // case and leave the parent's state unchanged.
        int action = ev.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                setParentScrollAble(false);
                break;
            case MotionEvent.ACTION_UP:
                setParentScrollAble(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                setParentScrollAble(true);
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollView(ScrollView scrollView) {
        parentScrollView = scrollView;
    }
}
