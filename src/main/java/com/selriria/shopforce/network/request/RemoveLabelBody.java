/*
 * Names one member and a list of tag ids to remove from that member. Gson writes memberCode under
 * the key member_code, while tag_id_list keeps its field name as its key.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoveLabelBody {

    @SerializedName("member_code")
    private String memberCode;
    /**
     * setTag_id_list stores the caller's list itself, not a copy, so later changes to that list
     * show up in the body.
     */
    private List<Integer> tag_id_list;

    public String getMemberCode() {
        return memberCode;
    }

    public List<Integer> getTag_id_list() {
        return tag_id_list;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setTag_id_list(List<Integer> tag_id_list) {
        this.tag_id_list = tag_id_list;
    }
}
