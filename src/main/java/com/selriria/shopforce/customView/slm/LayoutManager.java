package com.selriria.shopforce.customView.slm;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical layout manager for lists made of sections, each a header followed by its rows. An inline
 * header spans the full width above its rows. A header aligned to the start (or end) stands beside
 * its rows: with a span count it takes spanSize/spanCount of the width, else its own width, and the
 * rows fill the rest; the section is as tall as the taller of the two. A sticky header stays at the
 * top while the rest of its section scrolls under it, and is pushed away by the end of its section.
 */
public class LayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HEADER_INLINE = 0x01;
    public static final int HEADER_ALIGN_START = 0x02;
    public static final int HEADER_ALIGN_END = 0x04;
    public static final int HEADER_STICKY = 0x10;

    private final int mSpanCount;
    /** Each item's area in list coordinates, from the last layout. */
    private final List<Rect> mItemRects = new ArrayList<>();
    /** Each item's section header position (-1 before the first header), and which headers stick. */
    private final List<Integer> mHeaderOf = new ArrayList<>();
    private final List<Boolean> mSticky = new ArrayList<>();
    private int mScrollY;
    private int mContentHeight;
    private int mPendingPosition = RecyclerView.NO_POSITION;

    public LayoutManager(Context context) {
        this(context, 0);
    }

    public LayoutManager(Context context, int spanCount) {
        mSpanCount = spanCount;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public boolean isHeader;
        public int headerDisplay = HEADER_INLINE;
        public boolean headerStartMarginIsAuto;
        public boolean headerEndMarginIsAuto;
        private int firstPosition;
        private int slm;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                LayoutParams l = (LayoutParams) source;
                isHeader = l.isHeader;
                headerDisplay = l.headerDisplay;
                headerStartMarginIsAuto = l.headerStartMarginIsAuto;
                headerEndMarginIsAuto = l.headerEndMarginIsAuto;
                firstPosition = l.firstPosition;
                slm = l.slm;
            }
        }

        /** The adapter position of the section's header. */
        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public int getFirstPosition() {
            return firstPosition;
        }

        /** The id of the section's layout (LinearSLM.ID). */
        public void setSlm(int slm) {
            this.slm = slm;
        }

        boolean isSideHeader() {
            return isHeader && (headerDisplay & HEADER_INLINE) == 0
                    && (headerDisplay & (HEADER_ALIGN_START | HEADER_ALIGN_END)) != 0;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridSLM.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new GridSLM.LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return GridSLM.LayoutParams.from(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        mItemRects.clear();
        mHeaderOf.clear();
        mSticky.clear();
        SparseArray<View> measured = new SparseArray<>();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int count = state.getItemCount(), y = 0, position = 0;
        while (position < count) {
            View view = recycler.getViewForPosition(position);
            measured.put(position, view);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            mHeaderOf.add(lp.isHeader ? position : mHeaderOf.isEmpty() ? -1 : mHeaderOf.get(position - 1));
            mSticky.add(lp.isHeader && (lp.headerDisplay & HEADER_STICKY) != 0);
            if (!lp.isSideHeader()) {
                mItemRects.add(measure(view, 0, y, width));
                y = mItemRects.get(position++).bottom;
                continue;
            }
            // A header beside its rows: measure it at its share of the width, then the rows beside it.
            int headerPosition = position;
            int headerWidth = mSpanCount > 0 && lp instanceof GridSLM.LayoutParams && ((GridSLM.LayoutParams) lp).spanSize > 0
                    ? width * ((GridSLM.LayoutParams) lp).spanSize / mSpanCount : -1;
            Rect header = measure(view, 0, y, headerWidth);
            boolean atEnd = (lp.headerDisplay & HEADER_ALIGN_END) != 0;
            if (atEnd) header.offset(width - header.width(), 0);
            mItemRects.add(header);
            int rowLeft = atEnd ? 0 : header.width(), rowY = y;
            position++;
            while (position < count) {
                View row = recycler.getViewForPosition(position);
                if (((LayoutParams) row.getLayoutParams()).isHeader) {
                    recycler.recycleView(row);
                    break;
                }
                measured.put(position, row);
                mHeaderOf.add(headerPosition);
                mSticky.add(false);
                Rect rect = measure(row, rowLeft, rowY, width - header.width());
                mItemRects.add(rect);
                rowY = rect.bottom;
                position++;
            }
            y = Math.max(header.bottom, rowY);
        }
        mContentHeight = y;
        if (mPendingPosition != RecyclerView.NO_POSITION && mPendingPosition < mItemRects.size()) {
            mScrollY = mItemRects.get(mPendingPosition).top;
        }
        mPendingPosition = RecyclerView.NO_POSITION;
        mScrollY = Math.max(0, Math.min(mScrollY, mContentHeight - visibleHeight()));
        for (int i = 0; i < measured.size(); i++) {
            int p = measured.keyAt(i);
            if (isVisible(p)) {
                addView(measured.valueAt(i));
                place(measured.valueAt(i), p);
            } else {
                recycler.recycleView(measured.valueAt(i));
            }
        }
        stickHeader(recycler);
    }

    /** Pins the sticky header of the section at the top, above its rows, until the section ends. */
    private void stickHeader(RecyclerView.Recycler recycler) {
        int top = 0;
        while (top < mItemRects.size() && !isVisible(top)) top++;
        if (top == mItemRects.size() || mHeaderOf.get(top) < 0 || !mSticky.get(mHeaderOf.get(top))) return;
        int header = mHeaderOf.get(top);
        Rect rect = mItemRects.get(header);
        if (rect.top >= mScrollY) return;
        int sectionBottom = rect.bottom;
        for (int p = header + 1; p < mItemRects.size() && mHeaderOf.get(p) == header; p++) {
            sectionBottom = Math.max(sectionBottom, mItemRects.get(p).bottom);
        }
        View view = findViewByPosition(header);
        if (view != null) {
            detachView(view);
            attachView(view);
        } else {
            view = recycler.getViewForPosition(header);
            addView(view);
            measure(view, 0, 0, rect.width());
        }
        int stickTop = getPaddingTop() + Math.min(0, sectionBottom - mScrollY - rect.height());
        layoutDecoratedWithMargins(view, getPaddingLeft() + rect.left, stickTop,
                getPaddingLeft() + rect.right, stickTop + rect.height());
    }

    /** Measures the view at the width (or its own width when negative) and gives its area. */
    private Rect measure(View view, int left, int top, int width) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        Rect insets = new Rect();
        calculateItemDecorationsForChild(view, insets);
        int horizontal = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
        int vertical = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
        int widthSpec = width >= 0 ? View.MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontal), View.MeasureSpec.EXACTLY)
                : getChildMeasureSpec(getWidth(), getWidthMode(), horizontal, lp.width, true);
        view.measure(widthSpec, getChildMeasureSpec(getHeight(), View.MeasureSpec.UNSPECIFIED, vertical, lp.height, true));
        return new Rect(left, top, left + view.getMeasuredWidth() + horizontal, top + view.getMeasuredHeight() + vertical);
    }

    private void place(View view, int position) {
        Rect rect = mItemRects.get(position);
        layoutDecoratedWithMargins(view, getPaddingLeft() + rect.left, getPaddingTop() + rect.top - mScrollY,
                getPaddingLeft() + rect.right, getPaddingTop() + rect.bottom - mScrollY);
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private boolean isVisible(int position) {
        Rect rect = mItemRects.get(position);
        return rect.bottom > mScrollY && rect.top < mScrollY + visibleHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(mScrollY + dy, mContentHeight - visibleHeight()));
        int consumed = target - mScrollY;
        if (consumed == 0 || mItemRects.size() != state.getItemCount()) return 0;
        mScrollY = target;
        offsetChildrenVertical(-consumed);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!isVisible(getPosition(child))) removeAndRecycleView(child, recycler);
            else place(child, getPosition(child));
        }
        for (int p = 0; p < mItemRects.size(); p++) {
            if (isVisible(p) && findViewByPosition(p) == null) {
                View view = recycler.getViewForPosition(p);
                addView(view);
                measure(view, 0, 0, mItemRects.get(p).width());
                place(view, p);
            }
        }
        stickHeader(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (targetPosition >= mItemRects.size()) return null;
        return new PointF(0, mItemRects.get(targetPosition).top < mScrollY ? -1 : 1);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        for (int p = 0; p < mItemRects.size(); p++) {
            Rect rect = mItemRects.get(p);
            if (rect.top >= mScrollY && rect.bottom <= mScrollY + visibleHeight()) return p;
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastCompletelyVisibleItemPosition() {
        for (int p = mItemRects.size() - 1; p >= 0; p--) {
            Rect rect = mItemRects.get(p);
            if (rect.top >= mScrollY && rect.bottom <= mScrollY + visibleHeight()) return p;
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollY;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return visibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return mContentHeight;
    }
}
