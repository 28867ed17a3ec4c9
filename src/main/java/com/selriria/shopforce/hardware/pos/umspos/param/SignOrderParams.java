/*
 * Request to resupply the voucher for an existing order, identified by its order number, with a
 * receipt-slip preference and an EVoucher page flag.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.text.TextUtils;

import com.selriria.shopforce.hardware.pos.umspos.SaleSlipFavorite;

public class SignOrderParams extends BaseParams {

	private String orderId;
	/**
	 * Has no default here, unlike in PayParams and VoidOrderParams, so it stays null until
	 * setSaleSlipFavorite is called.
	 */
	private String saleSlipFavorite;
	private boolean isShowEVoucherPage = true;

	/**
	 * Only orderId is required beyond the base numbers. The slip preference and page flag are
	 * optional.
	 */
	@Override
	public boolean checkMandatoryFields() {
		return super.checkMandatoryFields() && !TextUtils.isEmpty(orderId);
	}

	@Override
	public String getFunctionType() {
		return PayFunctionType.UMS_TRADE_RESUPPLY_VOUCHER;
	}

	/**
	 * @return 待签字的交易订单号
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @return 小票联打印偏好(二联单的形式)
	 */
	public String getSaleSlipFavorite() {
		return saleSlipFavorite;
	}

	/**
	 * @return 是否显示收银台内的EVoucher页面
	 */
	public boolean isShowEVoucherPage() {
		return isShowEVoucherPage;
	}

	/**
	 * @param orderId 待签字的交易订单号
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @param saleSlipFavorite 指定打印联单偏好
	 */
	public void setSaleSlipFavorite(SaleSlipFavorite saleSlipFavorite) {
		this.saleSlipFavorite = saleSlipFavorite.toString();
	}

	/**
	 * @param isShowEVoucherPage 是否显示收银台内的EVoucher页面
	 */
	public void setShowEVoucherPage(boolean isShowEVoucherPage) {
		this.isShowEVoucherPage = isShowEVoucherPage;
	}
}
