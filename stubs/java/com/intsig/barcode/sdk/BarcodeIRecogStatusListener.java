// Stand-in for the Intsig barcode SDK's recognition listener (closed library, not served).
package com.intsig.barcode.sdk;

public interface BarcodeIRecogStatusListener {
    void onRecognizeError(int errorCode);

    void onRecognizeExp(String result);
}
