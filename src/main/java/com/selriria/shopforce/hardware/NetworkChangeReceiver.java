/*
 * Writes a debug log line with the current network type, as reported by NetworkUtil, each time a
 * broadcast reaches this receiver.
 */
package com.selriria.shopforce.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		KLog.d("Network connection change to " + NetworkUtil.getNetType(context));
	}

}
