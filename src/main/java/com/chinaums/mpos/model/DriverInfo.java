package com.chinaums.mpos.model;

import com.chinaums.umsswipe.api.UMSSwipeICC;

/**
 * 刷卡器驱动信息：驱动号、名称、连接标识及驱动实例
 */
public class DriverInfo {
    public int driverId = -1;
    public String driverName;
    public String driverIdentifier;
    public boolean driverSupportPrinter;
    public boolean isSupportedRFID;
    public UMSSwipeICC driver;

    /** 驱动号与连接标识相同即为同一设备 */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DriverInfo)) {
            return false;
        }
        DriverInfo other = (DriverInfo) o;
        return driverId == other.driverId
                && (driverIdentifier == null ? other.driverIdentifier == null : driverIdentifier.equals(other.driverIdentifier));
    }

    @Override
    public int hashCode() {
        return driverId;
    }
}
