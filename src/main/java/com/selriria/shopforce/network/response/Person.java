/*
 * Holds one member's profile, points, shopping totals, channels and tags. It is filled in one of
 * two ways: by Gson from a JSON response, where @SerializedName maps keys such as card_code,
 * id_code, member_code and tag_list onto differently named fields, or by fromMemberRealm from a
 * stored MemberRealm record. fromMemberRealm copies the scalar fields one by one and builds the
 * channel list through toChannelBeans, which turns each ChannelRealm into a ChannelBean. addTags
 * and removeTag edit the tag list in place, and getTag_ids hands out that same list, so callers
 * holding it see those edits.
 */
package com.selriria.shopforce.network.response;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.bean.MemberTagBean;
import com.selriria.shopforce.databases.ChannelRealm;
import com.selriria.shopforce.databases.MemberRealm;
import com.selriria.shopforce.util.CommUtil;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Person implements Serializable {

    private int age;
    private String avatar_url;
    private String birthday;
    /**
     * Read from the JSON key card_code and, in fromMemberRealm, from getCard_code, so the field
     * name matches neither source.
     */
    @SerializedName("card_code")
    private String card_no;
    private String channel_code;
    private List<ChannelBean> channel_list;
    private String channel_name;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("district_id")
    private int districtId;
    @SerializedName("district_name")
    private String districtName;
    private String due_date;
    private String email;
    private String gender_code;
    private String gender_name;
    private double height;
    /**
     * Read from the JSON key id_code and, in fromMemberRealm, from getId_code.
     */
    @SerializedName("id_code")
    private String id_no;
    private String last_shopping_date;
    private String last_shopping_shop_code;
    private String last_shopping_shop_name;
    private int level_id;
    private String level_name;
    private double level_point_amout;
    private double level_ratio;
    @SerializedName("member_id")
    private long memberId;
    private String member_name;
    /**
     * Read from the JSON key member_code and, in fromMemberRealm, from getMember_code.
     */
    @SerializedName("member_code")
    private String member_no;
    private String mobile;
    private double point_amount;
    private String profession;
    @SerializedName("province_id")
    private int provinceId;
    @SerializedName("province_name")
    private String provinceName;
    private String recommend_mobile;
    private String register_shop_code;
    private String register_shop_name;
    private double repeat_need_points;
    private String star;
    private String street;
    /**
     * Read from the JSON key tag_list. It stays null until Gson, setTag_ids or a non-empty addTags
     * call supplies a list, so readers of getTag_ids must allow null.
     */
    @SerializedName("tag_list")
    private List<MemberTagBean> tag_ids;
    private double total_consume_amount;
    private int total_shopping_qty;
    private int total_shopping_rma_qty;
    private double upgrade_need_points;
    private double weight;

    /**
     * Appends every given tag to tag_ids, creating the list on first use. When CommonUtil.isEmpty
     * reports the input empty, the method returns at once and tag_ids is left as it was, null
     * included. There is no duplicate check: adding a tag already present gives two entries, and
     * removeTag then takes out only one per call.
     */
    public void addTags(List<MemberTagBean> data) {
        if (CommonUtil.isEmpty(data)) {
            return;
        }
        if (tag_ids == null) {
            tag_ids = new ArrayList<>();
        }
        tag_ids.addAll(data);
    }

    /**
     * Builds a new ChannelBean for each ChannelRealm, in order. fromChannelRealm gives each bean
     * only code and name, so its id stays 0 and channel_member_name stays null. An input that
     * CommUtil.isEmpty reports empty yields null rather than an empty list.
     */
    private List<ChannelBean> toChannelBeans(RealmList<ChannelRealm> channelRealmList) {
        if (CommUtil.isEmpty(channelRealmList)) {
            return null;
        } else {
            List<ChannelBean> channelBeanList = new ArrayList<>();
            for (ChannelRealm channelRealm : channelRealmList) {
                ChannelBean channelBean = new ChannelBean();
                channelBean.fromChannelRealm(channelRealm);
                channelBeanList.add(channelBean);
            }

            return channelBeanList;
        }
    }

    /**
     * Overwrites this object's fields with the record's values; a null record leaves everything
     * unchanged. The record does not feed level_ratio, profession, recommend_mobile,
     * repeat_need_points, tag_ids, the three total_* fields or upgrade_need_points, so these keep
     * whatever they held before. Reusing an object first filled from JSON therefore mixes both
     * sources.
     */
    public void fromMemberRealm(MemberRealm memberRealm) {
        if (memberRealm == null) {
            return;
        }

        setMemberId(memberRealm.getMember_id());
        setAge(memberRealm.getAge());
        setAvatar_url(memberRealm.getAvatar_url());
        setBirthday(memberRealm.getBirthday());
        setCard_no(memberRealm.getCard_code());
        setChannel_code(memberRealm.getChannel_code());
        setChannel_name(memberRealm.getChannel_name());
        setCityId(memberRealm.getCity_id());
        setCityName(memberRealm.getCity_name());
        setDistrictId(memberRealm.getDistrict_id());
        setDistrictName(memberRealm.getDistrict_name());
        setDue_date(memberRealm.getDue_date());
        setEmail(memberRealm.getEmail());
        setGender_code(memberRealm.getGender_code());
        setGender_name(memberRealm.getGender_name());
        setHeight(memberRealm.getHeight());
        setId_no(memberRealm.getId_code());
        setLast_shopping_date(memberRealm.getLast_shopping_date());
        setLast_shopping_shop_code(memberRealm.getLast_shopping_shop_code());
        setLast_shopping_shop_name(memberRealm.getLast_shopping_shop_name());
        setLevel_id(memberRealm.getLevel_id());
        setLevel_name(memberRealm.getLevel_name());
        setLevel_point_amout(memberRealm.getLevel_point_amount());
        setMember_no(memberRealm.getMember_code());
        setMember_name(memberRealm.getMember_name());
        setMobile(memberRealm.getMobile());
        setPoint_amount(memberRealm.getPoint_amount());
        setProvinceId(memberRealm.getProvince_id());
        setProvinceName(memberRealm.getProvince_name());
        setRegister_shop_code(memberRealm.getRegister_shop_code());
        setRegister_shop_name(memberRealm.getRegister_shop_name());
        setStar(memberRealm.getStar());
        setStreet(memberRealm.getStreet());
        setWeight(memberRealm.getWeight());
        // Runs last and replaces any earlier channel_list, with null when the record holds no
        // channels.
        setChannel_list(toChannelBeans(memberRealm.getChannel_list()));
    }

    public int getAge() {
        return age;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public List<ChannelBean> getChannel_list() {
        return channel_list;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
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

    public String getId_no() {
        return id_no;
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

    public int getLevel_id() {
        return level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public double getLevel_point_amout() {
        return level_point_amout;
    }

    public double getLevel_ratio() {
        return level_ratio;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_no() {
        return member_no;
    }

    public String getMobile() {
        return mobile;
    }

    public double getPoint_amount() {
        return point_amount;
    }

    public String getProfession() {
        return profession;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRecommend_mobile() {
        return recommend_mobile;
    }

    public String getRegister_shop_code() {
        return register_shop_code;
    }

    public String getRegister_shop_name() {
        return register_shop_name;
    }

    public double getRepeat_need_points() {
        return repeat_need_points;
    }

    public String getStar() {
        return star;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Returns the live list, not a copy, so addTags and removeTag changes show through it and
     * edits made through it change this object. May be null.
     */
    public List<MemberTagBean> getTag_ids() {
        return tag_ids;
    }

    public double getTotal_consume_amount() {
        return total_consume_amount;
    }

    public int getTotal_shopping_qty() {
        return total_shopping_qty;
    }

    public int getTotal_shopping_rma_qty() {
        return total_shopping_rma_qty;
    }

    public double getUpgrade_need_points() {
        return upgrade_need_points;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * Removes the first tag whose getTag_id equals id and then stops, so later tags with the same
     * id stay: for ids [3, 5, 3], removeTag(3) leaves [5, 3]. A null list, or an id with no match,
     * changes nothing.
     */
    public void removeTag(int id) {
        if (tag_ids == null) {
            return;
        }

        for (MemberTagBean tagIdsBean : tag_ids) {
            if (tagIdsBean.getTag_id() == id) {
                tag_ids.remove(tagIdsBean);
                // Leaving the loop right after remove matters: continuing a for-each over an
                // ArrayList after a structural change makes the next step throw
                // ConcurrentModificationException.
                break;
            }
        }
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    /**
     * Stores the given reference itself, null included, with no copy.
     */
    public void setChannel_list(List<ChannelBean> channel_list) {
        this.channel_list = channel_list;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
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

    public void setId_no(String id_no) {
        this.id_no = id_no;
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

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setLevel_point_amout(double level_point_amout) {
        this.level_point_amout = level_point_amout;
    }

    public void setLevel_ratio(double level_ratio) {
        this.level_ratio = level_ratio;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setMember_no(String member_no) {
        this.member_no = member_no;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPoint_amount(double point_amount) {
        this.point_amount = point_amount;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRecommend_mobile(String recommend_mobile) {
        this.recommend_mobile = recommend_mobile;
    }

    public void setRegister_shop_code(String register_shop_code) {
        this.register_shop_code = register_shop_code;
    }

    public void setRegister_shop_name(String register_shop_name) {
        this.register_shop_name = register_shop_name;
    }

    public void setRepeat_need_points(double repeat_need_points) {
        this.repeat_need_points = repeat_need_points;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Stores the caller's list itself, so later addTags and removeTag calls modify that same list.
     */
    public void setTag_ids(List<MemberTagBean> tag_ids) {
        this.tag_ids = tag_ids;
    }

    public void setTotal_consume_amount(double total_consume_amount) {
        this.total_consume_amount = total_consume_amount;
    }

    public void setTotal_shopping_qty(int total_shopping_qty) {
        this.total_shopping_qty = total_shopping_qty;
    }

    public void setTotal_shopping_rma_qty(int total_shopping_rma_qty) {
        this.total_shopping_rma_qty = total_shopping_rma_qty;
    }

    public void setUpgrade_need_points(double upgrade_need_points) {
        this.upgrade_need_points = upgrade_need_points;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * One channel of a member. Gson maps channel_code and channel_name onto code and name, while
     * id and channel_member_name use their own field names as keys.
     */
    public static class ChannelBean implements Serializable {
        @SerializedName("channel_code")
        private String code;
        @SerializedName("channel_name")
        private String name;
        private int id;
        private String channel_member_name;

        public String getChannel_member_name() {
            return channel_member_name;
        }

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setChannel_member_name(String channel_member_name) {
            this.channel_member_name = channel_member_name;
        }

        public void setCode(String channel_code) {
            this.code = channel_code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Copies only code and name from the record. A null record is ignored, leaving the bean as
         * it was.
         */
        public void fromChannelRealm(ChannelRealm channelRealm) {
            if (channelRealm == null) {
                return;
            }

            setCode(channelRealm.getChannel_code());
            setName(channelRealm.getChannel_name());
        }
    }

    /**
     * Tag id and name, read from the JSON keys tag_id and tag_name. The no-argument constructor
     * leaves id at 0 and name null, while the name-only constructor sets id to -1 instead.
     */
    public static class TagIdsBean implements Serializable {
        @SerializedName("tag_id")
        private int id;
        @SerializedName("tag_name")
        private String name;

        public TagIdsBean() {

        }

        public TagIdsBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public TagIdsBean(String name) {
            this.id = -1;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
