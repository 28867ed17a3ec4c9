/*
 * Scans the local network for printers. doInBackground queues one check per address on a
 * ten-thread pool, starting with addresses saved from earlier scans and, on phones, continuing
 * with every other address in the current range. Each check resolves the host's MAC from the ARP
 * table and publishes exactly one result, and publish passes on only devices whose vendor the
 * filter accepts. When the pool finishes or times out, the collected devices are saved on the main
 * thread for the next scan. cancel stops the pool and tells the listener.
 */
package com.selriria.shopforce.tools.netscanner.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selriria.shopforce.MyApplication;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DeviceDiscovery extends AbstractDiscovery {
   private final String TAG = "DeviceDiscovery";
   private static final int TIMEOUT_SCAN = 3600; // seconds
   private static final int TIMEOUT_SHUTDOWN = 10; // seconds
   /**
    * At most this many hosts are checked at the same time.
    */
   private static final int THREADS = 10;
   private static final int[] DPORTS = {139, 445, 22, 80};

   private ExecutorService mPool;

   public DeviceDiscovery(Context c, ScanStatusListener listener, NetFilter filter) {
      super(c, listener, filter);
   }

   /**
    * 获取已经扫描到的设备IP 地址
    */
   private List<Long> getPrefoundDevices() {
      List<Long> preFoundIps = PrefoundDevice.getPrefoundDeviceIps(this.context);
      // On phones, all saved addresses are dropped when the first one is outside the current
      // network segment. This way a scan after a network change does not start with addresses from
      // the old network, and the full range is scanned instead.
      if (MyApplication.isPhone() && preFoundIps != null && !preFoundIps.isEmpty()) {
         long ip = preFoundIps.get(0);
         if (!mNetInfo.isInSaveNetwoekSegment(ip)) {
            preFoundIps = null;
         }
      }
      return preFoundIps;
   }

   private int getRate() {
      // Timeout in milliseconds for each reachability probe.
      return 500;
   }

   private boolean isPrefoundDevices(List<Long> list, long ip) {
      if (list == null || list.isEmpty()) {
         return false;
      }
      // Removes the match, so the list shrinks as the range loop passes each saved address.
      // Returns true only for an address that was already launched from the saved list.
      return list.remove(Long.valueOf(ip));
   }

   private void launch(long ip) {
      // Once cancel has shut the pool down, new checks are skipped instead of submitted, because a
      // shut-down executor rejects new tasks.
      if (!mPool.isShutdown()) {
         mPool.execute(new CheckRunnable(NetInfo.getIpFromLongUnsigned(ip)));
      }
   }

   private void launch(String ip) {
      if (!mPool.isShutdown()) {
         mPool.execute(new CheckRunnable(ip));
      }
   }

   private void publish(Device device) {
      if (device == null) {
         // A null result still goes through publishProgress, so the progress count advances for a
         // host that yielded nothing.
         publishProgress(new Device[]{device});
         return;
      }
      if (!device.hasMacAddress()) {
         device.setMacAddress(HardwareAddress.getHardwareAddress(device.getIpAddress()));
      }
      device.setBrand(HardwareAddress.getNicVendor(context, device.getMacAddress()));
      // Devices with no MAC, or rejected by the filter, are published as null. Only accepted
      // devices reach the found list, while every host still counts toward progress.
      if (!device.hasMacAddress() || !this.mFilter.filterPrinter(device)) {
         device = null;
      }
      publishProgress(new Device[]{device});
   }

   @Override
   public void cancel() {
      if (mPool != null) {
         // mPool is null until doInBackground has started. shutdownNow interrupts checks in
         // progress and drops queued ones.
         synchronized (mPool) {
            mPool.shutdownNow();
         }
      }
      super.cancel();
      if (mListener != null) {
         // Called right away on the caller's thread, not through the AsyncTask callbacks.
         mListener.onCancelScanning();
      }
   }

   @Override
   protected Void doInBackground(Void... voids) {
      mPool = Executors.newFixedThreadPool(THREADS);
      final List<Long> preFoundIPs = getPrefoundDevices();
      if (preFoundIPs != null && !preFoundIPs.isEmpty()) {
         for (Long ip : preFoundIPs) {
            this.launch(ip);
         }
      }
      // When this check fails, only the saved addresses are scanned.
      if (MyApplication.isPhone()) {
         for (long i = this.mNetInfo.startIp; i <= this.mNetInfo.endIp; ++i) {
            if (isPrefoundDevices(preFoundIPs, i)) {
               continue;
            }
            launch(i);
         }
      }
      // 关闭启动器
      mPool.shutdown();

      try {
         // Waits up to an hour for queued checks. If they are still running, it forces a stop and
         // waits ten more seconds before giving up.
         if (!mPool.awaitTermination(TIMEOUT_SCAN, TimeUnit.SECONDS)) {
            mPool.shutdownNow();
            Log.e(TAG, "Shutting down pool");
            if (!mPool.awaitTermination(TIMEOUT_SHUTDOWN, TimeUnit.SECONDS)) {
               Log.e(TAG, "Pool did not terminate");
            }
         }
      } catch (InterruptedException e) {
         Log.e(TAG, String.valueOf(e.getMessage()));
         mPool.shutdownNow();
         // Preserve the interrupt status of the current thread
         Thread.currentThread().interrupt();
      }finally {
         // Runs on every path, so devices found before a timeout or interrupt are still saved. The
         // list is filled on the UI thread, so the save is queued there behind the pending progress.
         new Handler(Looper.getMainLooper())
               .post(() -> PrefoundDevice.saveFoundDeviceIp(context,mFoundDevices));
      }
      return null;
   }

   private class CheckRunnable implements Runnable {
      private String addr;

      CheckRunnable(final String ip) {
         this.addr = ip;
      }

      @Override
      public void run() {
         if (isCancelled()) {
            publish(null);
         }
         Device device = new Device();
         device.setIpAddress(addr);
         InetAddress inetAddress = null;
         try {
            // For a dotted numeric address this parses the literal instead of doing a lookup;
            // getCanonicalHostName below may do a reverse lookup.
            inetAddress = InetAddress.getByName(addr);
            // First tries the ARP table alone, which needs no network traffic, and stops at the
            // first MAC found.
            device.setMacAddress(HardwareAddress.getHardwareAddress(addr));
            device.setHostName(inetAddress.getCanonicalHostName());
            if (device.hasMacAddress()) {
               publish(device);
               return;
            }

            // The probe can add the host to the ARP table, so the table is read again after it,
            // and twice more below if the probe fails or still gives no MAC.
            if (inetAddress.isReachable(getRate())) {
               device.setMacAddress(HardwareAddress.getHardwareAddress(addr));
               device.setHostName(inetAddress.getCanonicalHostName());
               if (device.hasMacAddress()) {
                  publish(device);
                  return;
               }
            }
            device.setMacAddress(HardwareAddress.getHardwareAddress(addr));
            if (device.hasMacAddress()) {
               publish(device);
               return;
            }

            device.setMacAddress(HardwareAddress.getHardwareAddress(addr));
            if (device.hasMacAddress()) {
               publish(device);
               return;
            }
            // No MAC after all attempts: publish null so the host is still counted.
            publish(null);

         } catch (IOException e) {
            // Resolution or probe errors also count as a probed host with no device.
            publish(null);
            Log.e(TAG, String.valueOf(e.getMessage()));
         }


      }
   }
}
