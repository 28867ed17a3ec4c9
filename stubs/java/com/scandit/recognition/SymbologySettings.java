// Stand-in for the Scandit per-symbology settings (closed library, not served).
package com.scandit.recognition;

public class SymbologySettings {

    public static final int CHECKSUM_MOD_10 = 1;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActiveSymbolCounts(short[] counts) {
    }

    public void setChecksums(int checksums) {
    }

    public void setColorInvertedEnabled(boolean enabled) {
    }

    public void setExtensionEnabled(String extension, boolean enabled) {
    }
}
