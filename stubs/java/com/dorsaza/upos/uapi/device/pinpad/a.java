// Stand-in for the U-POS PIN pad's key slots (closed com.dorsaza.upos.uapi library).
package com.dorsaza.upos.uapi.device.pinpad;

public class a {
    /** Main control key. */
    public static final int a = 0;
    /** Authentication key. */
    public static final int b = 1;
    /** Application (data) key, under which track, IC and PIN data are enciphered. */
    public static final int c = 2;
}
