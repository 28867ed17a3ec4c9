package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.model.TransactionDetailResultInfo;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.NormalResponse;

import java.util.List;

/**
 * 查询订单
 */
public class GetOrderInfoAction {

	public static class Request extends BaseRequest {
		public String orderId;
		public String merOrderId;
		public String noDetailInfo = "1";
		public String billsMID = AppSession.getMerchantInfo().merchantId;
		public String billsTID = AppSession.getMerchantInfo().termId;
		public String msgType = "11000029";

		@Override
		public String getFunctionCode() {
			return "81010002";
		}
	}

	public static class Response extends NormalResponse {
		public String orderId;
		public String orderState;
		public String orderAmt;
		public String totalAmount;
		public String serverTime;
		public List<TransactionDetailResultInfo> resultSet;
	}
}
