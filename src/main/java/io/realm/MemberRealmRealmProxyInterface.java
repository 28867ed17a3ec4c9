/*
 * Declares getter and setter pairs for a member profile: identity, contact, level, registration
 * and last-shopping details, address and channels. Every date is a String, while counts, ids and
 * amounts are primitives that cannot hold null. The only link to another model is channel_list, a
 * RealmList of ChannelRealm. Everything else, such as the level and the region, is stored by value
 * as code, name and id fields side by side.
 */
package io.realm;

import com.selriria.shopforce.databases.ChannelRealm;

public interface MemberRealmRealmProxyInterface {
    /**
     * member_id is a long, unlike the int province, city, district and level ids and age below.
     */
    public long realmGet$member_id();

    public String realmGet$member_code();

    public String realmGet$member_name();

    public String realmGet$card_code();

    public String realmGet$mobile();

    public String realmGet$email();

    public String realmGet$id_code();

    public String realmGet$gender_name();

    public String realmGet$gender_code();

    /**
     * birthday is a String, so the type does not check its format. age is a separate int, so
     * changing birthday does not update it.
     */
    public String realmGet$birthday();

    public String realmGet$star();

    public int realmGet$age();

    public String realmGet$avatar_url();

    public String realmGet$write_date();

    public String realmGet$level_code();

    public String realmGet$level_name();

    public double realmGet$level_point_amount();

    /**
     * level_discount_rate is held as a String while level_point_amount is a double, so any
     * arithmetic on the rate needs parsing first.
     */
    public String realmGet$level_discount_rate();

    public int realmGet$level_id();

    public String realmGet$register_shop_code();

    public String realmGet$register_shop_name();

    public String realmGet$last_shopping_date();

    public String realmGet$last_shopping_shop_name();

    public String realmGet$last_shopping_shop_code();

    public String realmGet$province_name();

    public String realmGet$city_name();

    public String realmGet$district_name();

    public String realmGet$street();

    public int realmGet$province_id();

    public int realmGet$city_id();

    public int realmGet$district_id();

    public String realmGet$channel_name();

    public String realmGet$channel_code();

    public double realmGet$height();

    public double realmGet$weight();

    /**
     * channel_list links to ChannelRealm objects. channel_name and channel_code are separate
     * Strings, so they are not derived from the list.
     */
    public RealmList<ChannelRealm> realmGet$channel_list();

    public String realmGet$due_date();

    public double realmGet$point_amount();

    public void realmSet$member_id(long value);

    public void realmSet$member_code(String value);

    public void realmSet$member_name(String value);

    public void realmSet$card_code(String value);

    public void realmSet$mobile(String value);

    public void realmSet$email(String value);

    public void realmSet$id_code(String value);

    public void realmSet$gender_name(String value);

    public void realmSet$gender_code(String value);

    public void realmSet$birthday(String value);

    public void realmSet$star(String value);

    public void realmSet$age(int value);

    public void realmSet$avatar_url(String value);

    public void realmSet$write_date(String value);

    public void realmSet$level_code(String value);

    public void realmSet$level_name(String value);

    public void realmSet$level_point_amount(double value);

    public void realmSet$level_discount_rate(String value);

    public void realmSet$level_id(int value);

    public void realmSet$register_shop_code(String value);

    public void realmSet$register_shop_name(String value);

    public void realmSet$last_shopping_date(String value);

    public void realmSet$last_shopping_shop_name(String value);

    public void realmSet$last_shopping_shop_code(String value);

    public void realmSet$province_name(String value);

    public void realmSet$city_name(String value);

    public void realmSet$district_name(String value);

    public void realmSet$street(String value);

    public void realmSet$province_id(int value);

    public void realmSet$city_id(int value);

    public void realmSet$district_id(int value);

    public void realmSet$channel_name(String value);

    public void realmSet$channel_code(String value);

    public void realmSet$height(double value);

    public void realmSet$weight(double value);

    /**
     * Takes a whole RealmList of ChannelRealm, not a single channel.
     */
    public void realmSet$channel_list(RealmList<ChannelRealm> value);

    public void realmSet$due_date(String value);

    public void realmSet$point_amount(double value);
}
