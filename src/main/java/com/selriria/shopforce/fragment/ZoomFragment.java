/*
 * Shows a list of images in a ViewPager, starting at a given page, and closes the screen when any
 * image is tapped. The URLs and start position come from the fragment arguments; the toolbar is
 * turned off, so the layout is inflated without a bar.
 */
package com.selriria.shopforce.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ZoomAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZoomFragment extends ToolbarFragment {
    /**
     * Argument key for the list of image URLs shown in the pager.
     */
    public static final String IMAGE_URL = "com.selriria.shopforce.fragment.ZoomFragment.imageurl";
    /**
     * Argument key for the page to open first; it defaults to 0 when absent.
     */
    public static final String IMAGE_CURRENT_POSTION = "com.selriria.shopforce.fragment.ZoomFragment.currentpostion";

    private ZoomAdapter zoomAdapter;
    private List<String> urls = new ArrayList<>();
    private int currentPostion = 0;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_zoom;
    }

    @Override
    protected void init(Bundle mSaveBundle) {
        if (getArguments() != null) {
            urls = getArguments().getStringArrayList(IMAGE_URL);
            currentPostion = getArguments().getInt(IMAGE_CURRENT_POSTION, 0);
        }
        // Without arguments the pager gets the empty list set at declaration.
        ViewPager zoomViewPager = findViewById(R.id.zoomViewPager);
        zoomAdapter = new ZoomAdapter(getContext(), urls);
        zoomViewPager.setAdapter(zoomAdapter);
        // The cast applies to density before the multiply, so density 2.75 gives 2 * 10 = 20px,
        // not 27px.
        zoomViewPager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
        zoomViewPager.setCurrentItem(currentPostion);
        zoomAdapter.setOnItemClickListener(new ZoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on any page closes the screen, whatever the position.
                finish();
            }
        });
    }

    @Override
    protected boolean isToolbarEnabled() {
        // With no toolbar, getLogoView cannot be used in this fragment.
        return false;
    }
}
