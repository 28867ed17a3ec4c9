package com.selriria.shopforce.customView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a time line left of a list's items: a grey line through all of them, the marker drawable at
 * the first (latest) item and a grey dot at each other one, with an optional divider below each item.
 */
public class TimelineDecoration extends RecyclerView.ItemDecoration {

    private final int mLeft;
    private final int mDotRadius;
    private final Drawable mMarker;
    private final int mMarkerSize;
    private final int mDividerHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowDivider = true;
    private RecyclerView mRecyclerView;

    public TimelineDecoration(int left, int dotRadius, Drawable marker, int markerSize, int dividerHeight) {
        mLeft = left;
        mDotRadius = dotRadius;
        mMarker = marker;
        mMarkerSize = markerSize;
        mDividerHeight = dividerHeight;
        mPaint.setColor(Color.LTGRAY);
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mLeft * 2 + mMarkerSize, 0, 0, mShowDivider ? mDividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView list = mRecyclerView != null ? mRecyclerView : parent;
        float x = parent.getPaddingLeft() + mLeft + mMarkerSize / 2f;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = list.getChildAdapterPosition(child);
            float centerY = child.getTop() + mMarkerSize;
            mPaint.setStrokeWidth(2);
            c.drawLine(x, position == 0 ? centerY : child.getTop(), x, child.getBottom() + (mShowDivider ? mDividerHeight : 0), mPaint);
            if (position == 0 && mMarker != null) {
                mMarker.setBounds((int) (x - mMarkerSize / 2f), (int) (centerY - mMarkerSize / 2f),
                        (int) (x + mMarkerSize / 2f), (int) (centerY + mMarkerSize / 2f));
                mMarker.draw(c);
            } else {
                c.drawCircle(x, centerY, mDotRadius, mPaint);
            }
            if (mShowDivider) {
                c.drawRect(child.getLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mDividerHeight, mPaint);
            }
        }
    }
}
