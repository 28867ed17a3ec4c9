/*
 * Holds a bit mask of barcode kinds: QRCODE is bit value 1 and BARCODE is 2, add ORs flags in, and
 * set replaces the whole mask.
 */
package com.uuzuche.lib_zxing.decoding;

public class BarcodeFormat {

    public static final int QRCODE = 1;
    public static final int BARCODE = QRCODE << 1;


    private int formatMask = 0;

    public void add(int format) {
        this.formatMask = this.formatMask | format;
    }

    public int get() {
        return this.formatMask;
    }

    public void set(int format) {
        this.formatMask = format;
    }

}
