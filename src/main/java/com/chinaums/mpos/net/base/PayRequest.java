/*
 * Common payment request. Merchant, terminal, phone and customer identifiers are copied from
 * AppSession at construction, currency and control info have defaults, and the caller fills the
 * order, sale and card fields before sending.
 */
package com.chinaums.mpos.net.base;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.R;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PayRequest extends BaseRequest {
	/** 商户号(必填) */
	public String billsMID = AppSession.getMerchantInfo().merchantId;

	/** 终端号(必填) */
	public String billsTID = AppSession.getMerchantInfo().termId;

	/** 消息类型(必填) */
	public String msgType;

	/**
	 * 端到端的交易流水(必填)
	 */
	public String orderId;

	/** 交易类型(必填) */
	public String saleType;

	/** 商户线下订单号 */
	public String merOrderId;

	/** 消息记录下单指令ID */
	public String paySerialNum;

	/** 接入号 */
	public String dealerCode;

	/** 货币代码 */
	public String currencyCode = "156";

	/** 机构号 */
	public String orgCode;

	/** 操作员 */
	public String operator;

	/** 信息控制码 */
	public String secuityCode;

	/** 备注 */
	public String remark;

	/**
	 * 支付宝、微信等接口交易路由值
	 */
	public String payType;

	/**
	 * 支付宝、微信等接口class_code
	 */
	public String processCardCode;

	public String authData;
	public String authRandomNum;
	/** 扫码终端号 */
	public String boxId;
	/** 刷卡信息 */
	public String icCardData;
	public String icCardDataKsn;
	/** IC卡序列号 */
	public String icCardSn;
	public String personIdDataKsn;
	/** PIN密文 */
	public String pinKsn;
	public String track2DataKsn;
	public String trackKsn;
	public String isSupportDebitCard = "";
	public String saleSlipType;

	/**
	 * Both mobileId and carderMobileId take the logged-in user's phone number at construction.
	 */
	public String mobileId = AppSession.getUserInfo().mobile;

	public String secControlInfo = "1600000000000000";

	public String carderMobileId = AppSession.getUserInfo().mobile;

	public String customerId = AppSession.getUserSysId();

	public Map<String, String> verifyElements;

	@Override
	public String getFunctionCode() {
		return "81010001";
	}

	@Override
	public boolean validate() {
		// isEmpty treats only null and "" as empty, so a value of spaces passes. All three of
		// msgType, saleType and orderId must be set.
		return !StringUtils.isEmpty(msgType) && !StringUtils.isEmpty(saleType) && !StringUtils.isEmpty(orderId);
	}
	
	@Override
	public int[] getRequestingMsg() {
		// Returns a single string resource ID for the request-in-progress message.
		return new int[] { R.string.umsmpospi_mpos_handing };
	}
}
