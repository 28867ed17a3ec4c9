/*
 * Pre-authorization request that adds an amount and a debit-card flag to the shared pre-auth
 * fields.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.text.TextUtils;

public class PreAuthParams extends BasePreAuthParams {

	private String amount;
	/**
	 * Starts false until setSupportDebitCard(true) is called. It is not part of validation, unlike
	 * amount, which must be non-empty.
	 */
	private boolean isSupportDebitCard;

	@Override
	public boolean checkMandatoryFields() {
		return super.checkMandatoryFields() && !TextUtils.isEmpty(amount);
	}

	@Override
	public String getFunctionType() {
		return PayFunctionType.UMS_TRADE_PREAUTH;
	}

	/**
	 * @return 预授权金额
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @return 是否支持借记卡
	 */
	public boolean isSupportDebitCard() {
		return isSupportDebitCard;
	}

	/**
	 * @param amount 预授权金额
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @param supportDebitCard 是否支持借记卡
	 */
	public void setSupportDebitCard(boolean supportDebitCard) {
		isSupportDebitCard = supportDebitCard;
	}
}
