/*
 * Builds a full-screen FrameLayout holding an inflated content layout with an AppBarLayout toolbar
 * on top, for activities and fragments to use as their root view. The constructor runs its steps
 * in a fixed order: the frame first, then the content as child 0, then the toolbar added later so
 * it draws above the content. The content's top margin is taken from theme attributes so it starts
 * below the bar unless the theme asks for overlay. Double-tapping the toolbar scrolls the first
 * ListView and the first RecyclerView found in the content back to the top.
 */
package com.selriria.shopforce.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selriria.shopforce.R;

import java.util.ArrayList;

public class ToolbarHelper {

    /**
     * Order matters: initContentView reads index 0 as bar height, 1 as the overlay flag and 2 as
     * the background colour.
     */
    private static int[] ATTRS = {R.attr.actionBarSize, R.attr.windowActionBarOverlay, R.attr.root_view_background_color};

    private FrameLayout mRootView;

    private ViewGroup mContentView;

    private Toolbar mToolBar;

    private Context mContext;

    /**
     * onDown must return true, or the detector drops the gesture before it can recognise a double
     * tap.
     */
    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleTapToolbar();
            return true;
        }
    };

    private GestureDetector mGestureDetector;

    private AppBarLayout mToolbarLayout;

    public ToolbarHelper(Context context, int layoutId, View customView) {
        // The detector is built before the views because initToolBar's touch listener uses it.
        mGestureDetector = new GestureDetector(context, mGestureListener);
        this.mContext = context;
        initContainerView();

        initContentView(layoutId);

        initToolBar(customView);

    }

    private void initContainerView() {
        mRootView = new FrameLayout(mContext);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A fixed id on the root lets the view hierarchy save and restore state under a stable id.
        mRootView.setId(R.id.toolbar_activity_root_view);
        mRootView.setLayoutParams(params);
        mRootView.setFitsSystemWindows(true);

    }

    private void initContentView(int layoutId) {
        // With attachToRoot true the call returns the frame, so the inflated layout is fetched as
        // child 0; its root must be a ViewGroup or the cast fails.
        LayoutInflater.from(mContext).inflate(layoutId, mRootView, true);

        mContentView = (ViewGroup) mRootView.getChildAt(0);

        mContentView.setFitsSystemWindows(true);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(ATTRS);

        boolean overlay = typedArray.getBoolean(1, false);

        // If the theme has no actionBarSize, the library's default action bar height is used; both
        // values are truncated to whole pixels.
        int appBarSize = (int) typedArray.getDimension(0, (int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));

        int rootBackgroundColor = typedArray.getColor(2, mContext.getResources().getColor(R.color.phone_background_color));

        mRootView.setBackgroundColor(rootBackgroundColor);

        typedArray.recycle();

        // Example: no overlay and a 56dp bar at density 3 gives a 168px top margin; with overlay
        // the margin is 0 and content runs under the bar.
        int marginTop = overlay ? 0 : appBarSize;

        params.topMargin = marginTop;

        mContentView.setLayoutParams(params);

    }

    private void initToolBar(View customView) {
        // Not attached on inflate, so the layout params come from the frame; adding it after the
        // content puts it on top in drawing order.
        mToolbarLayout = (AppBarLayout) LayoutInflater.from(mContext).inflate(R.layout.toolbar_layout, mRootView, false);

        mRootView.addView(mToolbarLayout);

        mToolBar = (Toolbar) mToolbarLayout.findViewById(R.id.toolbar);

        FrameLayout container = (FrameLayout) mToolbarLayout.findViewById(R.id.toolbar_custom_view_container);

        // A custom view fills the bar's height at its own width; with none, the empty container is
        // removed from the toolbar, which requires it to be the toolbar's direct child.
        if (customView != null) {
            container.setVisibility(View.VISIBLE);
            container.addView(customView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            mToolBar.removeView(container);
        }

        mToolBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets it consume every touch, starting with the
                // down event that onDown accepts.
                return mGestureDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * Both kinds are handled independently, so a layout with a ListView and a RecyclerView scrolls
     * both.
     */
    private void onDoubleTapToolbar() {
        ListView listView = findListView(mContentView);

        if (listView != null) {
            listView.smoothScrollToPositionFromTop(0, 0);
        }

        RecyclerView recyclerView = findRecyclerView(mContentView);

        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public FrameLayout getContainerView() {
        return mRootView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }


    /**
     * Depth-first in child order, so the first ListView in layout order wins, even one nested
     * inside an earlier sibling.
     */
    private ListView findListView(ViewGroup viewGroup) {
        if (viewGroup == null) return null;
        for (int i = 0; i < viewGroup.getChildCount(); i ++) {
            if (viewGroup.getChildAt(i) instanceof ListView) {
                return (ListView) viewGroup.getChildAt(i);
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                ListView listView = findListView((ViewGroup) viewGroup.getChildAt(i));
                if (listView != null) {
                    return listView;
                }
            }
        }
        return null;
    }

    private RecyclerView findRecyclerView(ViewGroup viewGroup) {
        if (viewGroup == null) return null;
        for (int i = 0; i < viewGroup.getChildCount(); i ++) {
            if (viewGroup.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) viewGroup.getChildAt(i);
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                RecyclerView recyclerView = findRecyclerView((ViewGroup) viewGroup.getChildAt(i));
                if (recyclerView != null) {
                    return recyclerView;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the toolbar has no logo, since no view then carries the description.
     */
    public View getToolbarLogoIcon() {
        CharSequence title = mToolBar.getLogoDescription();
        // a temporary description is set so the logo view can be found, then cleared again
        final boolean isRestore = TextUtils.isEmpty(title);
        // An existing logo description is reused as the search key and left unchanged.
        title = isRestore ? "logoContentDescription" : mToolBar.getLogoDescription();
        mToolBar.setLogoDescription(title);
        final ArrayList<View> outViews = new ArrayList<View>();
        mToolBar.findViewsWithText(outViews, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = (outViews.size() > 0) ? outViews.get(0) : null;
        if (isRestore) {
            mToolBar.setLogoDescription(null);
        }
        return logoIcon;

    }

    public AppBarLayout getToolbarLayout() {
        return mToolbarLayout;
    }
}
