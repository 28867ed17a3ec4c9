/*
 * Describes a cancellation request for a card-payment transaction and the payment-style response
 * it expects back. The Request is a plain field bag: merchant, terminal and customer identifiers
 * are copied from AppSession when the object is built, a few fields carry fixed defaults, and the
 * caller fills the rest before the request is sent under its function code.
 */
package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.PayResponse;

public class AcquireCancelAction {
	/**
	 * Merchant ID, terminal ID and customerId are read once during construction, so merchant info
	 * should be present in the session when a Request is created, and later session changes do not
	 * reach a request that is already built.
	 */
	public static class Request extends BaseRequest {
		/** 订单号 */
		public String orderId;
		/** 原交易参考 */
		public String refId;

		/** 商户线下订单号 */
		public String merOrderId;

		/** 商户号 */
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		/** 商户终端号 */
		public String billsTID = AppSession.getMerchantInfo().termId;

		/** 操作员 */
		public String operator;

		/** 凭证号 */
		public String voucherNo;

		/** 授权号 */
		public String authNo;
		/** 交易金额，单位为：分 */
		public String amount;
		/** 货币代码，固定值：156 */
		public String currencyCode = "156";

		/** 信息控制码 */
		public String secuityCode;

		/** 消息类型(必填) */
		public String msgType = "21000525";

		/** 卡号 */
		public String pAccount;

		/** 卡的有效期 */
		public String expiDate;

		/** 磁道2数据 */
		public String track2;

		/** 磁道2数据密钥序列号 */
		public String track2DataKsn;

		/** 磁道信息密钥序列号 */
		public String trackKsn;

		/** 卡CVV2码 */
		public String cvn2;

		/** 持卡人证件信息 */
		public String personIdData;

		/** 持卡人证件信息密钥序列 */
		public String personIdDataKsn;

		/** PIN密文 */
		public String pinKsn;

		/** 认证数据 */
		public String authData;

		/** 随机数 */
		public String authRandomNum;

		/** 机构号 */
		public String orgCode;

		/** 第三方经销商编号 */
		public String dealerCode;

		/** 销售类型 */
		public String saleType;

		/** 用户ID(必填) */
		public String userName;

		/** 设备号 */
		public String boxId;
		/** 订单来源 */
		public String orderSource;
		/** 备注 */
		public String remark;

		/** IC卡磁道数据 */
		public String icCardData;

		/** IC卡应用序列号 */
		public String icCardSn;

		/** IC卡认证相关数据 */
		public String icCardDataKsn;

		/** 客户识别ID号 */
		public String customerId = AppSession.getUserSysId();

		/** 消息认证码 */
		public String msgAuthCode;

		/** 红包券ID */
		public String voucherId;

		/** 红包券类型（5:取消红包券） */
		public String voucherType;

		/**
		 * Returns a constant function code, the same one PayRequest returns.
		 */
		@Override
		public String getFunctionCode() {
			return "81010001";
		}
	}

	public static class Response extends PayResponse {
	}
}
