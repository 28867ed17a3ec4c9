/*
 * Pairs a member code with a list of tag names. When Gson serializes it, memberCode is written
 * under the key member_code, while tag_name_list keeps its field name.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddLabelBody {

    @SerializedName("member_code")
    private String memberCode;
    private List<String> tag_name_list;

    public String getMemberCode() {
        return memberCode;
    }

    public List<String> getTag_name_list() {
        return tag_name_list;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up in
     * this body.
     */
    public void setTag_name_list(List<String> tag_name_list) {
        this.tag_name_list = tag_name_list;
    }
}
