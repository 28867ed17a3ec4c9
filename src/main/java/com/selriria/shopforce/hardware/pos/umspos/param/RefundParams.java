/*
 * Refund request parameters: amount, original order number, merchant order number and description,
 * operator, consumer phone, memo and signature, added to the base merchant and terminal numbers.
 * Unlike the payment and pre-auth classes, validation here also requires an operator. All values
 * are plain strings that the accessors pass through unchanged.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.text.TextUtils;

public class RefundParams extends BaseParams {

	/**
	 * The refund amount is a string, and validation checks only that it is non-empty.
	 */
	private String amount;
	private String consumerPhone;
	private String operator;
	private String merOrderId;
	private String originOrderId;
	private String memo;
	private String merOrderDesc;
	private String sign;

	/**
	 * The merchant number, terminal number, merOrderId, amount, originOrderId and operator must
	 * all be non-empty; for example, a refund with everything set but operator "" returns false.
	 * consumerPhone, memo, merOrderDesc and sign are optional.
	 */
	@Override
	public boolean checkMandatoryFields() {
		return super.checkMandatoryFields() && !TextUtils.isEmpty(merOrderId) &&
				!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(originOrderId) &&
				!TextUtils.isEmpty(operator);
	}

	@Override
	public String getFunctionType() {
		return PayFunctionType.UMS_TRADE_REFUND;
	}

	/**
	 * @return 退货金额
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @return 消费者手机号
	 */
	public String getConsumerPhone() {
		return consumerPhone;
	}

	/**
	 * @return 备注
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @return 商户订单描述
	 */
	public String getMerOrderDesc() {
		return merOrderDesc;
	}

	/**
	 * @return 商户订单号
	 */
	public String getMerOrderId() {
		return merOrderId;
	}

	/**
	 * @return 操作员
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * @return 原交易订单号
	 */
	public String getOriginOrderId() {
		return originOrderId;
	}

	/**
	 * @return 签名
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * @param amount 退货金额
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @param consumerPhone 消费者手机号
	 */
	public void setConsumerPhone(String consumerPhone) {
		this.consumerPhone = consumerPhone;
	}

	/**
	 * @param memo 备注
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * @param merOrderDesc 商户订单描述
	 */
	public void setMerOrderDesc(String merOrderDesc) {
		this.merOrderDesc = merOrderDesc;
	}

	/**
	 * @param merOrderId 商户订单号
	 */
	public void setMerOrderId(String merOrderId) {
		this.merOrderId = merOrderId;
	}

	/**
	 * @param operator 操作员
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * @param originOrderId 原交易订单号
	 */
	public void setOriginOrderId(String originOrderId) {
		this.originOrderId = originOrderId;
	}

	/**
	 * @param sign 签名
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}
}
