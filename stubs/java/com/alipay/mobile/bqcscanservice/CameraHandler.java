// Stand-in for the mPaaS scan service's camera handler (closed library, not served): opens the
// device camera, starts its preview and passes each preview frame to the service's engines.
package com.alipay.mobile.bqcscanservice;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;

public class CameraHandler {

    private final MPaasScanServiceImpl service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BQCScanCallback callback;
    private Camera camera;
    private long postcode;
    private boolean frameShown;

    public CameraHandler(MPaasScanServiceImpl service) {
        this.service = service;
    }

    public Camera getCamera() {
        return camera;
    }

    public void init(Context context, BQCScanCallback callback) {
        this.callback = callback;
    }

    public void openCamera() {
        if (camera != null || callback == null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            callback.onError(new BQCScanError(e.getMessage()));
            return;
        }
        callback.onCameraOpened();
        callback.onParametersSetted(++postcode);
    }

    public void onSurfaceViewAvailable() {
        if (camera == null) {
            return;
        }
        frameShown = false;
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                if (!frameShown && callback != null) {
                    frameShown = true;
                    callback.onPreviewFrameShow();
                }
                Camera.Size size = cam.getParameters().getPreviewSize();
                service.onPreviewFrame(data, size.width, size.height);
            }
        });
        camera.startPreview();
        if (callback != null) {
            callback.onCameraReady();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            if (callback != null) {
                callback.onCameraClose();
            }
        }
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Ends the camera session that onParametersSetted numbered. */
    public void release(long postcode) {
        if (postcode == this.postcode) {
            closeCamera();
        }
    }
}
