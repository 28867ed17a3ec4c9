/*
 * Static helpers that read device facts from Android system services: telephony identifiers, the
 * Wi-Fi MAC address, whether location is on, whether a package is installed, and a per-process
 * memory report. checkUposInstalled builds on isPackageInstalled and stores its answer through
 * PreferenceUtil, so a later call with fromCache true returns the stored value without scanning
 * packages again. Most methods catch exceptions themselves and fall back to false or a partial
 * result instead of throwing.
 */
package com.chinaums.mpos;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机设备相关的工具类
 */
public class DeviceUtils {

    /**
     * The package that checkUposInstalled looks for; with "IsInstalled" appended it is also the
     * preference key under which the result is stored.
     */
    private static final String KEY_UPOS_PACKAGE = "com.dorsaza.upos.uapi";

    /**
     * 获取设备号
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        if (locationManager == null) {
            return false;
        }
        LocationProvider gpsProvider = null;
        // getProvider can throw; the exception is swallowed, leaving gpsProvider null, so the
        // passive provider check below decides the result.
        try {
            gpsProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        // Without a GPS provider only the passive provider counts; with one, the result is true if
        // either GPS or the network provider is enabled.
        if (gpsProvider == null) {
            return locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        } else {
            final boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            final boolean isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return isGpsProvider || isNetworkProvider;
        }
    }

    /**
     * check if package is installed
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Returns true on the first exact name match in the installed list. A null packageName, an
        // empty list or any exception gives false.
        int i = 0;
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageList = pm.getInstalledPackages(0);
            List<String> packageNames = new ArrayList<String>();
            if (packageList != null && packageList.size() > 0) {
                for (i = 0; i < packageList.size(); i++) {
                    String packName = packageList.get(i).packageName;
                    if (packName != null) {
                        if (packName.equals(packageName)) {
                            MposLog.error("packageName = " + packName);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 检查upos是否安装，结果会保存到配置中
     *
     * @param fromCache true: 从缓存中取出结果， false: 直接获取最新结果
     */
    public static boolean checkUposInstalled(Context context, boolean fromCache) {
        boolean isInstalled = false;
        try {
            if (fromCache) {
                // Reads the stored flag, defaulting to false when nothing is stored; a value that
                // is not a Boolean fails the cast, is caught, and leaves false.
                isInstalled = (Boolean) PreferenceUtil.getPreference(context, KEY_UPOS_PACKAGE + "IsInstalled", false);
            } else {
                // Storing false before the scan means a scan that throws leaves false stored
                // rather than an older true.
                PreferenceUtil.putPreference(context, KEY_UPOS_PACKAGE + "IsInstalled", false);
                isInstalled = DeviceUtils.isPackageInstalled(context, KEY_UPOS_PACKAGE);
            }
        } catch (Exception e) {
            MposLog.error(e.getLocalizedMessage());
        } finally {
            try {
                // Runs on both paths, so the stored flag always ends up equal to the value
                // returned, including after a failure.
                PreferenceUtil.putPreference(context, KEY_UPOS_PACKAGE + "IsInstalled", isInstalled);
            } catch (Exception e) {
            }
        }
        return isInstalled;
    }

    /**
     * 获取手机IMSI
     */
    public static String getSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    /**
     * 获取MAC地址
     */
    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Gives "" when there is no WifiManager or no connection info; otherwise whatever WifiInfo
        // reports.
        WifiInfo info = (null == wm ? null : wm.getConnectionInfo());
        return info != null ? info.getMacAddress() : "";
    }


    /**
     * 显示各运行进程的内存信息
     */
    public static String getMemoryInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("内存信息如下：\n");
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // If listing processes fails, for instance on a null list, the outer catch returns
            // just the header line.
            for (ActivityManager.RunningAppProcessInfo procInfo : activityManager.getRunningAppProcesses()) {

                int pid = procInfo.pid;
                int mypid = pid;

                int uid = procInfo.uid;
                String processName = procInfo.processName;
                // dalvikPrivateDirty is in kB; dividing by 1024.0 gives MB, so 5120 becomes "5.0"
                // and then "5.00" after the #0.00 format.
                int dalvikPrivateDirty = activityManager.getProcessMemoryInfo(new int[]{mypid})[0].dalvikPrivateDirty;
                String memorySize = dalvikPrivateDirty / 1024.0 + "";
                try {
                    double value = Double.parseDouble(memorySize);
                    DecimalFormat myFormatter = new DecimalFormat("#0.00");
                    memorySize = myFormatter.format(value);
                } catch (Exception e) {
                }
                // Left-justified, space-padded columns of 15, 15, 25 and 100 characters, one line
                // per process.
                sb.append(String.format("%-15s,%-15s,%-25s,%-100s", "pid=" + pid, "uid=" + uid, "memorySize=" + memorySize + " MB", "processName=" + processName) + "\n");
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }
}
