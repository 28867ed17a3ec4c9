/*
 * Base class for the app's activities. onCreate relaunches the app if it has not been launched;
 * otherwise it makes the window full screen and keeps the screen on, inflates and binds the
 * subclass layout, fixes the orientation, then calls initData before initListener. The most
 * recently resumed instance is kept in a static field for getForegroundActivity. Resources are
 * reset to a default configuration on every request, new intents are passed on to attached
 * BaseFragments, and back presses go to BackKeyHandlerHelper first.
 */
package com.selriria.shopforce.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.TextUtil;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Assigned only in onResume, so it holds the last instance whose onResume ran.
     */
    private static BaseActivity FORGROUND_ACTIVITY;

    public static BaseActivity getForegroundActivity() {
        return FORGROUND_ACTIVITY;
    }

    public static void relaunchApp(Activity activity) {
        relaunchApp(activity, null);
    }

    /**
     * Logs out and relaunches the application, passing on the given uri.
     */
    public static void relaunchApp(Activity activity, Uri uri) {
        MyApplication.getInstance().logout(activity, uri);
    }

    protected abstract int getContentViewId();

    protected abstract void initListener();

    protected abstract void initData();

    protected void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relaunches with the intent's data uri and returns before any window setup, so initData
        // and initListener never run for this instance.
        if (!MyApplication.isAppLaunched()) {
            relaunchApp(this, getIntent().getData());
            return;
        }
        // Set up full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // keep screen on all the time
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int contentLayoutId = getContentViewId();
        // A layout id of zero or less makes onCreate skip both setContentView and view binding.
        if (contentLayoutId > 0) {
            setContentView(contentLayoutId);
            ButterKnife.bind(this);
        }

        if (orientationForced()) {
            // Phones are locked to portrait and other devices to landscape, unless a subclass
            // overrides orientationForced to return false.
            setRequestedOrientation(MyApplication.isPhone() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // initData runs before initListener, so listeners are attached only after the data is set
        // up.
        initData();

        initListener();
    }

    /**
     * 是否强制横屏或竖屏
     *
     * @return 默认 true
     */
    public boolean orientationForced() {
        return true;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh Configuration reset to defaults is applied on every call, so settings such as a
        // user font scale of 1.3 are replaced by 1 in the returned resources.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /** Forwards the new intent to every attached BaseFragment. */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returns early when the fragment list is empty. After that, null entries are skipped and
        // only BaseFragment instances receive newIntent.
        if (CommUtil.isEmpty(getSupportFragmentManager().getFragments())) {
            return;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.newIntent(intent);
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        FORGROUND_ACTIVITY = this;
        // On resume, any activity whose simple class name is not LoginActivity's logs out when the
        // POS API URL still equals ConstantUtil.BaseUrl.
        if (!TextUtils.equals(getClass().getSimpleName(), LoginActivity.class.getSimpleName()) && TextUtils.equals(MyApplication.getInstance().getPosApiUrl(), ConstantUtil.BaseUrl)) {
            MyApplication.getInstance().logout(BaseActivity.this);
        }
    }

    @Override public void onBackPressed() {
        // BackKeyHandlerHelper gets the first chance; the default back behaviour runs only when it
        // returns false.
        if (!BackKeyHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    /**
     * As an inner class it can pass BaseActivity.this to SyncProcessSubscriber, so it can only be
     * created from an activity instance.
     */
    public abstract class ApiSubscriber<T> extends SyncProcessSubscriber<T> {
        public ApiSubscriber() {
            super(BaseActivity.this);
        }

        @Override public void onStart() {
            super.onStart();
        }
        @Override
        public void onError(Throwable e) {
            super.onError(e);
                // Logs after the parent's error handling. A null throwable is logged with
                // placeholder text, and the subscriber's class name is appended to show which
                // request failed.
                KLog.i("iPos(http request)", "Sent http request error:"+
                        TextUtil.stringNotNull(e == null ? "未知错误" :
                                e.getMessage()) + "\n" + this.getClass().getName());

        }
    }

}
