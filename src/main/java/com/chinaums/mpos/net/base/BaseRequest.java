package com.chinaums.mpos.net.base;

import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.LocationService;
import com.chinaums.mpos.R;
import com.chinaums.mpos.app.MyApplication;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 前置请求：字段即报文 JSON，由 getFunctionCode 指定请求码
 */
public abstract class BaseRequest {
    private static Gson gson = new Gson();

    /** 交易位置 "经度,纬度,高度,坐标系"，创建请求时取得 */
    public String sourceLocation = LocationService.getLocationInfo();
    /** 风险信息（JSON），发送前由 NetManager 填写 */
    public String riskInfo;

    public abstract String getFunctionCode();

    public boolean validate() {
        return true;
    }

    /** 请求进行中显示的提示 */
    public int[] getRequestingMsg() {
        return new int[]{R.string.umsmpospi_connectInternet};
    }

    public String toJsonString() {
        return gson.toJson(this);
    }

    public String buildRiskInfo(String serialNumber) {
        Map<String, String> risk = new LinkedHashMap<String, String>();
        risk.put("serialNumber", serialNumber);
        risk.put("location", sourceLocation);
        try {
            risk.put("deviceId", DeviceUtils.getDeviceId(MyApplication.getAppContext()));
        } catch (Exception e) {
            risk.put("deviceId", "");
        }
        return gson.toJson(risk);
    }
}
