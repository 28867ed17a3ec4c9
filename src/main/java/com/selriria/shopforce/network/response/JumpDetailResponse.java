/*
 * Carries one reload_no string and nothing else; the getter and setter just store it.
 */
package com.selriria.shopforce.network.response;

public class JumpDetailResponse {

    private String reload_no;

    public String getReload_no() {
        return reload_no;
    }

    public void setReload_no(String reload_no) {
        this.reload_no = reload_no;
    }
}
