/*
 * Holds a pick_id, a pick_no and a state string with getters and setters and no validation.
 * pick_id reads 0 and the two strings read null when unset.
 */
package com.selriria.shopforce.network.response;

public class AllocateOrReturnReCallResponse {
    private int pick_id;
    private String pick_no;
    private String state;

    public int getPick_id() {
        return pick_id;
    }

    public String getPick_no() {
        return pick_no;
    }

    public String getState() {
        return state;
    }

    public void setPick_id(int pick_id) {
        this.pick_id = pick_id;
    }

    public void setPick_no(String pick_no) {
        this.pick_no = pick_no;
    }

    public void setState(String state) {
        this.state = state;
    }
}
