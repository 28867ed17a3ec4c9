// Stand-in for the Scandit scan listener (closed library, not served).
package com.scandit.barcodepicker;

public interface OnScanListener {
    void didScan(ScanSession session);
}
