/*
 * Gates a card transaction on battery charge. It reads one battery broadcast and computes a
 * percentage. When the charge is low or critical it posts a delegate notice on the main looper. It
 * starts the transaction with the stored option, type and info only when the charge is above 5
 * percent.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.xgdswipe.util.AppLog;

import java.util.Hashtable;

class BatteryReceiver extends BroadcastReceiver {
    final UMSSwipeICCImpl impl;
    final UMSSwipeBasic.PbocOption option;
    final UMSSwipeBasic.TransactionType type;
    final Hashtable info;

    BatteryReceiver(UMSSwipeICCImpl impl, UMSSwipeBasic.PbocOption option, UMSSwipeBasic.TransactionType type, Hashtable info) {
        this.impl = impl;
        this.option = option;
        this.type = type;
        this.info = info;
    }

    public void onReceive(Context context, Intent intent) {
        // Unregistering first means the receiver acts on a single broadcast only.
        context.unregisterReceiver(this);
        int percent = -1;
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        // Integer division truncates, so level 30 of scale 200 gives 15, which is not above 15 and
        // takes the low branch. If either extra is missing, percent stays -1 and counts as
        // critically low.
        if ((level >= 0) && (scale > 0))
            percent = level * 100 / scale;
        AppLog.logDebug("UMSSwipeICCImpl", "当前电量-->" + percent);
        if (percent > 15) {
            AppLog.logDebug("UMSSwipeICCImpl", "电量充足");
        } else {
            if (percent <= 5) {
                AppLog.logDebug("UMSSwipeICCImpl", "电量极低，停止交易");
                new Handler(Looper.getMainLooper()).post(new BatteryCriticalTask(this));
                return;
            }
            AppLog.logDebug("UMSSwipeICCImpl", "电量低，仍可以交易");
            new Handler(Looper.getMainLooper()).post(new BatteryLowTask(this));
        }
        this.impl.startCardTransaction(this.option, this.type, this.info);
    }
}
