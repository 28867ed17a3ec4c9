/*
 * Request body pairing a coupon code with a member card number, both strings that stay null until
 * set.
 */
package com.selriria.shopforce.network.request;

public class CouponsCardVerifyBody {

    /**
     * coupon_code : 优惠券券码
     * member_code : 会员卡号
     */

    private String coupon_code;
    private String member_code;

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getMember_code() {
        return member_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }
}
