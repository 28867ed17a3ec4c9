/*
 * Request body whose three codes are set only by the constructor; there are no accessors, so Gson
 * reaches the fields only by reflection.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckCouponRequest {

	@Expose(serialize = false, deserialize = false)
	@SerializedName("member_code")
	private String memNo;
	@Expose
	@SerializedName("shop_code")
	private String shopCode;

	@Expose
	@SerializedName("coupon_code")
	private String couponCode;
	private boolean is_verbose = true;

	public CheckCouponRequest(String memNo, String shopCode, String couponCode) {
		this.memNo = memNo;
		this.shopCode = shopCode;
		this.couponCode = couponCode;
	}
}
