package com.chinaums.mpos.net.action;

import com.chinaums.mpos.DebugConfig;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.NormalResponse;

/**
 * 检查插件版本
 */
public class CheckVersionUpdateAction {

	public static class Request extends BaseRequest {
		public String version = DebugConfig.getVersion();

		@Override
		public String getFunctionCode() {
			return "81010013";
		}
	}

	public static class Response extends NormalResponse {
		public String status;
		public String majorVersion;
		public String minVersion;
		public String subVersion;
		public String versionInfo;
		public String downloadPath;
	}
}
