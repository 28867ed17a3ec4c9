package com.selriria.shopforce.customView.gridlayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.selriria.shopforce.customView.gridlayoutmanager.adapter.DataSource;

import java.util.ArrayList;

/**
 * Lays out the panel's cells in strips (rows) of the strip size; each item spans from its start to
 * its end along its strip. Sizes are in dp. It scrolls both ways, by touch or by the panel's headers.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {

    public interface OnResetListener {
        /** The content's width and height, in pixels, after a layout. */
        void onReset(int maxWidth, int maxHeight);
    }

    private final DisplayMetrics mDisplayMetrics;
    private DataSource<?> mDataSource;
    private int mStripSize;
    private int mStripLength = -1;
    private OnResetListener mResetListener;
    private int mOffsetX;
    private int mOffsetY;

    public GridLayoutManager(DisplayMetrics displayMetrics) {
        mDisplayMetrics = displayMetrics;
    }

    public void setDataSource(DataSource<?> dataSource) {
        mDataSource = dataSource;
        requestLayout();
    }

    /** The height of a strip, in dp. */
    public void setStripSize(int stripSize) {
        mStripSize = stripSize;
    }

    /** The length of every strip, in dp; -1 takes the end of its longest item. */
    public void setStripLength(int stripLength) {
        mStripLength = stripLength;
    }

    public void setResetListener(OnResetListener listener) {
        mResetListener = listener;
    }

    private int px(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mDisplayMetrics));
    }

    private boolean hasData(RecyclerView.State state) {
        return mDataSource != null && mDataSource.getItemCount() > 0 && mDataSource.getItemCount() == state.getItemCount();
    }

    private int contentWidth() {
        if (mStripLength >= 0) return px(mStripLength);
        int end = 0;
        for (int s = 0; s < mDataSource.getStripsCount(); s++) {
            int count = mDataSource.getItemCountForStrip(s);
            if (count > 0) end = Math.max(end, mDataSource.getItem(s, count - 1).getEnd());
        }
        return px(end);
    }

    private int contentHeight() {
        return mDataSource.getStripsCount() * px(mStripSize);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!hasData(state)) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        mOffsetX = clamp(mOffsetX, contentWidth() - getWidth());
        mOffsetY = clamp(mOffsetY, contentHeight() - getHeight());
        fill(recycler);
        if (mResetListener != null) mResetListener.onReset(contentWidth(), contentHeight());
    }

    private static int clamp(int offset, int max) {
        return Math.max(0, Math.min(offset, max));
    }

    /** Attaches the cells that lie in view and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int stripSize = px(mStripSize);
        int position = 0;
        for (int s = 0; s < mDataSource.getStripsCount(); s++) {
            int count = mDataSource.getItemCountForStrip(s);
            int top = s * stripSize - mOffsetY;
            for (int i = 0; i < count; i++, position++) {
                Item item = mDataSource.getItem(s, i);
                int left = px(item.getStart()) - mOffsetX, right = px(item.getEnd()) - mOffsetX;
                if (top + stripSize <= 0 || top >= getHeight() || right <= 0 || left >= getWidth()) continue;
                View view = recycler.getViewForPosition(position);
                addView(view);
                view.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(stripSize, View.MeasureSpec.EXACTLY));
                layoutDecorated(view, left, top, right, top + stripSize);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!hasData(state)) return 0;
        int target = clamp(mOffsetX + dx, contentWidth() - getWidth());
        dx = target - mOffsetX;
        mOffsetX = target;
        fill(recycler);
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!hasData(state)) return 0;
        int target = clamp(mOffsetY + dy, contentHeight() - getHeight());
        dy = target - mOffsetY;
        mOffsetY = target;
        fill(recycler);
        return dy;
    }

    /** Scrolls by the panel's top header, outside a touch on the cells. */
    public void scrollHorizontalBy(int dx) {
        mOffsetX += dx;
        requestLayout();
    }

    /** Scrolls by the panel's left header, outside a touch on the cells. */
    public void scrollVerticalBy(int dy) {
        mOffsetY += dy;
        requestLayout();
    }
}
