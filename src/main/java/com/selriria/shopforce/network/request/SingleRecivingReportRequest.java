/*
 * Holds one delivery id; as an int it is 0 until set and is sent as 0.
 */
package com.selriria.shopforce.network.request;

public class SingleRecivingReportRequest {
    private int delivery_id;

    public int getDelivery_id() {
        return delivery_id;
    }

    public void setDelivery_id(int delivery_id) {
        this.delivery_id = delivery_id;
    }
}
