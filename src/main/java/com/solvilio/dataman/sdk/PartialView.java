package com.solvilio.dataman.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.manateeworks.BarcodeScanner;
import com.manateeworks.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone camera's preview and live decoding for CameraConnector. It shows the preview in the
 * given container (with the soft trigger and close button when enabled), takes each preview frame
 * and, while the state is PREVIEW, hands its decoder region to the barcode engine; found codes go
 * to CameraConnector.foundBarcode. Settings shared with the DMCC commands are static.
 */
class PartialView implements Camera.PreviewCallback {
    static final int MAX_THREADS = 4;
    static int param_maxThreads = MAX_THREADS;
    /** The whole view in percent. */
    static final Rect RECT_FULL = new Rect(0, 0, 100, 100);

    static int zoomLevel = 0, param_ZoomLevel1 = 200, param_ZoomLevel2 = 400, firstZoom = 200, secondZoom = 400;
    static boolean param_EnableClose, param_EnableFlash, param_EnableZoom, param_EnableHiRes, cameraOrientation270;
    static int param_OverlayMode = 0;
    /** 1 when the frame is shown as the camera gives it, then 2, 3 and 4 for each quarter turn. */
    static int theLastFrameOrientation = 1;
    static Activity sActivity;

    enum State {STOPPED, PREVIEW}

    static State state = State.STOPPED, startingState = State.STOPPED;

    /** Decoder region in percent of the frame, as left, top, right and bottom. */
    private static Rect sDecodeRect = new Rect(2, 2, 98, 98);

    CameraConnector cameraConnector;
    View closeButton;

    private ViewGroup mContainer;
    private RelativeLayout mSoftTrigger;
    private SurfaceView mPreview;
    private OrientationEventListener mOrientationListener;
    private byte[] mLastFrame, mLastDecodedFrame;
    private Point mFrameSize;

    PartialView(Context context, ViewGroup previewContainer, CommandBridge commandBridge) {
        sActivity = (Activity) context;
        mContainer = previewContainer;
    }

    /**
     * params are left, width, top and height, in percent or (percent false) in pixels of the field
     * of view. With apply false the region is only stored and reaches the decoder on the next
     * call that applies one.
     */
    static void setDecoderROI(int[] params, boolean percent, boolean apply) {
        if (percent) {
            CameraConnector.param_RECT_ROI_p = new Rect(params[0], params[2], params[1], params[3]);
        } else {
            CameraConnector.param_RECT_ROI = new Rect(params[0], params[2], params[1], params[3]);
        }
        if (apply) {
            Rect p = CameraConnector.param_RECT_ROI_p;
            sDecodeRect = new Rect(p.left, p.top, p.left + p.right, p.top + p.bottom);
            if (!percent) {
                int[] fov = getCameraFOV();
                float w = fov[1] - fov[0], h = fov[3] - fov[2];
                sDecodeRect = new Rect((int) ((params[0] - fov[0]) * 100 / w), (int) ((params[2] - fov[2]) * 100 / h),
                        (int) ((params[1] - fov[0]) * 100 / w), (int) ((params[3] - fov[2]) * 100 / h));
            }
        }
    }

    static int[] getDecoderROI(boolean percent) {
        Rect r = percent ? CameraConnector.param_RECT_ROI_p : CameraConnector.param_RECT_ROI;
        return new int[]{r.left, r.right, r.top, r.bottom};
    }

    /** The field of view as left, right, top and bottom in frame pixels: the whole frame. */
    static int[] getCameraFOV() {
        Point size = CameraConnector.cameraResolution;
        if (size == null && CameraManager.get() != null) size = CameraManager.get().getCurrentResolution();
        if (size == null) size = new Point(720, 1280);
        return new int[]{0, size.x, 0, size.y};
    }

    static void updateZoomLevels() {
        firstZoom = param_ZoomLevel1;
        secondZoom = param_ZoomLevel2;
    }

    void setPreviewContainer(ViewGroup container) {
        mContainer = container;
    }

    void setSoftTrigger(RelativeLayout softTrigger) {
        mSoftTrigger = softTrigger;
    }

