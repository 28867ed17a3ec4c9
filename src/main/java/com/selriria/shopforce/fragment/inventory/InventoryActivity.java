/*
 * Hosts InventoryFragment in the single-fragment container and hands it the launching intent's
 * extras as its arguments.
 */
package com.selriria.shopforce.fragment.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.SingleFragmentActivity;

public class InventoryActivity extends SingleFragmentActivity {
    @Override
    protected void initData() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(InventoryFragment.class.getName());
        // Looking the fragment up by tag first stops a second copy being added when the activity
        // is recreated and the fragment manager has already restored the earlier one.
        if (fragment == null) {
            fragment = new InventoryFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.single_fragment_container
                    , fragment, InventoryFragment.class.getName())
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
