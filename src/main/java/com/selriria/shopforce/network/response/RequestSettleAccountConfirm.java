/*
 * Same shape as the cancel request: a single settle id, 0 if never set.
 */
package com.selriria.shopforce.network.response;

public class RequestSettleAccountConfirm {
    private int settle_id;

    public int getSettle_id() {
        return this.settle_id;
    }

    public void setSettle_id(int settle_id) {
        this.settle_id = settle_id;
    }
}
