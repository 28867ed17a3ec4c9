/*
 * Root of these response types: holds the device id and result info they all share, and defines
 * the four result-status strings.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

import com.selriria.shopforce.hardware.pos.IPosResponse;

public class BaseUmsResponse implements IPosResponse {

    /**
     * Compared case-sensitively by CommonResponse.isRequestSuccessful and
     * PayResponse.isPaySuccessful. Both use it as the receiver of equals, so a null status gives
     * false.
     */
    public static final String RESULT_STATUS_SUCCESS = "success";

    public static final String RESULT_STATUS_FAIL = "fail";
    public static final String RESULT_STATUS_CANCEL = "cancel";
    public static final String RESULT_STATUS_TIMEOUT = "timeout";
    /**
     * 设备号
     */
    private String deviceId;

    /**
     * 执行结果信息
     */
    private String resultInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }
}
