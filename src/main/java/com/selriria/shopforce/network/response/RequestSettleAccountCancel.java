/*
 * Carries only the settle id of the settlement to cancel; it stays 0 when not set.
 */
package com.selriria.shopforce.network.response;

public class RequestSettleAccountCancel {
    private int settle_id;

    public int getSettle_id() {
        return this.settle_id;
    }

    public void setSettle_id(int settle_id) {
        this.settle_id = settle_id;
    }
}
