/*
 * Extends the pre-authorization fields with a preAuthFinStatus string, exposed through a getter
 * only.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

public class PreAuthFinishResponse extends BasePreAuthResponse {

    /**
     * 完成结果 完成状态为success 成功，为空为失败
     */
    private String preAuthFinStatus;

    public String getPreAuthFinStatus() {
        return preAuthFinStatus;
    }
}
