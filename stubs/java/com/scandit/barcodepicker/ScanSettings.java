// Stand-in for the Scandit scan settings (closed library, not served): keeps which symbologies are
// enabled and their settings; the tuning values are accepted as given.
package com.scandit.barcodepicker;

import android.graphics.RectF;

import com.scandit.recognition.SymbologySettings;

import java.util.HashMap;
import java.util.Map;

public class ScanSettings {

    private final Map<Integer, SymbologySettings> symbologies = new HashMap<>();

    public static ScanSettings create() {
        return new ScanSettings();
    }

    public void setSymbologyEnabled(int symbology, boolean enabled) {
        getSymbologySettings(symbology).setEnabled(enabled);
    }

    public boolean isSymbologyEnabled(int symbology) {
        return symbologies.containsKey(symbology) && symbologies.get(symbology).isEnabled();
    }

    public SymbologySettings getSymbologySettings(int symbology) {
        if (!symbologies.containsKey(symbology)) {
            symbologies.put(symbology, new SymbologySettings());
        }
        return symbologies.get(symbology);
    }

    public void setHighDensityModeEnabled(boolean enabled) {
    }

    public void setActiveScanningArea(int orientation, RectF area) {
    }

    public void setScanningHotSpot(float x, float y) {
    }

    public void setRestrictedAreaScanningEnabled(boolean enabled) {
    }

    public void setMaxNumberOfCodesPerFrame(int count) {
    }

    public void setCodeCachingDuration(int duration) {
    }

    public void setCodeDuplicateFilter(int filter) {
    }

    public void setUseCaseLocationHintEnabled(boolean enabled) {
    }

    public void setMatrixScanEnabled(boolean enabled) {
    }

    public void setRelativeZoom(float zoom) {
    }
}
