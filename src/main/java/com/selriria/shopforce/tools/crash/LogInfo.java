/*
 * Base record for log entries sent to the log server. The constructor fills the timestamp, OS, app
 * version, device, network and user and shop fields from the running application, and subclasses
 * add their own fields. Gson serializes it with time under @timestamp and msg under info, and
 * toLogPostBody wraps that JSON in the two-line bulk-index form. It is Serializable so records can
 * be saved to files before upload.
 */
package com.selriria.shopforce.tools.crash;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogInfo implements Serializable{
    ///////////////////////////////////////////////////////////
    //以下为共有的日志内容

    /**
     * 日志产生的时间
     */
    @SerializedName("@timestamp")
    private String time;
    /**
     * 系统版本(osVersion)
     */
    private String osVersion;
    /**
     * APP的版本名(appVersionName)
     */
    private String appVersionName;
    /**
     * APP的版本号(appVersionCode)
     */
    private String appVersionCode;
    /**
     * 手机厂家(vendor)
     */
    private String vendor;
    /**
     * 手机型号(model)
     */
    private String model;
    /**
     * cpuabi
     */
    private String cpuAbi;
    /**
     * 网络是否可用(isWifiOn)
     */
    private String isWifiOn;
    /**
     * selriria 用户名(userId) nexttao的用户ID
     */
    private String userId;
    /**
     * 员工名称(userName)
     */
    private String userName;
    /**
     * 商店(shopId)
     */
    private String shopId;
    /**
     * 商店名(shopName)
     */
    private String shopName;
    /**
     * 硬件唯一标示
     */
    private String deviceId;
    /**
     * 通知信息
     */
    @SerializedName("info")
    private String msg;

    /**
     * Each instance captures the application state at the moment it is built, so a record reflects
     * the user and shop current at construction, not at upload.
     */
    public LogInfo() {
        init();
    }

    private void init() {
        //日志的产生时间
        long time = System.currentTimeMillis();
        // The pattern gives second precision plus a numeric zone offset such as +0800, in the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String timestamp = sdf.format(new Date(time));

        PackageManager pm =  MyApplication.getInstance().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(MyApplication.getInstance().getPackageName(),
                    PackageManager.GET_ACTIVITIES);

        // All setters sit inside the try, so if the package lookup fails every field, including
        // time, stays null, not only the version fields.
        setTime(timestamp);
        setOsVersion(android.os.Build.VERSION.RELEASE + "_SDK " + android.os.Build.VERSION.SDK_INT);
        setAppVersionName(pi.versionName);
        // versionCode is an int and becomes text by concatenation, as do the user and shop ids
        // below.
        setAppVersionCode(pi.versionCode + "");
        setVendor(android.os.Build.MANUFACTURER);
        setModel(android.os.Build.MODEL);
        setCpuAbi(android.os.Build.CPU_ABI);
        // Records general network availability from CommUtil, not whether Wi-Fi itself is on,
        // despite the field name.
        setIsWifiOn(CommUtil.isNetworkAvailable(MyApplication.getInstance()) + "");
        setUserId(MyApplication.getInstance().getSelririaUserId() + "");
        setUserName(MyApplication.getInstance().getUserName());
        setShopId(MyApplication.getInstance().getShopId() + "");
        setShopName(MyApplication.getInstance().getShopName());
        setDeviceId(ConstantUtil.deviceUUID());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIsWifiOn() {
        return isWifiOn;
    }

    public String getModel() {
        return model;
    }

    public String getMsg() {
        return msg;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVendor() {
        return vendor;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsWifiOn(String isWifiOn) {
        this.isWifiOn = isWifiOn;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     *
     * 组装成Log日志Post到服务器的格式.
     *
     * <pre>
     * { "index" : {  "_index" : "android-ipos-yyyy-MM-dd", "_type" : "androidpos", "_id" : "..." } }
     * {"@timestamp":...}
     * </pre>
     *
     */
    public void toLogPostBody(StringBuilder sb){
        // Appends without resetting the builder, so several records can be packed into one body;
        // each call adds an action line and a document line, both newline-terminated.
        Gson gson = new Gson();

        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(time));
        // The index uses the date when this method runs, not the record's own time, so a record
        // saved before midnight and uploaded after goes into the next day's index.
        String index = "android-ipos-"+date;
        String type = "androidpos";
        // nanoTime is only meaningful within one running process, so ids from different devices or
        // restarts are not guaranteed to be distinct.
        String id = System.nanoTime() + "";
        sb.append("{ \"index\" : {  \"_index\" : \""+index+"\", \"_type\" : \""+type+"\", \"_id\" : \""+id+"\" } }");
        sb.append("\n");
        // toJson uses the runtime class, so a CrashInfo also emits crashCause and pos alongside
        // these fields.
        sb.append(gson.toJson(this));
        sb.append("\n");
    }
}
