/*
 * Single-method callback that hands one TrackedBarcode to its implementer.
 */
package com.ixletra;

import com.scandit.recognition.TrackedBarcode;

public interface ClickCallback {
    void run(TrackedBarcode barcode);
}
