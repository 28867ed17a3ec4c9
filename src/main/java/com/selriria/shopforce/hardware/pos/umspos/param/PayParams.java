/*
 * Payment request parameters: amount, merchant order number and description, operator, consumer
 * phone, organization code, memo, signature, an extension Bundle, and display, receipt-slip and
 * coupon options. Enum-typed options are stored as strings, with pay type and slip preference
 * converted through toString and coupon type through its ordinal, so the getters return string
 * forms. Validation requires the base merchant and terminal numbers and a merchant order number.
 * It also rejects a coupon type of "2" when no coupon number is set.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.os.Bundle;
import android.text.TextUtils;

import com.selriria.shopforce.hardware.pos.umspos.CouponType;
import com.selriria.shopforce.hardware.pos.umspos.PayType;
import com.selriria.shopforce.hardware.pos.umspos.SaleSlipFavorite;

public class PayParams extends BaseParams {

    /**
     * Amount is kept as a string and is not part of checkMandatoryFields, so a request without it
     * still validates.
     */
    private String amount;
    private String consumerPhone;
    private String operator;
    private String orgCode;
    private String memo;
    private String merOrderId;
    private String merOrderDesc;
    private Bundle extension;
    private String sign;
    private String payType; //交易方式类型
    private boolean isShowOrderInfo;
    /**
     * Defaults to true, so the page flag reads true unless setShowEVoucherPage(false) is called.
     * isShowOrderInfo starts false.
     */
    private boolean isShowEVoucherPage = true;
    private String saleSlipFavorite = SaleSlipFavorite.DefaultType.toString();
    /**
     * Stored as the ordinal's decimal string; for example, a CouponType with ordinal 2 becomes
     * "2", and the default is the ordinal of NOCOUPON. Reordering the CouponType constants changes
     * these strings and therefore the check in checkMandatoryFields.
     */
    private String couponType = CouponType.NOCOUPON.ordinal() + "";
    private String couponNo;

    @Override
    public boolean checkMandatoryFields() {
        // The coupon check runs first and returns false on its own. For example, couponType "2"
        // with couponNo null fails even when every other field is set, while any other coupon type
        // ignores couponNo.
        if ("2".equals(couponType) && TextUtils.isEmpty(couponNo)) {
            return false;
        }
        return super.checkMandatoryFields() && !TextUtils.isEmpty(merOrderId);
    }

    @Override
    public String getFunctionType() {
        return PayFunctionType.UMS_TRADE_PAY;
    }

    /**
     * @return 交易金额
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @return 消费者手机号
     */
    public String getConsumerPhone() {
        return consumerPhone;
    }

    /**
     * @return 优惠券号
     */
    public String getCouponNo() {
        return couponNo;
    }

    /**
     * @return 优惠券类型
     */
    public String getCouponType() {
        return couponType;
    }

    /**
     * @return 扩展参数
     */
    public Bundle getExtension() {
        return extension;
    }

    /**
     * @return 备注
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
     * @return 机构码
     */
    public String getOrgCode() {
        return orgCode;
    }

    /**
     * 返回继续使用哪些支付方式
     *
     * @return 支付方式类型
     */
    public String getPayType() {
        return payType;
    }

    /**
     * @return 小票联打印偏好(二联单的形式)
     */
    public String getSaleSlipFavorite() {
        return saleSlipFavorite;
    }

    /**
     * @return 签名
     */
    public String getSign() {
        return sign;
    }

    /**
     * @return 是否显示收银台内的EVoucher页面
     */
    public boolean isShowEVoucherPage() {
        return isShowEVoucherPage;
    }

    /**
     * @return 是否需要展示订单信息
     */
    public boolean isShowOrderInfo() {
        return isShowOrderInfo;
    }

    /**
     * @param amount 交易金额
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * @param consumerPhone 消费者手机号
     */
    public void setConsumerPhone(String consumerPhone) {
        this.consumerPhone = consumerPhone;
    }

    /**
     * @param couponNo 优惠券号
     */
    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    /**
     * @param couponType 优惠方式
     */
    public void setCouponType(CouponType couponType) {
        // A null couponType throws NullPointerException from ordinal() before assignment, so the
        // previous value is kept.
        this.couponType = couponType.ordinal() + "";
    }

    /**
     * @param extension 扩展参数
     */
    public void setExtension(Bundle extension) {
        this.extension = extension;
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
     * @param orgCode 机构码
     */
    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    /**
     * 收银台支持方式筛选
     *
     * @param payType 交易方式类型
     */
    public void setPayType(PayType payType) {
        // payType stays null until this is called. A null argument throws NullPointerException
        // from toString().
        this.payType = payType.toString();
    }

    /**
     * @param saleSlipFavorite 指定打印联单偏好
     */
    public void setSaleSlipFavorite(SaleSlipFavorite saleSlipFavorite) {
        // Replaces the DefaultType string. A null argument throws NullPointerException and leaves
        // the old value.
        this.saleSlipFavorite = saleSlipFavorite.toString();
    }

    /**
     * @param isShowEVoucherPage 是否显示收银台内的EVoucher页面
     */
    public void setShowEVoucherPage(boolean isShowEVoucherPage) {
        this.isShowEVoucherPage = isShowEVoucherPage;
    }

    /**
     * @param isShowOrderInfo 是否需要显示订单信息
     */
    public void setShowOrderInfo(boolean isShowOrderInfo) {
        this.isShowOrderInfo = isShowOrderInfo;
    }

    /**
     * @param sign 签名
     */
    public void setSign(String sign) {
        this.sign = sign;
    }
}
