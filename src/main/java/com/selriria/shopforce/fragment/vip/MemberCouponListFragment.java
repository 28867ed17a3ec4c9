/*
 * Shows a member's coupons in a grid. init binds the layout, attaches a ShopCardAdapter to the
 * grid and requests the coupon list for the current member and shop. A successful response passes
 * the coupons to the adapter. The toolbar is enabled only on phones.
 */
package com.selriria.shopforce.fragment.vip;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ShopCardAdapter;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.GetCouponsListRequest;
import com.selriria.shopforce.network.response.GetCouponsResponse;

public class MemberCouponListFragment extends BaseMemberFragment {
    @BindView(R.id.shop_card)
    GridView shopCard;

    private ShopCardAdapter shopCardAdapter;

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_member_coupon_list_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come before the adapter is attached, since shopCard is null until then.
        ButterKnife.bind(this, mContentView);
        shopCardAdapter = new ShopCardAdapter(getContext(), true);
        shopCard.setAdapter(shopCardAdapter);
        fetchCoupons();
    }


    private void fetchCoupons() {
        // With no member set, no request is made; onMemberChanged is empty, so a member set after
        // init does not start a fetch.
        if (memberInfo == null) return;
        GetCouponsListRequest request = new GetCouponsListRequest(
                memberInfo.getMember_no(),
                MyApplication.getInstance().getShopId());
        GetData.getCouponsList(getContext(), request, new ApiSubscriber2<GetCouponsResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(GetCouponsResponse responseData) {
                // Runs only on a successful response, handing the adapter the returned coupons.
                shopCardAdapter.resetCoupons(responseData.getCoupons());
            }
        });

    }



    @Override
    protected void onMemberChanged() {

    }

}
