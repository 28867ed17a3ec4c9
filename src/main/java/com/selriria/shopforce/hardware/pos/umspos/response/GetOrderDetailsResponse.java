/*
 * Order query result: the base order details plus its own resultStatus, full account number, memo
 * and sale type.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

public class GetOrderDetailsResponse extends BaseOrderDetailsResponse {

    private String resultStatus;

    /**
     * 主账号全部号码
     */
    private String fullPAccount;

    /**
     * 订单备注
     */
    private String memo;

    /**
     * 交易类型
     */
    private String saleType;

    public String getFullPAccount() {
        return fullPAccount;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Declared here because BaseOrderDetailsResponse does not extend CommonResponse. There is no
     * isRequestSuccessful, so callers compare this value to RESULT_STATUS_SUCCESS themselves.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setFullPAccount(String fullPAccount) {
        this.fullPAccount = fullPAccount;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    @Override
    public String toString() {
        // This class's four fields come first, then its closing brace, then the base string
        // appended directly, e.g. GetOrderDetailsResponse{resultStatus='success',
        // ...}BaseOrderDetailsResponse{payStatus=...
        return "GetOrderDetailsResponse{" +
                "resultStatus='" + resultStatus + '\'' +
                ", fullPAccount='" + fullPAccount + '\'' +
                ", memo='" + memo + '\'' +
                ", saleType='" + saleType + '\'' +
                '}' + super.toString();
    }
}
