/*
 * Holds app-wide settings and resolves a device identifier. deviceUUID keeps the build serial when
 * it is usable. Otherwise it may try the API-28 serial call, then falls back to
 * generateDeviceUUID, which reconciles an id stored both in a hidden file in the external cache
 * directory and in shared preferences. The chosen id stays in the static DeviceUid field, so later
 * calls return it directly while it is non-blank and lacks "unknown". Scan times and base URLs are
 * non-final statics that any code can reassign.
 */
package com.selriria.shopforce.util;

import android.annotation.SuppressLint;
import android.os.Build;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.tools.log.KLog;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class ConstantUtil {
    public static final int DEFAULT_PAGE_LIMIT = 20;

    public final static String customPhone = "400-000-0000";

    public static int PiwikSiteId() {
        return MyApplication.getInstance().getSiteId();
    }


    public static String Platform() {
        return MyApplication.isPhone() ? "shopforce_release_am" : "shopforce_release_ap";
    }

    /**
     * Each scan-time value starts at 1000 and is not final, so a change made anywhere is seen
     * app-wide for the rest of the process.
     */
    public static int SALE_SCAN_TIME = 1000;
    public static int RETURN_SCAN_TIME = 1000;
    public static int RECEIPT_SCAN_TIME = 1000;
    public static int INVENTORY_SCAN_TIME = 1000;
    public static int ALLOCATE_OUT_SCAN_TIME = 1000;
    public static int ALLOCATE_IN_SCAN_TIME = 1000;
    public static int REPLENISH_SCAN_TIME = 1000;


    private static String DeviceUid = Build.SERIAL;

    @SuppressLint("MissingPermission")
    public static String deviceUUID() {
        if (
                (TextUtil.isBlank(DeviceUid)) ||
                        (DeviceUid.toLowerCase(Locale.US).contains("unknown"))) {
            // getSerial is tried only when SDK_INT is exactly 28. Other levels go straight to
            // generateDeviceUUID, and so does a thrown exception or a serial that is still blank
            // or contains "unknown".
            if(Build.VERSION.SDK_INT>=28 && Build.VERSION.SDK_INT<=28){
                try {
                    DeviceUid = Build.getSerial();
                    if(TextUtil.isBlank(DeviceUid)|| DeviceUid.toLowerCase(Locale.US).contains("unknown")){
                        generateDeviceUUID();
                    }
                }catch (Exception e){
                    generateDeviceUUID();
                }
            }else{

                generateDeviceUUID();
            }
        }

        return DeviceUid;

    }

    /**
     * When the file and preference ids differ, the file wins and overwrites the preference. When
     * only one exists, it is copied to the other. When both are blank, an MD5 of a random UUID
     * becomes the new id. In every case the file is rewritten at the end.
     */
    private static void generateDeviceUUID() {
//              获取不到序列号，使用随机生成的id
        String uuidOld = FileUtil.readStringFromFile(new File(FileUtil.getExternalCacheDir(), ".deviID"));
        String uuidFromSp = SharePreferenceUtil.newUtils().getString(".deviID", null);
        KLog.e("deviceId>>>", "uuid==" + uuidOld + ">>>uuidFromSp===" + uuidFromSp);
        String uuid = null;
        if (TextUtil.isBlank(uuidOld) && TextUtil.isBlank(uuidFromSp)) {
            uuid = MD5Util.getMD5(UUID.randomUUID().toString());
            SharePreferenceUtil.newUtils().putString(".deviID", uuid);  //把生成的id保存到sp里
        } else {
            if (!TextUtil.isBlank(uuidFromSp)) {
                //如果sp里的数据 不为空
                if (TextUtil.isBlank(uuidOld)) {
                    // 1.uuid不存在,读取sp  uuid使用sp中的数据
                    uuid = uuidFromSp;
                } else {
                    if (uuidOld.equals(uuidFromSp)) {
                        uuid = uuidFromSp;
                    } else {
                        // 2.uuid与SharedPreferences不一致，把uuid的保存到SharedPreferences  uuid使用uuid的数据
                        uuid = uuidOld;
                        SharePreferenceUtil.newUtils().putString(".deviID", uuidOld);
                    }
                }
            } else {
                //如果sp里的数据 为空  uuid使用文件中的数据
                uuid = uuidOld;
                SharePreferenceUtil.newUtils().putString(".deviID", uuidOld);
            }
        }
        FileUtil.writeString2File(uuid, new File(FileUtil.getExternalCacheDir(), ".deviID"));   //把id保存到外部缓存目录里
        DeviceUid = uuid;

    }


    public final static String device_model = android.os.Build.MODEL; //型号
    public final static String version_release = android.os.Build.VERSION.RELEASE; // 系统版本号

    public static String BaseUrl = "https://api.example/";//正式地址
    public static String SparedBaseUrl =  "https://api-secondary.example/";//备用地址

}
