/*
 * Lets a screen receive a member's details, or switch to another member.
 */
package com.selriria.shopforce.fragment.vip;

import com.selriria.shopforce.network.response.Person;

public interface MemberPresentation {
    void setMemberInfoBean(Person memberInfoBean);
    void changeMemberInfo(Person memberBasicBean);
}
