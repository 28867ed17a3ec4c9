/*
 * Request body that adds a member code and a channel, sent under the keys member_code and
 * channel_code, to the pagination fields inherited from PaginationRequest.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.network.request.PaginationRequest;

public class GetMemberOrderHistoryRequest extends PaginationRequest {
    @SerializedName("member_code")
    private String memberCode;
    @SerializedName("channel_code")
    private String channel;

    public String getChannel() {
        return channel;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }
}
