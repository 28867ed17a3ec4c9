/*
 * Broadcast receiver whose onReceive has an empty body, so it does nothing on receipt.
 */
package com.selriria.shopforce.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpOrderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
