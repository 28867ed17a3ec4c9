/*
 * Hosts AllocateInMainFragment in a single container. initData adds it only when no fragment with
 * its class-name tag exists, so a recreated activity keeps the fragment restored by the fragment
 * manager instead of stacking a second one.
 */
package com.selriria.shopforce.fragment.allocate;

import android.support.v4.app.Fragment;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.BaseActivity;

public class AllocateInMainActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.single_fragment_activity;
    }

    @Override
    protected void initData() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(AllocateInMainFragment.class.getName());
        if (fragment != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.single_fragment_container, new AllocateInMainFragment(), AllocateInMainFragment.class.getName()).commit();
    }

    @Override
    protected void initListener() {

    }
}
