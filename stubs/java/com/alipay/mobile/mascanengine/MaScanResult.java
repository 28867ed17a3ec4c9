// Stand-in for one mPaaS "MA" engine result (closed library, not served).
package com.alipay.mobile.mascanengine;

public class MaScanResult {

    public final String text;

    public MaScanResult(String text) {
        this.text = text;
    }
}
