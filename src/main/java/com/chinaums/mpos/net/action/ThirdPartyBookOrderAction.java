/*
 * Books an order for a third party by extending the shared order request with booking fields such
 * as the original order ID, coupon data and free text.
 */
package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.net.base.OrderRequest;
import com.chinaums.mpos.net.base.OrderResponse;

public class ThirdPartyBookOrderAction {
	/**
	 * secuityCode is copied from the session's merchant info at construction. The other added
	 * fields stay null unless the caller sets them.
	 */
	public static class Request extends OrderRequest {
		/** 消息类型 */
		public String msgType = "61000540";
		/** 信息控制码 */
		public String secuityCode = AppSession.getMerchantInfo().secuityCode;
		/** 机构号 */
		public String orgCode;
		/** 操作员 */
		public String operator;
		/** 原手机订单号 */
		public String originOrderId;
		/** 商户线下订单号 */
		public String merOrderId;
		/** 无详单标识 */
		public String noDetailInfo;
		/** 用户标识 */
		public String operatorId;
		/** 预约正文 */
		public String merOrderDesc;
		/** 扩展信息 */
		public String extension;
		/** 用户手机号 */
		public String phoneNumber;
		/** 用户优惠券 */
		public String couponNo;
		/** 优惠券类型 1：红包 */
		public String couponType;
		/** 备注 */
		public String remark;
		/** 授权号 */
		public String authNo;

		@Override
		public String getFunctionCode() {
			return "81010003";
		}
	}

	public static class Response extends OrderResponse {
	}
}
