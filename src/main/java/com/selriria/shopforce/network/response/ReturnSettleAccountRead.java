/*
 * Holds a parsed settlement-info response. Gson fills a list of SettleInfo records from the JSON
 * key "data", and callers reach them through getSettleInfo or getFirst after checking isEmpty.
 * Each SettleInfo is a flat record: takings per payment channel, difference amounts, shop and
 * settling-user identity, timestamps kept as raw strings, and a state string. State is read
 * through isDraft and isConfirmed, which compare it with the two constants declared in SettleInfo.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnSettleAccountRead {

    /**
     * One settlement record. Each field maps to the JSON key of the same name, and the amounts are
     * doubles, so any sum of them carries binary floating-point rounding.
     */
    public static class SettleInfo {

        /**
         * Only these two state values are recognized. Any other string, or a missing state, makes
         * both isDraft and isConfirmed return false.
         */
        public static final String STATE_CONFIRMED = "confirmed";
        public static final String STATE_DRAFT     = "draft";

        private double alipaymoney;
        private double cardsmoney;
        private double cashdiff;
        private double cashmoney;
        private double othermoney;
        private double posmoney;
        private String remark;
        private double salediff;
        private double savecash;
        /**
         * settle_at, settle_date and write_date stay as the strings received, with no parsing or
         * time-zone handling here.
         */
        private String settle_at;
        private String settle_date;
        private int    settle_id;
        private int    settle_uid;
        private String settle_username;
        private int    shop_id;
        private String shop_name;
        private String state;
        private double sysmoney;
        private double totalmoney;
        private double vouchersmoney;
        private String write_date;
        private double wxmoney;

        public double getAlipaymoney() { return alipaymoney; }

        public double getCardsmoney() { return cardsmoney; }

        public double getCashdiff() { return cashdiff; }

        public double getCashmoney() { return cashmoney; }

        public double getOthermoney() { return othermoney; }

        public double getPosmoney() { return posmoney; }

        public String getRemark() { return remark; }

        public double getSalediff() { return salediff; }

        public double getSavecash() { return savecash; }

        public String getSettle_at() { return settle_at; }

        public String getSettle_date() { return settle_date; }

        public int getSettle_id() { return settle_id; }

        public int getSettle_uid() { return settle_uid; }

        public String getSettle_username() { return settle_username; }

        public int getShop_id() { return shop_id; }

        public String getShop_name() { return shop_name; }

        public String getState() { return state; }

        public double getSysmoney() { return sysmoney; }

        public double getTotalmoney() { return totalmoney; }

        public double getVouchersmoney() { return vouchersmoney; }

        public String getWrite_date() { return write_date; }

        public double getWxmoney() { return wxmoney; }

        public void setAlipaymoney(double alipaymoney) { this.alipaymoney = alipaymoney; }

        public void setCardsmoney(double cardsmoney) { this.cardsmoney = cardsmoney; }

        public void setCashdiff(double cashdiff) { this.cashdiff = cashdiff; }

        public void setCashmoney(double cashmoney) { this.cashmoney = cashmoney; }

        public void setOthermoney(double othermoney) { this.othermoney = othermoney; }

        public void setPosmoney(double posmoney) { this.posmoney = posmoney; }

        public void setRemark(String remark) { this.remark = remark; }

        public void setSalediff(double salediff) { this.salediff = salediff; }

        public void setSavecash(double savecash) { this.savecash = savecash; }

        public void setSettle_at(String settle_at) { this.settle_at = settle_at; }

        public void setSettle_date(String settle_date) { this.settle_date = settle_date; }

        public void setSettle_id(int settle_id) { this.settle_id = settle_id; }

        public void setSettle_uid(int settle_uid) { this.settle_uid = settle_uid; }

        public void setSettle_username(String settle_username) {
            this.settle_username = settle_username;
        }

        public void setShop_id(int shop_id) { this.shop_id = shop_id; }

        public void setShop_name(String shop_name) { this.shop_name = shop_name; }

        public void setState(String state) { this.state = state; }

        public void setSysmoney(double sysmoney) { this.sysmoney = sysmoney; }

        public void setTotalmoney(double totalmoney) { this.totalmoney = totalmoney; }

        public void setVouchersmoney(double vouchersmoney) {
            this.vouchersmoney = vouchersmoney;
        }

        public void setWrite_date(String write_date) { this.write_date = write_date; }

        public void setWxmoney(double wxmoney) { this.wxmoney = wxmoney; }

        /**
         * Calls equals on the constant, so a null state yields false instead of a
         * NullPointerException.
         */
        public boolean isDraft() { return STATE_DRAFT.equals(state); }

        public boolean isConfirmed() {return STATE_CONFIRMED.equals(state);}
    }

    /**
     * data : []
     * name : 读取结算信息
     */
    @SerializedName("data") private List<SettleInfo> mSettleInfo;

    /**
     * Returns the first record or null. For example, with "data": [] or with no "data" key,
     * isEmpty is true and the result is null, so callers must null-check before reading fields.
     */
    public SettleInfo getFirst() {
        return isEmpty() ? null : mSettleInfo.get(0);
    }

    public List<SettleInfo> getSettleInfo() { return mSettleInfo; }

    /**
     * Treats a null list, as left when "data" is absent, the same as an empty array.
     */
    public boolean isEmpty() { return mSettleInfo == null || mSettleInfo.isEmpty(); }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getSettleInfo and getFirst.
     */
    public void setSettleInfo(List<SettleInfo> settleInfo) { mSettleInfo = settleInfo; }
}
