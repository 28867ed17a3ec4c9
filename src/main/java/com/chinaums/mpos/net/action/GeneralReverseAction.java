package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.PayResponse;

/**
 * 冲正：撤销一笔结果未知的刷卡交易
 */
public class GeneralReverseAction {

	public static class Request extends BaseRequest {
		public String orderId;
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		public String billsTID = AppSession.getMerchantInfo().termId;

		@Override
		public String getFunctionCode() {
			return "81010008";
		}
	}

	public static class Response extends PayResponse {
	}
}
