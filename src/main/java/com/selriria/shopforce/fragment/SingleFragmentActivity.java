/*
 * Hosts one fragment whose class name arrives in the launching intent, building it by reflection
 * and handing it every intent extra as its arguments. Callers build the intent with
 * newFragmentActivity, which returns null for a null class. While alive, the activity listens on
 * the default EventBus and closes itself when a FinishPageEvent carries the order-detail tag.
 * Registration in initData is paired with unregistration in onDestroy.
 */
package com.selriria.shopforce.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selriria.shopforce.R;
import com.selriria.shopforce.event.FinishPageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SingleFragmentActivity extends BaseActivity {

    /**
     * Extra key for the fully qualified fragment class name; it is also the fragment's tag in the
     * container.
     */
    public static final String FRAGMENT_NAME = "com.selriria.carbon.fragment.inventory.FRAGMENT_NAME";

    public static Intent newFragmentActivity(Context from, Class<? extends Fragment> cls) {
        if (cls == null) {
            return null;
        }
        Intent intent = new Intent(from, SingleFragmentActivity.class);
        intent.putExtra(FRAGMENT_NAME, cls.getName());
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.single_fragment_activity;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

        String fragmentName = getIntent().getStringExtra(FRAGMENT_NAME);
        // After recreation the fragment manager has already restored the tagged fragment, so a
        // second copy is only added when none exists.
        if (getSupportFragmentManager().findFragmentByTag(fragmentName) == null) {
            Fragment fragment = Fragment.instantiate(this, fragmentName);
            // The whole extras bundle, including FRAGMENT_NAME itself, becomes the fragment's
            // arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.single_fragment_container, fragment, fragmentName).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister before super.onDestroy so no event reaches a finishing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(FinishPageEvent event) {
        // Only events whose sender tag equals this exact string close the page; null events and
        // any other tag are ignored.
        if (event != null && TextUtils.equals(event.getSendPageTag(), "com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY")) {
            finish();
        }
    }
}
