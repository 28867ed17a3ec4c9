/*
 * Base for the plugin's activities: on both create and resume it finishes the activity and exits
 * the app whenever MyApplication reports the plugin as not closed. It also offers prompt-dialog
 * helpers, one of which finishes the activity from the dialog callback.
 */
package com.chinaums.mpos.activity;

import android.app.Activity;
import android.os.Bundle;

import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.app.MyApplication;

public abstract class BaseActivity extends Activity {

	protected void doCrashDetection() {
		// 崩溃检测：插件未处于关闭状态时，结束界面并退出
		if (!MyApplication.isPluginClosed()) {
			finish() ;  // 先结束界面，在结束进程
			MyApplication.exitApp(0) ;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the app may exit before the activity is set up at all.
		doCrashDetection();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause() ;
	}

	@Override
	protected void onResume() {
		doCrashDetection();
		super.onResume();
	}

	protected void setHelpImage(int msgIndex){

	}

	/** 提示用户
	 */
	protected void showDialog(String message, Runnable callbackRunnable) {
		DialogHelper.showPromptDialog(this, message, callbackRunnable);
	}

	/** 提示用户
	 */
	protected void showDialog(int resid, Runnable callbackRunnable) {
		DialogHelper.showPromptDialog(this, resid, callbackRunnable);
	}

	/**
	 * 提示用户后关闭 Activity
	 * @param messageResId 提示消息的string资源ID
	 */
	protected void showMsgAndFinish(int messageResId) {
		// Resolves the string resource and delegates to the String overload, so both variants
		// finish the activity through the same callback.
		showMsgAndFinish(MyApplication.getStringResource(messageResId));
	}

    /**
     * 提示用户后关闭 Activity
     *
     * @param message 提示消息
     */
    protected void showMsgAndFinish(String message) {
        DialogHelper.showPromptDialog(this, message, new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.finish();
            }
        });
    }
}
