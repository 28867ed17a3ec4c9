/*
 * Adds the target settle id to the full set of create-request fields.
 */
package com.selriria.shopforce.network.response;

public class RequestSettleAccountUpdate extends RequestSettleAccountCreate {
    private int settle_id;

    public int getSettle_id() {
        return this.settle_id;
    }

    public void setSettle_id(int settle_id) {
        this.settle_id = settle_id;
    }
}
