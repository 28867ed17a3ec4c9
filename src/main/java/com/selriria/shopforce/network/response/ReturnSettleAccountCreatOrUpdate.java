/*
 * Stores a single settle_id int with a getter and a setter; while unset, it reads 0.
 */
package com.selriria.shopforce.network.response;

public class ReturnSettleAccountCreatOrUpdate {
    private int settle_id;

    public int getSettle_id() {
        return settle_id;
    }

    public void setSettle_id(int settle_id) {
        this.settle_id = settle_id;
    }
}
