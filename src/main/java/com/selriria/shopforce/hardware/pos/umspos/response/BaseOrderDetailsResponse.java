/*
 * Holds the result of an order-level terminal transaction as plain strings. These cover status
 * fields (payStatus, printStatus, respCode, respInfo), card and issuer data, order and voucher
 * identifiers, and merchant, terminal and batch data. Each setter stores its value exactly as
 * given, with no parsing, trimming or validation, so amounts and dates stay text and an unset
 * field reads as null. The abstract class is completed by PayResponse, RefundResponse,
 * VoidOrderResponse and GetOrderDetailsResponse, which add their own status fields and build their
 * toString output on top of the one here.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

/**
 * Extends BaseUmsResponse rather than CommonResponse, so no resultStatus or isRequestSuccessful
 * exists here. GetOrderDetailsResponse declares its own resultStatus for that reason, while
 * PayResponse judges success from payStatus instead.
 */
public abstract class BaseOrderDetailsResponse extends BaseUmsResponse {
    /**
     * 执行结果 支付状态
     */
    private String payStatus;

    /**
     * 执行结果 打印状态
     */
    private String printStatus;

    /**
     * 执行结果 响应码
     */
    private String respCode;

    /**
     * 执行结果 响应信息
     */
    private String respInfo;

    /**
     * 收单交易信息 操作员
     */
    private String Operator;

    /**
     * 收单交易信息 卡类型
     */
    private String cardType;

    /**
     * 银行机构识别码
     */

    private String orgId;

    /**
     * 授权码
     */
    private String authNo;

    /**
     * 收单机构代码
     */

    private String acqNo;

    /**
     * 发卡行代码
     */
    private String issNo;

    /**
     * 发卡方机构名
     */
    private String issBankName;

    /**
     * 商户订单号
     */
    private String merOrderId;

    /**
     * 订单流水号
     */
    private String orderId;

    /**
     * 主账号
     */
    private String pAccount;

    /**
     * 交易金额
     */
    private String Amount;

    /**
     * 交易处理码
     */
    private String processCode;

    /**
     * 交易凭证号
     */
    private String voucherNo;

    /**
     * 交易凭证日期
     */
    private String voucherDate;

    /**
     * 交易凭证时间
     */
    private String voucherTime;

    /**
     * 清算日期
     */

    private String liqDate;

    /**
     * 服务点号
     */
    private String serviceCode;

    /**
     * 交易检索号(56)
     */
    private String refId;

    /**
     * 终端号
     */
    private String termId;

    /**
     * 商户号
     */
    private String merchantId;

    /**
     * 货币代码
     */
    private String currencyCode;

    /**
     * 批次号
     */
    private String batchNo;

    /**
     * 账单商户号
     */
    private String billsMID;

    /**
     * 账单商户名
     */
    private String billsMercName;

    /**
     * 账单终端号
     */
    private String billsTID;


    /**
     * 交易类型
     */
    private String txnType;

    /**
     * 交易日期
     */
    private String dealDate;


    public String getAcqNo() {
        return acqNo;
    }

    /**
     * Returns the amount as text. No numeric conversion happens in this class, so a caller that
     * sums or compares amounts must parse it and handle null when the field was never set.
     */
    public String getAmount() {
        return Amount;
    }

