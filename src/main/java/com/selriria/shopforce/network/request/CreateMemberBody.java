/*
 * Request body of member details: name, card number, mobile, gender, referrer mobile, birthday,
 * email, height and weight, the shop code, and a street address with province, city and district
 * ids. Several Java names differ from the JSON keys set by @SerializedName; for example, name is
 * sent as member_name.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CreateMemberBody {

	//会员姓名
	@SerializedName("member_name")
	private String name;
	//会员卡号
	private String card_code;
	//手机号
	@SerializedName("mobile")
	private String mobile;
	//性别
	private String gender;
	//业务员手机号
	private String recommend_mobile;
	//生日
	private String birthday;
	private String email;
	/**
	 * The key equals the field name, so this annotation changes nothing; as an int, an unset
	 * height is written as 0 rather than left out, and weight below behaves the same.
	 */
	@SerializedName("height")
	private int height;
	@SerializedName("weight")
	private int weight;
	// 门店组织编码
	@SerializedName("shop_code")
	private String shopCode;
	//街道住址信息
	@SerializedName("street")
	private String street;
	//省id
	@SerializedName("province_id")
	private int provinceId;
	//市id
	@SerializedName("city_id")
	private int cityId;
	//区id
	@SerializedName("district_id")
	private int districtId;

	public String getBirthday() {
		return birthday;
	}

	public String getCard_code() {
		return card_code;
	}

	public int getCityId() {
		return cityId;
	}

	public int getDistrictId() {
		return districtId;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public int getHeight() {
		return height;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	/**
	 * The three region ids read 0 until set; no check ties the city to the province or the
	 * district to the city.
	 */
	public int getProvinceId() {
		return provinceId;
	}

	public String getRecommend_mobile() {
		return recommend_mobile;
	}

	public String getShopCode() {
		return shopCode;
	}

	public String getStreet() {
		return street;
	}

	public int getWeight() {
		return weight;
	}

	/**
	 * Stored as given; no date format is checked here.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCard_code(String card_code) {
		this.card_code = card_code;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * No format check on the number; any string, including null, is kept.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setRecommend_mobile(String recommend_mobile) {
		this.recommend_mobile = recommend_mobile;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
