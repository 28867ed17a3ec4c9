/*
 * Passes the captured KSN info Hashtable, by reference, to the static swipe delegate's KSN
 * callback when run.
 */
package com.chinaums.xgdswipe.apiimpl;

import java.util.Hashtable;

class KsnTask implements Runnable {

    final Hashtable info;
    final UMSSwipeICCImpl impl;

    KsnTask(UMSSwipeICCImpl impl, Hashtable info) {
        this.impl = impl;
        this.info = info;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onReturnKsn(this.info);
    }
}
