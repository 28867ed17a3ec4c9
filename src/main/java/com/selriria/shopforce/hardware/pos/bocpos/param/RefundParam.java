/*
 * Parameters for refunding or cancelling a completed transaction, which is identified by its
 * system unique ID.
 */
package com.selriria.shopforce.hardware.pos.bocpos.param;

import android.text.TextUtils;

public class RefundParam extends BaseParam {
    private String sSysUniqueID;// 调单号，SalesActivity返回的参数
    private String sRemark;

    /**
     * Private, so the two factories are the only way in: newRefundParam sets REFUND_IND (2) and
     * newCancelParam sets CANCEL_IND (1).
     */
    private RefundParam(int transTypeInd){
        super();
        setsTransTypeInd(transTypeInd);
    }

    public static RefundParam newRefundParam(){
        return new RefundParam(TransTypeInd.REFUND_IND);
    }
    public static RefundParam newCancelParam(){
        return new RefundParam(TransTypeInd.CANCEL_IND);
    }

    public String getsSysUniqueID() {
        return sSysUniqueID;
    }

    public void setsSysUniqueID(String sSysUniqueID) {
        this.sSysUniqueID = sSysUniqueID;
    }

    public String getsRemark() {
        return sRemark;
    }

    public void setsRemark(String sRemark) {
        this.sRemark = sRemark;
    }

    /**
     * A null or empty ID fails, which makes BocPosManager.refund throw ParamsInvalidateException.
     */
    @Override
    public boolean checkMandatoryFields() {
        return !TextUtils.isEmpty(sSysUniqueID);
    }
}
