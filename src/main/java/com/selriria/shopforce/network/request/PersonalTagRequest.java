/*
 * Identifies a member in a shop together with the login of the requesting user. It is
 * Serializable, so instances can go through Java object serialization. Since it declares no
 * serialVersionUID, the JVM computes one from the class shape, and changing the fields changes
 * that id.
 */
package com.selriria.shopforce.network.request;

import java.io.Serializable;

public class PersonalTagRequest implements Serializable {

    /**
     * user_login : 11111111
     * member_code : xx111
     * shop_code : 1001
     */

    private String user_login;
    private String member_code;
    private String shop_code;

    public String getMember_code() {
        return member_code;
    }

    public String getShop_code() {
        return shop_code;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }
}
