/*
 * Hosts ShopCartMainFragment as the only fragment of the screen and passes the activity's intent
 * extras to it as arguments.
 */
package com.selriria.shopforce.fragment.sale;

import android.support.v4.app.Fragment;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.SingleFragmentActivity;

public class ShopCartActivity extends SingleFragmentActivity {

    @Override
    protected void initData() {
        String tag=ShopCartMainFragment.class.getName();
        // The tag lookup keeps a second copy from being added when the fragment manager has
        // already restored the fragment after a recreation.
        if( getSupportFragmentManager().findFragmentByTag(tag)==null){
            Fragment fragment= Fragment.instantiate(this,tag);
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.single_fragment_container,fragment,tag).commit();
        }
    }
}
