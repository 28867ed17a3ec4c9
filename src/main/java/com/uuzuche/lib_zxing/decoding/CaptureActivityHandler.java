package com.uuzuche.lib_zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.camera.CameraManager;

import java.util.concurrent.CountDownLatch;

/**
 * 扫码界面的消息循环：把预览帧交给解码线程，再把解码结果交回界面
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final CaptureFragment fragment;
    private final DecodeThread decodeThread;
    private State state;
    private boolean decodeOnce = true;

    public CaptureActivityHandler(CaptureFragment fragment, BarcodeFormat barcodeFormat, boolean isFlashAuto) {
        this.fragment = fragment;
        decodeThread = new DecodeThread(fragment, barcodeFormat, isFlashAuto);
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    public void setDecodeOnce(boolean decodeOnce) {
        this.decodeOnce = decodeOnce;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            fragment.checkBrightness(message.arg1);
            fragment.handleDecode((String) message.obj);
            // 连续扫码时继续取下一帧；只扫一次时等 restartScan
            if (!decodeOnce) {
                restartPreviewAndDecode();
            }
        } else if (message.what == R.id.decode_failed) {
            // 没识别出来，继续取下一帧
            state = State.PREVIEW;
            fragment.checkBrightness(message.arg1);
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            fragment.drawViewfinder();
        }
    }

    /**
     * 解码线程：DecodeHandler 要在自己的 Looper 上创建
     */
    private static final class DecodeThread extends Thread {
        private final CaptureFragment fragment;
        private final BarcodeFormat barcodeFormat;
        private final boolean isFlashAuto;
        private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(CaptureFragment fragment, BarcodeFormat barcodeFormat, boolean isFlashAuto) {
            this.fragment = fragment;
            this.barcodeFormat = barcodeFormat;
            this.isFlashAuto = isFlashAuto;
        }

        Handler getHandler() {
            try {
                handlerInitLatch.await();
            } catch (InterruptedException ie) {
                // continue
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            handler = new DecodeHandler(fragment, barcodeFormat, isFlashAuto);
            handlerInitLatch.countDown();
            Looper.loop();
        }
    }
}
