/*
 * Hosts a Scandit BarcodePicker inside a fragment and hands each decoded result to the registered
 * analyze callback. onCreateView reads the arguments, inflates the layout, wires the flash button
 * and then calls initScandit. initScandit swaps the layout's preview view for a RelativeLayout
 * holding the picker with a ViewfinderView on top, and sets the enabled symbologies and the
 * scanning area. Scan results are joined and delivered on the UI thread. pauseScan and restartScan
 * pass straight through to the picker, and CameraManager must be initialised in onCreate before
 * onCreateView queries it.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletra.ScanFragment;
import com.scandit.barcodepicker.BarcodePicker;
import com.scandit.barcodepicker.OnScanListener;
import com.scandit.barcodepicker.ScanOverlay;
import com.scandit.barcodepicker.ScanSession;
import com.scandit.barcodepicker.ScanSettings;
import com.scandit.recognition.Barcode;
import com.utility.ScanPiwikHelper;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.SingleInputDialog;
import com.uuzuche.lib_zxing.camera.CameraManager;
import com.uuzuche.lib_zxing.decoding.BarcodeFormat;
import com.uuzuche.lib_zxing.decoding.CaptureActivityHandler;
import com.uuzuche.lib_zxing.decoding.InactivityTimer;
import com.uuzuche.lib_zxing.view.ViewfinderView;

/**
 * This Fragment of camera.
 */
public class ScanditScanFragment extends ScanFragment {

    /**
     * Symbologies switched on one by one in initScandit, each receiving the same allowed symbol
     * counts.
     */
    int[] codeType = new int[]{
            Barcode.SYMBOLOGY_UPCA,
            Barcode.SYMBOLOGY_EAN13,
            Barcode.SYMBOLOGY_UPCE,
            Barcode.SYMBOLOGY_EAN8,
            Barcode.SYMBOLOGY_CODE39,
            Barcode.SYMBOLOGY_CODE93,
            Barcode.SYMBOLOGY_CODE128,
            Barcode.SYMBOLOGY_CODABAR,
            Barcode.SYMBOLOGY_QR,
            Barcode.SYMBOLOGY_DATA_MATRIX,
            Barcode.SYMBOLOGY_AZTEC,
            Barcode.SYMBOLOGY_PDF417,
            Barcode.SYMBOLOGY_CODE11,
            Barcode.SYMBOLOGY_FIVE_DIGIT_ADD_ON,
    };
    /**
     * Every symbol count from 4 through 30, applied unchanged to each symbology in codeType.
     */
    short[] activeSymbolCounts = new short[]{4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
            24, 25, 26, 27, 28, 29, 30};
    /**
     * the Argument of Camera from user
     */
    public static final String CAPTURE_TIPS = "com.uuzuche.lib_zxing.activity.CAPTURE_TIPS";


    public static final String DECODE_ONCE_INTENT_KEY = "com.uuzuche.lib_zxing.activity.DECODE_ONCE_INTENT_KEY";

    private static final float BEEP_VOLUME = 0.1f;

    public static final String FLASH_BTN_IS_AUTO = "com.uuzuche.lib_zxing.activity.FLASH_BTN_IS_AUTO";


    /**
     * Fragment size in pixels, from the "width"/"height" arguments; -1 means unset, and onStart
     * then falls back to the measured content view size.
     */
    private int width = -1;
    private int height = -1;
    private MediaPlayer mediaPlayer;
    private boolean vibrate;
    private CaptureActivityHandler handler;
    private boolean hasSurface;
    private TextView flashBtn;
    private String tips;
    private TextView titleView;
    private String title;
    /**
     * Defaults to true; the DECODE_ONCE_INTENT_KEY argument overrides it.
     */
    private boolean mDecodeOnce = true;
    private boolean supportQRCode = true;
    /**
     * when true, the flash button is hidden
     */
    private boolean isFlashAuto = false;
    private View contentView;

    private InactivityTimer inactivityTimer;
    private BarcodeFormat barcodeFormat;

    private Camera camera;
    private boolean playBeep;
    private CodeUtils.AnalyzeCallback analyzeCallback;

