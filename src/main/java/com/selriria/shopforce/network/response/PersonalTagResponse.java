/*
 * Carries a member's tag list, read from the person_tag key, as MemberTagBean objects; it is null
 * until set.
 */
package com.selriria.shopforce.network.response;

import com.selriria.shopforce.bean.MemberTagBean;

import java.io.Serializable;
import java.util.List;

public class PersonalTagResponse implements Serializable {
    private List<MemberTagBean> person_tag;

    public List<MemberTagBean> getPerson_tag() {
        return person_tag;
    }

    public void setPerson_tag(List<MemberTagBean> person_tag) {
        this.person_tag = person_tag;
    }
}
