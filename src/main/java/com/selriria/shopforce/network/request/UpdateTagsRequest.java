/*
 * Mutable request payload carrying one member code, one shop code, one user login and four string
 * lists, each with a plain getter and setter and no validation. It implements Serializable, so
 * Java serialization can write it as a whole.
 */
package com.selriria.shopforce.network.request;

import java.io.Serializable;
import java.util.List;

public class UpdateTagsRequest implements Serializable {
    /**
     * The list setters keep the caller's reference as is, so changing a list after setting it also
     * changes what this object holds. Any field left unset stays null.
     */
    private List<String> add_member_codes;
    private List<String> del_member_codes;
    private List<String> del_tag_codes;
    private String member_code;
    private String shop_code;
    private List<String> tag_name_list;
    private String user_login;

    public List<String> getAdd_member_codes() {
        return add_member_codes;
    }

    public List<String> getDel_member_codes() {
        return del_member_codes;
    }

    public List<String> getDel_tag_codes() {
        return del_tag_codes;
    }

    public String getMember_code() {
        return member_code;
    }

    public String getShop_code() {
        return shop_code;
    }

    public List<String> getTag_name_list() {
        return tag_name_list;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setAdd_member_codes(List<String> add_member_codes) {
        this.add_member_codes = add_member_codes;
    }

    public void setDel_member_codes(List<String> del_member_codes) {
        this.del_member_codes = del_member_codes;
    }

    public void setDel_tag_codes(List<String> del_tag_codes) {
        this.del_tag_codes = del_tag_codes;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }

    public void setTag_name_list(List<String> tag_name_list) {
        this.tag_name_list = tag_name_list;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }
}
