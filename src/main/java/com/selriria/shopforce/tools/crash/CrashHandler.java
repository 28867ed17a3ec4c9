/*
 * Installs a process-wide uncaught-exception handler that runs on a crash. It releases the receipt
 * lock, writes a CrashInfo describing the exception to a timestamped file in the crash directory,
 * and then passes the exception to whichever handler was installed before it. init must run first:
 * it saves the previous default handler and stores the application context, package info,
 * WifiManager and application instance in fields of the single eager instance. The stack text in
 * the record comes from getTraceInfo, which walks the exception and its chain of causes.
 */
package com.selriria.shopforce.tools.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.NTTimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

/**
 * UncaughtException处理类
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final boolean DEBUG = true;
    private static final String FILE_NAME = "crash";
    private static final String FILE_NAME_SUFFIX = ".trace";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the fields that init sets.
     */
    private static CrashHandler sInstance = new CrashHandler();
    /**
     * This is the handler that was the default before init replaced it. uncaughtException forwards
     * to it, and kills the process instead when it is null.
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private Context mContext;
    private PackageInfo pi;
    private WifiManager wifiManager;
    private MyApplication app;

    private CrashHandler() {}
    /**
     * Appends one block per throwable, then recurses into its cause, so an exception wrapping an
     * IOException yields two blocks, outer first. Each block is a class:message header line, one
     * class.method(file:line) line per frame and a blank separator line. A null message is
     * rendered as empty text.
     */
    private void appendCrashStack(StringBuilder sb, Throwable t){
        if(t != null) {
            sb.append(t.getClass().getName());
            sb.append(":");
            sb.append(t.getMessage() == null ? "" : t.getMessage());
            sb.append("\n");
            StackTraceElement[] ste = t.getStackTrace();
            if (ste != null) {
                for (int i = 0; i < ste.length; i++) {
                    sb.append(ste[i].getClassName()).append(".");
                    sb.append(ste[i].getMethodName()).append("(");
                    sb.append(ste[i].getFileName()).append(":");
                    sb.append(ste[i].getLineNumber()).append(")\n");
                }
            }

            sb.append("\n");
            appendCrashStack(sb, t.getCause());
        }

    }

    /**
     * 将捕获的导致崩溃的错误信息保存在sdcard
     * */
    private void dumpExceptionToSDCard(Throwable ex) throws  IOException {
        // DEBUG is fixed to true, so unmounted external storage always skips the dump after a
        // warning. The return sits inside the DEBUG check, so with DEBUG false the method would go
        // on to write.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (DEBUG) {
                Log.w(TAG, "sdcard unmounted,skip dump exception");
                return;
            }
        }

        File dir = FileUtil.getCrashDir();
        if(!dir.exists()) {
            dir.mkdirs();
        }

        KLog.d(TAG, "CrashHandler dumpExceptionToSDCard... ");
        //获取当前时间
        String currentTime = NTTimeUtils.formatDate(NTTimeUtils.now(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER);
        // The name is crash + formatted current time + .trace. FileOutputStream truncates an
        // existing file, so two crashes within the same formatted time share one file and the
        // later record replaces the earlier one.
        File file = new File(FileUtil.getCrashDir(), FILE_NAME + currentTime + FILE_NAME_SUFFIX);

        CrashInfo crashInfo = getCrashInfo(ex);
        // Uses Java serialization, and neither CrashInfo nor LogInfo declares a serialVersionUID.
        // Changing their fields therefore changes the default UID, and files written before the
        // change may then fail to deserialize.
        ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(file));
        objOut.writeObject(crashInfo);
        objOut.close();
        KLog.d(TAG,"写入成功...");
    }

    /**
     * 输出设备及应用信息
     */
    private void dumpPhoneInfo(PrintWriter pw) {
        pw.print("osversion: ");
        pw.print(android.os.Build.VERSION.RELEASE);
        pw.print("_SDK");
        pw.println(android.os.Build.VERSION.SDK_INT);
        pw.print("appversionname: ");
        pw.println(pi.versionName);
        pw.print("appversioncode: ");
        pw.println(pi.versionCode);
        pw.print("vender: ");
        pw.println(android.os.Build.MANUFACTURER);
        pw.print("model: ");
        pw.println(android.os.Build.MODEL);
        pw.print("cpuabi: ");
        pw.println(android.os.Build.CPU_ABI);
        pw.print("iswifion :");
        pw.println(wifiManager.isWifiEnabled());
        pw.print("ispowaon :");

        pw.print("userid :");
        pw.print("username :");
        pw.println(app.getUserName());
        pw.print("shopid :");
        pw.println(app.getShopId());
        pw.print("shopname :");
        pw.println(app.getShopName());


    }

    private CrashInfo getCrashInfo(Throwable ex){
        CrashInfo crashInfo = new CrashInfo();
        // String concatenation turns a null message into the literal text null here, whereas the
        // trace text shows it as empty.
        crashInfo.setMsg("错误原因:" + ex.getMessage());

        crashInfo.setCrashCause(getTraceInfo(ex).toString());

        KLog.json(TAG, new Gson().toJson(crashInfo));
        return crashInfo;
    }

    public static CrashHandler getInstance(){
        return sInstance;
    }

    /**
     * Returns a header line followed by the cause-chain blocks from appendCrashStack; getCrashInfo
     * stores this text as the crash cause.
     */
    public StringBuilder getTraceInfo(Throwable ex){
        StringBuilder sb = new StringBuilder();
        sb.append("异常线程");
        sb.append("\n");
        appendCrashStack(sb, ex);
        return sb;
    }

    /**
     * Saves the current default handler before installing this one so a crash can be chained to
     * it; calling init a second time would record this handler as its own predecessor. If the
     * package lookup fails, pi stays null.
     */
    public void init(Context context){
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context.getApplicationContext();

        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        PackageManager pm = mContext.getPackageManager();
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app = MyApplication.getInstance();

    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The lock is released before the dump, so it is freed even when the dump throws an
            // IOException.
            NTOrderLockManager.unLockReceipt(null);
            //记录到sdcard
            dumpExceptionToSDCard(ex);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ex.printStackTrace();
        // Forwarding comes last so the earlier handler applies its normal crash handling after the
        // file is written. With no earlier handler, the process is killed so it does not keep
        // running after the crash.
        if(mDefaultCrashHandler != null){
            mDefaultCrashHandler.uncaughtException(thread, ex);
        }else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
