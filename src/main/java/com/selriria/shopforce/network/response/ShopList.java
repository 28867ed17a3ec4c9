package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 可调入的门店
 */
public class ShopList {

    private List<OrgListBean> org_list;

    public List<OrgListBean> getOrg_list() {
        return org_list;
    }

    /**
     * 一个门店
     */
    public static class OrgListBean {

        private int org_id;
        private String org_name;

        public int getOrg_id() {
            return org_id;
        }

        public String getOrg_name() {
            return org_name;
        }
    }
}
