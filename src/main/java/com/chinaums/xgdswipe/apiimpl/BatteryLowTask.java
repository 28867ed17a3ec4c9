/*
 * Tells the static swipe delegate the battery is low; BatteryReceiver posts it to the main looper
 * and then still starts the transaction.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class BatteryLowTask implements Runnable {
    final BatteryReceiver receiver;

    BatteryLowTask(BatteryReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onBatteryLow(UMSSwipeBasic.BatteryStatus.LOW);
    }
}
