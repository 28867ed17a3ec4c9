/*
 * Carries a member code; the camelCase accessors read and write the snake_case field member_code.
 */
package com.selriria.shopforce.network.response;

public class CreateMember {

    private String member_code;

    public String getMemberCode() {
        return member_code;
    }

    public void setMemberCode(String memberCode) {
        this.member_code = memberCode;
    }
}
