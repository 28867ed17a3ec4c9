/*
 * Runs a camera barcode-scanning screen as a fragment. It opens the camera once the preview
 * surface exists, pulls preview frames one at a time through scanHandler, and hands each frame to
 * a background DetectThread that runs the scanner library's recognizer inside the viewfinder box.
 * Each recognition callback requests the next frame, so the loop continues until the fragment
 * pauses, the surface goes away or pauseScan is called. Results go through showResult, which
 * debounces for one second, beeps and vibrates, reports the scan time and forwards the trimmed
 * text to analyzeCallback. The hasSurface, isPause and isDelay flags are shared by the lifecycle
 * methods, the handler and the detection thread's callbacks.
 */
package com.uuzuche.lib_zxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.intsig.barcode.sdk.BarCodeScannerCardUtil;
import com.intsig.barcode.sdk.BarcodeIRecogStatusListener;
import com.utility.ScanPiwikHelper;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.SingleInputDialog;
import com.uuzuche.lib_zxing.camera.CameraManager;
import com.uuzuche.lib_zxing.camera.SensorController;
import com.uuzuche.lib_zxing.decoding.BarcodeFormat;
import com.uuzuche.lib_zxing.decoding.InactivityTimer;
import com.uuzuche.lib_zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Suppresses the lint warning for the anonymous Handler subclass assigned to scanHandler.
 */
@SuppressLint("HandlerLeak")
public class HeHeScanFragment extends BaseScanFragment implements SurfaceHolder.Callback {

    public static final String CAPTURE_TIPS = "com.uuzuche.lib_zxing.activity.CAPTURE_TIPS";
    public static final String DECODE_ONCE_INTENT_KEY = "com.uuzuche.lib_zxing.activity.DECODE_ONCE_INTENT_KEY";
    /**
     * Message code for a raw preview frame; msg.obj carries the frame bytes.
     */
    public static final int SCANNER = 0;
    public static final String FLASH_BTN_IS_AUTO = "com.uuzuche.lib_zxing.activity.FLASH_BTN_IS_AUTO";
    /**
     * Message sent after each recognizer result; the handler drops queued duplicates and requests
     * another frame.
     */
    public static final int DECODE = 12;
    public static final int AUTO_FOCUS = 10;
    public static final String SHOW_EDIT = "com.uuzuche.lib_zxing.activity.SHOW_EDIT";
    public static final String INPUT_TIPS = "com.uuzuche.lib_zxing.activity.INPUT_TIPS";

    private static final float BEEP_VOLUME = 0.10f;// 声音音量
    private static final long VIBRATE_DURATION = 200L;// 震动时长
    /**
     * Message code whose msg.obj is result text, handled with the same one-second debounce as
     * showResult.
     */
    public static final int SUCCESS = 123;
    /**
     * -1 marks a size not yet known. It is filled from the arguments in onCreateView or from the
     * measured content view in onStart, and a 0 here makes initCamera use the viewfinder size.
     */
    private int width = -1;
    private int height = -1;
    private CaptureSurfaceView surfaceView;
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private BarcodeFormat barcodeFormat;
    private TextView flashBtn;
    private Camera camera;
    private TextView titleView;
    private View contentView;
    private String title;
    private SurfaceHolder surfaceHolder;
    private CaptureFragment.OnCustomViewCreatedListener customViewCreatedListener;
    private SensorController sensorController;
    private boolean isFlashAuto = false;
    private boolean isShowEdit = false;
    private String inputTips;
    private SingleInputDialog singleInputDialog;
    private DetectThread mDetectThread = null;
    /**
     * Sliding window of the last eight brightness readings used by needUpdate; -1 marks a slot not
     * yet filled.
     */
    private int[] brightnessBuf = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
    private BarCodeScannerCardUtil expScannerCardUtil = null;
    /**
     * Set by onPause and pauseScan; while true, incoming frames are dropped and showResult does
     * nothing.
     */
    private boolean isPause = false;
    private ScanPiwikHelper scanPiwikHelper;
    /**
     * Time the current scan attempt started; showResult reports the time since it in seconds.
     */
    private long startTime;

