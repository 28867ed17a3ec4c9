/*
 * Void result: the base order details plus cancelStatus and signatureStatus strings, both stored
 * and returned unchanged.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

public class VoidOrderResponse extends BaseOrderDetailsResponse {


    /**
     * 撤销结果 撤销状态 success为成功,为空就是失败；
     */
    private String cancelStatus;

    /**
     * 执行结果 签名状态 签名启动时生效,为success表示成功。
     */
    private String signatureStatus;


    /**
     * No success check is derived here. Comparing with RESULT_STATUS_SUCCESS as the receiver of
     * equals treats a null or empty cancelStatus as failure.
     */
    public String getCancelStatus() {
        return cancelStatus;
    }

    public String getSignatureStatus() {
        return signatureStatus;
    }

    public void setCancelStatus(String cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }
}
