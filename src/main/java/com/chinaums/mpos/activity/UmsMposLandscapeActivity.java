package com.chinaums.mpos.activity;

import android.os.Bundle;

import com.chinaums.mpos.AppConfig;

/**
 * 平板（DeviceType 为 Pad）用的横屏主页面
 */
public class UmsMposLandscapeActivity extends UmsMposActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppConfig.isLandscape = true;
		super.onCreate(savedInstanceState);
	}
}
