/*
 * Plain holder of an int id and a signal string, with no logic; the id starts at 0 and signal at
 * null until set.
 */
package com.selriria.shopforce.network.response;

public class ReceivingRequestDone {
    private int delivery_out_id;
    private String signal;

    public int getPack_id() {
        return delivery_out_id;
    }

    public String getSignal() {
        return signal;
    }

    public void setPack_id(int delivery_out_id) {
        this.delivery_out_id = delivery_out_id;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }
}