    /**
     * Scanning area edges as fractions of the view, later narrowed toward the centre when the
     * fragment is smaller than the display.
     */
    private float left;
    private float right;
    private float top;
    private float bottom;
    private CaptureSurfaceView captureSurfaceView;
    private ViewfinderView viewfinderView;
    private RelativeLayout surfaceView;

    public static final String SHOW_EDIT = "com.uuzuche.lib_zxing.activity.SHOW_EDIT";

    public static final String INPUT_TIPS = "com.uuzuche.lib_zxing.activity.INPUT_TIPS";

    private boolean isShowEdit = false;

    private String inputTips;

    private SingleInputDialog singleInputDialog;
    private boolean isFirst = false;
    private ScanPiwikHelper scanPiwikHelper;

    @Override
    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }


    /**
     * 获取Handler
     *
     * @return handler
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ZXingLibrary.initDisplayOpinion(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are not yet read here, so the format always starts as BARCODE.
        barcodeFormat = new BarcodeFormat();
        barcodeFormat.set(BarcodeFormat.BARCODE);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        // CameraManager has to be initialised before onCreateView calls CameraManager.get() for
        // the flash button.
        CameraManager.init(getContext());
        scanPiwikHelper = ScanPiwikHelper.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments, every setting keeps its field default and the default layout is used.
        Bundle bundle = getArguments();
        contentView = null;
        if (bundle != null) {
            width = bundle.getInt("width", -1);
            height = bundle.getInt("height", -1);
            int layoutId = bundle.getInt("layout_id", R.layout.fragment_capture);
            // A layout_id of -1 skips inflation here, so the default layout below is used instead.
            if (layoutId != -1) {
                contentView = inflater.inflate(layoutId, null);
            }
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
            // The button is hidden when the device has no flash or when the flash-auto argument is
            // set.
            flashBtn.setVisibility(!CameraManager.get().hasFlash() || isFlashAuto ? View.GONE : View.VISIBLE);
        }
        titleView = (TextView) contentView.findViewById(R.id.zxing_capture_title);
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
        initScandit();
        return contentView;
    }

    private void initScandit() {
        // The layout's preview view is removed, and a full-size RelativeLayout takes its place at
        // index 0 so it draws under the other children.
        if (contentView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) contentView;
            captureSurfaceView = (CaptureSurfaceView) contentView.findViewById(R.id.preview_view);
            parent.removeView(captureSurfaceView);
            surfaceView = new RelativeLayout(getActivity());
            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(surfaceView, 0);
        }

        settings = ScanSettings.create();
        for (int i = 0; i < codeType.length; i++) {
            settings.setSymbologyEnabled(codeType[i], true);
            settings.getSymbologySettings(codeType[i]).setActiveSymbolCounts(activeSymbolCounts);
        }
        settings.setHighDensityModeEnabled(true);
        left = 0.075f;
        right = 0.925f;
        top = 0.35f;
        bottom = 0.7f;

        // Pixel frame for the viewfinder, computed before the fractions are adjusted. For example,
        // width 1080 gives a left edge of 0.075*1080 = 81.
        Rect rect = new Rect((int) (left * width), (int) (top * height), (int) (right * width), (int) (bottom * height));
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        float screenwidth = display.getWidth();
        float screenheight = display.getHeight();
        // The ratio of fragment size to display size. At ratio 1 the fractions stay as set. For a
        // 540-wide fragment on a 1080 display, xr = 0.5, so left becomes 0.075 + 0.425*0.5 =
        // 0.2875 and right becomes 0.925 - 0.425*0.5 = 0.7125.
        float xr = width / screenwidth;
        float yr = height / screenheight;
        if (xr != 1) {
            left = left + (0.5f - left) * xr;
            right = right - (right - 0.5f) * xr;
        }
        if (yr != 1) {
            top = top + (0.5f - top) * yr;
            bottom = bottom - (bottom - 0.5f) * yr;
        }

        RectF rectF = new RectF(left, top, right, bottom);
        // Passes the adjusted fractions as the active scanning area, with 1 as the first argument.
        settings.setActiveScanningArea(1, rectF);

        picker = new BarcodePicker(getContext(), settings);
        picker.setOnScanListener(new MyOnScanListener());

        ScanOverlay scanOverlay = picker.getOverlayView();
        // The Scandit viewfinder and beep are turned off because this fragment draws its own
        // ViewfinderView; vibration and the torch button stay on.
        scanOverlay.drawViewfinder(false);
        scanOverlay.setTorchEnabled(true);
        scanOverlay.setVibrateEnabled(true);
        scanOverlay.setBeepEnabled(false);
        scanOverlay.setTorchOnImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_scan_flash_open),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_scan_flash_open));
        scanOverlay.setTorchOffImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_scan_flash),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_scan_flash_open));

        // The torch button is laid out in dip. With density 3 and width 1080, px2dip gives 360, so
        // left = (360-50)/2 = 155. Top places the 50-dip button 15 dip above the bottom of the
        // fragment height.
        int topMargin = 15;
        int buttonWidth = 50;
        int buttonHeight = buttonWidth;
        int left = (px2dip(width) - buttonWidth) / 2;
        int top = px2dip(height) - buttonHeight - topMargin;
        scanOverlay.setTorchButtonMarginsAndSize(left, top, buttonWidth, buttonHeight);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The picker is added before the viewfinder, so the viewfinder draws over the camera
        // image.
        surfaceView.addView(picker, params);

        viewfinderView = new ViewfinderView(getContext());
        RelativeLayout.LayoutParams viewFinderLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.addView(viewfinderView, viewFinderLayoutParams);

        viewfinderView.setFrame(rect);
        viewfinderView.setTips(tips);
    }

    /**
     * Receives recognition results from the picker and forwards them to analyzeCallback.
     */
    private class MyOnScanListener implements OnScanListener {
        @Override
        public void didScan(ScanSession session) {
            if (session == null) {
                return;
            }
            // Joins all newly recognized codes with "\n\n\n"; for example, codes "A" and "B" give
            // "A\n\n\nB". A session with no new data returns without calling back.
            final StringBuffer sb = new StringBuffer();
            for (Barcode bc : session.getNewlyRecognizedCodes()) {
                String value = bc.getData();
                if (sb.length() > 0) {
                    sb.append("\n\n\n");
                }
                sb.append(value);
            }
            if (TextUtils.isEmpty(sb)) {
                return;
            }

            // Reporting, the timer reset and the callback all run on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reports the seconds since scanStartTime, then restarts the timer for the
                    // next scan.
                    scanPiwikHelper.scan("Scandit扫码", (currentTimeMillis() - scanStartTime) / 1000F);
                    scanStartTime = currentTimeMillis();
                    if (analyzeCallback != null) {
                        // Passes null in place of a bitmap, with the joined text trimmed.
                        analyzeCallback.onAnalyzeSuccess(null, String.valueOf(sb).trim());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts down the inactivity timer and stops the picker's scanning.
        inactivityTimer.shutdown();
        picker.stopScanning();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops the CameraManager preview before the view is torn down.
        CameraManager.get().stopPreview();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so initScandit has already used whatever width and height held
        // at that point.
        if (width == -1 || height == -1) {
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void pauseScan() {
        if (picker != null) {
            picker.pauseScanning();
        }
    }

    @Override
    public void restartScan() {
        if (picker != null) {
            // Resets the timing base, so the next reported scan duration counts from this resume.
            scanStartTime = currentTimeMillis();
            picker.resumeScanning();
        }
    }

    @Override
    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public void setDecodeOnce(boolean decodeOnce) {
        mDecodeOnce = decodeOnce;
        // Forwarded to the handler only when one exists; otherwise only the field is updated.
        if (handler != null) {
            handler.setDecodeOnce(decodeOnce);
        }
    }

    @Override
    public void setSupportQRCode(boolean supportQRCode) {
        this.supportQRCode = supportQRCode;
    }

    @Override
    public void setTips(String tips) {
        // Updates only the field; the ViewfinderView received its tips in initScandit.
        this.tips = tips;
    }

    /**
     * Converts pixels to dip with rounding, e.g. 1080 px at density 3 gives (int)(360 + 0.5) =
     * 360.
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
