package com.chinaums.xgdswipe.apiimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.xgdswipe.util.AppLog;

import java.util.Hashtable;

/**
 * One-shot check: warns the delegate on low battery, then starts the card transaction unless
 * critical.
 */
class BatteryReceiver extends BroadcastReceiver {
    final UMSSwipeICCImpl impl;
    final UMSSwipeBasic.PbocOption option;
    final UMSSwipeBasic.TransactionType type;
    final Hashtable info;

    BatteryReceiver(UMSSwipeICCImpl impl, UMSSwipeBasic.PbocOption paramPbocOption, UMSSwipeBasic.TransactionType paramTransactionType, Hashtable paramHashtable) {
        this.impl = impl;
        this.option = paramPbocOption;
        this.type = paramTransactionType;
        this.info = paramHashtable;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        // Unregisters at once, so one registration starts at most one transaction.
        paramContext.unregisterReceiver(this);
        int i = -1;
        int level = paramIntent.getIntExtra("level", -1);
        int j = paramIntent.getIntExtra("scale", -1);
        // Percent stays -1 if level or scale is missing; level 40 with scale 200 gives 20.
        if ((level >= 0) && (j > 0))
            i = level * 100 / j;
        AppLog.logDebug("UMSSwipeICCImpl", "当前电量-->" + i);
        if (i > 15) {
            AppLog.logDebug("UMSSwipeICCImpl", "电量充足");
        } else {
            // An unknown level (-1) also lands here, so no transaction starts; 6 to 15 warns but
            // proceeds.
            if (i <= 5) {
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
