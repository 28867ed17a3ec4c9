/*
 * Extends the pre-authorization fields with a preAuthCancelStatus string, exposed through a getter
 * only.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

public class PreAuthCancelResponse extends BasePreAuthResponse {

    /**
     * 撤销结果 撤销状态为success 成功，为空就是失败
     */
    private String preAuthCancelStatus;

    public String getPreAuthCancelStatus() {
        return preAuthCancelStatus;
    }

}
