/*
 * Describes a rule or coupon entry with an id, a name, a coupon code, a reason, a code, two type
 * strings and three boolean flags, exposed through getters and setters. Implements Serializable;
 * isCoupon is its only derived value.
 */
package com.selriria.shopforce.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class RulesBean implements Serializable {

    private int id;
    private String name;
    private String coupon_code;
    private String reason;
    private boolean exclude;
    private boolean choose;
    /**
     * Both is_select() and isIs_select() return this flag; the explicit false matches the Java
     * default.
     */
    private boolean is_select = false;
    private String code;
    private String type;
    private String disc_type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean is_select() {
        return is_select;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    /**
     * True only when coupon_code is neither null nor empty: null and "" give false, while " "
     * gives true because whitespace is not trimmed.
     */
    public boolean isCoupon() {
        return !TextUtils.isEmpty(coupon_code);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisc_type() {
        return disc_type;
    }

    public void setDisc_type(String disc_type) {
        this.disc_type = disc_type;
    }


}
