/*
 * Hosts a single ReceiptMainFragment in the container, tagged with its class name. initData adds
 * it only when no fragment with that tag exists, so a fragment that the FragmentManager restores
 * after the activity is recreated is not added a second time.
 */
package com.selriria.shopforce.fragment.receipt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.BaseActivity;

public class ReceiptMainActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.single_fragment_activity;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(ReceiptMainFragment.class.getName());
        if (fragment != null) {
            return;
        }

        fragmentManager.beginTransaction()
                .add(R.id.single_fragment_container, new ReceiptMainFragment(), ReceiptMainFragment.class.getName())
                .commit();
    }
}
