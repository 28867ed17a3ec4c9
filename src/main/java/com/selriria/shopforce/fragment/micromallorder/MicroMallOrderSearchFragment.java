/*
 * Reuses the order advanced-search screen with the micro-mall order search layout.
 */
package com.selriria.shopforce.fragment.micromallorder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.order.AdvanceSearchFragment;

public class MicroMallOrderSearchFragment extends AdvanceSearchFragment {

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_micro_mall_order_search;
    }
}
