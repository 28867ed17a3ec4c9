package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.net.base.BaseRequest;

/**
 * 预授权完成
 */
public class PreAuthorizationCompleteAction {

	public static class PreAuthorizationCompleteRequest extends BaseRequest {
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		public String billsTID = AppSession.getMerchantInfo().termId;
		public String orderId;
		public String msgType;

		@Override
		public String getFunctionCode() {
			return "81010001";
		}
	}
}
