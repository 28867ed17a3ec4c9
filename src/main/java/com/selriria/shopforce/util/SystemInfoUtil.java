package com.selriria.shopforce.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selriria.shopforce.tools.log.KLog;

/**
 * 把设备和应用的信息记进日志，作为诊断日志的开头
 */
public class SystemInfoUtil {

    public static void initInvoke(Activity activity, String packageName) {
        String version = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        KLog.i("SystemInfo", "package " + packageName + " " + version + ", device " + Build.MANUFACTURER + " "
                + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), network "
                + NetworkUtil.getNetType(activity));
    }
}
