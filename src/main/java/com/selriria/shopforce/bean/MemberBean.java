/*
 * Stores one member's profile as plain fields with paired getters and setters and no checks or
 * conversions.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;
import java.util.List;

public class MemberBean implements Serializable {
    /**
     * Dates such as this one, enter_date, opencard_date and valid_date are kept as raw strings
     * with no parsing. Their format is whatever the source supplied, and comparing them needs
     * parsing elsewhere.
     */
    private String birthday;//生日
    private int brand_id;//品牌ID
    private String card_code;//会员卡号
    /**
     * Holds the list reference passed to setDiscount_ids and is null until set. The getter returns
     * that same list, so changes made through it affect this member.
     */
    private List<Integer> discount_ids;
    private String enter_date;
    /**
     * Kept as a string code with no check against allowed values.
     */
    private String gender_code;
    /**
     * Int ids such as this one, brand_id and opencard_shop_id default to 0 when never set, which
     * cannot be told apart from a real id of 0.
     */
    private int level_id;//等级
    private String member_name;//会员姓名
    private String mobile;//手机号
    private String opencard_date;//开卡日期
    private int opencard_shop_id;//开卡门店
    private String valid_date;//有效期

    public String getBirthday() {
        return birthday;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getCard_code() {
        return card_code;
    }

    public List<Integer> getDiscount_ids() {
        return discount_ids;
    }

    public String getEnter_date() {
        return enter_date;
    }

    public String getGender_code() {
        return gender_code;
    }

    public int getLevel_id() {
        return level_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpencard_date() {
        return opencard_date;
    }

    public int getOpencard_shop_id() {
        return opencard_shop_id;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setCard_code(String card_code) {
        this.card_code = card_code;
    }

    public void setDiscount_ids(List<Integer> discount_ids) {
        this.discount_ids = discount_ids;
    }

    public void setEnter_date(String enter_date) {
        this.enter_date = enter_date;
    }

    public void setGender_code(String gender_code) {
        this.gender_code = gender_code;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpencard_date(String opencard_date) {
        this.opencard_date = opencard_date;
    }

    public void setOpencard_shop_id(int opencard_shop_id) {
        this.opencard_shop_id = opencard_shop_id;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }
}
