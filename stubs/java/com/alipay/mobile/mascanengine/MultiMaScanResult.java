// Stand-in for the mPaaS "MA" engine's results of one frame (closed library, not served).
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult {

    public final MaScanResult[] maScanResults;

    public MultiMaScanResult(MaScanResult[] maScanResults) {
        this.maScanResults = maScanResults;
    }
}
