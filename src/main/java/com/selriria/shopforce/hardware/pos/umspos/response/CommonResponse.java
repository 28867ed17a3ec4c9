/*
 * Adds a resultStatus string and a success check to the base response.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

public class CommonResponse extends BaseUmsResponse {

    /**
     * 成功:success 失败:fail 取消：cancel 超时：timeout
     */
    private String resultStatus;

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * Constant-first equals: null gives false, and so do SUCCESS and fail.
     */
    public boolean isRequestSuccessful() {
        return RESULT_STATUS_SUCCESS.equals(resultStatus);
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
