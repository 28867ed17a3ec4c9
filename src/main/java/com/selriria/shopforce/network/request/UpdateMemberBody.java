/*
 * Carries a member's profile edits: name, gender, email, the province, city and district ids,
 * street, mobile, birthday, card number, a recommender's mobile, the member code and a
 * verification code. Gson writes name as member_name and card_no as card_code; every other field
 * keeps its own name as its key.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

public class UpdateMemberBody {
    /**
     * Renaming this field keeps the member_name key only while the annotation stays.
     */
    @SerializedName("member_name")
    private String name;
    private String gender;
    private String email;
    /**
     * The three region ids are ints, so any left unset is sent as 0 rather than omitted.
     */
    private int province_id;
    private int city_id;
    private int district_id;
    private String street;
    private String mobile;
    /**
     * birthday is a plain String, so its format is left to the caller.
     */
    private String birthday;
    @SerializedName("card_code")
    private String card_no;
    /**
     * recommend_mobile stays null unless it is set, and Gson's defaults then leave it out.
     */
    private String recommend_mobile;
    /**
     * The accessors are named getMemberCode and setMemberCode, yet Gson reads the field itself, so
     * the key sent is member_code.
     */
    private String member_code;

    private String verification_code;//验证码

    public String getBirthday() {
        return birthday;
    }

    public String getCard_no() {
        return card_no;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getProvince_id() {
        return province_id;
    }

    public String getRecommend_mobile() {
        return recommend_mobile;
    }

    public String getStreet() {
        return street;
    }

    public String getMemberCode() {
        return member_code;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setRecommend_mobile(String recommend_mobile) {
        this.recommend_mobile = recommend_mobile;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setMemberCode(String memberCode) {
        this.member_code = memberCode;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }
}
