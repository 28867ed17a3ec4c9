package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 会员可用的优惠券
 */
public class GetCouponsResponse {

    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }
}
