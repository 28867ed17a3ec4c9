/*
 * Carries one int, session_type, which stays 0 until a caller sets it.
 */
package com.selriria.shopforce.network.request;

public class PosStartBody {
    private int session_type;

    public int getSession_type() {
        return session_type;
    }

    public void setSession_type(int session_type) {
        this.session_type = session_type;
    }
}
