/*
 * Wraps one Coupon object, which Gson maps from the JSON key coupon_info; it is null until set.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

public class CheckCouponResponse {
    @SerializedName("coupon_info")
    private Coupon coupon_info;

    public Coupon getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(Coupon coupon_info) {
        this.coupon_info = coupon_info;
    }
}
