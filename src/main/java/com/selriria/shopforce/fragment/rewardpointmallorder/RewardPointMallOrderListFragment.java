/*
 * Reuses the micro mall order list for point mall orders. It switches the shared base into point
 * mall mode and supplies its own set of five state tabs.
 */
package com.selriria.shopforce.fragment.rewardpointmallorder;

import android.os.Bundle;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.micromallorder.MicroMallOrderListFragment;

public class RewardPointMallOrderListFragment extends MicroMallOrderListFragment {
    @Override
    protected String[] getAllStates() {
        // The tabs are all, stocking, pick-up, done and closed, in that order, and the base list
        // uses their positions.
        return new String[]{getString(R.string.micro_mall_order_type_all),
                getString(R.string.micro_mall_order_type_stocking),
                getString(R.string.micro_mall_order_type_pick_up),
                getString(R.string.micro_mall_order_type_done),
                getString(R.string.micro_mall_order_type_closed)};
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The flag is set before the base init runs, so the base setup already sees point mall
        // mode.
        isPointMall = true;
        super.init(savedInstanceState);
    }

    @Override
    protected void updateBody() {
        super.updateBody();
    }
}
