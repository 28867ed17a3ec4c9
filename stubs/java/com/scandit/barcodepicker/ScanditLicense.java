// Stand-in for the Scandit licence registry (closed library, not served). The licence check stays
// in force: a key is kept but never accepted.
package com.scandit.barcodepicker;

public class ScanditLicense {

    static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    /** No key is valid for this stand-in. */
    static boolean isValid() {
        return false;
    }
}
