// Stand-in for the HMS Scan Kit camera view (closed library, not served): it opens the device
// camera, shows its preview, decodes each preview frame with zxing core and reports codes to the
// result callback; in a dark scene it asks for the torch button.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;

import java.io.IOException;

public class RemoteView extends FrameLayout {

    private static final int DARK_LUMA = 60;

    private final SurfaceView surfaceView;
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightVisibleCallBack;
    private boolean paused;
    private boolean dark;
    private boolean lightOn;

    private RemoteView(Activity context) {
        super(context);
        surfaceView = new SurfaceView(context);
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int format) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onStart() {
    }

    public void onResume() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException | RuntimeException e) {
            camera = null;
            return;
        }
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                onFrame(data, size.width, size.height);
            }
        });
        camera.startPreview();
    }

    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            lightOn = false;
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        onPause();
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        lightVisibleCallBack = callback;
    }

    public void switchLight() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            lightOn = !lightOn;
            parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    private void onFrame(byte[] data, int width, int height) {
        long luma = 0;
        for (int i = 0; i < width * height; i++) {
            luma += data[i] & 0xff;
        }
        boolean nowDark = luma / ((long) width * height) < DARK_LUMA;
        if (nowDark != dark && lightVisibleCallBack != null) {
            lightVisibleCallBack.onVisibleChanged(nowDark);
        }
        dark = nowDark;
        if (paused || resultCallback == null) {
            return;
        }
        // the code may lie either way in the frame: try it as it comes, then turned a quarter
        String text = decode(data, width, height);
        if (text == null) {
            byte[] turned = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            text = decode(turned, height, width);
        }
        if (text != null) {
            final HmsScan[] result = {new HmsScan(text)};
            post(new Runnable() {
                @Override
                public void run() {
                    if (!paused && resultCallback != null) {
                        resultCallback.onResult(result);
                    }
                }
            });
        }
    }

    private String decode(byte[] luma, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luma, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
