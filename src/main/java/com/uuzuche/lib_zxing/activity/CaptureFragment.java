package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.utility.ScanPiwikHelper;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.camera.CameraManager;
import com.uuzuche.lib_zxing.decoding.BarcodeFormat;
import com.uuzuche.lib_zxing.decoding.CaptureActivityHandler;
import com.uuzuche.lib_zxing.decoding.InactivityTimer;
import com.uuzuche.lib_zxing.view.ViewfinderView;

import java.io.IOException;

/**
 * 原生扫码界面：相机预览帧由 CaptureActivityHandler 交给 DecodeHandler 解码，结果交给 analyzeCallback
 */
public class CaptureFragment extends BaseScanFragment implements SurfaceHolder.Callback {

    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    private int width = -1;
    private int height = -1;
    private CaptureSurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private BarcodeFormat barcodeFormat;
    private TextView flashBtn;
    private View contentView;
    private boolean isFlashAuto = false;
    private boolean isPause = false;
    private int[] brightnessBuf = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
    private ScanPiwikHelper scanPiwikHelper;
    private long startTime;

    public interface OnCustomViewCreatedListener {
        void onCustomViewCreated(View view);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZXingLibrary.initDisplayOpinion(getActivity());
        CameraManager.init(getActivity().getApplication());
        barcodeFormat = new BarcodeFormat();
        barcodeFormat.add(BarcodeFormat.BARCODE);
        barcodeFormat.add(BarcodeFormat.QRCODE);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        scanPiwikHelper = ScanPiwikHelper.getInstance();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        contentView = null;
        if (bundle != null) {
            width = bundle.getInt("width", -1);
            height = bundle.getInt("height", -1);
            int layoutId = bundle.getInt("layout_id", R.layout.fragment_capture);
            if (layoutId != -1) {
                contentView = inflater.inflate(layoutId, null);
            }
            mDecodeOnce = bundle.getBoolean(CodeUtils.DECODE_ONCE_INTENT_KEY, mDecodeOnce);
            tips = bundle.getString(CodeUtils.CAPTURE_TIPS, getString(R.string.barcode_scan_tips));
            isFlashAuto = bundle.getBoolean(CodeUtils.FLASH_BTN_IS_AUTO, false);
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
            flashBtn.setSelected(CameraManager.get().getFlashLightStatus());
            flashBtn.setVisibility((!CameraManager.get().hasFlash() || isFlashAuto) ? View.GONE : View.VISIBLE);
        }
        TextView titleView = (TextView) contentView.findViewById(R.id.zxing_capture_title);
        String title = bundle == null ? null : bundle.getString(CodeUtils.CAPTURE_VIEW_TITLE);
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (width == -1 || height == -1) {
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // 尺寸为 0 时（布局还未测量）用扫码框的测量尺寸
            int w = width > 0 ? width : viewfinderView.getMeasuredWidth();
            int h = height > 0 ? height : viewfinderView.getMeasuredHeight();
            CameraManager.get().openDriver(surfaceHolder, w, h);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            Toast.makeText(getContext(), R.string.permission_denied_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = System.currentTimeMillis();
        if (handler == null) {
            handler = new CaptureActivityHandler(this, barcodeFormat, isFlashAuto);
            handler.setDecodeOnce(mDecodeOnce);
        }
        surfaceView.relayoutSurfaceView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 解码结果，由 CaptureActivityHandler 在主线程调用
     */
    public void handleDecode(String result) {
        inactivityTimer.onActivity();
        if (isPause) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
            return;
        }
        scanPiwikHelper.scan("原生扫码", (System.currentTimeMillis() - startTime) / 1000f);
        startTime = System.currentTimeMillis();
        playBeepSoundAndVibrate();
        if (analyzeCallback != null) {
            analyzeCallback.onAnalyzeSuccess(null, result.trim());
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * 闪光灯按钮自动显示时，按每帧亮度决定按钮显示与否
     */
    public void checkBrightness(int grayscale) {
        if (isFlashAuto && flashBtn != null && needUpdate(grayscale)) {
            showLightBtn(isDark(grayscale));
        }
    }

    @Override
    public void pauseScan() {
        isPause = true;
    }

    @Override
    public void restartScan() {
        isPause = false;
        startTime = System.currentTimeMillis();
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    private boolean isDark(int grayscale) {
        // 亮度不高于80就说明环境黑暗
        return grayscale <= 80;
    }

    /**
     * 防抖动：最近8次检测都是暗或者都是亮，才需要切换
     */
    private boolean needUpdate(int grayscale) {
        System.arraycopy(brightnessBuf, 1, brightnessBuf, 0, brightnessBuf.length - 1);
        brightnessBuf[brightnessBuf.length - 1] = grayscale;
        boolean isDark = isDark(grayscale);
        for (int i = brightnessBuf.length - 2; i >= 0; i--) {
            if (brightnessBuf[i] < 0 || isDark(brightnessBuf[i]) != isDark) {
                return false;
            }
        }
        return true;
    }

    /**
     * 切换闪光灯按钮的显示；闪光灯亮着时不隐藏
     */
    private void showLightBtn(boolean isShow) {
        if (isShow) {
            flashBtn.setVisibility(View.VISIBLE);
        } else if (!CameraManager.get().getFlashLightStatus()) {
            flashBtn.setVisibility(View.GONE);
        }
    }

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.seekTo(0);
                }
            });
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
