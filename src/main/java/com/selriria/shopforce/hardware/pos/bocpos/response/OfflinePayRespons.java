/*
 * Extends BaseResponse with the fields of an offline card transaction: masked card number, expiry,
 * amount, priority, status, offline date and time, device and remark. It adds no logic, so success
 * is still judged only by the inherited response code.
 */
package com.selriria.shopforce.hardware.pos.bocpos.response;

public class OfflinePayRespons extends BaseResponse{
    private String sCardNOMask;// 卡号（掩码）
    private String sExpDate;// 有效期
    /**
     * An int, unlike OnlinePayResponse, which keeps its amount as a String.
     */
    private int sAmount;// 金额（单位分）
    private int sPriority;
    /**
     * Stored as a String, so compare the status codes with their leading zero, e.g. "02", not as
     * numbers.
     */
    private String sTransStatus;// 01 – 表示需要发起离线上送交易 02 – 交易已完成 03 – 交易已失败
    /**
     * Date and time are separate strings, so both are needed for the full moment of the offline
     * transaction.
     */
    private String sOffTransDate;//YY+MM+DD
    private String sOffTransTime;// hh+mm+SS
    private String sReadDeviceId;// 受理设备应用商户在本公司的名称
    private String sRemark;

    public String getsCardNOMask() {
        return sCardNOMask;
    }

    public void setsCardNOMask(String sCardNOMask) {
        this.sCardNOMask = sCardNOMask;
    }

    public String getsExpDate() {
        return sExpDate;
    }

    public void setsExpDate(String sExpDate) {
        this.sExpDate = sExpDate;
    }

    public int getsAmount() {
        return sAmount;
    }

    public void setsAmount(int sAmount) {
        this.sAmount = sAmount;
    }

    public int getsPriority() {
        return sPriority;
    }

    public void setsPriority(int sPriority) {
        this.sPriority = sPriority;
    }

    public String getsTransStatus() {
        return sTransStatus;
    }

    public void setsTransStatus(String sTransStatus) {
        this.sTransStatus = sTransStatus;
    }

    public String getsOffTransDate() {
        return sOffTransDate;
    }

    public void setsOffTransDate(String sOffTransDate) {
        this.sOffTransDate = sOffTransDate;
    }

    public String getsOffTransTime() {
        return sOffTransTime;
    }

    public void setsOffTransTime(String sOffTransTime) {
        this.sOffTransTime = sOffTransTime;
    }

    public String getsReadDeviceId() {
        return sReadDeviceId;
    }

    public void setsReadDeviceId(String sReadDeviceId) {
        this.sReadDeviceId = sReadDeviceId;
    }

    public String getsRemark() {
        return sRemark;
    }

    public void setsRemark(String sRemark) {
        this.sRemark = sRemark;
    }
}
