/*
 * Holds a single settle id, 0 until it is set, and nothing else.
 */
package com.selriria.shopforce.network.response;

public class ResponseSettleUpdate {
    private int settle_id;

    public int getSettle_id() {
        return this.settle_id;
    }

    public void setSettle_id(int settle_id) {
        this.settle_id = settle_id;
    }
}
