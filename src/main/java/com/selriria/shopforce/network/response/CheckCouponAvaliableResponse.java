/*
 * Holds a list of CouponBody entries in a field named coupons, while its accessors are named
 * getCouponList and setCouponList.
 */
package com.selriria.shopforce.network.response;

import com.selriria.shopforce.network.request.CouponBody;

import java.io.Serializable;
import java.util.List;

public class CheckCouponAvaliableResponse implements Serializable {
    private List<CouponBody> coupons;

    public List<CouponBody> getCouponList() {
        return coupons;
    }

    public void setCouponList(List<CouponBody> coupons) {
        this.coupons = coupons;
    }
}
