package com.manateeworks;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.io.IOException;

/**
 * Stand-in for the Manatee Works camera driver (a device: plain stand-in). It opens the phone's
 * camera through android.hardware.Camera, delivers its preview frames to a callback, reports the
 * preview size and switches the torch.
 */
public class CameraManager {
    public static boolean USE_FRONT_CAMERA = false;
    /** Autofocus period in milliseconds. */
    public static int REFOCUSING_DELAY = 2000;

    private static CameraManager sInstance;

    public Camera camera;

    public static void init(Context context) {
        if (sInstance == null) sInstance = new CameraManager();
    }

    public static CameraManager get() {
        return sInstance;
    }

    /** Opens the back camera, or the front one with USE_FRONT_CAMERA, once. */
    public synchronized void openDriver() throws IOException {
        if (camera != null) return;
        int wanted = USE_FRONT_CAMERA ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) id = i;
        }
        camera = Camera.open(id);
        if (camera == null) throw new IOException("Camera could not be opened");
    }

    public synchronized void startPreview(Camera.PreviewCallback callback) {
        if (camera == null) return;
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    public synchronized void stopPreview() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }

    public synchronized void closeDriver() {
        if (camera == null) return;
        stopPreview();
        camera.release();
        camera = null;
    }

    /** The preview size, or null while no camera is open. */
    public synchronized Point getCurrentResolution() {
        if (camera == null) return null;
        Camera.Size size = camera.getParameters().getPreviewSize();
        return size == null ? null : new Point(size.width, size.height);
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
