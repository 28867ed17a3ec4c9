// Stand-in for the mPaaS "MA" engine's per-frame decode information (closed library, not served).
package com.alipay.mobile.mascanengine;

public interface IOnMaSDKDecodeInfo {
    void onGetAvgGray(int avgGray);

    void onGetMaProportion(float proportion);
}
