/*
 * Pre-authorization result that adds card, issuer and acquirer data, the full account number, an
 * expiry date and preAuthStatus to the shared pre-authorization fields.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

/**
 * acqNo, authNo, cardType, issNo and issBankName repeat names from BaseOrderDetailsResponse, but
 * they are separate declarations, since this class descends from BasePreAuthResponse.
 */
public class PreAuthResponse extends BasePreAuthResponse {

    /**
     * 收单机构号
     */
    private String acqNo;

    /**
     * 授权码
     */
    private String authNo;

    /**
     * 卡类型
     */
    private String cardType;

    /**
     * 过期日期
     */
    private String expireDate;

    /**
     * 完整账号
     */
    private String fullPAccount;

    /**
     * 发卡行名称
     */
    private String issBankName;

    /**
     * 发卡行号
     */
    private String issNo;

    /**
     * 预授权结果 预授权状态为success 成功，为空为失败
     */
    private String preAuthStatus;

    public String getAcqNo() {
        return acqNo;
    }

    public String getAuthNo() {
        return authNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getFullPAccount() {
        return fullPAccount;
    }

    public String getIssBankName() {
        return issBankName;
    }

    public String getIssNo() {
        return issNo;
    }

    /**
     * Raw status string with no check applied. Comparing with RESULT_STATUS_SUCCESS as the
     * receiver of equals treats both a null and an empty value as not successful.
     */
    public String getPreAuthStatus() {
        return preAuthStatus;
    }

    public void setAcqNo(String acqNo) {
        this.acqNo = acqNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * expireDate has a setter but no getter in this class, so its value cannot be read back
     * through these methods.
     */
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFullPAccount(String fullPAccount) {
        this.fullPAccount = fullPAccount;
    }

    public void setIssBankName(String issBankName) {
        this.issBankName = issBankName;
    }


    public void setIssNo(String issNo) {
        this.issNo = issNo;
    }

    public void setPreAuthStatus(String preAuthStatus) {
        this.preAuthStatus = preAuthStatus;
    }
}
