/*
 * Holds the shared result of pre-authorization operations as plain strings. These cover the
 * amount, merchant, terminal and batch data, trace identifiers, respCode/respInfo, and print and
 * signature status. Unlike BaseOrderDetailsResponse it extends CommonResponse, so each
 * pre-authorization response also carries resultStatus and the isRequestSuccessful check alongside
 * respCode. The abstract class is completed by PreAuthResponse, PreAuthFinishResponse,
 * PreAuthCancelResponse and PreAuthCancelFinishResponse, each adding one operation-specific status
 * string.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

/**
 * No class from BaseUmsResponse down to here declares toString. Printing one of these responses
 * therefore gives Object's class-name-and-hash form, not the field values.
 */
public abstract class BasePreAuthResponse extends CommonResponse {

    /**
     * 授权金额
     */
    private String amount;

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
     * 交易日期
     */
    private String dealDate;

    /**
     * 交易时间
     */
    private String dealTime;

    /**
     * 商户号
     */
    private String merchantId;

    /**
     * 操作员
     */
    private String operator;

    /**
     * 订单流水号
     */
    private String orderId;

    /**
     * 打印状态：PrintStatus 为success 成功
     */
    private String printStatus;

    /**
     * 交易检索参考号
     */
    private String refId;

    /**
     * 返回码 执行结果 响应码 为‘00’表示成功；其他详见返回码
     */
    private String respCode;

    /**
     * 返回信息 执行结果 响应信息
     */
    private String respInfo;

    /**
     * 签名状态 签名启动时生效,为success表示成功
     */
    private String signatureStatus;

    /**
     * 终端号
     */
    private String termId;

    /**
     * 交易类型
     */
    private String txnType;

    /**
     * 终端流水号
     */
    private String voucherNo;

    /**
     * 主账号
     */
    private String pAccount;

    /**
     * The field here is lowercase amount, unlike Amount in BaseOrderDetailsResponse; both expose
     * it through getAmount/setAmount. It is returned as unparsed text.
     */
    public String getAmount() {
        return amount;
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

    public String getDealDate() {
        return dealDate;
    }

    /**
     * Date and time are kept as two separate strings; nothing here combines or validates them.
     */
    public String getDealTime() {
        return dealTime;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getOperator() {
        return operator;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrintStatus() {
        return printStatus;
    }

    public String getRefId() {
        return refId;
    }

    /**
     * Returned as is. The inherited isRequestSuccessful looks at resultStatus only, so a caller
     * that also needs the code-level outcome must check this value separately.
     */
    public String getRespCode() {
        return respCode;
    }

    public String getRespInfo() {
        return respInfo;
    }

    /**
     * Same name and accessors as in PayResponse and VoidOrderResponse, but declared separately
     * because those classes sit under BaseOrderDetailsResponse rather than here.
     */
    public String getSignatureStatus() {
        return signatureStatus;
    }

    public String getTermId() {
        return termId;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    /**
     * The lowercase p keeps the JavaBeans property name pAccount, matching
     * BaseOrderDetailsResponse.
     */
    public String getpAccount() {
        return pAccount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    /**
     * Stores any string, including null; nothing compares it against expected codes.
     */
    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespInfo(String respInfo) {
        this.respInfo = respInfo;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public void setpAccount(String pAccount) {
        this.pAccount = pAccount;
    }
}
