package com.chinaums.mpos.model;

/**
 * 已绑定的刷卡器
 */
public class DeviceInfo {
    public String deviceId;
    public String bindDate;
    /** 1 已绑定 */
    public String state;
}
