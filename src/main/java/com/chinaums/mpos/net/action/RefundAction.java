package com.chinaums.mpos.net.action;

import com.chinaums.mpos.net.base.PayRequest;

/**
 * 退货：刷卡数据经支付请求上送，原交易由订单号关联
 */
public class RefundAction {

	public static class RefundRequest extends PayRequest {
	}
}
