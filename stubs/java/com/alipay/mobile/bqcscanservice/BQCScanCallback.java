// Stand-in for the mPaaS scan service's camera events (closed library, not served).
package com.alipay.mobile.bqcscanservice;

public interface BQCScanCallback {
    void onCameraAutoFocus(boolean success);

    void onCameraClose();

    void onCameraOpened();

    void onCameraReady();

    void onError(BQCScanError error);

    void onOuterEnvDetected(boolean isDark);

    void onParametersSetted(long postcode);

    void onPreviewFrameShow();

    void onSurfaceAvaliable();
}
