/*
 * Plain holder of a pack_id and a state string, with no logic; pack_id starts at 0 and state at
 * null until set.
 */
package com.selriria.shopforce.network.response;

public class RecivingReturnDone {
    private int pack_id;
    private String state;

    public int getPack_id() {
        return pack_id;
    }

    public String getState() {
        return state;
    }

    public void setPack_id(int pack_id) {
        this.pack_id = pack_id;
    }

    public void setState(String state) {
        this.state = state;
    }
}
