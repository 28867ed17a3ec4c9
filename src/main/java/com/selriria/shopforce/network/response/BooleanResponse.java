/*
 * Holds one boolean, false until set, read through result() rather than getResult().
 */
package com.selriria.shopforce.network.response;

public class BooleanResponse {
    private boolean result;

    public boolean result() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
