/*
 * Scanner fragment that reads barcodes through the reader SDK's phone-camera device and passes
 * each accepted read to analyzeCallback. onCreateView reads settings from the arguments, inflates
 * the root and overlay layouts, creates and connects the reader with its preview in a container,
 * and one second later builds the overlay with initScanView. Connection callbacks configure the
 * reader and start scanning, while onPause and onResume detach and reattach its listener. A read
 * is dropped while isPause is set, which pauseScan, restartScan and the manual-entry popup toggle,
 * or when no more than a second has passed since the last delivered read.
 */
package com.uuzuche.lib_zxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvilio.dataman.sdk.ConnectionState;
import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.DmccResponse;
import com.solvilio.mobile.barcode.sdk.ReadResult;
import com.solvilio.mobile.barcode.sdk.ReadResults;
import com.solvilio.mobile.barcode.sdk.ReaderDevice;
import com.manateeworks.BarcodeScanner;
import com.manateeworks.CameraManager;
import com.manateeworks.MWOverlay;
import com.utility.ScanPiwikHelper;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.SingleInputDialog;
import com.uuzuche.lib_zxing.camera.SensorController;
import com.uuzuche.lib_zxing.decoding.BarcodeFormat;
import com.uuzuche.lib_zxing.decoding.InactivityTimer;
import com.uuzuche.lib_zxing.view.ViewfinderView;

