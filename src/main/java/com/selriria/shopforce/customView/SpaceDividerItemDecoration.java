package com.selriria.shopforce.customView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a given colour and thickness between the items of a list (below each item in a
 * vertical list, right of it in a horizontal one); a vertical list's line can start further right.
 */
public class SpaceDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSpace;
    private final Paint mPaint = new Paint();
    private int mVerticalLeft;

    public SpaceDividerItemDecoration(int color, int space) {
        this(LinearLayoutManager.VERTICAL, color, space);
    }

    public SpaceDividerItemDecoration(int orientation, int color, int space) {
        mOrientation = orientation;
        mSpace = space;
        mPaint.setColor(color);
    }

    /** The left inset of the lines of a vertical list. */
    public void setVerticalLeft(int left) {
        mVerticalLeft = left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, mSpace);
        else outRect.set(0, 0, mSpace, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(parent.getPaddingLeft() + mVerticalLeft, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSpace, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSpace, child.getBottom(), mPaint);
            }
        }
    }
}
