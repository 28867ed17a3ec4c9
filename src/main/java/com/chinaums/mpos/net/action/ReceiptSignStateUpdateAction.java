package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.net.base.BaseRequest;

/**
 * 更新签购单签名状态
 */
public class ReceiptSignStateUpdateAction {

	public static class Request extends BaseRequest {
		public String orderId;
		/** "2" 纸质签名 */
		public String signState;
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		public String billsTID = AppSession.getMerchantInfo().termId;

		@Override
		public String getFunctionCode() {
			return "81010007";
		}
	}
}
