/*
 * Holds the current member for member fragments: changeMemberInfo stores the Person and then calls
 * the subclass hook onMemberChanged, while setMemberInfoBean only stores it.
 */
package com.selriria.shopforce.fragment.vip;

import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.response.Person;

public abstract class BaseMemberFragment extends ToolbarFragment
        implements MemberPresentation {

    protected Person memberInfo;



    @Override
    public void changeMemberInfo(Person info) {
        memberInfo = info;
        onMemberChanged();
    }

    protected abstract void onMemberChanged();

    /**
     * 只设置member info，不进行memberChanged的回调
     */
    @Override
    public void setMemberInfoBean(Person info) {
        memberInfo = info;
    }

}
