/*
 * Identifies a member within a shop by member_code and shop_code. Both are strings that stay null
 * until set.
 */
package com.selriria.shopforce.network.request;

public class MemberTagRequest {
    private String member_code;
    private String shop_code;

    public String getMember_code() {
        return member_code;
    }

    public String getShop_code() {
        return shop_code;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }
}
