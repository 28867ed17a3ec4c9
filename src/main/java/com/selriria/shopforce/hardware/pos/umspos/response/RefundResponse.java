/*
 * Refund result: the base order details plus a refundStatus string. No success flag is derived
 * from it here, so callers compare it themselves.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

public class RefundResponse extends BaseOrderDetailsResponse {

    /**
     * 退货结果 退货状态success为成功、fail为失败。
     */
    private String refundStatus;

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }
}
