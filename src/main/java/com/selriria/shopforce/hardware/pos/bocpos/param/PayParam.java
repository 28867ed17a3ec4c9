/*
 * Parameters for a sale sent to the mPOS app. Only the amount is validated; currency, order
 * number, contact and remark are optional.
 */
package com.selriria.shopforce.hardware.pos.bocpos.param;

public class PayParam extends BaseParam {
    private int sAmount;// 等待支付金额
    private String sCurrencyCodes;// 支持的币种
    private String sOrderNo;// 订单号，同步的时候传本地订单号
    private String sEmailAddr;// 邮寄地址
    private String sPhoneNo;// 接受信息的手机号码，上送手机号码 自动填写交易结果
    private String sRemark;


    /**
     * Sets the field directly to PAY_IND (0); subclasses such as OfflinePayParam overwrite it
     * after this constructor runs.
     */
    public PayParam(){
        super();
        sTransTypeInd = TransTypeInd.PAY_IND;
    }

    /**
     * Example: sAmount 0 or -5 returns false, so BocPosManager.pay throws
     * ParamsInvalidateException before anything is launched; 1 passes.
     */
    @Override
    public boolean checkMandatoryFields() {
        return sAmount > 0;
    }

    public int getsAmount() {
        return sAmount;
    }

    public void setsAmount(int sAmount) {
        this.sAmount = sAmount;
    }

    public String getsCurrencyCodes() {
        return sCurrencyCodes;
    }

    public void setsCurrencyCodes(String sCurrencyCodes) {
        this.sCurrencyCodes = sCurrencyCodes;
    }

    public String getsOrderNo() {
        return sOrderNo;
    }

    public void setsOrderNo(String sOrderNo) {
        this.sOrderNo = sOrderNo;
    }

    public String getsEmailAddr() {
        return sEmailAddr;
    }

    public void setsEmailAddr(String sEmailAddr) {
        this.sEmailAddr = sEmailAddr;
    }

    public String getsPhoneNo() {
        return sPhoneNo;
    }

    public void setsPhoneNo(String sPhoneNo) {
        this.sPhoneNo = sPhoneNo;
    }

    public String getsRemark() {
        return sRemark;
    }

    public void setsRemark(String sRemark) {
        this.sRemark = sRemark;
    }
}
