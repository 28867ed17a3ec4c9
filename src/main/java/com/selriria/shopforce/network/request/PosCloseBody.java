/*
 * Carries one int, pos_session_id, which stays 0 until a caller sets it.
 */
package com.selriria.shopforce.network.request;

public class PosCloseBody {
    private int pos_session_id;

    public int getPos_session_id() {
        return pos_session_id;
    }

    public void setPos_session_id(int pos_session_id) {
        this.pos_session_id = pos_session_id;
    }
}
