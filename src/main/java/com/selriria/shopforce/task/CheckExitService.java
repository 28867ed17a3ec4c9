/*
 * A started service that, on each start, logs whether a process named after the app's package is
 * running. It returns START_STICKY so the system restarts it after killing it. When the user
 * removes the app's task, it unlocks receipts through NTOrderLockManager and stops itself.
 */
package com.selriria.shopforce.task;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.selriria.shopforce.tools.log.KLog;

import java.util.List;

/**
 * 检测应用退出，任务被移除时解锁账单
 */
public class CheckExitService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is only started.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        KLog.e("CheckExitService>>", "App检测服务开启了");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //判断该应用是否在运行
        String pkgName = getPackageName();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (int i = 0; i < list.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = list.get(i);
            if (pkgName.equals(info.processName))
                KLog.e("CheckExitService>>", "App运行中");
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        KLog.e("CheckExitService>>", "app要退出了");
        // Called when the user swipes the app's task away while this service is running. This is
        // the point where the unlock happens before the service ends.
        NTOrderLockManager.unLockReceipt(null);
        stopSelf();
    }
}
