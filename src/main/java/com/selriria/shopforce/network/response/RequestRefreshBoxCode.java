/*
 * Pairs a joint seal code string with a shop pick id; both are set and read directly with no
 * validation, and the id stays 0 if never set.
 */
package com.selriria.shopforce.network.response;

public class RequestRefreshBoxCode {
    private String joint_seal_code;
    private int shop_pick_id;

    public String getJoint_seal_code() {
        return this.joint_seal_code;
    }

    public int getShop_pick_id() {
        return this.shop_pick_id;
    }

    public void setJoint_seal_code(String joint_seal_code) {
        this.joint_seal_code = joint_seal_code;
    }

    public void setShop_pick_id(int shop_pick_id) {
        this.shop_pick_id = shop_pick_id;
    }
}
