// Stand-in for the mPaaS scan service error (closed library, not served).
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {

    public final String msg;

    public BQCScanError(String msg) {
        this.msg = msg;
    }
}
