/*
 * Activity that closes itself from initData, so opening it only passes through; it still supplies
 * its layout id to the base activity.
 */
package com.selriria.shopforce.activity;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.BaseActivity;

/**
 * push通道跳转界面控制器
 */

public class PushExcessiveActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_push_excessive;
    }

    @Override
    protected void initData() {
        finish();
    }

    @Override
    protected void initListener() {

    }

}
