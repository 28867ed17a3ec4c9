/*
 * Pages through image URLs, one zoomable image per page, and reports taps by page position.
 * instantiateItem creates a ZoomImageView and starts a Glide load of that page's URL, using the
 * same default drawable as both placeholder and error image. It adds the view to the container at
 * full size and returns the view itself as the page key. isViewFromObject compares that key by
 * identity, and destroyItem removes it.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class ZoomAdapter extends PagerAdapter {

    private List<String> urls = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public ZoomAdapter(Context context, List<String> urls) {
        mContext = context;
        // The caller's list is kept by reference, so later changes to it alter the pages once the
        // pager is refreshed.
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        ZoomImageView zoomImageView = new ZoomImageView(container.getContext());
        String url = urls.get(position);
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.product_default_little)
                .error(R.drawable.product_default_little)
                .into(zoomImageView);
        container.addView(zoomImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        zoomImageView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The listener is read at tap time, so it can be set before or after pages are
                // built; with none set, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return zoomImageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
