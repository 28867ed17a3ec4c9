/*
 * Void request that cancels an earlier payment, identified by either its order number or the
 * merchant order number. It also carries operator, description, memo, signature, pay type, slip
 * preference and an EVoucher flag. Enum options are converted to strings when set. Pay type, slip
 * preference and page flag start from defaults, so a request built with only an identifier already
 * carries them. Validation needs the base merchant and terminal numbers and at least one
 * identifier.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.text.TextUtils;

import com.selriria.shopforce.hardware.pos.umspos.PayType;
import com.selriria.shopforce.hardware.pos.umspos.SaleSlipFavorite;

public class VoidOrderParams extends BaseParams {

    private String orderId;
    private String merOrderId;
    private String operator;
    private String merOrderDesc;
    private String memo;
    private String sign;
    /**
     * Defaults to the BankCard string, whereas PayParams leaves payType null. setPayType replaces
     * it with another PayType's toString().
     */
    private String payType = PayType.BankCard.toString(); //交易方式类型
    private boolean isShowEVoucherPage = true;
    private String saleSlipFavorite = SaleSlipFavorite.DefaultType.toString();

    /**
     * Either identifier satisfies the check: orderId set with merOrderId null passes, and both
     * empty fails. When both are set, both are carried.
     */
    @Override
    public boolean checkMandatoryFields() {
        return super.checkMandatoryFields() && (!TextUtils.isEmpty(orderId) || !TextUtils.isEmpty(merOrderId));
    }

    @Override
    public String getFunctionType() {
        return PayFunctionType.UMS_TRADE_PAY_CANCEL;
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

    /**
     * @return 商户订单号，与orderId传其一即可
     */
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
     * @return 待撤销的交易订单号，与merOrderId参数传其一即可
     */
    public String getOrderId() {
        return orderId;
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
     * @param memo 备注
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
     * @param merOrderId 商户订单号，与orderId传其一即可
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
     * @param orderId 待撤销的交易订单号，与merOrderId参数传其一即可
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * @param payType 交易方式类型
     */
    public void setPayType(PayType payType) {
        // A null PayType throws NullPointerException before assignment, so the BankCard default
        // stays.
        this.payType = payType.toString();
    }

    /**
     * @param saleSlipFavorite 指定打印联单偏好
     */
    public void setSaleSlipFavorite(SaleSlipFavorite saleSlipFavorite) {
        // Same conversion as setPayType: null throws and the previous string remains.
        this.saleSlipFavorite = saleSlipFavorite.toString();
    }

    /**
     * @param isShowEVoucherPage 是否显示收银台内的EVoucher页面
     */
    public void setShowEVoucherPage(boolean isShowEVoucherPage) {
        // Starts true, so only an explicit false changes what isShowEVoucherPage reports.
        this.isShowEVoucherPage = isShowEVoucherPage;
    }

    /**
     * @param sign 签名
     */
    public void setSign(String sign) {
        this.sign = sign;
    }
}
