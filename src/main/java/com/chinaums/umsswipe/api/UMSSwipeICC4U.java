package com.chinaums.umsswipe.api;

import java.util.Hashtable;

/**
 * The chip-card API of a U-POS smart terminal, which also has a cash box and loads the master and
 * working keys into its PIN pad.
 */
public interface UMSSwipeICC4U extends UMSSwipeICC {

    void openCashBox(String arg);

    void loadMKey(Hashtable<String, String> setting);

    void loadWKey(Hashtable<String, String> setting);
}
