// Stand-in for the Intsig barcode recogniser (closed library, not served). Its licence check stays
// in force: no key is accepted, so initialisation always fails with ERROR_LICENSE and every
// recognition request is answered with that error.
package com.intsig.barcode.sdk;

import android.content.Context;

public class BarCodeScannerCardUtil {

    public static final int ERROR_LICENSE = -1;

    public int initRecognizer(Context context, String appKey) {
        return ERROR_LICENSE;
    }

    public void recognizeScreenExp(byte[] yuv, int height, int width, int screenWidth, int screenHeight,
                                   int boxWidth, int boxHeight, int left, int top,
                                   BarcodeIRecogStatusListener listener) {
        listener.onRecognizeError(ERROR_LICENSE);
    }

    public void releaseRecognizer() {
    }
}
