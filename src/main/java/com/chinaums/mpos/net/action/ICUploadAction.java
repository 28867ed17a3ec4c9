package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.NormalResponse;

/**
 * IC 卡交易后上送 TC、脚本结果和冲正数据
 */
public class ICUploadAction {

	public static class Request extends BaseRequest {
		public String orderId;
		public String boxId;
		public String tcIcData;
		public String scrRstIcData;
		public String reversalIcData;
		public String icCardDataKsn;
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		public String billsTID = AppSession.getMerchantInfo().termId;

		@Override
		public String getFunctionCode() {
			return "81010009";
		}
	}

	public static class Response extends NormalResponse {
	}
}