    public String getAuthNo() {
        return authNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBillsMID() {
        return billsMID;
    }

    public String getBillsMercName() {
        return billsMercName;
    }

    public String getBillsTID() {
        return billsTID;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * The deal date, voucher date and voucher time are separate strings; nothing here joins,
     * orders or checks them against each other.
     */
    public String getDealDate() {
        return dealDate;
    }

    public String getIssBankName() {
        return issBankName;
    }

    public String getIssNo() {
        return issNo;
    }

    public String getLiqDate() {
        return liqDate;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * The backing field is spelled Operator with a capital letter, but the accessor pair is
     * getOperator/setOperator, so the JavaBeans property seen through these methods is operator.
     */
    public String getOperator() {
        return Operator;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrgId() {
        return orgId;
    }

    /**
     * PayResponse.isPaySuccessful compares this value against RESULT_STATUS_SUCCESS, so only the
     * exact lowercase string success counts as paid; null, SUCCESS or fail all count as not paid.
     */
    public String getPayStatus() {
        return payStatus;
    }

    public String getPrintStatus() {
        return printStatus;
    }

    public String getProcessCode() {
        return processCode;
    }

    public String getRefId() {
        return refId;
    }

    /**
     * Returned untouched; no code in these classes interprets the response code, so callers decide
     * which codes mean success.
     */
    public String getRespCode() {
        return respCode;
    }

    public String getRespInfo() {
        return respInfo;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getTermId() {
        return termId;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public String getVoucherTime() {
        return voucherTime;
    }

    /**
     * The lowercase p after get keeps the JavaBeans property name equal to the field pAccount; a
     * name like getPAccount would instead yield the property PAccount, because two leading
     * capitals are not decapitalized.
     */
    public String getpAccount() {
        return pAccount;
    }

    public void setAcqNo(String acqNo) {
        this.acqNo = acqNo;
    }

    /**
     * Assigns without this because the parameter amount differs from the field Amount only in
     * case, so the two names never collide.
     */
    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBillsMID(String billsMID) {
        this.billsMID = billsMID;
    }

    public void setBillsMercName(String billsMercName) {
        this.billsMercName = billsMercName;
    }

    public void setBillsTID(String billsTID) {
        this.billsTID = billsTID;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public void setIssBankName(String issBankName) {
        this.issBankName = issBankName;
    }

    public void setIssNo(String issNo) {
        this.issNo = issNo;
    }

    public void setLiqDate(String liqDate) {
        this.liqDate = liqDate;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Same case-only difference as setAmount: parameter operator, field Operator.
     */
    public void setOperator(String operator) {
        Operator = operator;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Accepts any string, including null; whatever is stored here alone decides
     * PayResponse.isPaySuccessful.
     */
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespInfo(String respInfo) {
        this.respInfo = respInfo;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public void setVoucherDate(String voucherDate) {
        this.voucherDate = voucherDate;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public void setVoucherTime(String voucherTime) {
        this.voucherTime = voucherTime;
    }

    public void setpAccount(String pAccount) {
        this.pAccount = pAccount;
    }

    /**
     * Lists every field declared in this class in declaration order, each value wrapped in single
     * quotes. An unset field prints as 'null', because string concatenation turns a null reference
     * into the text null.
     */
    @Override
    public String toString() {
        // deviceId and resultInfo from BaseUmsResponse are left out, since BaseUmsResponse
        // declares no toString and this method does not call super.toString(). For example, with
        // only payStatus set to success, the output starts
        // BaseOrderDetailsResponse{payStatus='success', printStatus='null', and so on. Subclasses
        // append this whole string after their own closing brace.
        return "BaseOrderDetailsResponse{" +
                "payStatus='" + payStatus + '\'' +
                ", printStatus='" + printStatus + '\'' +
                ", respCode='" + respCode + '\'' +
                ", respInfo='" + respInfo + '\'' +
                ", Operator='" + Operator + '\'' +
                ", cardType='" + cardType + '\'' +
                ", orgId='" + orgId + '\'' +
                ", authNo='" + authNo + '\'' +
                ", acqNo='" + acqNo + '\'' +
                ", issNo='" + issNo + '\'' +
                ", issBankName='" + issBankName + '\'' +
                ", merOrderId='" + merOrderId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", pAccount='" + pAccount + '\'' +
                ", Amount='" + Amount + '\'' +
                ", processCode='" + processCode + '\'' +
                ", voucherNo='" + voucherNo + '\'' +
                ", voucherDate='" + voucherDate + '\'' +
                ", voucherTime='" + voucherTime + '\'' +
                ", liqDate='" + liqDate + '\'' +
                ", serviceCode='" + serviceCode + '\'' +
                ", refId='" + refId + '\'' +
                ", termId='" + termId + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", billsMID='" + billsMID + '\'' +
                ", billsMercName='" + billsMercName + '\'' +
                ", billsTID='" + billsTID + '\'' +
                ", txnType='" + txnType + '\'' +
                ", dealDate='" + dealDate + '\'' +
                '}';
    }
}
