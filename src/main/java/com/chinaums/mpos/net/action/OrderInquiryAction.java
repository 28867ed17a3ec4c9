package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.model.SignRemarkInfo;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.PayResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询订单的签购单内容及签名状态（电子签购单）
 */
public class OrderInquiryAction {

	public static class OrderInquiryRequest extends BaseRequest {
		public String orderId;
		/** 签购单格式，如 "html" */
		public String signFormat;
		@SerializedName("salesSlipDetails")
		public List<SignRemarkInfo> remarks;
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		public String billsTID = AppSession.getMerchantInfo().termId;

		@Override
		public String getFunctionCode() {
			return "81010006";
		}
	}

	/** 订单的交易信息（PayResponse）加签名状态 */
	public static class OrderInquiryResponse extends PayResponse {
		public String totalAmount;
		public String state;
		public String hasSignPic;
		public List<String> paperSalesSlipDetails;
	}
}
