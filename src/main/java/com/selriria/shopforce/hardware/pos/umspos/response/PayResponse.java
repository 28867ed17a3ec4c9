/*
 * Payment result: the base order details plus signature status and pay serial number, exposed
 * through IPayResponse with success taken from payStatus.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

import com.selriria.shopforce.hardware.pos.IPayResponse;

public class PayResponse extends BaseOrderDetailsResponse implements IPayResponse {

    /**
     * 签名状态 签名启动时生效，为success表示成功
     */
    private String signatureStatus;

    /**
     * 支付流水号
     */
    private String paySerialNum;

    public String getPaySerialNum() {
        return paySerialNum;
    }

    @Override
    public String getResponseDes() {
        // Returns resultInfo from BaseUmsResponse, not respInfo.
        return getResultInfo();
    }

    public String getSignatureStatus() {
        return signatureStatus;
    }

    @Override
    public boolean isPaySuccessful() {
        // Only the exact string success in payStatus counts; null, other casing, respCode and
        // signatureStatus are not consulted.
        return RESULT_STATUS_SUCCESS.equals(getPayStatus());
    }

    public void setPaySerialNum(String paySerialNum) {
        this.paySerialNum = paySerialNum;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    @Override
    public String toString() {
        // Its own two fields come first, then the base class string appended after the closing
        // brace.
        return "OnlinePayResponse{" +
                "signatureStatus='" + signatureStatus + '\'' +
                ", paySerialNum='" + paySerialNum + '\'' +
                '}' + super.toString();
    }
}
