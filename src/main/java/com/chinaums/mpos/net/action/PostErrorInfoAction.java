package com.chinaums.mpos.net.action;

import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.NormalResponse;

/**
 * 上送崩溃及错误日志
 */
public class PostErrorInfoAction {

	public static class PostErrorInfoRequest extends BaseRequest {
		public String phoneModel;
		public String manufacturer;
		public String appVersion;
		public String osVersion;
		public String imei;
		public String errType;
		public String log;

		@Override
		public String getFunctionCode() {
			return "81010014";
		}
	}

	public static class PostErrorInfoResponse extends NormalResponse {
	}
}
