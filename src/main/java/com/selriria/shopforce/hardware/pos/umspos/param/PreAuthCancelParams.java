/*
 * Pre-authorization cancel request that adds the original order number, authorization number and
 * original merchant order number to the shared pre-auth fields. Validation requires the base
 * pre-auth checks, including a merchant order number, plus the original order and authorization
 * numbers; the original merchant order number is optional. PreAuthCancelFinishParams reuses all of
 * this with another function-type key.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.text.TextUtils;

public class PreAuthCancelParams extends BasePreAuthParams {

    private String originOrderId;
    private String originAuthNo;
    private String originMerOrderId;

    /**
     * These shadow the parent's private memo, sign and operator. The overridden accessors below
     * read and write only these copies, so calls through a BasePreAuthParams reference reach them
     * while the parent's fields stay null.
     */
    private String memo;
    private String sign;
    private String operator;

    @Override
    public boolean checkMandatoryFields() {
        return super.checkMandatoryFields() && !TextUtils.isEmpty(originOrderId) && !TextUtils.isEmpty(originAuthNo);
    }

    @Override
    public String getFunctionType() {
        return PayFunctionType.UMS_TRADE_PREAUTH_CANCEL;
    }

    /**
     * @return 备注
     */
    @Override
    public String getMemo() {
        return memo;
    }

    /**
     * @return 操作员
     */
    @Override
    public String getOperator() {
        return operator;
    }

    /**
     * @return 授权码
     */
    public String getOriginAuthNo() {
        return originAuthNo;
    }

    public String getOriginMerOrderId() {
        return originMerOrderId;
    }

    /**
     * @return 原交易订单号
     */
    public String getOriginOrderId() {
        return originOrderId;
    }

    /**
     * @return 签名
     */
    @Override
    public String getSign() {
        return sign;
    }

    /**
     * @param memo 备注
     */
    @Override
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * @param operator 操作员
     */
    @Override
    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * @param originAuthNo 授权码
     */
    public void setOriginAuthNo(String originAuthNo) {
        this.originAuthNo = originAuthNo;
    }

    public void setOriginMerOrderId(String originMerOrderId) {
        this.originMerOrderId = originMerOrderId;
    }

    /**
     * @param originOrderId 预授权订单号
     */
    public void setOriginOrderId(String originOrderId) {
        this.originOrderId = originOrderId;
    }

    /**
     * @param sign 签名
     */
    @Override
    public void setSign(String sign) {
        this.sign = sign;
    }
}
