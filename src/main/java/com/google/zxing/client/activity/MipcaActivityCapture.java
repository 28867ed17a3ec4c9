/*
 * Activity that shows a camera preview, lets a CaptureActivityHandler decode barcodes from it, and
 * returns the decoded text to the calling activity through setResult. onCreate builds the views
 * and the CameraManager singleton and reads the TransactionInfo extra, which picks the regex a
 * scan must match. On resume the camera opens at once if the preview surface already exists, or
 * later from surfaceCreated; onPause stops the handler and closes the driver, so each resume opens
 * the camera again. Decoded text arrives in handleDecode, which either finishes with a result or
 * restarts decoding through rePrepare.
 */
package com.google.zxing.client.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.mpos.R;
import com.chinaums.mpos.activity.BaseActivity;
import com.chinaums.mpos.DialogUtil;
import com.chinaums.mpos.LogUtil;
import com.chinaums.mpos.model.TransactionInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.uuzuche.lib_zxing.camera.CameraManager;
import com.google.zxing.client.decoding.CaptureActivityHandler;
import com.google.zxing.client.decoding.FinishListener;
import com.uuzuche.lib_zxing.decoding.InactivityTimer;
import com.google.zxing.client.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * Implements SurfaceHolder.Callback so the camera is opened only once the preview surface exists.
 */
