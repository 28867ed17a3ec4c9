// Stand-in for the U-POS cash box result codes (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.device.cashbox;

public class a {
    /** No cash box. */
    public static final int b = -1;
    /** The cash box service failed. */
    public static final int d = -3;
}
