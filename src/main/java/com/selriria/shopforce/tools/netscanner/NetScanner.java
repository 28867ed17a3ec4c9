/*
 * Starts a device discovery scan and returns the running task so the caller can cancel it; the
 * two-argument form uses DefaultFilter.
 */
package com.selriria.shopforce.tools.netscanner;

import android.content.Context;
import android.os.AsyncTask;

import com.selriria.shopforce.tools.netscanner.core.DefaultFilter;
import com.selriria.shopforce.tools.netscanner.core.DeviceDiscovery;
import com.selriria.shopforce.tools.netscanner.core.NetFilter;
import com.selriria.shopforce.tools.netscanner.core.ScanStatusListener;

public class NetScanner {

   public static DeviceDiscovery scan(Context context, ScanStatusListener listener) {
      return scan(context, listener, new DefaultFilter());
   }

   public static DeviceDiscovery scan(Context context, ScanStatusListener listener, NetFilter filter) {
      DeviceDiscovery task = new DeviceDiscovery(context, listener, filter);
      // Runs on the shared thread pool instead of AsyncTask's default serial executor, so the scan
      // does not wait behind other queued tasks.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      return task;
   }
}
