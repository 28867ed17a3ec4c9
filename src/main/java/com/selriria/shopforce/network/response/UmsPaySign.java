/*
 * Holds an integer code and a string res read from JSON, with plain getters and setters only.
 */
package com.selriria.shopforce.network.response;

public class UmsPaySign {

    private int code;

    private String res;

    public int getCode() {
        return code;
    }

    public String getRes() {
        return res;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRes(String res) {
        this.res = res;
    }

}
