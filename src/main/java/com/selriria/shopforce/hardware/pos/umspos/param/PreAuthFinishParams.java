/*
 * Pre-authorization completion request that adds the original pre-auth order number, the
 * authorization number and the completion amount to the shared pre-auth fields.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.text.TextUtils;

public class PreAuthFinishParams extends BasePreAuthParams {

	private String originOrderId;
	private String originAuthNo;
	private String finAmount;

	/**
	 * The merchant and terminal numbers, merchant order number, finAmount, originOrderId and
	 * originAuthNo must all be non-empty. finAmount is only checked for emptiness, not format.
	 */
	@Override
	public boolean checkMandatoryFields() {
		return super.checkMandatoryFields() && !TextUtils.isEmpty(finAmount) &&
				!TextUtils.isEmpty(originOrderId) && !TextUtils.isEmpty(originAuthNo);
	}

	@Override
	public String getFunctionType() {
		return PayFunctionType.UMS_TRADE_PREAUTH_COMPLETE;
	}

	public String getFinAmount() {
		return finAmount;
	}

	/**
	 * @return 授权号
	 */
	public String getOriginAuthNo() {
		return originAuthNo;
	}

	/**
	 * @return 预授权订单号
	 */
	public String getOriginOrderId() {
		return originOrderId;
	}

	public void setFinAmount(String finAmount) {
		this.finAmount = finAmount;
	}

	/**
	 * @param originAuthNo 授权码
	 */
	public void setOriginAuthNo(String originAuthNo) {
		this.originAuthNo = originAuthNo;
	}

	/**
	 * @param originOrderId 预授权订单号
	 */
	public void setOriginOrderId(String originOrderId) {
		this.originOrderId = originOrderId;
	}
}
