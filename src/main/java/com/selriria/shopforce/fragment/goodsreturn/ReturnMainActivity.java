/*
 * Hosts a ReturnMainFragment in a single-container layout and adds it only once, tagged with its
 * class name.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.BaseActivity;

/**
 * 退货
 */
public class ReturnMainActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.single_fragment_activity;
    }

    @Override
    protected void initData() {
        // When a fragment with this tag already exists, as after the fragment manager restores
        // state, adding it again would create a duplicate, so this returns.
        if (getSupportFragmentManager().findFragmentByTag(ReturnMainFragment.class.getName()) != null)
            return;
        getSupportFragmentManager().beginTransaction().add(R.id.single_fragment_container, new ReturnMainFragment(), ReturnMainFragment.class.getName()).commit();
    }

    @Override
    protected void initListener() {

    }
}
