/*
 * Calls the subclass orientation hook at most once per activity instance. onCreate fires it with 0
 * before any configuration change is seen, and the flag then blocks the calls from later
 * configuration changes.
 */
package com.chinaums.mpos.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.chinaums.mpos.MposLog;

/**
 * 自动方向调整
 */
public abstract class AutoOrientationActivity extends BaseActivity {

    private boolean oriented = false ;

    private void orientOnce(int screenOrientation) {
        if (!oriented) {
            onOrientationApplied(screenOrientation);
            oriented = true ;
        }
    }

    /**
     * 子类必须实现的方法：application orientation
     * @param screenOrientation
     */
    protected abstract void onOrientationApplied(int screenOrientation) ;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // For an instance that has been through onCreate the flag is already set, so this call
        // does nothing.
        orientOnce(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MposLog.debug("baseactivity onCreate");
        orientOnce(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MposLog.debug("baseactivity onDestroy");
    }

}
