/*
 * Holds the fields shared by the pre-authorization requests: merchant order number, consumer
 * phone, operator, order description, memo and signature. These sit on top of the merchant and
 * terminal numbers from the base class. Validation adds a non-empty merchant order number, and the
 * pre-auth subclasses chain further checks onto it. It reports the pre-auth key as its function
 * type, which the cancel and completion subclasses override.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.text.TextUtils;

abstract public class BasePreAuthParams extends BaseParams {

    private String merOrderId;

    private String consumerPhone;
    private String operator;
    private String merOrderDesc;

    private String memo;
    private String sign;

    /**
     * For example, with valid merchant and terminal numbers but merOrderId null or "", this
     * returns false.
     */
    @Override
    public boolean checkMandatoryFields() {
        return super.checkMandatoryFields() && !TextUtils.isEmpty(merOrderId);
    }

    @Override
    public String getFunctionType() {
        return PayFunctionType.UMS_TRADE_PREAUTH;
    }

    /**
     * @return 消费者手机号
     */
    public String getConsumerPhone() {
        return consumerPhone;
    }

    /**
     * @return 商户备注信息
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return 商户订单描述信息
     */
    public String getMerOrderDesc() {
        return merOrderDesc;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    /**
     * @return 操作员
     */
    public String getOperator() {
        return operator;
    }

    /**
     * @return 签名
     */
    public String getSign() {
        return sign;
    }

    /**
     * @param consumerPhone 消费者手机号
     */
    public void setConsumerPhone(String consumerPhone) {
        this.consumerPhone = consumerPhone;
    }

    /**
     * @param memo 商户备注信息
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * @param merOrderDesc 商户订单描述信息
     */
    public void setMerOrderDesc(String merOrderDesc) {
        this.merOrderDesc = merOrderDesc;
    }

    /**
     * @param merOrderId 商户订单号
     */
    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    /**
     * @param operator 操作员
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * @param sign 签名
     */
    public void setSign(String sign) {
        this.sign = sign;
    }
}
