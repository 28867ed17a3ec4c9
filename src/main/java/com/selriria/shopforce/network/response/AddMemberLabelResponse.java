/*
 * Serializable holder for a list of MemberTagBean entries in tag_list, read and replaced through a
 * getter and setter; the list is null until set.
 */
package com.selriria.shopforce.network.response;

import com.selriria.shopforce.bean.MemberTagBean;

import java.io.Serializable;
import java.util.List;

public class AddMemberLabelResponse implements Serializable {
    private List<MemberTagBean> tag_list;

    public List<MemberTagBean> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<MemberTagBean> tag_list) {
        this.tag_list = tag_list;
    }
}
