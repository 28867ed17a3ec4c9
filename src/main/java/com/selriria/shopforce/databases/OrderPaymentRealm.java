/*
 * Stores one payment line of an order as a Realm object: the payment method, amount, points,
 * refund amount and the order it belongs to, with flags for local, offline and upload state. The
 * constructor fills in defaults, and orderNo and extOrderNo are routed through
 * TextUtil.stringNotNull, while every other setter assigns its argument unchanged.
 */
package com.selriria.shopforce.databases;

import com.selriria.shopforce.util.TextUtil;

import io.realm.RealmObject;

public class OrderPaymentRealm extends RealmObject {

    private int payment_id;
    private String type;
    private String name;
    private String code;
    private double amount;
    private String companyCardNo;
    private double point;
    private double recharge_money;
    private double rma_amount;
    private boolean isLocal;
    private String paid_time;
    /**
     * An int, not a boolean; its getter is named is_last_pay() and returns that int as it was
     * stored.
     */
    private int is_last_pay;
    private String referenceId;
    private String orderNo;
    private String extOrderNo;
    private boolean isUploaded;  //是否上传到订单
    private boolean offlineOrder;  //是否离线订单
    private String memberCode;    //会员
    private String voucherId;     //付款券Id
    /**
     * An int kept apart from the boolean offlineOrder; nothing here keeps the two in step.
     */
    private int isOffline;          //是否离线支付

    /**
     * A payment built with new starts with empty order numbers instead of null, counts as already
     * uploaded, and is neither local nor an offline order; to mark one as pending upload,
     * setUploaded(false) must be called.
     */
    public OrderPaymentRealm() {
        this.orderNo = "";
        this.extOrderNo = "";
        this.isUploaded = true;
        this.offlineOrder = false;
        this.isLocal = false;
    }

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCompanyCardNo() {
        return companyCardNo;
    }

    public void setCompanyCardNo(String companyCardNo) {
        this.companyCardNo = companyCardNo;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getRecharge_money() {
        return recharge_money;
    }

    public void setRecharge_money(double recharge_money) {
        this.recharge_money = recharge_money;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setPaid_time(String paid_time) {
        this.paid_time = paid_time;
    }

    public String getPaid_time() {
        return paid_time;
    }

    public double getRma_amount() {
        return rma_amount;
    }

    public void setRma_amount(double rma_amount) {
        this.rma_amount = rma_amount;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public int is_last_pay() {
        return is_last_pay;
    }

    public void setIs_last_pay(int is_last_pay) {
        this.is_last_pay = is_last_pay;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    /**
     * Unlike most setters, the argument goes through TextUtil.stringNotNull, and the toString() of
     * that result is stored instead of the raw value.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = TextUtil.stringNotNull(orderNo).toString();
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isOfflineOrder() {
        return offlineOrder;
    }

    public void setOfflineOrder(boolean offlineOrder) {
        this.offlineOrder = offlineOrder;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public int getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public String getExtOrderNo() {
        return extOrderNo;
    }

    /**
     * Handled the same way as setOrderNo, so both order numbers pass through the same conversion.
     */
    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = TextUtil.stringNotNull(extOrderNo).toString();
    }

}
