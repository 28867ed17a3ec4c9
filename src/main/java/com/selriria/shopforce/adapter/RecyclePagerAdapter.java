/*
 * Base class for ViewPager adapters that reuse page views rather than building a new one for each
 * page. Removed pages go into a pool keyed by getItemViewType, and instantiateItem takes a pooled
 * view of the same type before falling back to getItemView. Subclasses create views in getItemView
 * and fill them in bindItemView, which is told whether the view was reused.
 */
package com.selriria.shopforce.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclePagerAdapter extends PagerAdapter {

    /**
     * Pool of detached page views, one list per view type.
     */
    private SparseArray<List<View>> recycledViews = new SparseArray<>();

    protected abstract View getItemView(int position);

    /**
     * isRecycled is true when the view came from the pool, letting subclasses skip setup already
     * done in getItemView.
     */
    protected abstract void bindItemView(View view,int position,boolean isRecycled);

    /**
     * Hook called as a page leaves the screen, before its view enters the pool, for subclasses to
     * release what it holds.
     */
    protected void onViewRecycled(View recycledView) {

    }

    protected int getItemViewType(int position) {
        return 0;
    }

    protected int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        boolean isRecycled = false;
        List<View> recycledTypeViews;
        View view;
        if (recycledViews != null && recycledViews.size() > 0
                && (recycledTypeViews = recycledViews.get(getItemViewType(position))) != null
                && !recycledTypeViews.isEmpty()) {
            // Takes the oldest pooled view of this page's type, so a reused view always matches
            // the layout for that position.
            view = recycledTypeViews.remove(0);
            isRecycled = true;
        } else {
            view = getItemView(position);
        }

        // The view is attached before it is bound, so bindItemView sees it inside the container.
        container.addView(view);
        bindItemView(view,position,isRecycled);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key returned by instantiateItem is the view itself, so a page matches only its
        // own view.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (object != null) {
            onViewRecycled(view);
            // The type is looked up by position again, so a position's type must not change
            // between instantiate and destroy or the view lands in the wrong pool.
            List<View> recycledTypeViews = recycledViews.get(getItemViewType(position));
            if(recycledTypeViews == null) {
                recycledTypeViews = new ArrayList<>();
            }
            recycledTypeViews.add(view);
            recycledViews.put(getItemViewType(position),recycledTypeViews);
        }
    }

    /**
     * Drops every pooled view, so later pages are created fresh by getItemView.
     */
    protected void clearCache() {
        recycledViews.clear();
    }
}
