/*
 * Holds one coupon or promotion record in the shape of a JSON response. Each snake_case field
 * matches the JSON key of the same name, and the shop_list key is mapped onto shopList by its
 * annotation. Besides the response fields it carries two flags, choose and is_available, that
 * callers set through setters; is_available starts as true. The class has no logic of its own:
 * every getter returns the stored value and every setter replaces it. It is Serializable, so a
 * whole coupon, lists included, can be written with Java serialization.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Coupon implements Serializable{
    /**
     * A key missing from the JSON leaves these doubles at 0.0, which cannot be told apart from a
     * real zero amount.
     */
    private double amount_condition;
    private double amount_discount;
    private int brand_id;

    /**
     * The annotation string, not the field name, ties this field to the shop_list key. Renaming
     * the field keeps the mapping, but changing the annotation value breaks it.
     */
    @SerializedName("shop_list")
    private List<String>shopList;

    /**
     * String fields stay null when their key is absent, so callers that format or compare them
     * must expect null.
     */
    private String check_no;
    private boolean choose;
    private String coupon_code;
    private String coupon_description;
    private double coupon_discount;
    private int coupon_id;
    private String coupon_name;
    private String coupon_type;
    /**
     * Start and end times are kept as raw strings. Nothing here parses them or checks their order,
     * so any date comparison must parse them first.
     */
    private String end_time;
    private boolean for_all_shops;
    private boolean is_full_price_limit;
    private boolean is_nomore_qty;
    private boolean is_share_doutype;
    private boolean is_share_vouchers;
    private boolean is_view;
    private boolean many_times_exec;
    private String promotion_code;
    private int promotion_id;
    private String promotion_name;
    /**
     * A missing qty_limit reads as 0, the same value an explicit zero gives.
     */
    private int qty_limit;
    private String start_time;
    private boolean sync_wx_coupon;
    /**
     * These lists are null when the key is missing and empty when the JSON array is empty, so both
     * cases need handling.
     */
    private List<String> voucher_product_codes;
    private List<Integer> voucher_shop_ids;


    /**
     * The initializer sets this to true. Gson builds Coupon through its implicit no-arg
     * constructor, so a response without is_available keeps true, while an explicit false
     * overwrites it.
     */
    private boolean is_available = true;

    public double getAmount_condition() {
        return amount_condition;
    }

    public double getAmount_discount() {
        return amount_discount;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getCheck_no() {
        return check_no;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getCoupon_description() {
        return coupon_description;
    }

    public double getCoupon_discount() {
        return coupon_discount;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPromotion_code() {
        return promotion_code;
    }

    public int getPromotion_id() {
        return promotion_id;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public int getQty_limit() {
        return qty_limit;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from it changes
     * this coupon.
     */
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

    public boolean isIs_view() {
        return is_view;
    }

    public boolean isMany_times_exec() {
        return many_times_exec;
    }

    public boolean isSync_wx_coupon() {
        return sync_wx_coupon;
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

    public void setCheck_no(String check_no) {
        this.check_no = check_no;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setCoupon_description(String coupon_description) {
        this.coupon_description = coupon_description;
    }

    public void setCoupon_discount(double coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public void setIs_view(boolean is_view) {
        this.is_view = is_view;
    }

    public void setMany_times_exec(boolean many_times_exec) {
        this.many_times_exec = many_times_exec;
    }

    public void setPromotion_code(String promotion_code) {
        this.promotion_code = promotion_code;
    }

    public void setPromotion_id(int promotion_id) {
        this.promotion_id = promotion_id;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }

    public void setQty_limit(int qty_limit) {
        this.qty_limit = qty_limit;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSync_wx_coupon(boolean sync_wx_coupon) {
        this.sync_wx_coupon = sync_wx_coupon;
    }

    public void setVoucher_product_codes(List<String> voucher_product_codes) {
        this.voucher_product_codes = voucher_product_codes;
    }

    public void setVoucher_shop_ids(List<Integer> voucher_shop_ids) {
        this.voucher_shop_ids = voucher_shop_ids;
    }

    /**
     * Like the other list getters, this hands out the live list held by the coupon.
     */
    public List<String> getShopList() {
        return shopList;
    }

    public void setShopList(List<String> shopList) {
        this.shopList = shopList;
    }
}
