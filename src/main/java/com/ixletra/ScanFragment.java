/*
 * Abstract camera fragment that starts and stops a BarcodePicker in step with the fragment
 * lifecycle and asks for camera permission before scanning. onStart and onResume request SCANNING
 * and onPause and onStop request STOPPED, all through setScanState, which does nothing while
 * picker is null; initializePicker, called from onCreate, is empty here, so a subclass must assign
 * picker. The requested state is kept in scanState so that onCameraPermissionGranted can apply it
 * again. getScanSettings configures a cached matrix-scan setup, while getSettings builds a new one
 * from the default shared preferences.
 */
package com.ixletra;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scandit.barcodepicker.BarcodePicker;
import com.scandit.barcodepicker.ScanSession;
import com.scandit.barcodepicker.ScanSettings;
import com.scandit.recognition.Barcode;
import com.scandit.recognition.SymbologySettings;
import com.utility.ScanSettingMananger;

public abstract class ScanFragment extends CameraPermissionFragment {

    /**
     * Stays null until a subclass assigns it, and while it is null every setScanState call returns
     * without effect.
     */
    protected BarcodePicker picker;
    protected RelativeLayout rootView;
    /**
     * Set from currentTimeMillis each time scanning actually starts, which requires camera
     * permission.
     */
    protected long scanStartTime;
    /**
     * Created on the first getScanSettings call and reused afterwards, so later calls reconfigure
     * this same object.
     */
    protected ScanSettings settings;

    enum ScanState {
        STOPPED,
        SCANNING
    }

    /**
     * Holds the last state passed to setScanState while picker existed. It starts as STOPPED, so a
     * permission grant before any scan request leaves the camera stopped.
     */
    private ScanState scanState = ScanState.STOPPED;

