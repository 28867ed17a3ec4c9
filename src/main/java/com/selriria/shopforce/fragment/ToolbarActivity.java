/*
 * Wraps each activity layout in a frame that adds an app bar, unless a subclass opts out.
 * setContentView hands the layout to ToolbarHelper, installs the helper's toolbar as the support
 * action bar, wires navigation clicks to onNavigationClick and shows the up arrow. Subclasses can
 * place a custom view in the toolbar by overriding getToolbarCustomViewResId. The toolbar fields
 * stay null when the toolbar is disabled.
 */
package com.selriria.shopforce.fragment;

import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ToolbarActivity extends PermissionActivity {

    public Toolbar mToolbar;

    protected AppBarLayout mToolbarContainer;

    private View mRootView;

    /**
     * Return true to use the plain layout with no toolbar; getToolbar and getToolbarLayout then
     * return null.
     */
    protected boolean disableToolbar() {

        return false;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (disableToolbar()) {
            super.setContentView(layoutResID);
            mRootView = getWindow().getDecorView();

        } else {
            ToolbarHelper helper = new ToolbarHelper(this, layoutResID, getToolbarCustomView());
            mToolbar = helper.getToolBar();
            mToolbarContainer = helper.getToolbarLayout();
            mRootView = helper.getContainerView();
            // Calls the View overload, not this method, so there is no recursion.
            setContentView(mRootView);
            setSupportActionBar(mToolbar);
            onCreateCustomToolBar(mToolbar);
            // setSupportActionBar just ran, so getSupportActionBar is non-null here.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick();
            }
        });

    }

    /**
     * Default navigation behaves like the back key; override to change it.
     */
    protected void onNavigationClick() {

        onBackPressed();
    }

    @Override
    public void cameraPermissionSuccess() {

    }

    protected int getToolbarCustomViewResId() {
        return 0;
    }

    protected View getRootView() {
        return mRootView;
    }

    /**
     * A resource id of 0 or less means no custom view; the view is inflated without a parent so
     * the helper can attach it.
     */
    protected View getToolbarCustomView() {
        if (getToolbarCustomViewResId() > 0) {
            return LayoutInflater.from(this).inflate(getToolbarCustomViewResId(), null);
        } else {
            return null;
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public AppBarLayout getToolbarLayout() {
        return mToolbarContainer;
    }

    /**
     * Expects the action bar installed by the toolbar branch of setContentView.
     */
    protected void disableBackIcon() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
}
