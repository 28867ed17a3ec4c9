// Stand-in for the mPaaS scan service (closed library, not served): camera, preview display,
// scan region and the recognition engines registered per scan type.
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.TextureView;

public interface BQCScanService {
    void serviceInit();

    void serviceOut();

    CameraHandler getCameraHandler();

    Camera getCamera();

    void setDisplay(TextureView textureView);

    void setScanRegion(Rect rect);

    void setScanEnable(boolean enable);

    void setTorch(boolean on);

    boolean isTorchOn();

    void setZoom(int zoom);

    void regScanEngine(String type, BQCScanEngine.EngineCallback callback);

    void setScanType(String type);
}