public class MipcaActivityCapture extends BaseActivity
        implements SurfaceHolder.Callback, View.OnClickListener {
    public static final int GETERWEIMA = 999;
    public static final int INPUT_CODE = 17;
    /**
     * Applied to both the left and right channels of the beep player in initBeepSound.
     */
    private static final float BEEP_VOLUME = 0.1F;
    /**
     * Milliseconds passed to Vibrator.vibrate after an accepted scan.
     */
    private static final long VIBRATE_DURATION = 200L;
    private ImageButton btnFlash;
    private View btnInputCode;
    private LinearLayout buttomLayout;
    private CameraManager cameraManage;
    private String characterSet;
    private Vector<BarcodeFormat> decodeFormats;
    private CaptureActivityHandler handler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the callback.
     */
    private boolean hasSurface;
    private View headBack;
    private TextView headTitle;
    private InactivityTimer inactivityTimer;
    private View llFlash;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    /**
     * Stays null unless the transaction type is 13; handleDecode only matches against it in that
     * case.
     */
    private String regex;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Zero means not yet measured; onWindowFocusChanged fills it in and then lays out the top and
     * bottom bars.
     */
    private int statuBarHeight;
    private TransactionInfo transactionInfo;
    private LinearLayout topLayout;
    private boolean vibrate;
    private ViewfinderView viewfinderView;
    private TextView tvFlash;
    private boolean flashFlag = false;
    /**
     * Rewinds the prepared player when it finishes, so the next start() plays the beep from the
     * beginning without preparing it again.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            player.seekTo(0);
        }
    };

    /**
     * Resets the button icon and label to the turn-on state and turns the torch off; onPause also
     * calls this, so a resumed scan starts with the flash off.
     */
    private void closeLight() {
        this.flashFlag = false;
        this.btnFlash.setImageResource(R.drawable.umsmpospi_camera_flash_on);
        this.tvFlash.setText(R.string.umsmpospi_camera_flash_turn_on);
        this.cameraManage.disableFlashlight();
    }

    /**
     * initCamera returns right after this, so no CaptureActivityHandler is created when the driver
     * fails to open.
     */
    private void displayFrameworkBugMessageAndExit() {
        DialogUtil.showPromptDialog(this,
                getString(R.string.umsmpospi_msg_camera_framework_bug),
                new FinishListener(this));
    }

    /**
     * Only type 13 sets a pattern: 1 to 30 ASCII digits, and matches() needs the whole string to
     * fit, so "0123456789" passes while "12a" or 31 digits fail.
     */
    private void getRegex(int transactionType) {
        switch (transactionType) {
            case 13:
                regex = "[0-9]{1,30}";
                break;
            default:
                break;
        }
    }

    /**
     * Builds the player once, and only while playBeep is set. setVolumeControlStream makes the
     * volume keys adjust the music stream the beep plays on.
     */
    private void initBeepSound() {
        if (this.playBeep && this.mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnCompletionListener(this.beepListener);

            AssetFileDescriptor file =
                    getResources().openRawResourceFd(R.raw.umsmpospi_beep);
            try {
                this.mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                this.mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                this.mediaPlayer.prepare();
            } catch (IOException ioException) {
                // A null player makes playBeepSoundAndVibrate skip the sound and vibrate only.
                this.mediaPlayer = null;
            }
        }
    }

    private void initCamera(SurfaceHolder holder) {

        try {
            cameraManage.openDriver(holder);
        } catch (IOException ioException) {
            displayFrameworkBugMessageAndExit();
            return;
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
            return;
        }
        // onPause sets the handler to null, so each resume creates a fresh one after the driver
        // opens.
        if (this.handler == null) {
            this.handler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet);
        }
    }

    /**
     * Must run after initView, because it hands viewfinderView the camera manager and takes the
     * holder from surfaceView.
     */
    private void initCameraManager() {
        CameraManager.init(getApplicationContext());
        cameraManage = CameraManager.get();
        this.viewfinderView.setCameraManager(cameraManage);
        this.surfaceHolder = this.surfaceView.getHolder();
        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
    }

    /**
     * The starting Intent must carry a TransactionInfo under "TransactionInfo"; its
     * transactionType is read here with no null check.
     */
    private void initData() {
        transactionInfo = getIntent().getParcelableExtra("TransactionInfo");
        getRegex(this.transactionInfo.transactionType);
    }

    private void initView() {
        btnFlash = (ImageButton) findViewById(R.id.btn_flash);
        tvFlash = (TextView) findViewById(R.id.tv_flash);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        buttomLayout = (LinearLayout) findViewById(R.id.ll_buttom);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        headBack = findViewById(R.id.head_back);
        headBack.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_title);
        btnInputCode = findViewById(R.id.btn_inputCode);
        btnInputCode.setOnClickListener(this);
        llFlash = findViewById(R.id.ll_flash);
        llFlash.setOnClickListener(this);
        headTitle.setText(R.string.umsmpospi_camera_scan);
    }

    private void initViewParams() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Preview height is taken as 3/4 of the screen width. Example: on 1080x1920 with a 60 px
        // status bar, previewHeight is 810 and remainHeight is 1110, so the top bar's bottomMargin
        // is (int)(810 + 693.75 - 60) = 1443 and the bottom bar's topMargin is (int)(810 + 416.25)
        // = 1226.
        float previewHeight = 3 * width / 4.0F;
        float remainHeight = height - previewHeight;
        float topHeight = previewHeight + remainHeight * 5 / 8.0F - statuBarHeight;
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        topLayoutParams.bottomMargin = (int) topHeight;
        topLayout.setLayoutParams(topLayoutParams);
        RelativeLayout.LayoutParams buttomLayoutParams = (RelativeLayout.LayoutParams) buttomLayout.getLayoutParams();
        buttomLayoutParams.topMargin = (int) (previewHeight + remainHeight * 3 / 8.0F);
        buttomLayout.setLayoutParams(buttomLayoutParams);
    }

    private void openLight() {
        this.flashFlag = true;
        this.btnFlash.setImageResource(R.drawable.umsmpospi_camera_flash_off);
        this.tvFlash.setText(R.string.umsmpospi_camera_flash_turn_off);
        this.cameraManage.enableFlashlight();
    }

    /**
     * Vibration does not depend on the beep; onResume always sets vibrate to true.
     */
    private void playBeepSoundAndVibrate() {
        if (this.playBeep) {
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.start();
            }
        }
        if (this.vibrate) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Restarts preview and decoding after a rejected result and counts the rejection as user
     * activity for the inactivity timer.
     */
    private void rePrepare() {
        this.inactivityTimer.onActivity();
        this.handler.restartPreviewAndDecode();
    }

    public void drawViewfinder() {
        this.viewfinderView.drawViewfinder();
    }

    public CameraManager getCameraManager() {
        return this.cameraManage;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    public void handleDecode(Result result, Bitmap bitmap) {
        // Concatenating with "" turns a null text into the string "null", so only an empty text
        // skips straight to rePrepare.
        String resultString = "" + result.getText();
        if (!resultString.equals("")) {
            Intent resultIntent;
            switch (this.transactionInfo.transactionType) {
                case 13:
                    LogUtil.error("resultString.matches(regex) = " + resultString.matches(this.regex));
                    // A type-13 result that fails the pattern, such as "ABC123", falls out of the
                    // switch to rePrepare, and scanning goes on without beep or vibration.
                    if (resultString.matches(this.regex)) {
                        playBeepSoundAndVibrate();
                        resultIntent = new Intent();
                        resultIntent.putExtra("CAPTURERESULT", resultString);
                        resultIntent.putExtra("TransactionInfo", this.transactionInfo);
                        LogUtil.error("扫描结果=" + resultString);
                        // The caller reads the code from "CAPTURERESULT" and the transaction from
                        // "TransactionInfo".
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        return;
                    }
                    break;
                default:
                    playBeepSoundAndVibrate();
                    resultIntent = new Intent();
                    // Other transaction types return the text in a Bundle under "result", with no
                    // TransactionInfo attached.
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString("result", resultString);
                    resultIntent.putExtras(resultBundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    return;
            }
        }
        rePrepare();
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent;
        if (v == llFlash) {
            if (flashFlag) {
                closeLight();
                return;
            } else {
                openLight();
                return;
            }
        } else if (v == headBack) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == btnInputCode) {
            resultIntent = new Intent();
            // RESULT_OK with an empty "CAPTURERESULT" sets manual entry apart from a type-13 scan,
            // whose accepted result always holds 1 to 30 digits.
            resultIntent.putExtra("CAPTURERESULT", "");
            resultIntent.putExtra("TransactionInfo", transactionInfo);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umsmpospi_activity_capture);
        initView();
        initCameraManager();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer and releases the beep player, which onResume may have built.
        this.inactivityTimer.shutdown();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.handler != null) {
            // The handler is stopped before closeDriver so decoding stops before the camera
            // closes.
            this.handler.quitSynchronously();
            this.handler = null;
        }
        this.cameraManage.closeDriver();
        closeLight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When resuming with the surface still alive, surfaceCreated will not fire again, so the
        // camera is opened here instead.
        if (this.hasSurface) {
            initCamera(this.surfaceHolder);
        } else {
            if (this.surfaceHolder == null) {
                initCameraManager();
            }
            this.surfaceHolder.addCallback(this);
            // Legacy surface type that older platform versions need for a camera preview surface.
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        this.decodeFormats = null;
        this.characterSet = null;
        this.playBeep = true;
        // Silent and vibrate ringer modes both turn the beep off for this resume.
        if (((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }
        initBeepSound();
        this.vibrate = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The top of the window's visible frame gives the status bar height; layout runs only
        // once, unless the measured top is 0, which leaves the field at 0 and repeats the
        // measurement on the next focus change.
        if (statuBarHeight == 0) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statuBarHeight = frame.top;
            initViewParams();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback and wait for a new
        // surface.
        this.hasSurface = false;
    }
}
