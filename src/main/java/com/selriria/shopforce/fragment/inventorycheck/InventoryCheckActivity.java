/*
 * Hosts InventoryCheckFragment in the single-fragment container and passes it the launching
 * intent's extras as its arguments.
 */
package com.selriria.shopforce.fragment.inventorycheck;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.SingleFragmentActivity;

public class InventoryCheckActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is looked up by its class-name tag first. When the activity is recreated
        // and the fragment manager has restored the fragment, this stops a second copy being added
        // on top.
        Fragment fragment = fragmentManager.findFragmentByTag(InventoryCheckFragment.class.getName());
        if (fragment == null) {
            fragment = new InventoryCheckFragment();
            fragment.setArguments(getIntent().getExtras());
            fragmentManager.beginTransaction()
                    .add(R.id.single_fragment_container, fragment, InventoryCheckFragment.class.getName())
                    .commit();
        }
    }

}
