/*
 * Signing result holding print and signature status strings. It extends BaseUmsResponse directly,
 * so it has no resultStatus, no isRequestSuccessful and none of the order detail fields.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

public class SignOrderResponse extends BaseUmsResponse {

    /**
     * 执行结果 打印结果
     */
    private String printStatus;

    /**
     * 执行结果 签名状态
     */
    private String signatureStatus;

    public String getPrintStatus() {
        return printStatus;
    }

    public String getSignatureStatus() {
        return signatureStatus;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }
}
