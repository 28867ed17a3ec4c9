package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.model.CardPublicKeyDetail;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.NormalResponse;

import java.util.List;

/**
 * 刷卡器绑定商户终端：上送设备号及设备对随机数的认证结果，应答带回待下载的公钥和 AID
 */
public class ThirdPartyBindDeviceAction {

	public static class Request extends BaseRequest {
		public String deviceId;
		public String randNum;
		public String authNum;
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		public String billsTID = AppSession.getMerchantInfo().termId;

		@Override
		public String getFunctionCode() {
			return "81010011";
		}
	}

	public static class Response extends NormalResponse {
		public List<CardPublicKeyDetail> keyList;
	}
}
