/*
 * Runs a camera barcode-scanning screen inside a fragment. onCreateView builds an overlay with a
 * title, a torch button and an optional manual-entry popup. onViewCreated creates the scan
 * service, its camera handler and a ScanHandler, then either asks for camera permission or starts
 * scanning before wiring the preview views. Camera events arrive through mBqcCallback:
 * onParametersSetted enables configPreviewAndRecognitionEngine to bind the texture view and
 * register engines, and onPreviewFrameShow sets the scan region. Both decoded codes and typed
 * input go to analyzeCallback.onAnalyzeSuccess, then restartScan re-enables recognition.
 * pauseOrResume, mFirstAutoStarted and scanSuccess keep lifecycle calls and camera callbacks in
 * step.
 */
package ui.as.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.utility.ScanPiwikHelper;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CaptureSurfaceView;
import com.uuzuche.lib_zxing.view.ViewfinderView;

import ui.camera.ScanHandler;
import ui.util.AutoZoomOperator;
import ui.widget.APTextureView;
import ui.widget.ScanRayView;
import ui.widget.ScanType;
import ui.widget.ma.ToolScanTopView;

/**
 * Implements ScanHandler.ScanResultCallbackProducer so ScanHandler can ask this fragment for a
 * result callback per scan type through makeScanResultCallback. The fragment also serves as the
 * click listener for the cover view.
 */
public class ToolsCaptureFragment extends BaseScanFragment implements ScanHandler.ScanResultCallbackProducer, View.OnClickListener{

    private final String TAG = "ToolsCaptureActivity";

    private ToolScanTopView mScanTopView;
    /**
     * 模块化相机封装，介质
     */
    private BQCScanService mBqcScanService;
    /**
     * Taken from mBqcScanService in onViewCreated. This fragment opens, closes and releases the
     * camera through it, and onDestroy posts its cleanup to it.
     */
    private CameraHandler mCameraScanHandler;
    /**
     * Created in onViewCreated and re-created on demand in the top-view startPreview callback,
     * configPreviewAndRecognitionEngine and onResume, so those paths never see it null.
     */
    private ScanHandler mScanHandler;
    /**
     * Current recognition type. setScanType only reapplies it when it changes or when the caller
     * forces it.
     */
    private ScanType mScanType = ScanType.SCAN_MA;
    /**
     * Set when scanning starts from onViewCreated or from the permission result, and cleared in
     * onPause. This way onResume starts the camera only after a real pause, not on the first
     * resume that follows creation.
     */
    private boolean mFirstAutoStarted = false;
    /**
     * True once camera permission is known to be granted. It gates stopping the preview in onPause
     * and restarting it in onResume.
     */
    private boolean mIsPermissionGranted = false;

    private APTextureView mSurfaceView;

    private AutoZoomOperator mAutoZoomOperator;

    /**
     * 0 before the first resume, 1 while resumed, -1 after onPause. Camera callbacks return early
     * on -1, so events that arrive after a pause leave the UI alone.
     */
    private int pauseOrResume = 0;

    //事件上报工具
    private ScanPiwikHelper scanPiwikHelper;


    private RelativeLayout mainView;


    /**
     * Handed over by onParametersSetted and passed back to the camera handler's release in
     * onPause. It stays -1 until the camera reports a value.
     */
    private long mPostcode = -1;

    private TextView flashBtn;
    private TextView titleView;
    private TextView editTv;
    /**
     * When true, the torch button is meant to be hidden. The check only runs if the scan service
     * already exists when onCreateView runs.
     */
    private boolean isFlashAuto = false;
    private RelativeLayout parentView;
    private String title;
    private boolean isShowEdit = false;
    private String inputTips;
    private String hint;
    private PopupWindow popupwindow;
    //记录上一次扫描时间
    private long curentTime;

    /**
     * Height read from the arguments. initViews compares it with the display height to choose
     * between two layout adjustments.
     */
    private int height;

    private View contentView;

