package com.uuzuche.lib_zxing.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.uuzuche.lib_zxing.DisplayUtil;

import java.io.IOException;
import java.util.Collections;

/**
 * 相机的打开、预览、取帧、对焦和闪光灯
 */
public final class CameraManager {

    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;
    private boolean flashOn;
    private int viewWidth;
    private int viewHeight;
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            // 每次请求只交出一帧：arg1 宽，arg2 高，obj 帧数据
            if (handler != null && cameraResolution != null) {
                previewHandler = null;
                handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * @param width  扫码界面的宽，用来换算扫码框在预览中的位置
     * @param height 扫码界面的高
     */
    public void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * 全屏扫码时不需给出界面尺寸，按屏幕尺寸换算扫码框
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        openDriver(holder, 0, 0);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            flashOn = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus() {
        if (camera != null && previewing) {
            camera.autoFocus(null);
        }
    }

    /**
     * 对焦完成后隔一段时间再发 message，调用方据此循环对焦
     */
    public void requestAutoFocus(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    handler.sendEmptyMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
                }
            });
        }
    }

    /**
     * 对焦到点击的位置（界面坐标）
     */
    public void requestAutoFocus(int x, int y) {
        if (camera == null || !previewing || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // 对焦区域的坐标范围是 -1000..1000
            int cx = x * 2000 / viewWidth - 1000;
            int cy = y * 2000 / viewHeight - 1000;
            Rect area = new Rect(Math.max(cx - 100, -1000), Math.max(cy - 100, -1000),
                    Math.min(cx + 100, 1000), Math.min(cy + 100, 1000));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        requestAutoFocus();
    }

    public boolean hasFlash() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean getFlashLightStatus() {
        return flashOn;
    }

    public void toggleFlashlight() {
        setFlashlight(!flashOn);
    }

    public void enableFlashlight() {
        setFlashlight(true);
    }

    public void disableFlashlight() {
        setFlashlight(false);
    }

    private void setFlashlight(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        flashOn = on;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * 扫码框在界面中的位置：居中的正方形，边长为界面短边的四分之三
     */
    public static Rect getFramingRect(int width, int height) {
        int side = Math.min(width, height) * 3 / 4;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * 扫码框在预览帧中的位置。竖屏而预览为横向时，按旋转后的帧换算，再转置回预览坐标，
     * DecodeHandler 旋转帧时会再转置回来。
     */
    public Rect getFramingRectInPreview() {
        int px = cameraResolution.x;
        int py = cameraResolution.y;
        int vw = viewWidth > 0 ? viewWidth : DisplayUtil.screenWidthPx;
        int vh = viewHeight > 0 ? viewHeight : DisplayUtil.screenHeightPx;
        Rect frame = getFramingRect(vw, vh);
        if (px > py && DisplayUtil.screenWidthPx < DisplayUtil.screenHeightPx) {
            return new Rect(frame.top * px / vh, frame.left * py / vw, frame.bottom * px / vh, frame.right * py / vw);
        }
        return new Rect(frame.left * px / vw, frame.top * py / vh, frame.right * px / vw, frame.bottom * py / vh);
    }
}
