/*
 * Serializable description of one coupon: spend threshold and discount amount, brand, type and
 * code, the products and shops it covers, sharing and quantity rules, and a rule code. Three
 * fields set apart by a blank line, choose, coupon_discount and is_available, hold extra
 * per-coupon state beside those terms. is_available starts true, while choose starts false and
 * coupon_discount at 0. Every member is a plain get/set pair, with no checks between fields.
 */
package com.selriria.shopforce.network.request;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class CouponBody implements Serializable {

    /**
     * Both amounts are independent doubles; nothing here keeps amount_discount at or below
     * amount_condition.
     */
    private double amount_condition;
    private double amount_discount;
    private int brand_id;
    /**
     * The field name is spelled couopn_type; with Gson's default naming that exact spelling is the
     * JSON key, so renaming the field changes the wire format.
     */
    private String couopn_type;
    private String coupon_code;
    private int coupon_id;
    /**
     * Nothing ties this flag to voucher_shop_ids; both can be set at once.
     */
    private boolean for_all_shops;
    private boolean is_full_price_limit;
    private boolean is_nomore_qty;
    private boolean is_share_doutype;
    private boolean is_share_vouchers;
    private boolean many_times_exec;
    private int qty_limit;
    private String rule_code;
    /**
     * Both lists may be null, and their setters keep the caller's list rather than a copy.
     */
    private List<String> voucher_product_codes;
    private List<Integer> voucher_shop_ids;

    private boolean choose;
    /**
     * A separate value from amount_discount; nothing in this class derives one from the other.
     */
    private double coupon_discount;

    /**
     * Unlike the other booleans, this one starts true, so a coupon never marked otherwise counts
     * as usable.
     */
    private boolean is_available = true;//判断优惠券是否可用

    public double getAmount_condition() {
        return amount_condition;
    }

    public double getAmount_discount() {
        return amount_discount;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getCouopn_type() {
        return couopn_type;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public double getCoupon_discount() {
        return coupon_discount;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public int getQty_limit() {
        return qty_limit;
    }

    public String getRule_code() {
        return rule_code;
    }

    public List<String> getVoucher_product_codes() {
        return voucher_product_codes;
    }

    public List<Integer> getVoucher_shop_ids() {
        return voucher_shop_ids;
    }

    public boolean isChoose() {
        return choose;
    }

    public boolean isFor_all_shops() {
        return for_all_shops;
    }

    /**
     * The doubled Is comes from the field name is_available; Gson reads fields, so accessor names
     * do not affect the JSON.
     */
    public boolean isIs_available() {
        return is_available;
    }

    public boolean isIs_full_price_limit() {
        return is_full_price_limit;
    }

    public boolean isIs_nomore_qty() {
        return is_nomore_qty;
    }

    public boolean isIs_share_doutype() {
        return is_share_doutype;
    }

    public boolean isIs_share_vouchers() {
        return is_share_vouchers;
    }

    public boolean isMany_times_exec() {
        return many_times_exec;
    }

    public void setAmount_condition(double amount_condition) {
        this.amount_condition = amount_condition;
    }

    public void setAmount_discount(double amount_discount) {
        this.amount_discount = amount_discount;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * Only sets this coupon's flag; clearing choose on other coupons is not done here.
     */
    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setCouopn_type(String couopn_type) {
        this.couopn_type = couopn_type;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setCoupon_discount(double coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setFor_all_shops(boolean for_all_shops) {
        this.for_all_shops = for_all_shops;
    }

    public void setIs_available(boolean is_available) {
        this.is_available = is_available;
    }

    public void setIs_full_price_limit(boolean is_full_price_limit) {
        this.is_full_price_limit = is_full_price_limit;
    }

    public void setIs_nomore_qty(boolean is_nomore_qty) {
        this.is_nomore_qty = is_nomore_qty;
    }

    public void setIs_share_doutype(boolean is_share_doutype) {
        this.is_share_doutype = is_share_doutype;
    }

    public void setIs_share_vouchers(boolean is_share_vouchers) {
        this.is_share_vouchers = is_share_vouchers;
    }

    public void setMany_times_exec(boolean many_times_exec) {
        this.many_times_exec = many_times_exec;
    }

    public void setQty_limit(int qty_limit) {
        this.qty_limit = qty_limit;
    }

    public void setRule_code(String rule_code) {
        this.rule_code = rule_code;
    }

    public void setVoucher_product_codes(List<String> voucher_product_codes) {
        this.voucher_product_codes = voucher_product_codes;
    }

    public void setVoucher_shop_ids(List<Integer> voucher_shop_ids) {
        this.voucher_shop_ids = voucher_shop_ids;
    }
}