    /**
     * Turns off restricted-area scanning, then splits rootView into two halves of the display
     * height. For a 1920 px tall display, the picker gets the top 960 px, because only horizontal
     * centring is set on it, and a black text view gets the bottom 960 px. Needs rootView, picker
     * and an attached activity to be non-null.
     */
    private void initSetting(ScanSettings settings) {
        settings.setActiveScanningArea(1,new RectF(0,0,0,0));
        settings.setScanningHotSpot(0f, 0f);
        settings.setRestrictedAreaScanningEnabled(false);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, display.getHeight()/2);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootView.addView(picker,param);
        TextView tv = new TextView(getContext());
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, display.getHeight()/2);
        param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tv.setBackgroundColor(Color.BLACK);
        rootView.addView(tv,param2);
        tv.setText("Touch to close");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Overridable clock used for scanStartTime.
     */
    protected long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * On every call this re-enables the same nine 1D symbologies and the same matrix-scan options
     * on the cached object. A caller's changes to these options are therefore overwritten, while
     * any other options it set are kept.
     */
    protected ScanSettings getScanSettings() {
        if (null == settings) {
            settings = ScanSettings.create();
        }
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_EAN13, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_UPCE, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_UPCA, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_EAN8, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_CODE128, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_CODE93, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_CODE39, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_CODE25, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_CODE11, true);

        // The setMaxNumberOfCodesPerFrame call below sets the number of codes per frame that the SDK searches for. Setting it higher
        // than really necessary can negatively influence the performance if too many codes are detected.

        // Matrix scan is turned on, and thereby a large number of codes per frame can be detected without performance loss.
        settings.setMatrixScanEnabled(true);
        settings.setMaxNumberOfCodesPerFrame(12);
        settings.setHighDensityModeEnabled(true);
        settings.setCodeCachingDuration(0);
        settings.setCodeDuplicateFilter(0);
        return settings;
    }

    /**
     * Builds a new ScanSettings from the default shared preferences on each call and leaves the
     * cached settings field untouched.
     */
    public ScanSettings getSettings(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        ScanSettings result = ScanSettings.create();
        result.setHighDensityModeEnabled(sp.getBoolean("hd_mode_enabled", false));
        // Either add-on preference raises the limit of codes per frame to 2. Otherwise the SDK
        // default is kept.
        if (sp.getBoolean("two_digit_add_on_enabled", false) || sp.getBoolean("five_digit_add_on_enabled", false)) {
            result.setMaxNumberOfCodesPerFrame(2);
        }
        // The MSI Plessey checksum is set whether or not that symbology is enabled.
        result.getSymbologySettings(Barcode.SYMBOLOGY_MSI_PLESSEY).setChecksums(SymbologySettings.CHECKSUM_MOD_10);
        boolean dataMatrixMode = false;
        // Options for each symbology are applied only when the new settings already report it as
        // enabled. Nothing in this method enables a symbology.
        if (result.isSymbologyEnabled(Barcode.SYMBOLOGY_DATA_MATRIX)) {
            result.getSymbologySettings(Barcode.SYMBOLOGY_DATA_MATRIX).setColorInvertedEnabled(sp.getBoolean("inverse_recognition_data_matrix", false));
            // Direct-part-marking mode limits both scanning areas to the central third of the
            // frame, about 0.33 to 0.66 on each axis. The dataMatrixMode flag then stops the
            // restricted-area preference below from replacing this area.
            if (sp.getBoolean("dpm_data_matrix", false)) {
                RectF dpmArea = new RectF(0.33f, 0.33f, 0.66f, 0.66f);
                result.setActiveScanningArea(0, dpmArea);
                result.setActiveScanningArea(1, dpmArea);
                result.getSymbologySettings(Barcode.SYMBOLOGY_DATA_MATRIX).setExtensionEnabled("direct_part_marking_mode", true);
                dataMatrixMode = true;
            }
        }
        if (result.isSymbologyEnabled(Barcode.SYMBOLOGY_QR)) {
            result.getSymbologySettings(Barcode.SYMBOLOGY_QR).setColorInvertedEnabled(sp.getBoolean("inverse_recognition_qr", false));
        }
        if (result.isSymbologyEnabled(Barcode.SYMBOLOGY_MICRO_QR)) {
            result.getSymbologySettings(Barcode.SYMBOLOGY_MICRO_QR).setColorInvertedEnabled(sp.getBoolean("inverse_recognition_micro_qr", false));
        }
        if (result.isSymbologyEnabled(Barcode.SYMBOLOGY_DOTCODE)) {
            result.getSymbologySettings(Barcode.SYMBOLOGY_DOTCODE).setColorInvertedEnabled(sp.getBoolean("inverse_recognition_dotcode", false));
        }
        if (sp.getBoolean("restrict_scanning_area", false) && !dataMatrixMode) {
            // The preferences are percentages. With the defaults y=50, height=25 and width=100,
            // the values are 0.5, 0.25 and 1.0, giving the area (0, 0.375, 1, 0.625) and a hot
            // spot at (0.5, 0.5). Values are not clamped, so the area can extend beyond 0..1.
            final float hotSpotYFrac = sp.getInt("hot_spot_y", 50) / 100.0f;       // [0, 1]
            final float hotSpotHeight = sp.getInt("hot_spot_height", 25) / 100.0f; // [0, 1]
            final float hotSpotWidth = sp.getInt("hot_spot_width", 100) / 100.0f;  // (0, 1]
            RectF detectionArea = new RectF(0.5f - hotSpotWidth * 0.5f, hotSpotYFrac - hotSpotHeight * 0.5f,
                    0.5f + hotSpotWidth * 0.5f, hotSpotYFrac + hotSpotHeight * 0.5f);
            result.setScanningHotSpot(0.5f, hotSpotYFrac);
            result.setActiveScanningArea(0, detectionArea);
            result.setActiveScanningArea(1, detectionArea);
        }
        // The zoom preference is a percentage: the default 0 gives 0.0 and 50 gives 0.5.
        result.setRelativeZoom((sp.getInt("relative_zoom", 0)) / 100.0f);
        return result;
    }

    /**
     * Lifecycle hook run from onCreate. With this empty body picker stays null, so scanning never
     * starts unless a subclass overrides this and assigns picker.
     */
    protected void initializePicker() {

    }

    /**
     * Applies the remembered state again. When a SCANNING request led to the permission prompt,
     * the camera starts once permission is granted.
     */
    @Override
    public void onCameraPermissionGranted() {
        setScanState(scanState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializePicker();
    }

    @Override
    public void onPause() {
        super.onPause();
        setScanState(ScanState.STOPPED);
    }

    /**
     * onStart and onResume both request SCANNING, and onPause and onStop both request STOPPED, so
     * every start step is matched by a stop step.
     */
    @Override
    public void onResume() {
        super.onResume();
        setScanState(ScanState.SCANNING);
    }

    @Override
    public void onStart() {
        super.onStart();
        setScanState(ScanState.SCANNING);
    }

    @Override
    public void onStop() {
        super.onStop();
        setScanState(ScanState.STOPPED);
    }

    protected void setScanState(ScanState state) {
        setScanState(state, null);
    }

    /**
     * The state is recorded before acting on it, so a SCANNING request that only triggers the
     * permission prompt stays remembered for onCameraPermissionGranted.
     */
    protected void setScanState(ScanState scanState, ScanSession session) {
        if (null == picker)
            return;
        this.scanState = scanState;
        switch (scanState) {
            case STOPPED: {
                // When a session is given, scanning is stopped through that session rather than
                // through picker.
                if (null != session) {
                    session.stopScanning();
                } else {
                    picker.stopScanning();
                }
                break;
            }
            case SCANNING:
                // Without permission the camera is not started and scanStartTime is left
                // unchanged. Permission is requested instead.
                if (hasCameraPermission()) {
                    scanStartTime = currentTimeMillis();
                    picker.startScanning();
                } else {
                    requestCameraPermission();
                }
                break;
        }
    }

    /**
     * Passes the given picker, which hides the field of the same name, to ScanSettingMananger for
     * its overlay.
     */
    protected void updateScanUi(BarcodePicker picker) {
        ScanSettingMananger.setOverlayView(picker);
    }
}
