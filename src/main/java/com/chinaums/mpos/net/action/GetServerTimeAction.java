package com.chinaums.mpos.net.action;

import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.NormalResponse;

/**
 * 取前置时间，用作刷卡器认证的随机数
 */
public class GetServerTimeAction {

	public static class GetServerTimeRequest extends BaseRequest {
		@Override
		public String getFunctionCode() {
			return "81010010";
		}
	}

	public static class GetServerTimeResponse extends NormalResponse {
		/** yyMMddHHmmss */
		public String ServerTime;
	}
}
