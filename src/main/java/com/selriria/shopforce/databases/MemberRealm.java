/*
 * Persists one member record as a Realm object: profile, address, loyalty level, points and
 * last-shopping details, plus a to-many link to ChannelRealm rows. Each field has a plain getter
 * and setter that only read or assign it, with no checks or conversions. member_id is the primary
 * key, so Realm identifies a stored member by it, while every other field may repeat across
 * members. Dates and several codes are kept as strings exactly as they are set.
 */
package com.selriria.shopforce.databases;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm persists every non-static, non-transient field below, so adding, renaming or retyping one
 * changes the stored schema, and existing databases then need a Realm migration.
 */
public class MemberRealm extends RealmObject {

    /**
     * Primitive fields such as age, the ids, height, weight and the amounts cannot be null; when
     * unset they read as 0 or 0.0, so a real zero can't be told apart from a missing value.
     */
    private int age;

    private String avatar_url;

    /**
     * birthday, due_date, last_shopping_date and write_date are plain strings; nothing here parses
     * or checks their format, so sorting or comparing them in queries is done on the text.
     */
    private String birthday;

    private String card_code;

    private String channel_code;

    private String channel_name;

    private String city_name;

    /**
     * city_id, district_id and province_id are stored next to their names, but nothing here keeps
     * each id and name in step, and setting one does not update the other.
     */
    private int city_id;

    private String district_name;

    private int district_id;

    private String due_date;

    private String email;

    private String gender_code;

    private String gender_name;

    private double height;

    private String id_code;

    private String last_shopping_date;

    private String last_shopping_shop_code;

    private String last_shopping_shop_name;

    private String level_code;

    /**
     * Held as a String, unlike the numeric point amounts, so a caller must parse it before doing
     * arithmetic with it.
     */
    private String level_discount_rate;

    private String level_name;

    private double level_point_amount;

    private String member_code;

    /**
     * Realm indexes this key and rejects a second object with the same value on insert; an unset
     * member_id is 0, so two unsaved members would both map to key 0.
     */
    @PrimaryKey
    private long member_id;

    private String member_name;

    private String mobile;

    private double point_amount;

    private int province_id;

    private String province_name;

    private String register_shop_code;

    private String register_shop_name;

    private String star;

    private String street;

    private double weight;

    private String write_date;

    /**
     * To-many link to ChannelRealm objects; on an instance made with new it stays null until
     * setChannel_list is called.
     */
    private RealmList<ChannelRealm> channel_list;

    private int level_id;

    /**
     * On a managed object these getters read through Realm's generated proxy, so they must run on
     * the thread that owns the Realm and while that Realm is open.
     */
    public int getAge() {
        return age;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCard_code() {
        return card_code;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getEmail() {
        return email;
    }

    public String getGender_code() {
        return gender_code;
    }

    public String getGender_name() {
        return gender_name;
    }

    public double getHeight() {
        return height;
    }

    public String getId_code() {
        return id_code;
    }

    public String getLast_shopping_date() {
        return last_shopping_date;
    }

    public String getLast_shopping_shop_code() {
        return last_shopping_shop_code;
    }

    public String getLast_shopping_shop_name() {
        return last_shopping_shop_name;
    }

    public String getLevel_code() {
        return level_code;
    }

    public String getLevel_discount_rate() {
        return level_discount_rate;
    }

    public String getLevel_name() {
        return level_name;
    }

    public double getLevel_point_amount() {
        return level_point_amount;
    }

    public String getMember_code() {
        return member_code;
    }

    public long getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMobile() {
        return mobile;
    }

    public double getPoint_amount() {
        return point_amount;
    }

    public int getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getRegister_shop_code() {
        return register_shop_code;
    }

    public String getRegister_shop_name() {
        return register_shop_name;
    }

    public String getStar() {
        return star;
    }

    public String getStreet() {
        return street;
    }

    public double getWeight() {
        return weight;
    }

    public String getWrite_date() {
        return write_date;
    }

    public RealmList<ChannelRealm> getChannel_list() {
        return channel_list;
    }

    public int getLevel_id() {
        return level_id;
    }

    /**
     * On a managed object each setter writes to the database and must run inside a write
     * transaction, or Realm throws IllegalStateException.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCard_code(String card_code) {
        this.card_code = card_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender_code(String gender_code) {
        this.gender_code = gender_code;
    }

    public void setGender_name(String gender_name) {
        this.gender_name = gender_name;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }

    public void setLast_shopping_date(String last_shopping_date) {
        this.last_shopping_date = last_shopping_date;
    }

    public void setLast_shopping_shop_code(String last_shopping_shop_code) {
        this.last_shopping_shop_code = last_shopping_shop_code;
    }

    public void setLast_shopping_shop_name(String last_shopping_shop_name) {
        this.last_shopping_shop_name = last_shopping_shop_name;
    }

    public void setLevel_code(String level_code) {
        this.level_code = level_code;
    }

    public void setLevel_discount_rate(String level_discount_rate) {
        this.level_discount_rate = level_discount_rate;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setLevel_point_amount(double level_point_amount) {
        this.level_point_amount = level_point_amount;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    /**
     * Realm does not allow the primary key of a managed object to change, so this must be set
     * before the object is copied into the Realm.
     */
    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPoint_amount(double point_amount) {
        this.point_amount = point_amount;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setRegister_shop_code(String register_shop_code) {
        this.register_shop_code = register_shop_code;
    }

    public void setRegister_shop_name(String register_shop_name) {
        this.register_shop_name = register_shop_name;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWrite_date(String write_date) {
        this.write_date = write_date;
    }

    /**
     * Replaces the whole link list rather than appending to it; to add a single channel, add it to
     * the list returned by getChannel_list instead.
     */
    public void setChannel_list(RealmList<ChannelRealm> channel_list) {
        this.channel_list = channel_list;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }
}
