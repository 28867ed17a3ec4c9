/*
 * Base for fragments whose view is built once, optionally wrapped with a ToolbarHelper bar, and by
 * default kept across onCreateView calls. onCreateView either detaches the kept view from its old
 * parent or builds a new one through createNewView, then always calls the subclass's init. When
 * the toolbar is enabled it is installed as the host activity's support action bar, so the host
 * must be an AppCompatActivity. Navigation clicks call finish by default.
 */
package com.selriria.shopforce.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.selriria.shopforce.R;

public abstract class ToolbarFragment extends PermissionFragment {

    protected View mContentView;

    public Toolbar mToolbar;

    private ToolbarHelper mToolBarHelper;

    /**
     * When true, the view built on the first onCreateView is returned again on later calls instead
     * of being re-inflated.
     */
    protected boolean isReuseRootView() {
        return true;
    }


    @Override
    public void cameraPermissionSuccess() {

    }

    @Override
    public void onCameraPermissionFailedCloseClick() {

    }

    /**
     * Searches only this fragment's own view and returns null before it exists; the cast to T is
     * unchecked, so a wrong type fails at the caller.
     */
    public <T extends View> T findViewById(int id) {

        if (mContentView == null) {
            return null;
        } else {
            return (T) mContentView.findViewById(id);
        }
    }

    protected abstract int getContentViewResourceId();

    protected abstract void init(Bundle mSaveBundle);

    /**
     * Final so every subclass follows the same reuse rules; subclasses set up their views in init.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (isReuseRootView()) {
            if (mContentView != null) {
                // A kept view still inside its old ViewGroup is removed so the fragment manager
                // can attach it again; a parent that is not a ViewGroup cannot detach it, so a
                // fresh view is built instead.
                ViewParent rootContainer = mContentView.getParent();

                if (rootContainer instanceof ViewGroup) {
                    ((ViewGroup) rootContainer).removeView(mContentView);
                } else if (rootContainer != null && !(rootContainer instanceof ViewGroup)) {

                    mContentView = createNewView(inflater, container);
                }

            } else {
                mContentView = createNewView(inflater, container);
            }
        } else {
            mContentView = createNewView(inflater, container);
        }

        // init runs on every call, including when the view was reused, so it must tolerate running
        // more than once on the same views.
        init(savedInstanceState);


        return mContentView;

    }

    protected View createNewView(LayoutInflater inflater, ViewGroup container) {

        // Set on every build so the fragment always takes part in options-menu callbacks.
        setHasOptionsMenu(true);

        if (isToolbarEnabled()) {

            // The toolbar and content are inflated under the ColorTranslucentTheme overlay rather
            // than the activity's plain theme.
            Context context = new ContextThemeWrapper(getActivity(), R.style.ColorTranslucentTheme);

            mToolBarHelper = new ToolbarHelper(context, getContentViewResourceId(), getToolbarCustomView());

            mToolbar = mToolBarHelper.getToolBar();

            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            onCreateCustomToolBar(mToolbar);

            return mToolBarHelper.getContainerView();

        } else {

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            return inflater.inflate(getContentViewResourceId(), container, false);
        }

    }

    protected int getToolbarCustomViewResId() {
        return 0;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected View getToolbarCustomView() {
        if (getToolbarCustomViewResId() > 0) {
            return LayoutInflater.from(getContext()).inflate(getToolbarCustomViewResId(), null);
        } else {
            return null;
        }
    }

    /**
     * Works only when the toolbar is enabled; otherwise the helper is never created.
     */
    public View getLogoView() {
        return mToolBarHelper.getToolbarLogoIcon();
    }

    @Override
    public View getRootView() {
        return mContentView;
    }

    public Toolbar getToolbar() {
        return mToolbar;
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
     * finish is inherited and not shown here; the default closes on navigation instead of going
     * back.
     */
    protected void onNavigationClick() {

        finish();
    }

}
