package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 最近扫码的会员
 */
public class ScanMember {

    private List<MembersBean> members;

    public List<MembersBean> getMembers() {
        return members;
    }

    /**
     * 一个扫码的会员
     */
    public static class MembersBean {

        @SerializedName("member_code")
        private String memberCode;
        private String name;
        private String mobile;
        private String avatar_url;
        private String last_scan_at;

        public String getMemberCode() {
            return memberCode;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getLast_scan_at() {
            return last_scan_at;
        }
    }
}
