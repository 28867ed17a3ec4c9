/*
 * Holds a member's level details together with the is_pre_share flag: level code, id, name and
 * discount, plus the member code. Every accessor stores or returns the value unchanged, with no
 * checks.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class PreShareLevelResponse implements Serializable {
    /**
     * Defaults to false when never set. Its getter is named isIs_pre_share, keeping the is_ prefix
     * of the field.
     */
    private boolean is_pre_share;
    private String level_code;
    private double level_discount;
    private int level_id;
    private String level_name;
    private String member_code;

    public String getLevel_code() {
        return level_code;
    }

    public double getLevel_discount() {
        return level_discount;
    }

    public int getLevel_id() {
        return level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getMember_code() {
        return member_code;
    }

    public boolean isIs_pre_share() {
        return is_pre_share;
    }

    public void setIs_pre_share(boolean is_pre_share) {
        this.is_pre_share = is_pre_share;
    }

    public void setLevel_code(String level_code) {
        this.level_code = level_code;
    }

    public void setLevel_discount(double level_discount) {
        this.level_discount = level_discount;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }
}
