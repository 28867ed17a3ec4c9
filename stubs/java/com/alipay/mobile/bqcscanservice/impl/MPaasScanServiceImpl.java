// Stand-in for the mPaaS scan service (closed library, not served). Its "MA" recognition engine is
// not rebuilt: each preview frame is decoded with zxing core inside the scan region, and results go
// to the callback registered for the current scan type.
package com.alipay.mobile.bqcscanservice.impl;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.TextureView;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.HashMap;
import java.util.Map;

public class MPaasScanServiceImpl implements BQCScanService {

    private final Map<String, BQCScanEngine.EngineCallback> engines = new HashMap<>();
    private final MultiFormatReader reader = new MultiFormatReader();
    private CameraHandler cameraHandler;
    private String scanType;
    private boolean scanEnable;
    private boolean torchOn;
    private Rect scanRegion;

    @Override
    public void serviceInit() {
        cameraHandler = new CameraHandler(this);
    }

    @Override
    public void serviceOut() {
        cameraHandler.closeCamera();
        engines.clear();
    }

    @Override
    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    @Override
    public Camera getCamera() {
        return cameraHandler.getCamera();
    }

    @Override
    public void setDisplay(TextureView textureView) {
        Camera camera = getCamera();
        if (camera != null && textureView.getSurfaceTexture() != null) {
            try {
                camera.setPreviewTexture(textureView.getSurfaceTexture());
            } catch (java.io.IOException e) {
                // the preview then shows nowhere; frames still arrive
            }
        }
    }

    @Override
    public void setScanRegion(Rect rect) {
        scanRegion = rect;
    }

    @Override
    public void setScanEnable(boolean enable) {
        scanEnable = enable;
    }

    @Override
    public void setTorch(boolean on) {
        Camera camera = getCamera();
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            torchOn = on;
        }
    }

    @Override
    public boolean isTorchOn() {
        return torchOn;
    }

    @Override
    public void setZoom(int zoom) {
        Camera camera = getCamera();
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    public void regScanEngine(String type, BQCScanEngine.EngineCallback callback) {
        engines.put(type, callback);
    }

    @Override
    public void setScanType(String type) {
        scanType = type;
    }

    /** One preview frame (NV21) from the camera handler. */
    public void onPreviewFrame(byte[] data, int width, int height) {
        BQCScanEngine.EngineCallback callback = engines.get(scanType);
        if (callback instanceof IOnMaSDKDecodeInfo) {
            long sum = 0;
            for (int i = 0; i < width * height; i++) {
                sum += data[i] & 0xff;
            }
            ((IOnMaSDKDecodeInfo) callback).onGetAvgGray((int) (sum / ((long) width * height)));
        }
        if (!scanEnable || !(callback instanceof MaScanCallback)) {
            return;
        }
        Rect region = new Rect(0, 0, width, height);
        if (scanRegion != null && !region.intersect(scanRegion)) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                region.left, region.top, region.width(), region.height(), false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        if (callback instanceof IOnMaSDKDecodeInfo && result.getResultPoints() != null) {
            float minX = Float.MAX_VALUE, maxX = 0;
            for (com.google.zxing.ResultPoint point : result.getResultPoints()) {
                minX = Math.min(minX, point.getX());
                maxX = Math.max(maxX, point.getX());
            }
            ((IOnMaSDKDecodeInfo) callback).onGetMaProportion(Math.max(0, maxX - minX) / region.width());
        }
        ((MaScanCallback) callback).onResultMa(new MultiMaScanResult(new MaScanResult[]{new MaScanResult(result.getText())}));
    }
}
