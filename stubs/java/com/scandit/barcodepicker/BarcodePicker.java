// Stand-in for the Scandit barcode picker (closed library, not served). The engine is not rebuilt
// and its licence check stays in force: with no valid key the picker shows that it is unlicensed
// and never scans, so its listener is never called.
package com.scandit.barcodepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BarcodePicker extends RelativeLayout {

    private final ScanOverlay overlay;
    private OnScanListener onScanListener;
    private boolean scanning;

    public BarcodePicker(Context context, ScanSettings settings) {
        super(context);
        overlay = new ScanOverlay(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView notice = new TextView(context);
        notice.setText("Scandit: no valid licence key");
        notice.setTextColor(Color.WHITE);
        notice.setGravity(Gravity.CENTER);
        overlay.addView(notice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScanListener(OnScanListener listener) {
        onScanListener = listener;
    }

    public ScanOverlay getOverlayView() {
        return overlay;
    }

    public void startScanning() {
        scanning = ScanditLicense.isValid();
    }

    public void stopScanning() {
        scanning = false;
    }

    public void pauseScanning() {
        scanning = false;
    }

    public void resumeScanning() {
        startScanning();
    }
}
