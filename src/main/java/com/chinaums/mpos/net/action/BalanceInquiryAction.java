package com.chinaums.mpos.net.action;

import com.chinaums.mpos.net.base.PayRequest;
import com.chinaums.mpos.net.base.PayResponse;

/**
 * 余额查询：刷卡数据经支付请求上送
 */
public class BalanceInquiryAction {

	public static class BalanceInquiryRequest extends PayRequest {
	}

	public static class BalanceInquiryResponse extends PayResponse {
	}
}
