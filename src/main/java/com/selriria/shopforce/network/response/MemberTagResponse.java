package com.selriria.shopforce.network.response;

import com.selriria.shopforce.bean.MemberTagBean;
import java.util.List;

/**
 * 会员标签：会员已有的标签和可选的默认标签
 */
public class MemberTagResponse {

    private List<MemberTagBean> member_tag_list;
    private List<MemberTagBean> default_tag_list;

    public List<MemberTagBean> getMember_tag_list() {
        return member_tag_list;
    }

    public List<MemberTagBean> getDefault_tag_list() {
        return default_tag_list;
    }
}
