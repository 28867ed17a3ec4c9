/*
 * Base AsyncTask for a subnet scan. Subclasses probe hosts in doInBackground and report each one
 * through publishProgress. This class counts progress, collects found devices and passes start,
 * progress and finish events to the listener on the main thread.
 */
package com.selriria.shopforce.tools.netscanner.core;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractDiscovery extends AsyncTask<Void, Device, Void> {
   protected NetFilter mFilter;
   protected Context context;
   protected NetInfo mNetInfo;
   ScanStatusListener mListener;
   protected int hosts_done = 0;
   protected long size = 0;
   protected List<Device> mFoundDevices = new ArrayList<>();

   public AbstractDiscovery(Context context, ScanStatusListener listener, NetFilter filter) {
      this.mListener = listener;
      this.context = context.getApplicationContext();
      this.mNetInfo = new NetInfo(this.context);
      this.mFilter = filter;
   }

   public void cancel() {
      // Passing true also interrupts the thread that is running doInBackground.
      super.cancel(true);
   }

   @Override
   abstract protected Void doInBackground(Void... voids);

   @Override
   protected void onPostExecute(Void aVoid) {
      if (this.mListener != null) {
         mListener.onFinishScanning(mFoundDevices);
      }
   }

   @Override
   protected void onPreExecute() {
      mFoundDevices.clear();
      // Number of addresses in the range, counting both ends; for example, startIp 1 and endIp 254
      // give 254.
      this.size = (int) (this.mNetInfo.endIp - this.mNetInfo.startIp + 1);
      if (this.mListener != null) {
         this.mListener.onStartScanning();
      }
   }


   @Override
   protected void onProgressUpdate(Device... values) {
      // Every published result is counted, including null ones for hosts that yielded no device,
      // so hosts_done tracks probed hosts against size.
      hosts_done++;
      if (mListener != null) {
         if (!isCancelled()) {
            if (values[0] != null) {
               // Found devices are kept only while a listener is set and the task is not
               // cancelled.
               mFoundDevices.add(values[0]);
               if (size > 0) {
                  mListener.onProgressChanged(values[0], hosts_done, size);
               }
            } else {
               if (size > 0) {
                  mListener.onProgressChanged(null, hosts_done, size);
               }
            }
         }
      }
   }
}
