/*
 * A pull-to-refresh container whose refreshable view is a RecyclerView that it builds itself and
 * that always pulls vertically. PullToRefreshBase asks isReadyForPullStart and isReadyForPullEnd
 * whether a pull may begin. Here that means position 0, or the last adapter position, is
 * completely visible according to the view's layout manager. A missing or empty adapter counts as
 * ready at both ends. The remaining public methods pass their arguments straight to the inner
 * RecyclerView, so callers never need to reach into it.
 */
package com.selriria.shopforce.customView.slm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshSLMRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshSLMRecyclerView (Context context) {
        super(context);
    }

    public PullToRefreshSLMRecyclerView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSLMRecyclerView (Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshSLMRecyclerView (Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    private int getFirstVisiblePosition () {
        final View firstVisibleChild = mRefreshableView.getChildAt(0);
        if (firstVisibleChild != null)
            return mRefreshableView.getChildAdapterPosition(firstVisibleChild);
        return -1;
    }

    /**
     * A null or empty adapter returns true, so an empty list can still be pulled. Otherwise the
     * layout manager must be this package's LayoutManager for the cast to work. An item 0 that is
     * only partly shown does not count, so the top pull starts only once the list is scrolled
     * fully up.
     */
    private boolean isFirstItemVisible () {
        final RecyclerView.Adapter<?> adapter = getRefreshableView().getAdapter();

        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            LayoutManager layoutManager = (LayoutManager) mRefreshableView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();//获取第一个完全显示的item位置
            if (firstVisibleItemPosition == 0) {
                return true;
            }
        }

        return false;
    }


    /**
     * The adapter must be an SLMAdapter or the cast fails. For example, with 3 sections of 2 rows
     * each, getItemCount is 9, so this returns true only when position 8 is completely visible.
     */
    private boolean isLastItemVisible () {
        final SLMAdapter adapter = (SLMAdapter) getRefreshableView().getAdapter();

        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            LayoutManager layoutManager = (LayoutManager) mRefreshableView.getLayoutManager();

            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();//获取最后一个完全显示的itemposition
            if (lastVisibleItemPosition == adapter.getItemCount() - 1) {
                return true;
            }
        }

        return false;
    }


    public Orientation getPullToRefreshScrollDirection () {
        return Orientation.VERTICAL;
    }

    public void addItemDecoration (RecyclerView.ItemDecoration decor) {
        mRefreshableView.addItemDecoration(decor);
    }

    /**
     * The base class calls this to build the inner view, passing the XML attributes through, and
     * gives it the android.R.id.list id.
     */
    protected RecyclerView createRefreshableView (Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }

    protected boolean isReadyForPullEnd () {
        return isLastItemVisible();
    }


    protected boolean isReadyForPullStart () {
        return isFirstItemVisible();
    }


    public void scrollToPosition (int position) {
        mRefreshableView.scrollToPosition(position);
    }

    public void setAdapter (RecyclerView.Adapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setItemAnimator (RecyclerView.ItemAnimator animator) {
        mRefreshableView.setItemAnimator(animator);

    }

    /**
     * The pull checks cast this manager to the package LayoutManager, so one of that type must be
     * set before any pull.
     */
    public void setLayoutManager (RecyclerView.LayoutManager layout) {
        mRefreshableView.setLayoutManager(layout);
    }

}
