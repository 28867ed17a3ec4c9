/*
 * Holds a member code and a mobile number. The @SerializedName annotations fix their Gson JSON
 * keys as member_code and mobile, whatever the Java field names are.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

public class VerifyBody {
    @SerializedName("member_code")
    private String memberCode;
    @SerializedName("mobile")
    private String mobile;

    public String getMemberCode() {
        return memberCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
