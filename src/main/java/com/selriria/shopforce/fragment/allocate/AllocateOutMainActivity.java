/*
 * Hosts AllocateOutMainFragment in a single container, adding it only when no fragment with its
 * class-name tag exists, so a recreated activity keeps the restored instance instead of stacking a
 * second one.
 */
package com.selriria.shopforce.fragment.allocate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.BaseActivity;

public class AllocateOutMainActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.single_fragment_activity;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        FragmentManager fm = getSupportFragmentManager();
        String tag = AllocateOutMainFragment.class.getName();
        if (fm.findFragmentByTag(tag) != null) {
            return;
        }
        Fragment fragment = new AllocateOutMainFragment();
        fm.beginTransaction().add(R.id.single_fragment_container, fragment, tag).commit();
    }
}
