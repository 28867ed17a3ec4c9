/*
 * Full result of a sale or refund returned by the mPOS app: merchant, terminal, batch and trace
 * numbers, date and time, card details, authorization and reference codes, and amount.
 * BocPosManager creates one for every pay or refund result. It either has ResponseParser fill it
 * from the Intent extras or sets only a cancel or no-response code. The IPayResponse methods map
 * the generic payment view onto these fields: success from the inherited response code, amount
 * from sAmountLoc, voucher from sInvoiceNO and reference from sRefNO.
 */
package com.selriria.shopforce.hardware.pos.bocpos.response;

import com.selriria.shopforce.hardware.pos.IPayResponse;

public class OnlinePayResponse extends BaseResponse implements IPayResponse {
    private String sMerchantID;// 商家号
    private String sTerminalID;// 终端号
    private String sBatchNO;// 批次号
    private String sTraceNO;// 凭证号
    /**
     * Month and day only, with no year, and the time field is hhmmss; a full timestamp needs both
     * fields plus a year taken from elsewhere.
     */
    private String sTransDate;// 交易日期 date (MMdd)
    private String sTransTime;// 交易时间 time (hhmmss)

    private String sCardNOMask;// 卡号（掩码）
    private String sCardType;// 卡种(中银易支卡， ATM 卡，龙卡，银联IC双好卡（贷记），银联IC双好卡（准贷记），EMV IC贷记卡，EMV IC准贷记卡)
    private String sCardholderName;// 持卡人姓名
    private String sMerchantNameCH;//商家名称 （POS 机 20 位数字  POS 机+98+分行号+IP 后 四位）
    private String sEntryMode;// 输入方式
    private String sEntryModeChar;// 输入方式代号
    private String sAuthCode;// 授权码
    private String sInvoiceNO;// 内部参考号
    private String sRefNO;// 受理方参考号
    /**
     * RefundParam needs a non-empty value of the same name to refund or cancel this transaction.
     */
    private String sSysUniqueID;// 系统唯一标识
    private String sRemark;
    /**
     * Kept as the string from the response, not a number; getAmount returns it unchanged.
     */
    private String sAmountLoc;// 交易金额


    public String getsMerchantID() {
        return sMerchantID;
    }

    public void setsMerchantID(String sMerchantID) {
        this.sMerchantID = sMerchantID;
    }

    public String getsTerminalID() {
        return sTerminalID;
    }

    public void setsTerminalID(String sTerminalID) {
        this.sTerminalID = sTerminalID;
    }

    public String getsBatchNO() {
        return sBatchNO;
    }

    public void setsBatchNO(String sBatchNO) {
        this.sBatchNO = sBatchNO;
    }

    public String getsTraceNO() {
        return sTraceNO;
    }

    public void setsTraceNO(String sTraceNO) {
        this.sTraceNO = sTraceNO;
    }

    public String getsTransDate() {
        return sTransDate;
    }

    public void setsTransDate(String sTransDate) {
        this.sTransDate = sTransDate;
    }

    public String getsTransTime() {
        return sTransTime;
    }

    public void setsTransTime(String sTransTime) {
        this.sTransTime = sTransTime;
    }

    public String getsCardNOMask() {
        return sCardNOMask;
    }

    public void setsCardNOMask(String sCardNOMask) {
        this.sCardNOMask = sCardNOMask;
    }

    public String getsCardType() {
        return sCardType;
    }

    public void setsCardType(String sCardType) {
        this.sCardType = sCardType;
    }

    public String getsCardholderName() {
        return sCardholderName;
    }

    public void setsCardholderName(String sCardholderName) {
        this.sCardholderName = sCardholderName;
    }

    public String getsMerchantNameCH() {
        return sMerchantNameCH;
    }

    public void setsMerchantNameCH(String sMerchantNameCH) {
        this.sMerchantNameCH = sMerchantNameCH;
    }

    public String getsEntryMode() {
        return sEntryMode;
    }

    public void setsEntryMode(String sEntryMode) {
        this.sEntryMode = sEntryMode;
    }

    public String getsEntryModeChar() {
        return sEntryModeChar;
    }

    public void setsEntryModeChar(String sEntryModeChar) {
        this.sEntryModeChar = sEntryModeChar;
    }

    public String getsAuthCode() {
        return sAuthCode;
    }

    public void setsAuthCode(String sAuthCode) {
        this.sAuthCode = sAuthCode;
    }

    public String getsInvoiceNO() {
        return sInvoiceNO;
    }

    public void setsInvoiceNO(String sInvoiceNO) {
        this.sInvoiceNO = sInvoiceNO;
    }

    public String getsRefNO() {
        return sRefNO;
    }

    public void setsRefNO(String sRefNO) {
        this.sRefNO = sRefNO;
    }

    public String getsSysUniqueID() {
        return sSysUniqueID;
    }

    public void setsSysUniqueID(String sSysUniqueID) {
        this.sSysUniqueID = sSysUniqueID;
    }

    public String getsRemark() {
        return sRemark;
    }

    public void setsRemark(String sRemark) {
        this.sRemark = sRemark;
    }

    public String getsAmountLoc() {
        return sAmountLoc;
    }

    public void setsAmountLoc(String sAmountLoc) {
        this.sAmountLoc = sAmountLoc;
    }

    public String getsTransType() {
        return sTransType;
    }

    public void setsTransType(String sTransType) {
        this.sTransType = sTransType;
    }

    /**
     * Declared after the methods but an ordinary field like the others, set through setsTransType.
     */
    private String sTransType;// 交易类型（消费）


    /**
     * Same result as isSuccessful: true only for SS00, 00 or 0000, so a cancelled (-2) or empty
     * (-1) result is false.
     */
    @Override
    public boolean isPaySuccessful() {
        return isSuccessful();
    }

    @Override
    public String getAmount() {
        return sAmountLoc;
    }

    /**
     * Maps the voucher number to sInvoiceNO; sTraceNO is a separate field.
     */
    @Override
    public String getVoucherNo() {
        return sInvoiceNO;
    }

    /**
     * Maps the reference ID to sRefNO rather than sSysUniqueID.
     */
    @Override
    public String getRefId() {
        return sRefNO;
    }

    @Override
    public String getResponseDes() {
        return null;
    }


}
