/*
 * Holds a payment result parsed from JSON, on top of NormalResponse's code checks. It covers order
 * and platform identifiers, card data, voucher and settlement data, merchant and terminal IDs, and
 * receipt details. Every field is a string or a list filled by name from the JSON, and keys absent
 * from the JSON leave the field null.
 */
package com.chinaums.mpos.net.base;

import com.chinaums.mpos.model.SignRemarkInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

/**
 * Subclasses such as AcquireCancelAction.Response add no fields and reuse this mapping.
 */
public class PayResponse extends NormalResponse {
	/**
	 * 平台交易流水
	 */
	public String orderId;

	public String txnType;

	/**
	 * 银行系统返回的交易流水号,支付宝微信等交易返回的流水号或交易订单号
	 */
	public String refersystemid;

	public String platformTransId;

	/**
	 * 银行卡类型
	 * 
	 * S存款卡（也可叫借记卡），C信用卡
	 */
	public String cardType;

	/** 发卡行代码 */
	public String issNo;

	/**
	 * 订单金额
	 */
	public String amount;

	/**
	 * 原交易参考
	 */
	public String refId;

	public String transNum;

	public String transTime;

	public String transDate;

	/** 凭证号 */
	public String voucherNo;

	/** 批次号 */
	public String batchNo;

	/** 凭证日期 */
	public String voucherDate;

	/** 凭证时间 */
	public String voucherTime;

	/** 结算日期 */
	public String liqDate;

	/** 交易成功日期 */
	public String dealDate;

	public String isNeedSign;

	public String acqNo;

	/**
	 * Unlike fullPAccount, this field is included in toString.
	 */
	public String pAccount;

	public String fullPAccount;

	public String currencyCode;

	public String serviceCode;

	public String processCode;
	/** 终端号 */
	public String termId;
	/** 商户号 */
	public String merchantId;

	public String orgId;

	public String expireDate;

	public String acceptMID;
	public String acceptTID;

	public String memo;

	public String operType;

	public String acceptMercName;
	public String operator;

	public String liquidationDate;
	public String billsTID;
	public String billsMID;
	public String issBankName;
	public String billsMercName;
	public String merOrderId;
	public String authNo;
	public String discount;
	public String balance;
	public String transType;
	public String paySerialNum;
	public String industryInfo;
	public String processCardTime;
	public String processCardDate;
	public String totalMoney;
	public String cutPaymentSn;
	public String icCardData;
	public String icCardDataKsn;
	/**
	 * The JSON key salesSlipDetails fills this list, so the Java name differs from the wire name.
	 */
	@SerializedName("salesSlipDetails")
	public List<SignRemarkInfo> remarks;

	public String salesSlip;
	public String phoneNumber;

	@Override
	public String toString() {
		// ReflectionToStringBuilder prints every non-transient field, including inherited ones,
		// except fullPAccount and icCardData, which are excluded below.
		// _rawJson is transient and is left out.
		return ReflectionToStringBuilder.toStringExclude(this, "fullPAccount", "icCardData");
	}
}
