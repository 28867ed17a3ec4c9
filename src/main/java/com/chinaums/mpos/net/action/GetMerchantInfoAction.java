package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.model.VerifyElements;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.NormalResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 查询商户配置；接入方的 sign 与签名原文 signValue 一并上送，由前置验签
 */
public class GetMerchantInfoAction {

	public static class Request extends BaseRequest {
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		public String billsTID = AppSession.getMerchantInfo().termId;
		/** 应用类型，外卡为 "2" */
		public String appTypeId = "1";
		public String sign;
		public String signValue;

		@Override
		public String getFunctionCode() {
			return "81010004";
		}
	}

	public static class Response extends NormalResponse {
		public String isSupportSignatureLess;
		public String supportSignatureLessAmount;
		public String paperSign;
		public String secuityCode;
		public List<VerifyElements> verifyElementsList;
		public HashMap<String, Object> qPassPayParams;
		public String isAllowLocNull;
	}
}
