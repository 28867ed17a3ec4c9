/*
 * Request body holding one coupon code string, which stays null until setCoupon_code is called.
 */
package com.selriria.shopforce.network.request;

public class AuthCouponBody {

private String coupon_code;

public String getCoupon_code() {
		return coupon_code;
}

public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
}

}