public class SolvilioScanFragment extends BaseScanFragment implements ReaderDevice.OnConnectionCompletedListener,
        ReaderDevice.ReaderDeviceListener, DataManSystem.OnResponseReceivedListener, ReaderDevice.OnLightsListener{
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private CaptureFragment.OnCustomViewCreatedListener customViewCreatedListener;
    private boolean playBeep;
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private int width = -1;
    private int height = -1;
    private SensorController sensorController;
    private boolean isFlashAuto = false;//是否自动打开手电筒
    private TextView flashBtn;
    private boolean isShowEdit = false;
    private PopupWindow popupwindow;
    private String title;
    private TextView titleView;
    private TextView editTv;
    private BarcodeFormat barcodeFormat;
    private String inputTips;
    private String hint;
    private SingleInputDialog singleInputDialog;
    private MediaPlayer mediaPlayer;
    /**
     * Set by pauseScan and cleared by restartScan; it only gates delivery in onReadResultReceived,
     * and the reader keeps scanning.
     */
    private boolean isPause;
    private Camera camera;
    private Context mContext;
    private ReaderDevice readerDevice;
    private RelativeLayout rlPreviewContainer;
    private ScanPiwikHelper scanPiwikHelper;
    /**
     * Time in milliseconds of connection or of the last delivered read; onReadResultReceived
     * measures the one-second gap from it.
     */
    private long curentTime;
    /**
     * Stays true until the first onResume finishes, so the hide listener hears nothing on the
     * fragment's first resume.
     */
    private boolean isFirst = true;//第一次启动
    /**
     * Root view returned by onCreateView; initScanView looks up the overlay container and the
     * title in it.
     */
    View contentView=null;

    /**
     * Called with false from every onResume after the first.
     */
    public interface OnHideFragmentListener {
        void onHide(boolean hide);
    }
    private OnHideFragmentListener onHideFragmentListener;
    public void setOnHideFragmentListener(OnHideFragmentListener onHideFragmentListener) {
        this.onHideFragmentListener = onHideFragmentListener;
    }
    private int[] brightnessBuf = {-1, -1, -1, -1, -1, -1, -1, -1};


    /**
     * Builds the full-screen, focusable manual-entry popup; an empty tip or hint hides the title
     * or the input field.
     */
    private void initPop(String tip, String hint) {
        popupwindow = new PopupWindow(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop, null);
        popupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupwindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupwindow.setFocusable(true);
        popupwindow.setContentView(contentView);
        popupwindow.setOutsideTouchable(false);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        TextView titleTv = (TextView) contentView.findViewById(R.id.text_title);
        final EditText edit = (EditText) contentView.findViewById(R.id.input_text);
        if (TextUtils.isEmpty(tip)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(tip);
        }
        if (TextUtils.isEmpty(hint)) {
            edit.setVisibility(View.GONE);
        } else {
            edit.setHint(hint);
        }
        contentView.findViewById(R.id.text_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field keeps the popup open and sends nothing.
                if (TextUtils.isEmpty(edit.getText().toString())) {
                    return;
                }
                if (null != analyzeCallback) {
                    // Manual input is delivered with a null bitmap and the text trimmed.
                    analyzeCallback.onAnalyzeSuccess(null, edit.getText().toString().trim());
                }
                edit.getText().clear();
                // restartScan clears the pause set when the popup was opened, so camera reads are
                // delivered again.
                restartScan();
                popupwindow.dismiss();
            }
        });
        contentView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling also ends the pause, with no result.
                restartScan();
                popupwindow.dismiss();
            }
        });
    }
    /**
     * Overlay inflated in onCreateView from the layout chosen by the arguments; initScanView moves
     * it into the container.
     */
    ViewGroup scanContentView = null;

    @SuppressLint("ResourceAsColor")
    private void initScanView() {
        Log.e("haha","isHide = " + isHide);
        // While hidden, building is deferred, and onHiddenChanged repeats the call once the
        // fragment is shown.
        if (isHide) {
            scanViewPending = true;
            return;
        }

        final RelativeLayout congexLayout = (RelativeLayout) contentView.findViewById(R.id.congex_scan_layout);
        if (scanContentView != null) {
            CaptureSurfaceView previewView = (CaptureSurfaceView) scanContentView.findViewById(R.id.preview_view);
            ViewfinderView viewfinder_view = (ViewfinderView) scanContentView.findViewById(R.id.viewfinder_view);
            float marginTop = viewfinder_view.getInnerMarginTop();
            int height = viewfinder_view.getInnerrectInneHeight();
            // A fresh ViewfinderView copies the look of the one from the layout: corners, mask,
            // inner rect, scan line speed and light, and tips.
            ViewfinderView viewfinderView = new ViewfinderView(mContext);
            viewfinderView.setLayoutParams(new RelativeLayout.LayoutParams(viewfinder_view.getLayoutParams().width, viewfinder_view.getLayoutParams().height));
            viewfinderView.setCircle(viewfinder_view.isCircle());
            viewfinderView.setInnercornercolor(viewfinder_view.getInnercornercolor());
            viewfinderView.setInnercornerlength(viewfinder_view.getInnercornerlength());
            viewfinderView.setInnercornerwidth(viewfinder_view.getInnercornerwidth());
            // When the preview has a bottom margin, the inner rect starts 100dp from the top;
            // otherwise the layout view's top margin is kept.
            viewfinderView.setInnerMarginTop(((ViewGroup.MarginLayoutParams) previewView.getLayoutParams()).bottomMargin > 0 ? DisplayUtil.dip2px(mContext, 100.0F) : marginTop);
            viewfinderView.setInnerrectInnerHeight(height);
            viewfinderView.setInnerrectInnerWidth(viewfinder_view.getInnerrectInnerWidth());
            viewfinderView.setMaskColor(viewfinder_view.getMaskColor());
            viewfinderView.setSCAN_VELOCITY(viewfinder_view.getSCAN_VELOCITY());
            viewfinderView.setScanLight(viewfinder_view.getScanLight());
            viewfinderView.setTipsTextSize(viewfinder_view.getTipsTextSize());
            viewfinderView.setTips(viewfinder_view.getTips());
            // With a container present, the CaptureSurfaceView preview is removed, because the
            // camera image here comes from the reader in preview_rl, and the new finder is
            // inserted at index 0, drawn beneath later children.
            if(null != congexLayout) {
                scanContentView.removeView(previewView);
                scanContentView.addView(viewfinderView, 0);
            }
        }

        scanContentView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        flashBtn = (TextView) scanContentView.findViewById(R.id.flash_btn);
        editTv = (TextView) scanContentView.findViewById(R.id.scan_edit);
        if (null != flashBtn) {
            final CameraManager manager = CameraManager.get();
            flashBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's selected state is the torch state: each click flips it and sets
                    // the torch to match through the scanner library's CameraManager, not the
                    // package's own camera manager.
                    flashBtn.setSelected(!flashBtn.isSelected());
                    manager.setTorch(flashBtn.isSelected());
                }
            });
        }
        titleView = (TextView) contentView.findViewById(R.id.zxing_capture_title);
        if (!TextUtils.isEmpty(title) && null != titleView) {
            titleView.setText(title);
        }
        if (null != editTv) {
            // The popup is built only when manual entry is enabled; opening it pauses delivery
            // until confirm or cancel calls restartScan.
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

        if ( null != congexLayout ) {
            // Posting runs the add after the current UI work; addView requires that
            // scanContentView has no parent yet.
            congexLayout.post(new Runnable() {
                @Override
                public void run() {
                    congexLayout.addView(scanContentView);
                }
            });
        }


    }

    /**
     * Runs when the connection state becomes Connected: it enables a set of symbologies, sends
     * configuration commands and restarts the read timer, so no read is delivered within a second
     * of connecting.
     */
    private void readerConnected()
    {
        Log.d(SolvilioScanFragment.class.getSimpleName(), "onConnected");

        // These are just a few common symbologies.
        // You can find a full list in the ReaderDevice.Symbology type.
        readerDevice.setSymbologyEnabled(ReaderDevice.Symbology.C128, true, null);
        readerDevice.setSymbologyEnabled(ReaderDevice.Symbology.UPC_EAN, true, null);
        readerDevice.setSymbologyEnabled(ReaderDevice.Symbology.UPC_EAN, true, null);
        readerDevice.setSymbologyEnabled(ReaderDevice.Symbology.QR, true, null);
        readerDevice.setSymbologyEnabled(ReaderDevice.Symbology.EAN_UCC, true, null);
        readerDevice.setSymbologyEnabled(ReaderDevice.Symbology.C39, true, null);

        // Only the max-scan-timeout command passes this fragment as listener, so only a failure of
        // that command is logged by onResponseReceived.
        readerDevice.getDataManSystem().sendCommand("SET TRIGGER.TYPE 5");
        BarcodeScanner.MWBsetDuplicatesTimeout(1);
        readerDevice.getDataManSystem().sendCommand("SET DECODER.MAX-SCAN-TIMEOUT 0", this);
        readerDevice.getDataManSystem().sendCommand("SET DECODER.THREADS-USED 2");
        readerDevice.getDataManSystem().sendCommand("SET DECODER.EFFORT 3");
        readerDevice.getDataManSystem().sendCommand("SET DECODER.ROI-PERCENT 10 80 25 50");
        readerDevice.getDataManSystem().sendCommand("SET FOCUS.FOCUSTIME 1");
        curentTime = System.currentTimeMillis();

    }


    private void readerDisconnected()
    {
        Log.d(SolvilioScanFragment.class.getSimpleName(), "onDisconnected");
    }

    /**
     * Called from onCreateView right after connect is requested; scanning is also started in
     * onConnectionCompleted.
     */
    private void startScanning()
    {
        readerDevice.startScanning();
    }

    @Override
    public void onAvailabilityChanged(ReaderDevice readerDevice)
    {
        // An available device is connected again, with this fragment as completion listener; any
        // other availability is only logged.
        if (readerDevice.getAvailability() == ReaderDevice.Availability.AVAILABLE)
        {
            this.readerDevice.connect(this);
        } else
        {
            readerDisconnected();
        }
    }

    @Override
    public void onConnectionCompleted(ReaderDevice readerDevice, Throwable throwable)
    {
        // A connection error shows a short toast, and scanning is not started.
        if (throwable != null)
        {
            Toast.makeText(mContext,"打开相机失败",Toast.LENGTH_SHORT).show();
        } else
        {
            // Start scanning!
            readerDevice.startScanning();
        }
    }

    @Override
    public void onConnectionStateChanged(ReaderDevice readerDevice)
    {
        // Connected applies the reader configuration, Disconnected only logs, and other states are
        // ignored.
        if (readerDevice.getConnectionState() == ConnectionState.Connected)
        {
            readerConnected();
        } else if (readerDevice.getConnectionState() == ConnectionState.Disconnected)
        {
            readerDisconnected();
        }
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context captured here is used for inflation and colours in later callbacks.
        mContext = getContext();
        Log.e("haha","onCreate");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mDecodeOnce = bundle.getBoolean("com.uuzuche.lib_zxing.activity.DECODE_ONCE_INTENT_KEY", mDecodeOnce);
            tips = bundle.getString("com.uuzuche.lib_zxing.activity.CAPTURE_TIPS", this.getString(R.string.barcode_scan_tips));
            isFlashAuto = bundle.getBoolean("com.uuzuche.lib_zxing.activity.FLASH_BTN_IS_AUTO", false);
            title = bundle.getString("capture_view_title");
            isShowEdit = bundle.getBoolean("com.uuzuche.lib_zxing.activity.SHOW_EDIT", false);
            inputTips = bundle.getString("com.uuzuche.lib_zxing.activity.INPUT_TIPS", "请输入箱码或溯源码");
            hint = bundle.getString("com.uuzuche.lib_zxing.activity.EDIT_HINT", "请输入");
            width = bundle.getInt("width", -1);
            height = bundle.getInt("height", -1);
            // A layout_id of -1 falls back to fragment_capture, the same layout used when the
            // argument or the whole bundle is missing.
            int id = bundle.getInt("layout_id", R.layout.fragment_capture);
            if (id != -1) {
                scanContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(id, null);
            } else {
                scanContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fragment_capture, null);
            }
        } else {
            scanContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fragment_capture, null);
        }

        scanPiwikHelper=ScanPiwikHelper.getInstance();

        contentView=LayoutInflater.from(mContext).inflate(R.layout.fragment_congex_scan,null);
        // preview_rl receives the reader's camera preview; the overlay is added later to a
        // separate container in the same root.
        rlPreviewContainer = (RelativeLayout) contentView.findViewById(R.id.preview_rl);

        // Reader over the phone camera, with its preview in preview_rl and the key from CodeUtils;
        // images and image graphics are turned off before connecting.
        readerDevice = ReaderDevice.getPhoneCameraDevice(getContext(), 0, 0, rlPreviewContainer, CodeUtils.SOLVILIO_KEY);
        readerDevice.setReaderDeviceListener(this);
        readerDevice.enableImage(false);
        readerDevice.enableImageGraphics(false);
        readerDevice.connect(this);


        MWOverlay.overlayMode = MWOverlay.OverlayMode.OM_CMB;

        startScanning();

        // build the scan overlay once the camera preview has had time to start
        new Handler().postDelayed(new Runnable() {
            // The getActivity check skips the build if the fragment was detached during the delay.
            public void run() {

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initScanView();
                        }
                    });
                }

            }
        }, 1000);

        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // readerDevice is nulled after shutdown, so whichever of onDestroyView or onDestroy runs
        // second finds nothing to stop.
        if (null != readerDevice) {
            readerDevice.stopScanning();
            readerDevice.getDataManSystem().disconnect();
            readerDevice.disconnect();
            readerDevice = null;
        }
        Log.e("haha","e-->onDestroy");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops scanning and closes both the command link and the device when the view goes away.
        if (null != readerDevice) {
            readerDevice.stopScanning();
            readerDevice.getDataManSystem().disconnect();
            readerDevice.disconnect();
            readerDevice = null;
        }
    }

    private boolean isHide=false;
    private boolean scanViewPending = false;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide=hidden;
        // Showing the fragment runs a deferred initScanView, once the content view exists.
        if (!hidden && scanViewPending && contentView != null) {
            scanViewPending = false;
            initScanView();
        }
    }

    @Override
    public void onLightsOnCompleted(ReaderDevice readerDevice, Boolean aBoolean, Throwable throwable)
    {
        Log.e("haha","e-->" + readerDevice);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the listener keeps reads and state callbacks from reaching the fragment while
        // it is paused.
        if (readerDevice != null && readerDevice.getConnectionState() == ConnectionState.Connected) {
            readerDevice.setReaderDeviceListener(null);
            readerDevice.stopScanning();
        }
    }

    @Override
    public void onReadResultReceived(ReaderDevice readerDevice, ReadResults readResults)
    {
        // Reads are handled only while the fragment is visible, and only the first result of a
        // batch is used.
        if (readResults != null && isVisible() )
        {
            ReadResult result = readResults.getResultAt(0);
            if(TextUtils.isEmpty(result.getReadString()))
                return ;
            // A read string containing an asterisk is treated as a license problem: a toast is
            // shown and nothing is delivered.
            if(result.getReadString().contains("*")) {
                Toast.makeText(getContext(),"该设备Congex扫码license过期，请联系管理员",Toast.LENGTH_SHORT).show();
                return;
            }
            float cuentTime = (System.currentTimeMillis() - curentTime) / 1000f;
            // Delivery needs more than one second since the last delivered read and no pause.
            // Example: with reads at 0.6 s and 1.3 s after a delivery, the first is dropped
            // without touching the timer, and the second is delivered and restarts it.
            if (cuentTime > 1 && !isPause) {
                curentTime = System.currentTimeMillis();
                Log.e("haha","cuentTime -- > " + cuentTime);
                // The elapsed seconds go to the analytics helper before the result goes to
                // analyzeCallback.
                scanPiwikHelper.scan("康耐视扫码",cuentTime);
                Log.e("haha","result.getReadString() -- > " + result.getReadString());
                // analyzeCallback must be set before the first read is delivered.
                analyzeCallback.onAnalyzeSuccess(null, result.getReadString().trim());
            }
        }
    }

    @Override
    public void onResponseReceived(DataManSystem dataManSystem, DmccResponse dmccResponse)
    {
        // Only errors are logged; successful responses are ignored.
        if (dmccResponse.getError() != null)
        {
            Log.e("haha",dmccResponse.getError().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the listener removed in onPause and resumes scanning, but only while the
        // reader is still connected.
        if (readerDevice!=null&&readerDevice.getConnectionState() == ConnectionState.Connected) {
            readerDevice.setReaderDeviceListener(this);
            readerDevice.startScanning();
        }

        if (!isFirst && onHideFragmentListener != null) {
            onHideFragmentListener.onHide(false);
        }
        isFirst = false;
    }

    @Override
    public void pauseScan() {
        // Only the flag changes; the reader keeps running, and results are dropped in
        // onReadResultReceived.
        isPause = true;
    }

    @Override
    public void restartScan() {
        isPause = false;
    }
}