    /** Opens the camera and shows its preview; decoding runs from startingState. */
    void startPartialScanner() {
        CameraManager manager = CameraManager.get();
        try {
            manager.openDriver();
        } catch (Exception e) {
            return;
        }
        if (mContainer != null && mPreview == null) {
            mPreview = new SurfaceView(mContainer.getContext());
            mPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        CameraManager.get().camera.setPreviewDisplay(holder);
                    } catch (Exception ignored) {
                    }
                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            mContainer.addView(mPreview, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mSoftTrigger != null && mSoftTrigger.getParent() == null) mContainer.addView(mSoftTrigger);
            if (param_EnableClose) {
                closeButton = new ImageButton(mContainer.getContext());
                closeButton.setBackgroundColor(Color.RED);
                mContainer.addView(closeButton, new RelativeLayout.LayoutParams(96, 96));
            }
        }
        state = startingState;
        updateZoom();
        manager.startPreview(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point size = CameraManager.get().getCurrentResolution();
        if (data == null || size == null || data.length < size.x * size.y) return;
        mLastFrame = data;
        mFrameSize = size;
        if (state != State.PREVIEW || cameraConnector == null) return;
        Rect r = sDecodeRect;
        int left = size.x * r.left / 100, top = size.y * r.top / 100;
        int width = size.x * (r.right - r.left) / 100, height = size.y * (r.bottom - r.top) / 100;
        byte[] region = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(data, (top + y) * size.x + left, region, y * width, width);
        }
        BarcodeScanner.MWResult result = BarcodeScanner.scanGrayscale(region, width, height);
        if (result == null) return;
        result.imageWidth = size.x;
        result.imageHeight = size.y;
        if (result.locationPoints != null) result.locationPoints.offset(left, top);
        mLastDecodedFrame = data;
        state = State.STOPPED;
        ArrayList<BarcodeScanner.MWResult> symbols = new ArrayList<>();
        symbols.add(result);
        cameraConnector.foundBarcode(symbols);
    }

    /** Decodes an image file sent with IMAGE.LOAD and reports what it holds, or a bad read. */
    void scanImage(byte[] image, int length) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, length);
        ArrayList<BarcodeScanner.MWResult> symbols = new ArrayList<>();
        if (bitmap != null) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            byte[] gray = new byte[w * h];
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                gray[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
            BarcodeScanner.MWResult result = BarcodeScanner.scanGrayscale(gray, w, h);
            if (result != null) symbols.add(result);
        }
        cameraConnector.foundImageBarcode(symbols);
    }

    Bitmap getLastFrame() {
        return toBitmap(mLastFrame);
    }

    Bitmap getLastDecodedFrame() {
        return toBitmap(mLastDecodedFrame);
    }

    /** A grey image of a frame's luminance plane. */
    private Bitmap toBitmap(byte[] frame) {
        if (frame == null || mFrameSize == null) return null;
        int[] pixels = new int[mFrameSize.x * mFrameSize.y];
        for (int i = 0; i < pixels.length; i++) {
            int y = frame[i] & 0xff;
            pixels[i] = Color.rgb(y, y, y);
        }
        return Bitmap.createBitmap(pixels, mFrameSize.x, mFrameSize.y, Bitmap.Config.ARGB_8888);
    }

    void turnDecoder_ON_OFF(boolean on) {
        state = on ? State.PREVIEW : State.STOPPED;
    }

    void turnFlash_ON_OFF(boolean on) {
        if (CameraManager.get().camera != null) CameraManager.get().setTorch(on);
    }

    /** Zoom level 0 is none; 1 and 2 take the two zoom percentages. */
    void updateZoom() {
        Camera camera = CameraManager.get().camera;
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) return;
        int percent = zoomLevel == 1 ? firstZoom : zoomLevel == 2 ? secondZoom : 100;
        List<Integer> ratios = parameters.getZoomRatios();
        int index = 0;
        while (index + 1 < ratios.size() && ratios.get(index + 1) <= percent) index++;
        parameters.setZoom(index);
        camera.setParameters(parameters);
    }

    /** Points the engine's target rectangle at the centering window of CameraConnector. */
    void setAutoRect() {
        float left = Math.max(0, CameraConnector.param_targetDecodingLeftPosition - CameraConnector.param_targetDecodingWidth / 2);
        float top = Math.max(0, CameraConnector.param_targetDecodingTopPosition - CameraConnector.param_targetDecodingHeight / 2);
        BarcodeScanner.MWBsetTargetRect(left, top, Math.min(CameraConnector.param_targetDecodingWidth, 100 - left),
                Math.min(CameraConnector.param_targetDecodingHeight, 100 - top));
    }

    /** No progress bar is shown, so there is nothing to restart. */
    void resetProgressBar(int timeout) {
    }

    void addOrientationListener(ViewGroup container) {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(sActivity) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees != ORIENTATION_UNKNOWN) theLastFrameOrientation = 1 + ((degrees + 45) / 90) % 4;
                }
            };
        }
        mOrientationListener.enable();
    }

    void removeOrientationListener(ViewGroup container) {
        if (mOrientationListener != null) mOrientationListener.disable();
    }

    /** Stops decoding and the preview; the views stay until resetScannerViews. */
    void closeScanner() {
        state = State.STOPPED;
        CameraManager.get().stopPreview();
    }

    void resetScannerViews() {
        if (mContainer != null) {
            if (mPreview != null) mContainer.removeView(mPreview);
            if (mSoftTrigger != null) mContainer.removeView(mSoftTrigger);
            if (closeButton != null) mContainer.removeView(closeButton);
        }
        mPreview = null;
        closeButton = null;
    }
}
