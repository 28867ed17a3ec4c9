/*
 * Extends the pre-authorization fields with a preAuthCancelStatus string, exposed through a getter
 * only.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

public class PreAuthCancelFinishResponse extends BasePreAuthResponse {

    /**
     * 退货结果 退货状态success为成功，为空为失败
     */
    private String preAuthCancelStatus;

    public String getPreAuthCancelStatus() {
        return preAuthCancelStatus;
    }

}