    /**
     * 初始化声音
     */
    private void initBeepSound() {
        // Builds the player only once and only when beeping is allowed; if preparing fails,
        // mediaPlayer is left null so playBeepSoundAndVibrate skips the sound.
        if (playBeep && mediaPlayer == null) {
            // Lets the hardware volume keys adjust the music stream, the same stream the beep
            // plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder, int width, int height) {
        int finalWidth;
        int finalHeight;
        try {

            // A zero in either dimension, such as a size measured before layout, is replaced by
            // the viewfinder's measured size; width 0 with height 1920 takes both values from
            // viewfinderView.
            if (height == 0 || width == 0) {
                finalHeight = viewfinderView.getMeasuredHeight();
                finalWidth = viewfinderView.getMeasuredWidth();
            } else {
                finalHeight = height;
                finalWidth = width;
            }
            // 打开Camera硬件设备
            CameraManager.get().openDriver(surfaceHolder, finalWidth, finalHeight);
            camera = CameraManager.get().getCamera();
            // Starts the scan timer from camera open, so the first time reported by showResult
            // counts from here.
            startTime = System.currentTimeMillis();

            // The flash button shows only when the device has a flash and flash is not in auto
            // mode.
            if (flashBtn != null)
                flashBtn.setVisibility((CameraManager.get().hasFlash() && !isFlashAuto) ? View.VISIBLE : View.GONE);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.permission_denied_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        // 开始预览，预览帧交给scanHandler处理
        CameraManager.get().startPreview();
        // Requests the first frame; every later frame is requested after a recognition result or
        // error, or by restartScan.
        CameraManager.get().requestPreviewFrame(scanHandler, SCANNER);
        drawViewfinder();
        surfaceView.relayoutSurfaceView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each time the sensor controller fires onFocus, an autofocus is requested; the controller
        // is started and stopped in onStart and onStop.
        sensorController = SensorController.getInstance(getContext());
        sensorController.setCameraFocusListener(new SensorController.CameraFocusListener() {
            @Override
            public void onFocus() {
                CameraManager.get().requestAutoFocus();
            }
        });

        // The camera manager is initialised here, before onCreateView reads flash state from it.
        CameraManager.init(getActivity().getApplication());
        barcodeFormat = new BarcodeFormat();
        barcodeFormat.set(BarcodeFormat.BARCODE);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());

        expScannerCardUtil = new BarCodeScannerCardUtil();
        scanPiwikHelper = ScanPiwikHelper.getInstance();
        // Passes the scanner library's status code in CodeUtils.result to CodeUtils.showToast;
        // scanHandler ignores all messages while that value is not 0.
        CodeUtils.showToast(getActivity().getApplication(), CodeUtils.result);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        contentView = null;
        if (bundle != null) {
            width = bundle.getInt("width", -1);
            height = bundle.getInt("height", -1);
            // A layout_id of -1 skips the custom layout and the custom-view listener, leaving
            // contentView null so the default layout is inflated below.
            int layoutId = bundle.getInt("layout_id", R.layout.fragment_capture);
            if (layoutId != -1) {
                contentView = inflater.inflate(layoutId, null);
                if (customViewCreatedListener != null) {
                    customViewCreatedListener.onCustomViewCreated(contentView);
                }
            }
            // A missing key keeps the current mDecodeOnce value instead of resetting it.
            mDecodeOnce = bundle.getBoolean(DECODE_ONCE_INTENT_KEY, mDecodeOnce);
            tips = bundle.getString(CAPTURE_TIPS, getString(R.string.barcode_scan_tips));
            isFlashAuto = bundle.getBoolean(FLASH_BTN_IS_AUTO, false);
            title = bundle.getString("capture_view_title");
            isShowEdit = bundle.getBoolean(SHOW_EDIT, false);
            inputTips = bundle.getString(INPUT_TIPS, "请输入箱码或溯源码");
        }

        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_capture, null);
        }
        viewfinderView = (ViewfinderView) contentView.findViewById(R.id.viewfinder_view);
        viewfinderView.setTips(tips);
        surfaceView = (CaptureSurfaceView) contentView.findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        flashBtn = (TextView) contentView.findViewById(R.id.flash_btn);
        if (flashBtn != null) {
            flashBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraManager.get().toggleFlashlight();
                    flashBtn.setSelected(CameraManager.get().getFlashLightStatus());
                }
            });
            // Syncs the button's selected state with the current flash state.
            flashBtn.setSelected(CameraManager.get().getFlashLightStatus());
            flashBtn.setVisibility((!CameraManager.get().hasFlash() || isFlashAuto) ? View.GONE : View.VISIBLE);
        }

        titleView = (TextView) contentView.findViewById(R.id.zxing_capture_title);
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        // Stops the inherited decode handler before the camera is closed.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        // Without a surface, this fragment's surface callback is removed and both camera preview
        // callbacks are cleared.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setOneShotPreviewCallback(null);
            }
        }

        // Preview is stopped before the driver is closed.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // If the surface survived the pause, the camera is reopened now; otherwise initCamera
        // waits for surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder, width, height);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Beeps only in normal ringer mode; silent or vibrate mode leaves playBeep false, and
        // initBeepSound then does nothing.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills only sizes still at -1 after onCreateView; a view not yet laid out measures 0,
        // which initCamera later replaces.
        if (width == -1 || height == -1) {
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
        }
        sensorController.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        sensorController.onStop();
    }

    @Override
    public void pauseScan() {
        // Only sets the flag; the next SCANNER frame is then dropped without requesting another,
        // which halts the frame loop until restartScan.
        isPause = true;
    }

    @Override
    public void restartScan() {
        isPause = false;
        // Restarts the loop by requesting a new frame, and restarts the scan timer.
        CameraManager.get().requestPreviewFrame(scanHandler, SCANNER);
        startTime = System.currentTimeMillis();
    }

    Handler scanHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the fragment is detached are dropped.
            if (getActivity() == null) {
                return;
            }
            if (CodeUtils.result != 0) {
                // 扫条码库打开异常
                return;
            }

            switch(msg.what){
                case SCANNER:
                    // 初始化识别线程
                    if (mDetectThread == null) {
                        mDetectThread = new DetectThread();
                        mDetectThread.start();
                    }

                    // Returning here without requesting another frame stops the loop until
                    // something requests a new one.
                    if (camera == null || isPause) {
                        return;
                    }

                    // The preview size is read from the camera for each frame and stored in the
                    // thread together with the data.
                    mDetectThread.addDetect((byte[]) msg.obj, camera.getParameters().getPreviewSize().width,
                            camera.getParameters().getPreviewSize().height);
                    break;
                case SUCCESS:
                    // Ignores results that arrive within one second of the previous one or while
                    // paused.
                    if(!isDelay && !isPause){
                        showResult((String)msg.obj);
                        isDelay = true;
                        scanHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isDelay = false;
                            }
                        },1000);
                    }
                    break;
                case DECODE:
                    // Removes queued DECODE messages so several results collapse into one frame
                    // request.
                    scanHandler.removeMessages(DECODE);
                    resumePreviewCallback();
                    break;
                case AUTO_FOCUS:
                    CameraManager.get().requestAutoFocus(scanHandler, AUTO_FOCUS);
                    break;

            }
        }
    };

    /**
     * True for one second after a result is shown; showResult and the SUCCESS case both check it
     * and clear it through delayed runnables on scanHandler.
     */
    private boolean isDelay = false;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Surface改变时调用
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Surface创建时调用
        if (!hasSurface) {
            // Set before initCamera so a repeated surfaceCreated does not open the camera twice.
            hasSurface = true;
            initCamera(holder, width, height);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface销毁时调用
        hasSurface = false;
        // Stops the detection thread by queuing its end marker; a new thread starts with the next
        // frame.
        if (mDetectThread != null) {
            mDetectThread.stopRun();
            mDetectThread = null;
        }

        CameraManager.get().stopPreview();
    }

    private class DetectThread extends Thread {
        /**
         * Capacity of one, so the thread only sees the newest frame.
         */
        private ArrayBlockingQueue<byte[]> mPreviewQueue = new ArrayBlockingQueue<byte[]>(1);
        private int width;
        private int height;

        /**
         * 增加检测数据
         *
         * @param pData  检测数据
         * @param width  摄像头宽度
         * @param height 摄像头高度
         */
        public void addDetect(byte[] pData, int width, int height) {
            // A full queue is cleared first, so add does not fail, and a frame still waiting for
            // the thread is replaced by the new one.
            if (mPreviewQueue.size() == 1) {
                mPreviewQueue.clear();
            }

            this.width = width;
            this.height = height;
            mPreviewQueue.add(pData);
        }

        @Override
        public void run() {
            try {
                while (true) {
                    byte[] pData = mPreviewQueue.take();
                    // A frame of one byte or less is the end marker queued by stopRun.
                    if (pData.length <= 1) {
                        // 结束线程
                        return;
                    }

                    // The viewfinder box comes back as top, left, bottom and right in slots 0 to
                    // 3; the recognizer gets its width, height and top-left corner.
                    int[] position = viewfinderView.getBorderLeftAndRight();
                    int left = position[1];
                    int right = position[3];
                    int top = position[0];
                    int bottom = position[2];
                    long beginTime = System.currentTimeMillis();
                    // Passes the stored height before the width, then the screen size in pixels
                    // and the box; a box from left 100 to right 980 gives a width of 880.
                    expScannerCardUtil.recognizeScreenExp(pData, height, width,
                            DisplayUtil.getScreenWidthPixels(getActivity()),
                            DisplayUtil.getScreenHeightPixels(getActivity()), right - left, bottom - top,
                            left, top, new BarcodeIRecogStatusListener() {
                                @Override
                                public void onRecognizeError(int errorcode) {
                                    // 识别出错时，resume预览，等待
                                    resumePreviewCallback();
                                }

                                @Override
                                public void onRecognizeExp(final String result) {
                                    Log.e("result",result);
                                    // Queues DECODE on scanHandler; a non-empty result is also
                                    // passed to showResult on the UI thread, where its debounce
                                    // runs.
                                    scanHandler.sendEmptyMessage(DECODE);
                                    if (result != null && !result.equals("") && getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showResult(result);
                                            }
                                        });
                                    }
                                    long finishTime = System.currentTimeMillis();
                                    // resume预览
                                    resumePreviewCallback();
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 停止线程
         */
        public void stopRun() {
            // Queues a one-byte array, which run treats as the signal to return; the -1 sizes are
            // never used.
            addDetect(new byte[]{0}, -1, -1);
        }
    }

    private boolean isDark(int grayscale) {
        // 亮度不高于80就说明环境黑暗
        if (grayscale <= 80) {
            return true;
        }

        return false;
    }

    /**
     * 防抖动设置，即闪光灯打开或者关闭都需要检查8次，都是暗或者亮，才去做事情，否则都不做
     *
     * @param grayscale 检测结果
     * @return true 需要做打开或关闭动作
     */
    private boolean needUpdate(int grayscale) {
        // Drops the oldest reading and appends the newest at the end.
        System.arraycopy(brightnessBuf, 1, brightnessBuf, 0, brightnessBuf.length - 1);
        brightnessBuf[brightnessBuf.length - 1] = grayscale;
        boolean isDark = isDark(grayscale);
        // Compares the seven older slots with the newest reading. Any unfilled -1 slot, or any
        // slot on the other side of the dark threshold, returns false. Eight readings of 50 return
        // true; seven readings of 50 followed by 90 return false.
        for (int i = brightnessBuf.length - 2; i >= 0; i--) {
            // 判断是否全局初始化过
            if (brightnessBuf[i] < 0) {
                return false;
            }

            if (isDark(brightnessBuf[i])) {
                if (!isDark) {
                    // 有一个是亮的，所有的都不做
                    return false;
                }
            } else {
                if (isDark) {
                    // 有一个是暗的，所有的都不做
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * 播放完成后回到开头
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds so the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            // Vibrates for VIBRATE_DURATION, 200 ms.
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 恢复预览回调，继续扫描
     */
    private void resumePreviewCallback() {
        // Without an open camera no frame is requested, so the loop stays stopped.
        if (camera != null) {
            CameraManager.get().requestPreviewFrame(scanHandler, SCANNER);
        }
    }

    /**
     * 切换闪光灯按钮的显示
     *
     * @param isShow true 需要显示；否则在闪光灯未打开时隐藏
     */
    private void showLightBtn(boolean isShow) {
        if (isShow) {
            // Showing does nothing if the button is already visible.
            if (flashBtn.getVisibility() == View.VISIBLE) {
                return;
            } else {
                flashBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding is skipped while the flash is lit.
            if (CameraManager.get().getFlashLightStatus()) {
                return;
            }

            if (flashBtn.getVisibility() == View.GONE) {
                return;
            }

            flashBtn.setVisibility(View.GONE);
        }
    }


    private void showResult(String result) {
        Log.e("result:", result + " +  " + Thread.currentThread().toString());
        // Dropped during the one-second window after a previous result, or while paused.
        if (isDelay || isPause) {
            return;
        }
        isDelay = true;
        // Reports elapsed seconds under a fixed label (a startTime 2500 ms ago gives 2.5), then
        // restarts the timer for the next scan.
        scanPiwikHelper.scan("合合扫码", (System.currentTimeMillis() - startTime) / 1000f);
        startTime = System.currentTimeMillis();
        playBeepSoundAndVibrate();
        // Passes null as the first argument and the text trimmed, unless the text is null or
        // empty, in which case it is passed unchanged.
        if (analyzeCallback != null)
            analyzeCallback.onAnalyzeSuccess(null, !TextUtils.isEmpty(result) ? result.trim() : result);
        // Re-enables results after one second.
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDelay = false;
            }
        }, 1000);
    }

}
