// Stand-in for recyclerview-swipe's SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe): the
// served 1.1.4 calls onItemClick(SwipeMenuBridge) where the app implements
// onItemClick(SwipeMenuBridge, int), and no served version matches. A RecyclerView whose items, where
// the SwipeMenuCreator gives their view type a right menu, slide left under a drag to show that menu;
// a tap on a menu button tells the SwipeMenuItemClickListener the button and the adapter position.
// Footer views follow the adapter's rows; scrolled to the end while more data was reported, it calls
// the LoadMoreListener and shows the LoadMoreView's states.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeMenuCreator mCreator;
    private SwipeMenuItemClickListener mListener;
    private boolean mMenuEnabled = true;
    private final List<View> mFooters = new ArrayList<>();
    private LoadMoreView mLoadMoreView;
    private LoadMoreListener mLoadMoreListener;
    private boolean mLoading;
    private boolean mHasMore;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface LoadMoreView {
        void onLoading();

        void onLoadFinish(boolean dataEmpty, boolean hasMore);

        void onWaitToLoadMore(LoadMoreListener loadMoreListener);

        void onLoadError(int errorCode, String errorMessage);
    }

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mListener = listener;
    }

    public void setSwipeItemMenuEnabled(boolean enabled) {
        mMenuEnabled = enabled;
        if (!enabled) smoothCloseMenu();
    }

    public void smoothCloseMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeMenuLayout) ((SwipeMenuLayout) getChildAt(i)).smoothClose();
        }
    }

    public void addFooterView(View view) {
        mFooters.add(view);
    }

    public void setLoadMoreView(LoadMoreView view) {
        mLoadMoreView = view;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreView != null) mLoadMoreView.onLoadFinish(dataEmpty, hasMore);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLoadMoreListener != null && mHasMore && !mLoading && !canScrollVertically(1)) {
            mLoading = true;
            if (mLoadMoreView != null) mLoadMoreView.onLoading();
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** The view type of the first footer; the next footers count up from it. */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    private class MenuAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> mInner;

        @SuppressWarnings("unchecked")
        MenuAdapter(Adapter inner) {
            mInner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    if (itemCount == 1) notifyItemMoved(fromPosition, toPosition);
                    else notifyDataSetChanged();
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < FOOTER_TYPE + mFooters.size()) return new ViewHolder(mFooters.get(viewType - FOOTER_TYPE)) {
            };
            ViewHolder holder = mInner.onCreateViewHolder(parent, viewType);
            SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
            if (mCreator != null) mCreator.onCreateMenu(left, right, viewType);
            if (right.items.isEmpty()) return holder;
            try {
                Field itemView = ViewHolder.class.getDeclaredField("itemView");
                itemView.setAccessible(true);
                itemView.set(holder, new SwipeMenuLayout(getContext(), holder, right));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position >= mInner.getItemCount()) return;
            if (holder.itemView instanceof SwipeMenuLayout) holder.itemView.scrollTo(0, 0);
            mInner.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + mFooters.size();
        }

        @Override
        public int getItemViewType(int position) {
            int footer = position - mInner.getItemCount();
            return footer >= 0 ? FOOTER_TYPE + footer : mInner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return position >= mInner.getItemCount() ? NO_ID : mInner.getItemId(position);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            mInner.onViewRecycled(holder);
        }
    }

    /** An item's own view with its menu buttons laid out to its right, shown by scrolling. */
    class SwipeMenuLayout extends ViewGroup {
        private final View mContent;
        private final int[] mMenuHeights;
        private int mMenuWidth;
        private float mDownX, mDownY;
        private int mDownScroll;
        private boolean mDragging;

        SwipeMenuLayout(Context context, final ViewHolder holder, SwipeMenu menu) {
            super(context);
            mContent = holder.itemView;
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            setLayoutParams(lp == null ? new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    : lp instanceof MarginLayoutParams ? new RecyclerView.LayoutParams((MarginLayoutParams) lp)
                    : new RecyclerView.LayoutParams(lp));
            addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            mMenuHeights = new int[menu.items.size()];
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                mMenuHeights[i] = item.height;
                View button = item.createView();
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(new SwipeMenuBridge(SwipeMenuLayout.this, index), holder.getAdapterPosition());
                        }
                    }
                });
                addView(button, new LayoutParams(item.width, item.height));
            }
        }

        void smoothClose() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            int height = mContent.getMeasuredHeight();
            mMenuWidth = 0;
            for (int i = 1; i < getChildCount(); i++) {
                View button = getChildAt(i);
                int w = button.getLayoutParams().width, h = mMenuHeights[i - 1];
                button.measure(w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(h >= 0 ? Math.min(h, height) : height, h == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY));
                mMenuWidth += button.getMeasuredWidth();
            }
            setMeasuredDimension(mContent.getMeasuredWidth(), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l, x = width;
            mContent.layout(0, 0, width, mContent.getMeasuredHeight());
            for (int i = 1; i < getChildCount(); i++) {
                View button = getChildAt(i);
                int top = (b - t - button.getMeasuredHeight()) / 2;
                button.layout(x, top, x + button.getMeasuredWidth(), top + button.getMeasuredHeight());
                x += button.getMeasuredWidth();
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mDownScroll = getScrollX();
                    mDragging = false;
                    // A tap on the item's own part while the menu is open closes the menu.
                    return getScrollX() > 0 && event.getX() < getWidth() - getScrollX();
                case MotionEvent.ACTION_MOVE:
                    return startDrag(event);
            }
            return false;
        }

        private boolean startDrag(MotionEvent event) {
            float dx = Math.abs(event.getX() - mDownX);
            if (!mDragging && mMenuEnabled && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && dx > Math.abs(event.getY() - mDownY)) {
                mDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (startDrag(event)) {
                        scrollTo(Math.max(0, Math.min(mMenuWidth, mDownScroll - (int) (event.getX() - mDownX))), 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scrollTo(mDragging && getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0, 0);
                    mDragging = false;
                    break;
            }
            return true;
        }
    }
}
