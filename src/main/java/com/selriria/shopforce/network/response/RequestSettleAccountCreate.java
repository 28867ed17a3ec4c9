/*
 * Gathers the figures of one settlement: amounts for each channel (cash, cards, pos, vouchers,
 * alipay, wx, other), sysmoney and totalmoney, the cash and sale differences, savecash, a settle
 * date string and a remark. Each amount is a plain double stored as set, and nothing here sums or
 * compares them, so callers must fill in every value themselves. The update request extends this
 * class, so a field added here also goes out with each update.
 */
package com.selriria.shopforce.network.response;

public class RequestSettleAccountCreate {
    private double alipaymoney;
    private double cardsmoney;
    /**
     * Set from outside like the other amounts; no relation to cashmoney, sysmoney or totalmoney is
     * enforced here.
     */
    private double cashdiff;
    private double cashmoney;
    private double othermoney;
    private double posmoney;
    private String remark;
    private double salediff;
    private double savecash;
    /**
     * An unparsed string whose format is not checked.
     */
    private String settle_date;
    private double sysmoney;
    /**
     * Not derived from the channel fields: setting cashmoney to 100 and posmoney to 50 leaves
     * totalmoney at 0.0 until setTotalmoney is called.
     */
    private double totalmoney;
    private double vouchersmoney;
    private double wxmoney;

    public double getAlipaymoney() {
        return this.alipaymoney;
    }

    public double getCardsmoney() {
        return this.cardsmoney;
    }

    public double getCashdiff() {
        return this.cashdiff;
    }

    public double getCashmoney() {
        return this.cashmoney;
    }

    public double getOthermoney() {
        return this.othermoney;
    }

    public double getPosmoney() {
        return this.posmoney;
    }

    public String getRemark() {
        return this.remark;
    }

    public double getSalediff() {
        return this.salediff;
    }

    public double getSavecash() {
        return this.savecash;
    }

    public String getSettle_date() {
        return this.settle_date;
    }

    public double getSysmoney() {
        return this.sysmoney;
    }

    public double getTotalmoney() {
        return this.totalmoney;
    }

    public double getVouchersmoney() {
        return this.vouchersmoney;
    }

    public double getWxmoney() {
        return this.wxmoney;
    }

    public void setAlipaymoney(double alipaymoney) {
        this.alipaymoney = alipaymoney;
    }

    public void setCardsmoney(double cardsmoney) {
        this.cardsmoney = cardsmoney;
    }

    public void setCashdiff(double cashdiff) {
        this.cashdiff = cashdiff;
    }

    public void setCashmoney(double cashmoney) {
        this.cashmoney = cashmoney;
    }

    public void setOthermoney(double othermoney) {
        this.othermoney = othermoney;
    }

    public void setPosmoney(double posmoney) {
        this.posmoney = posmoney;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSalediff(double salediff) {
        this.salediff = salediff;
    }

    public void setSavecash(double savecash) {
        this.savecash = savecash;
    }

    public void setSettle_date(String settle_date) {
        this.settle_date = settle_date;
    }

    public void setSysmoney(double sysmoney) {
        this.sysmoney = sysmoney;
    }

    public void setTotalmoney(double totalmoney) {
        this.totalmoney = totalmoney;
    }

    public void setVouchersmoney(double vouchersmoney) {
        this.vouchersmoney = vouchersmoney;
    }

    public void setWxmoney(double wxmoney) {
        this.wxmoney = wxmoney;
    }
}
