/*
 * Request body for a point deduction, sending member number, order amount and point count under
 * member_code, order_amount and member_point.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DeductionPointBody {

	@SerializedName("member_code")
	private String member_no;

	@SerializedName("order_amount")
	private double amount;

	/**
	 * Whole points only; any int is accepted, including 0 or a negative value.
	 */
	@SerializedName("member_point")
	private int point;

	public double getAmount() {
		return amount;
	}

	public String getMember_no() {
		return member_no;
	}

	public int getPoint() {
		return point;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setMember_no(String member_no) {
		this.member_no = member_no;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