    /**
     * 摄像头预览封装回调
     */
    private BQCScanCallback mBqcCallback = new BQCScanCallback() {

        @Override
        public void onCameraAutoFocus(boolean success) {

        }

        @Override
        public void onCameraClose() {

        }

        @Override
        public void onCameraOpened() {
            // Aside from the pause check, opening the camera needs no handling here.
            if (pauseOrResume == -1) {
                return;
            }
        }

        @Override
        public void onCameraReady() {

        }

        @Override
        public void onError(BQCScanError error) {
            Log.d(TAG, "onError()");
            // Errors after a pause, or while the activity is finishing, are dropped. Otherwise a
            // dialog is shown on the UI thread, and its OK button finishes the activity.
            if (pauseOrResume == -1) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(getString(R.string.camera_open_error));
                }
            });
        }

        @Override
        public void onOuterEnvDetected(boolean isDark) {
        }

        @Override
        public void onParametersSetted(final long postcode) {
            if (getActivity().isFinishing()) {
                return;
            }

            // Runs on the UI thread, so mPostcode and mBqcServiceSetup are written on the same
            // thread that initViews uses. Whichever of this callback and initViews runs second is
            // the one that actually binds the surface, because configPreviewAndRecognitionEngine
            // needs both mSurfaceView and the setup flag.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPostcode = postcode;
                    mBqcServiceSetup = true;
                    configPreviewAndRecognitionEngine();
                }
            });
        }

        @Override
        public void onPreviewFrameShow() {
            if (pauseOrResume == -1) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }

            // initScanRect computes the scan rectangle only the first time. Later frames just
            // reapply the stored scanRect.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initScanRect();
                }
            });
        }

        @Override
        public void onSurfaceAvaliable() {
            if (pauseOrResume == -1) {
                return;
            }
            // Tells the camera handler that the surface is available, but only once the service
            // exists.
            if (mBqcScanService != null) {
                mCameraScanHandler.onSurfaceViewAvailable();
            }
        }
    };

    @Override
    @SuppressLint("ResourceAsColor")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads screen options from the arguments. With no bundle every option keeps its default,
        // and a missing layout_id falls back to R.layout.fragment_capture below.
        Bundle bundle = getArguments();
        int layoutId =-1;
        if (bundle != null) {
            layoutId = bundle.getInt("layout_id", -1);
            isFlashAuto = bundle.getBoolean("com.uuzuche.lib_zxing.activity.FLASH_BTN_IS_AUTO", false);
            title = bundle.getString("capture_view_title");
            isShowEdit = bundle.getBoolean("com.uuzuche.lib_zxing.activity.SHOW_EDIT", false);
            inputTips = bundle.getString("com.uuzuche.lib_zxing.activity.INPUT_TIPS", "请输入箱码或溯源码");
            hint = bundle.getString("com.uuzuche.lib_zxing.activity.EDIT_HINT", "请输入");
            height = bundle.getInt("height" );
        }
        if (layoutId == -1) {
            layoutId = R.layout.fragment_capture;
        }
        // The chosen layout is inflated without a parent and added into parent_view. Its own
        // preview_view is made invisible and its background transparent, so only its overlay parts
        // show above the activity_scan content.
        View stubView = LayoutInflater.from(getContext()).
                inflate(layoutId, null);
        View previewView =   stubView.findViewById(R.id.preview_view);
        previewView.setVisibility(View.INVISIBLE);
        stubView.setBackgroundColor(Color.TRANSPARENT);

        //实例化事件上报
        scanPiwikHelper = ScanPiwikHelper.getInstance();


        contentView = inflater.inflate(R.layout.activity_scan, null);

        parentView = (RelativeLayout) contentView.findViewById(R.id.parent_view);

        mainView = (RelativeLayout) contentView.findViewById(R.id.main_view);

        parentView.addView(stubView);

        flashBtn = (TextView) contentView.findViewById(R.id.flash_btn);

        editTv = (TextView) contentView.findViewById(R.id.scan_edit);

        if (flashBtn != null) {
            // Toggles the torch from the service's current state, then mirrors that state in the
            // button's selected flag. Taps do nothing while the service is null.
            flashBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBqcScanService != null)
                    {
                        mBqcScanService.setTorch(! mBqcScanService.isTorchOn());
                        flashBtn.setSelected(mBqcScanService.isTorchOn());
                    }
                }
            });

            if (mBqcScanService != null) {
                flashBtn.setSelected(mBqcScanService.isTorchOn());
                flashBtn.setVisibility(isFlashAuto ? View.GONE : View.VISIBLE);
            }
        }

        titleView = (TextView) contentView.findViewById(R.id.zxing_capture_title);
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }

        // With editing enabled, the popup is built once here and shown centred over the whole
        // window on each tap. Otherwise the entry button is hidden.
        if (editTv != null) {
            if (isShowEdit) {
                initPop(inputTips, hint);
                editTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pauseScan();
                        popupwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                });
            } else {
                editTv.setVisibility(View.GONE);
            }
        }

        //设置扫描提示语
        TextView midTextView = (TextView) contentView.findViewById(R.id.txt_qr_barcode_tip);
        midTextView.setText(tips);


        //扫码
        scanRayView = (ScanRayView) contentView.findViewById(R.id.scan_ray_view);

        ViewfinderView viewfinderView = (ViewfinderView) contentView.findViewById(R.id.viewfinder_view);

        // Gives the scan ray the viewfinder's mask colour, so the shaded area around the scan
        // window matches in both views.
        scanRayView.setShadowColor(viewfinderView.getMaskColor());

        return contentView;
    }

    /**
     * Builds a full-screen, focusable popup that does not dismiss on outside touches. An empty tip
     * hides the title, and an empty hint hides the input field.
     */
    private void initPop(String inputTip, String editHint) {

        popupwindow = new PopupWindow(getContext());
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop, null);
        popupwindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupwindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupwindow.setFocusable(true);
        popupwindow.setContentView(convertView);
        popupwindow.setOutsideTouchable(false);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        TextView textTitle = (TextView) convertView.findViewById(R.id.text_title);
        final EditText edit = (EditText) convertView.findViewById(R.id.input_text);

        if (TextUtils.isEmpty(inputTip)) {
            textTitle.setVisibility(View.GONE);
        } else {
            textTitle.setText(inputTip);
        }
        if (TextUtils.isEmpty(editHint)) {
            edit.setVisibility(View.GONE);
        } else {
            edit.setHint(editHint);
        }

        convertView.findViewById(R.id.text_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with empty text does nothing and leaves the popup open.
                if (TextUtils.isEmpty(edit.getText().toString())) {
                    return;
                }

                // Typed text is reported through the same success callback as scanned codes, with
                // null as the first argument. The field is then cleared so the next opening starts
                // empty, and scanning is re-enabled before the popup closes.
                if (analyzeCallback != null) {
                    analyzeCallback.onAnalyzeSuccess(null, edit.getText().toString());
                }
                edit.getText().clear();
                restartScan();
                popupwindow.dismiss();
            }
        });

        convertView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only re-enables scanning and closes the popup. Nothing is reported.
                restartScan();
                popupwindow.dismiss();
            }
        });

    }

    /**
     * On the first call, measures the texture view, asks the top view for the scan rectangle and
     * scales the preview around the screen centre. The scale is screen width divided by crop
     * width, clamped to 1 through 1.5. For example, on a 1080-pixel-wide screen a crop width of
     * 720 gives 1.5, 1440 gives 0.75 (raised to 1), and 600 gives 1.8 (lowered to 1.5). The region
     * is set on that first pass only when the crop width is positive, and later calls reuse
     * scanRect.
     */
    private void initScanRect() {
        mScanTopView.onStartScan();
        if (null == scanRect) {
            mSurfaceView.measure(0, 0);
            scanRect = mScanTopView.getScanRect(mBqcScanService.getCamera(),
                    mSurfaceView.getWidth(), mSurfaceView.getHeight());

            float scale = mScanTopView.getCropWidth();
            Log.e(TAG, "cropWidth: " + scale);
            if (scale > 0) {
                WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                float screenWidth = m.getDefaultDisplay().getWidth();
                float screenHeight = m.getDefaultDisplay().getHeight();
                scale = screenWidth / scale;
                if (scale < 1) {
                    scale = 1;
                }
                if (scale > 1.5) {
                    scale = 1.5f;
                }
                Log.d(TAG, "previewScale: " + scale);
                Matrix displayMatrix = new Matrix();
                displayMatrix.setScale(scale, scale, screenWidth / 2, screenHeight / 2);
                mSurfaceView.setTransform(displayMatrix);
                mBqcScanService.setScanRegion(scanRect);
            }
            return;
        }
        mBqcScanService.setScanRegion(scanRect);
    }


    private ScanRayView scanRayView;

    private Rect scanRect;

    //是否扫描成功，防止多次回调
    private boolean scanSuccess = false;

    /**
     * Lets the top view drive the preview. clearSurface, turnEnvDetection and turnTorch do nothing
     * here, and turnTorch always reports false.
     */
    private ToolScanTopView.TopViewCallback mTopViewCallback = new ToolScanTopView.TopViewCallback() {
        @Override
        public void clearSurface() {
        }

        @Override
        public void scanSuccess() {
            scanSuccess = true;
        }

        @Override
        public void startPreview() {
            // Starts scanning only when the service exists and has no open camera, so an already
            // open camera is not opened again.
            if (mScanHandler == null) {//初始化模块化引擎代理类
                mScanHandler = new ScanHandler();
                mScanHandler.setBqcScanService(mBqcScanService);
            }
            if (null != mBqcScanService && mBqcScanService.getCamera() == null) {
                autoStartScan();
            }
        }

        @Override
        public void stopPreview(boolean enter) {
            // The enter flag is ignored: every stop request closes the camera and disables
            // recognition.
            realStopPreview();
        }

        @Override
        public void turnEnvDetection(boolean enable) {
        }

        @Override
        public boolean turnTorch() {
            return false;
        }
    };

    private void realStopPreview() {
        // Assumes both mCameraScanHandler and mScanHandler are already set, which onViewCreated
        // does before any caller can reach this method.
        mCameraScanHandler.closeCamera();
        mScanHandler.disableScan();
    }

    private void initViews(View view){
        mSurfaceView = (APTextureView) view.findViewById(R.id.surfaceView);
        // mSurfaceView must be assigned before this call, because
        // configPreviewAndRecognitionEngine does nothing while it is null.
        configPreviewAndRecognitionEngine();
        mScanTopView = (ToolScanTopView) view.findViewById(R.id.top_view);
        mScanTopView.setTopViewCallback(mTopViewCallback);
        mScanTopView.attachActivity(this);

        mCoverView = view.findViewById(R.id.cover);
        mCoverView.setOnClickListener(this);

        Display disp = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // If the height from the arguments differs from the display height, the preview is pulled
        // down by half the display height; for example, a 2000-pixel display gives a bottom margin
        // of -1000. Otherwise the scan ray gets a fixed 250dp height. If preview_view also has a
        // positive bottom margin, the main view is shifted up 100dp, extended 100dp at the bottom,
        // and the parent gets a solid background.
        if (height != disp.getHeight()) {
            RelativeLayout.LayoutParams previewParam = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
            previewParam.bottomMargin = -disp.getHeight() / 2;
            mSurfaceView.setLayoutParams(previewParam);
        } else {
            RelativeLayout.LayoutParams previewParam = (RelativeLayout.LayoutParams) scanRayView.getLayoutParams();
            previewParam.height = DisplayUtil.dip2px(getContext(), 250);
            //全面屏适配方式
            CaptureSurfaceView surfaceView = (CaptureSurfaceView) contentView.findViewById(R.id.preview_view);
            //bottom margin 大于0 是竖屏模式
            if (((ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams()).bottomMargin > 0) {
                // 扩展内容底部到底部
                ViewGroup.MarginLayoutParams mainParam = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
                mainParam.bottomMargin = DisplayUtil.dip2px(getContext(), 100);
                mainParam.topMargin = -DisplayUtil.dip2px(getContext(), 100);
                mainView.setLayoutParams(mainParam);
                parentView.setBackgroundColor(Color.parseColor("#ff475d75"));

            }
            scanRayView.setLayoutParams(previewParam);

        }
    }

    /**
     * Reports false while the scan service is null.
     */
    public boolean isTorchOn(){
        if (mBqcScanService != null) {
            return mBqcScanService.isTorchOn();
        }
        return false;
    }

    /**
     * Ignored while the scan service is null.
     */
    public void setZoom(int zoom) {
        if (mBqcScanService != null) {
            mBqcScanService.setZoom(zoom);
        }
    }
    /**
     * Set only in onParametersSetted. It tells configPreviewAndRecognitionEngine that the camera
     * parameters are ready.
     */
    private boolean mBqcServiceSetup;

    /**
     * Opens the camera, then enables recognition. The camera handler must already be initialised,
     * as autoStartScan does before calling this.
     */
    public void startPreview() {
        mCameraScanHandler.openCamera();
        mBqcScanService.setScanEnable(true);
    }

    /**
     * Shows the dialog whose OK button finishes the activity, unless the activity is already
     * finishing.
     */
    void showPermissionDenied() {
        if (getActivity().isFinishing()) {
            return;
        }
        showAlertDialog(getString(R.string.camera_no_permission));

    }

    /**
     * Binds the display, notifies the camera handler, registers the engines, and then forces the
     * current scan type so it is applied even though it has not changed.
     */
    private void configPreviewAndRecognitionEngine() {
        if (null != mSurfaceView && mBqcServiceSetup) {
            mBqcScanService.setDisplay(mSurfaceView);
            mCameraScanHandler.onSurfaceViewAvailable();

            if (mScanHandler == null) {
                mScanHandler = new ScanHandler();
                mScanHandler.setBqcScanService(mBqcScanService);
            }

            mScanHandler.registerAllEngine(false);
            setScanType(mScanType, true);
        }
    }

    /**
     * The order matters: the camera handler is initialised with mBqcCallback first, then
     * ScanHandler gets the activity and this fragment as its result-callback producer, and only
     * then is the camera opened. Every caller wraps this call in a try/catch that logs the
     * exception.
     */
    private void autoStartScan() {
        mCameraScanHandler.init(getActivity(), mBqcCallback);
        mScanHandler.setContext(getActivity(), this);
        startPreview();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 matches the request made in onViewCreated. The loop stops at the shorter
        // of the two arrays. A granted camera entry starts scanning; a denied one shows the dialog
        // and ends the loop.
        if (requestCode == 1) {
            if (permissions != null && grantResults != null && permissions.length > 0) {
                for (int i = 0; i < permissions.length && i < grantResults.length; ++i) {
                    if (TextUtils.equals(permissions[i], Manifest.permission.CAMERA)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            mIsPermissionGranted = true;
                            mFirstAutoStarted = true;
                            try {
                                autoStartScan();
                            } catch (Exception e) {
                                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
                            }
                        } else {
                            showPermissionDenied();
                            break;
                        }
                    }
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Recognition is disabled before the type changes and enabled again afterwards. Nothing
     * happens while the service is null.
     */
    public void setScanType(ScanType scanType, boolean force) {
        if (!force && mScanType == scanType) {
            return;
        }
        if (mBqcScanService == null) {
            return;
        }

        mScanHandler.disableScan();
        mScanType = scanType;

        mScanHandler.setScanType(mScanType);
        mScanHandler.enableScan();
    }

    /**
     * Starts automatic zoom with the given time and 0 as the second argument. Nothing happens if
     * the zoom operator has not been created.
     */
    public void startContinueZoom(int mTime) {
        if (mAutoZoomOperator != null) {
            mAutoZoomOperator.startAutoZoom(mTime, 0);
        }
    }
    /**
     * Used both for camera errors and for denied permission. Its only button finishes the host
     * activity.
     */
    private void showAlertDialog(String message) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)

                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                getActivity().finish();
                            }
                        })
                .show();
    }

    /**
     * Only SCAN_MA gets a callback; for any other type this returns null.
     */
    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(ScanType scanType) {
        BQCScanEngine.EngineCallback callback = null;
        if (scanType == ScanType.SCAN_MA) {
            callback = new MaScanCallbackWithDecodeInfoSupport() {
                @Override
                public void onResultMa(final MultiMaScanResult multiMaScanResult) {
                    // Recognition is disabled immediately so no further results arrive, and
                    // delivery is posted to contentView's thread. restartScan below runs without
                    // waiting for that posted delivery.
                    scanSuccess = true;
                    if (mScanHandler != null) {
                        mScanHandler.disableScan();
                    }
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (analyzeCallback != null) {

                                long now = System.currentTimeMillis();

                                // Seconds since curentTime, which onResume and each delivered
                                // result reset. A result is delivered only when more than one
                                // second has passed. For example, a code 0.8 s after resuming is
                                // dropped, while one 2.5 s later is reported with a sound, and the
                                // clock restarts from then. Only the first code's text is passed
                                // on.
                                float time = (float) (now - curentTime) / 1000;

                                if (time > 1) {
                                    curentTime = System.currentTimeMillis();
                                    Log.e("haha", "curentTime  -- >" + curentTime + "  --- " + time);
                                    scanPiwikHelper.scan("支付宝扫码", time);
                                    if (mScanHandler != null) {
                                        mScanHandler.shootSound();
                                    }
                                    analyzeCallback.onAnalyzeSuccess(null, multiMaScanResult.maScanResults[0].text);
                                }
                            }
                        }
                    });
                    restartScan();
                }

                @Override
                public void onGetAvgGray(int avgGray) {
                    if (mScanTopView != null) {
                        // Forwards the frame's average grey value to the top view if it exists.
                        mScanTopView.onGetAvgGray(avgGray);
                    }
                }

                @Override
                public void onGetMaProportion(float proportion) {
                    if (mScanTopView != null) {
                        // Forwards the code's proportion value to the top view if it exists.
                        mScanTopView.onGetMaProportion(proportion);
                    }
                }
            };
        }
        return callback;
    }

    /**
     * Shows the cover view on the UI thread. Tapping the cover hides it again and restarts
     * scanning through onClick.
     */
    public void onResultShow() {
        if (getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCoverView.setVisibility(View.VISIBLE);
            }
        });
    }

    private View mCoverView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The service, its camera handler and ScanHandler are created before the permission check,
        // because autoStartScan uses all three. initViews runs last, after scanning has possibly
        // already started.
        super.onViewCreated(view, savedInstanceState);
        mAutoZoomOperator = new AutoZoomOperator(this);

        mBqcScanService = new MPaasScanServiceImpl();
        mBqcScanService.serviceInit();
        mCameraScanHandler = mBqcScanService.getCameraHandler();
        mScanHandler = new ScanHandler();
        mScanHandler.setBqcScanService(mBqcScanService);

        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    1);
        } else {
            mIsPermissionGranted = true;
            mFirstAutoStarted = true;
            try {
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup is posted to the camera handler rather than run directly. It clears the zoom
        // operator, detaches and destroys ScanHandler, detaches the top view, and ends the service
        // last.
        mCameraScanHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAutoZoomOperator != null) {
                    mAutoZoomOperator.clearActivity();
                }

                if (mScanHandler != null) {
                    mScanHandler.removeContext();
                    mScanHandler.destroy();
                }

                if (null != mScanTopView) {
                    mScanTopView.detachActivity();
                }

                if (mBqcScanService != null) {
                    mBqcScanService.serviceOut();
                }

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseOrResume is marked first, so camera callbacks that arrive during shutdown return
        // early. Clearing mFirstAutoStarted lets onResume start the camera again. The camera is
        // then released with the postcode it reported, and ScanHandler is reset.
        pauseOrResume = -1;
        mFirstAutoStarted = false;
        if (mIsPermissionGranted) {
            realStopPreview();
        }
        if (null != mBqcScanService && null != mCameraScanHandler) {
            mCameraScanHandler.release(mPostcode);
        }
        if (mScanHandler != null) {
            mScanHandler.reset();
        }

    }

    /**
     * Empty, so showing the manual-entry popup leaves recognition running.
     */
    @Override
    public void pauseScan() {
    }

    @Override
    public void restartScan() {
        // Re-enables recognition and clears scanSuccess. Nothing happens while ScanHandler is
        // null.
        if (mScanHandler != null) {
            mScanHandler.enableScan();
            scanSuccess = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting curentTime means any code decoded within one second of resuming is ignored by
        // the result throttle.
        curentTime = System.currentTimeMillis();

        pauseOrResume = 1;
        if (mScanHandler == null) {
            mScanHandler = new ScanHandler();
            mScanHandler.setBqcScanService(mBqcScanService);
        }

        // Restarts the camera only after a pause, when no successful scan is pending, once the
        // views exist and permission was granted. Exceptions are logged rather than thrown.
        if (!mFirstAutoStarted && !scanSuccess && mScanTopView != null) {
            if (mIsPermissionGranted) {
                try {
                    autoStartScan();
                } catch (Exception e) {
                    Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cover view is handled: it hides itself and recognition resumes.
        if (v.getId() == R.id.cover) {
            v.setVisibility(View.GONE);
            restartScan();
        }
    }

    /**
     * Combines both callback interfaces so one anonymous class can supply the results and the
     * decode details for SCAN_MA.
     */
    interface MaScanCallbackWithDecodeInfoSupport extends MaScanCallback, IOnMaSDKDecodeInfo {}
}
