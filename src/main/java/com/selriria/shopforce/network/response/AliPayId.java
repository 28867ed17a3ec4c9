/*
 * Serializable holder of an integer alipay_id and a version_time string.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class AliPayId implements Serializable {
    private int alipay_id;
    private String version_time;

    public int getAlipay_id() {
        return alipay_id;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setAlipay_id(int alipay_id) {
        this.alipay_id = alipay_id;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }

    /**
     * The text shows only alipay_id; for example, id 42 gives AliPayId{alipay_id=42}, with no
     * version_time.
     */
    @Override
    public String toString() {
        return "AliPayId{" +
                "alipay_id=" + alipay_id +
                '}';
    }
}
