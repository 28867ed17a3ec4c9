/*
 * Decides success or failure from two response-code pairs. When reporting, it prefers
 * respCode/respInfo over errCode/errInfo.
 */
package com.chinaums.mpos.net.base;

import org.apache.commons.lang3.StringUtils;

public abstract class NormalResponse extends BaseResponse {
	// 处理码
	public String respCode;

	// 提示信息
	public String respInfo;

	public String errCode;

	public String errInfo;

	@Override
	public boolean hasError() {
		// errCode must be present even when respCode decides the result. For example, respCode
		// "05" gives true, and a blank respCode with errCode "0000" gives false.
		if (StringUtils.isBlank(errCode)) {
			throw new RuntimeException("没有响应码");
		}
		if (StringUtils.isNotBlank(respCode) && !"00".equals(respCode)) {
			return true;
		}
		return !"0000".equals(errCode);
	}

	@Override
	public String getErrorMsg() {
		if (StringUtils.isNotBlank(respInfo)) {
			return respInfo;
		}
		if (StringUtils.isNotBlank(errInfo)) {
			return errInfo;
		}
		return "UNKNOWN";
	}

	@Override
	public String getErrorCode() {
		if (StringUtils.isNotBlank(respCode)) {
			return respCode;
		}
		if (StringUtils.isNotBlank(errCode)) {
			return errCode;
		}
		return "?";
	}

}
