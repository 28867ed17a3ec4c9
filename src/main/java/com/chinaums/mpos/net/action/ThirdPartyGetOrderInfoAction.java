/*
 * Queries the server for an order's details by order ID or merchant offline order ID. The Request
 * takes its merchant, terminal and customer identifiers from AppSession at construction. The
 * Response adds the order's fields to the shared order response, including a list of detail
 * records, and overrides toString to print a chosen subset of them.
 */
package com.chinaums.mpos.net.action;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.model.TransactionDetailResultInfo;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.OrderResponse;

import java.util.List;

public class ThirdPartyGetOrderInfoAction {
	public static class Request extends BaseRequest {

		/**
		 * 用户标识
		 */
		public String customerId = AppSession.getUserSysId();

		/** 订单号 */
		public String orderId;

		/** 商户线下订单号 */
		public String merOrderId;
		/** 商户ID */
		public String billsMID = AppSession.getMerchantInfo().merchantId;

		/** 商户终端号 */
		public String billsTID = AppSession.getMerchantInfo().termId;

		/**
		 * Defaults to "1" and is sent as is unless the caller overrides it.
		 */
		public String noDetailInfo = "1";
		/** 消息类型 */
		public String msgType = "11000029";

		@Override
		public String getFunctionCode() {
			return "81010002";
		}
	}

	public static class Response extends OrderResponse {

		/**
		 * Capitalised name: when parsed through BaseResponse.fromJsonString, whose default Gson
		 * uses field names as keys, the JSON key must be exactly "Operator" for this field to be
		 * filled.
		 */
		public String Operator;
		public String acqNo;
		public String amount;
		public String authNo;
		public String bankCardId;
		public String batchNo;
		public String billsMID;
		public String billsMercName;
		public String billsTID;
		public String cardType;
		public String currencyCode;
		public String deviceId;
		public String fullPAccount;
		public String issBankName;
		public String issNo;
		public String liqDate;
		public String merOrderId;
		public String merchantId;
		public String merchantName;
		public String orderAmt;
		public String orderErrInfo;
		public String orderState;
		public String payState;
		public String platTime;
		public String posSeqId;
		public String processCode;
		public String refId;
		public String refersystemid;
		public String saleType;
		public String serverTime;
		public String serviceCode;
		public String signState;
		public String termId;
		public String txnType;
		public String voucherDate;
		public String voucherTime;
		/**
		 * Detail records for the order. This stays null when the JSON has no resultSet key.
		 */
		public List<TransactionDetailResultInfo> resultSet;

		@Override
		public String toString() {
			// Lists most fields by hand. cardType, currencyCode, deviceId, fullPAccount,
			// issBankName and refersystemid are left out, and fields inherited from OrderResponse
			// are not printed. resultSet prints through its list's own toString.
			return "Response ["
					+ "orderState=" + orderState
					+ ", serverTime=" + serverTime
					+ ", orderAmt=" + orderAmt
					+ ", operator=" + Operator
					+ ", authNo=" + authNo 
					+ ", acqNo=" + acqNo 
					+ ", issNo=" + issNo 
					+ ", processCode=" + processCode
					+ ", posSeqId=" + posSeqId 
					+ ", voucherDate=" + voucherDate
					+ ", voucherTime=" + voucherTime 
					+ ", liqDate=" + liqDate
					+ ", serviceCode=" + serviceCode
					+ ", batchNo=" + batchNo
					+ ", billsMercName=" + billsMercName
					+ ", txnType=" + txnType
					+ ", payState=" + payState
					+ ", saleType=" + saleType
					+ ", merchantId=" + merchantId
					+ ", termId=" + termId
					+ ", refId=" + refId
					+ ", amount=" + amount
					+ ", bankCardId=" + bankCardId
					+ ", merOrderId=" + merOrderId
					+ ", signState=" + signState
					+ ", billsMID=" + billsMID
					+ ", billsTID=" + billsTID
					+ ", platTime=" + platTime
					+ ", merchantName=" + merchantName
					+ ", resultSet=" + resultSet
					+ ", orderErrInfo=" + orderErrInfo
					+ "]";
		}
	}
}
