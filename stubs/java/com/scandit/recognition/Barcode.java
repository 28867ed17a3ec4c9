// Stand-in for the Scandit barcode result and its symbology ids (closed library, not served).
package com.scandit.recognition;

public class Barcode {

    public static final int SYMBOLOGY_EAN13 = 1;
    public static final int SYMBOLOGY_EAN8 = 2;
    public static final int SYMBOLOGY_UPCA = 3;
    public static final int SYMBOLOGY_UPCE = 4;
    public static final int SYMBOLOGY_CODE11 = 5;
    public static final int SYMBOLOGY_CODE25 = 6;
    public static final int SYMBOLOGY_CODE39 = 7;
    public static final int SYMBOLOGY_CODE93 = 8;
    public static final int SYMBOLOGY_CODE128 = 9;
    public static final int SYMBOLOGY_CODABAR = 10;
    public static final int SYMBOLOGY_QR = 11;
    public static final int SYMBOLOGY_MICRO_QR = 12;
    public static final int SYMBOLOGY_DATA_MATRIX = 13;
    public static final int SYMBOLOGY_AZTEC = 14;
    public static final int SYMBOLOGY_PDF417 = 15;
    public static final int SYMBOLOGY_DOTCODE = 16;
    public static final int SYMBOLOGY_MSI_PLESSEY = 17;
    public static final int SYMBOLOGY_FIVE_DIGIT_ADD_ON = 18;

    private final String data;

    public Barcode(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
