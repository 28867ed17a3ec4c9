/*
 * Gives app fragments shared behaviour: a title mirrored onto the host activity, the root view
 * captured in onViewCreated, back handling that pops nested fragments, intent forwarding down the
 * child fragment tree, and subscribers that drive a progress dialog. Each SyncProcessSubscriber
 * adds itself to mLifecycleChangeListeners when built and removes itself in onNext, onCompleted or
 * onError. While it is registered, hiding or detaching the fragment dismisses the dialog. The
 * listener list is created in onCreate, so subscribers may only be built once onCreate has run.
 */
package com.selriria.shopforce.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.AnimationUtils;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class BaseFragment extends Fragment implements BackKeyHandlerHelper.FragmentBackHandler {
    /**
     * Subscriber tied to this fragment's lifecycle: it shows the shared progress dialog on start
     * and dismisses it on hide, on detach or on the first result. As an inner class it reaches the
     * outer fragment's listener list and activity checks.
     */
    public abstract class SyncProcessSubscriber<T> extends com.selriria.shopforce.SyncProcessSubscriber<T> implements FragmentLifecycleChangeListener {
        /**
         * Uses whatever activity the fragment is attached to at the moment the subscriber is
         * constructed.
         */
        public SyncProcessSubscriber() {
            this(BaseFragment.this.getActivity());
        }

        /** Callers that import the activity's subscriber get this one inside a fragment. */
        public SyncProcessSubscriber(Activity activity) {
            super(activity);
            addLifecycleChangeListener(this);
        }

        public void dismissDialog() {
            CommPopup.dismissProgressDialog();
        }

        @Override
        public void onCompleted() {
            removeLifecycleChangeListener(this);
            // Dismisses only while the fragment is not detached and its activity is neither
            // finishing nor destroyed.
            if (!isDetached() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                CommPopup.dismissProgressDialog();
            }
        }

        @Override
        public void onDetached() {
            CommPopup.dismissProgressDialog();
        }

        @Override
        public void onError(Throwable e) {
            BaseFragment.this.removeLifecycleChangeListener(this);
            KLog.i("SyncProcessSubscriber:onError", e);
            // An error with a null or empty message is wrapped in a new Exception carrying the
            // localized unknown-error text, with the original kept as its cause, so the error
            // passed on has a message.
            if (TextUtils.isEmpty(e.getMessage())) {
                String unknownError = MyApplication.getInstance().getString(R.string.text_unknown_error);
                e = new Exception(unknownError, e);
            }
            Activity activity = getActivity();
            // Reporting is skipped when no live activity can show it, although the error has
            // already been logged above.
            if (!isDetached() && activity != null
                    && !activity.isFinishing() && !getActivity().isDestroyed()) {
                CommPopup.dismissProgressDialog();
                CommUtil.getErrorInfo(activity, e);
                e.printStackTrace();
            }
        }

        @Override
        public void onHide() {
            CommPopup.dismissProgressDialog();
        }

        @Override
        public void onNext(T t) {
            // The first item ends tracking: the subscriber leaves the listener list, so a later
            // hide or detach no longer reaches it.
            removeLifecycleChangeListener(this);
            if (!isDetached() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                CommPopup.dismissProgressDialog();
            }
        }

        @Override
        public void onStart() {
            // The dialog appears only if the fragment is visible as well as attached, so work
            // started from a hidden fragment runs without one.
            if (!isDetached() && !isHidden() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                CommPopup.showProgressDialog(getActivity());
            }
        }
    }

    /**
     * Same dialog behaviour as SyncProcessSubscriber; its only constructor binds it to the
     * fragment's current activity.
     */
    public abstract class ApiSubscriber<T> extends SyncProcessSubscriber<T> {
        protected ApiSubscriber() {
            super();
        }

        @Override
        public void onStart() {
            super.onStart();
        }
    }

    /**
     * Subscribers still awaiting a result, notified by onHiddenChanged and onDetach.
     */
    private List<FragmentLifecycleChangeListener> mLifecycleChangeListeners;
    private String mTitle;
    private View mRootView;


    private interface FragmentLifecycleChangeListener {
        void onHide();

        void onDetached();
    }

    void addLifecycleChangeListener(FragmentLifecycleChangeListener listener) {
        mLifecycleChangeListeners.add(listener);
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Forwards depth-first: each BaseFragment child, and in turn its own children, receives the
     * intent before this fragment's onNewIntent runs. Null entries and other fragment types are
     * skipped.
     */
    public void newIntent(final Intent intent) {
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (!CommUtil.isEmpty(childFragments)) {
            for (Fragment fragment : childFragments) {
                if (null == fragment || !(fragment instanceof BaseFragment)) {
                    continue;
                }
                ((BaseFragment) fragment).newIntent(intent);
            }
        }
        onNewIntent(intent);
    }

    @Override
    public boolean onBackPressed() {
        // If the helper does not consume the press, a nested fragment pops its manager's back
        // stack and reports the press as handled. A top-level fragment returns false so the
        // activity handles it.
        boolean result = BackKeyHandlerHelper.handleBackPress(this);
        if (!result && getParentFragment() != null) {
            getFragmentManager().popBackStack();
            result = true;
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleChangeListeners = new ArrayList<>();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Prefers the animation from AnimationUtils and falls back to the default when that
        // returns null.
        Animation anim = AnimationUtils.onFragmentCreateAnimation(transit, enter, nextAnim);
        return anim == null ? super.onCreateAnimation(transit, enter, nextAnim) : anim;
    }

    @Override
    public void onDetach() {
        // Each pending subscriber dismisses its dialog; onDetached does not remove it from the
        // list.
        for (FragmentLifecycleChangeListener listener : mLifecycleChangeListeners) {
            listener.onDetached();
        }
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to hidden is broadcast, so showing the fragment again does not bring
        // back a dismissed dialog.
        if (hidden) {
            for (FragmentLifecycleChangeListener listener : mLifecycleChangeListeners) {
                listener.onHide();
            }
        }
    }

    /**
     * Hook for subclasses, called by newIntent after every child fragment has received the intent;
     * empty by default.
     */
    protected void onNewIntent(final Intent intent) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
    }

    void removeLifecycleChangeListener(FragmentLifecycleChangeListener listener) {
        mLifecycleChangeListeners.remove(listener);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) return;
        // Uses the application context, so no attached fragment is needed; the keyboard is hidden
        // only while the input method is active.
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setTitle(int title) {
        // A negative id clears the title by passing null. Any other value is looked up as a string
        // resource, which needs an attached context.
        setTitle(title < 0 ? null : getContext().getString(title));
    }

    public void setTitle(String title) {
        // The title is stored even when detached, but it is copied to the activity only while one
        // is attached.
        mTitle = title;
        if (getActivity() != null) getActivity().setTitle(title);
    }

    public void showToast(String msg) {
        // Skipped silently when the fragment has no context.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
