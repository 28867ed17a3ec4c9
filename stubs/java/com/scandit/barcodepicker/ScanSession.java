// Stand-in for the Scandit scan session (closed library, not served): the codes of one frame.
package com.scandit.barcodepicker;

import com.scandit.recognition.Barcode;

import java.util.List;

public class ScanSession {

    private final List<Barcode> newlyRecognizedCodes;
    private final BarcodePicker picker;

    ScanSession(BarcodePicker picker, List<Barcode> newlyRecognizedCodes) {
        this.picker = picker;
        this.newlyRecognizedCodes = newlyRecognizedCodes;
    }

    public List<Barcode> getNewlyRecognizedCodes() {
        return newlyRecognizedCodes;
    }

    public void stopScanning() {
        picker.stopScanning();
    }
}
