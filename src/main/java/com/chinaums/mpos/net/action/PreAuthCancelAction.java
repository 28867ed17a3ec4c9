package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.net.base.BaseRequest;

/**
 * 预授权撤销与预授权完成撤销，由 msgType 区分
 */
public class PreAuthCancelAction {

	public static class PreAuthCancelRequest extends BaseRequest {
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		public String billsTID = AppSession.getMerchantInfo().termId;
		public String orderId;
		public String merOrderId;
		public String authNo;
		public String operator;
		public String remark;
		/** 预授权撤销 */
		public String msgType = "29905543";
		public String customerId = AppSession.getUserSysId();

		@Override
		public String getFunctionCode() {
			return "81010001";
		}
	}
}
