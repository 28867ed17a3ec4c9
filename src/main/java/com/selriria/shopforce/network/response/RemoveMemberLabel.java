/*
 * Pairs a member_code with a list of tag ids, both stored and returned as given; the list holds
 * boxed Integers, so null elements are possible.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

public class RemoveMemberLabel implements Serializable {
    private String member_code;
    private List<Integer> tag_ids;

    public String getMember_code() {
        return member_code;
    }

    public List<Integer> getTag_ids() {
        return tag_ids;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public void setTag_ids(List<Integer> tag_ids) {
        this.tag_ids = tag_ids;
    }
}
