/*
 * Holds the expire_seconds count of a receipt lock as a plain int, which is 0 when never set.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class ReceiptLockResponse implements Serializable {

    private int expire_seconds;

    public int getExpire_seconds() {
        return expire_seconds;
    }

    public void setExpire_seconds(int expire_seconds) {
        this.expire_seconds = expire_seconds;
    }
}
