/*
 * Configures the Scandit barcode picker. The license key is registered when the class is first
 * initialized. barCodeSetting fills a caller-created ScanSettings for common one-dimensional
 * symbologies, and setOverlayView adjusts the overlay of a caller-created BarcodePicker.
 */
package com.utility;

import android.graphics.RectF;

import com.scandit.barcodepicker.BarcodePicker;
import com.scandit.barcodepicker.ScanOverlay;
import com.scandit.barcodepicker.ScanSettings;
import com.scandit.barcodepicker.ScanditLicense;
import com.scandit.recognition.Barcode;

public class ScanSettingMananger {

    final static public String key = "YOUR_SCANDIT_LICENSE_KEY";

    static {
        // The static block runs before any static method of the class, so the key is set before
        // settings or overlays are touched.
        ScanditLicense.setAppKey(key);
    }

    //设置barcode读取模式
    public static ScanSettings barCodeSetting(ScanSettings settings) {

        // The passed settings object is changed and then returned, so the call can be chained;
        // restricted-area scanning is switched off right after the area and hotspot are set.
        settings.setActiveScanningArea(1, new RectF(0, 0, 0, 0));
        settings.setScanningHotSpot(0, 0);
        settings.setRestrictedAreaScanningEnabled(false);

        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_EAN13, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_UPCE, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_UPCA, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_EAN8, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_CODE128, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_CODE93, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_CODE39, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_CODE25, true);
        settings.setSymbologyEnabled(Barcode.SYMBOLOGY_CODE11, true);
        // Up to 12 codes can be reported from a single camera frame.
        settings.setMaxNumberOfCodesPerFrame(12);

        settings.setHighDensityModeEnabled(true);
        settings.setCodeCachingDuration(0);
        settings.setCodeDuplicateFilter(0);
        settings.setUseCaseLocationHintEnabled(true);
        return settings;
    }

    public void qrCodeSetting(ScanSettings settings) {

    }

    public static void setOverlayView(BarcodePicker barcodePicker) {
        ScanOverlay scanOverlay = barcodePicker.getOverlayView();
        scanOverlay.clearDisappearingChildren();
        scanOverlay.setGuiStyle(0);
        scanOverlay.setViewfinderDimension(0.5f, 0.5f, 0.5f, 0.5f);
    }

}
