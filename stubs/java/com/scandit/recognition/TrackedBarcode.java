// Stand-in for the Scandit matrix-scan tracked code (closed library, not served).
package com.scandit.recognition;

public class TrackedBarcode extends Barcode {

    public TrackedBarcode(String data) {
        super(data);
    }
}
