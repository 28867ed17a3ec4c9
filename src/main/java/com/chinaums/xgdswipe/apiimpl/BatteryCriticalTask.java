/*
 * Tells the static swipe delegate the battery is critically low; BatteryReceiver posts it to the
 * main looper and then returns without starting a transaction.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class BatteryCriticalTask implements Runnable {
    final BatteryReceiver receiver;

    BatteryCriticalTask(BatteryReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onBatteryLow(UMSSwipeBasic.BatteryStatus.CRITICALLY_LOW);
    }
}
