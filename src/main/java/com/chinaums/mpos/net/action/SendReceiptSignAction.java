/*
 * Carries a signed receipt for an order to the server. The caller fills orderId, the signature
 * data and optional slip details, while merchant, terminal and customer identifiers come from
 * AppSession at construction time. The answer is parsed as an order response.
 */
package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.model.SignRemarkInfo;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.OrderResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 发送小票签名请求
 */
public class SendReceiptSignAction {
	public static class Request extends BaseRequest {

		/** 订单号 */
		public String orderId;

		/** 签名数据 */
		public String signData;

		/** 消息类型 */
		public String msgType = "41000505";

		/** 手机号 */
		public String phoneNumber;

		/** 商户ID */
		public String billsMID = AppSession.getMerchantInfo().merchantId;

		/** 终端号码 */
		public String billsTID = AppSession.getMerchantInfo().termId;

		/**
		 * 
		 * 签购单ID,0：放弃，1：接收，2：发短信，其它：异常
		 * 
		 * 3：已打A联待打B联，4：已打B联待打A联(默认为1) |1
		 */
		public String repeat = "1";

		/**
		 * 是否更新签名状态，0：不更新，1更新
		 * 
		 * 若字段对应值为1更新数据库，若字段对应值为0 不更新数据库 |1
		 */
		public String notUpdateSignState = "0";

		/**
		 * Customer ID is copied from the session when the request is built, like billsMID and
		 * billsTID.
		 */
		public String customerId = AppSession.getUserSysId();

		/** 需要发送手机短信 */
		public String needSendSms = "0";

		/** 备注 */
		@SerializedName("salesSlipDetails")
		public List<SignRemarkInfo> remarks;

		/** 交易凭证 */
		public String salesSlip;

		@Override
		public String getFunctionCode() {
			return "81010005";
		}

	}

	public static class Response extends OrderResponse {
	}
}
