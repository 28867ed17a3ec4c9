/*
 * Holds the id, code and state of a POS session. Until something sets them, the id stays -1, the
 * code is an empty string and the state is null, so an unset id differs from 0.
 */
package com.selriria.shopforce.network.response;

public class PosStart {

    private int pos_session_id = -1;
    private String pos_session_code = "";
    private String state;

    public String getPos_session_code() {
        return pos_session_code;
    }

    public int getPos_session_id() {
        return pos_session_id;
    }

    public String getState() {
        return state;
    }

    public void setPos_session_code(String pos_session_code) {
        this.pos_session_code = pos_session_code;
    }

    public void setPos_session_id(int pos_session_id) {
        this.pos_session_id = pos_session_id;
    }

    public void setState(String state) {
        this.state = state;
    }
}
