package com.selriria.shopforce.network.request;

/**
 * 只带会员编号的请求
 */
public class SimpleMemberCodeRequest {

    private String member_code;

    public SimpleMemberCodeRequest(String member_code) {
        this.member_code = member_code;
    }
}
