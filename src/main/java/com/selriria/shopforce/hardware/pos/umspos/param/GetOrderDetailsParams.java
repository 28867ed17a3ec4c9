/*
 * Order query request that identifies the order either by its order number or by the merchant
 * order number.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.text.TextUtils;

public class GetOrderDetailsParams extends BaseParams {

    private String orderId;
    private String merOrderId;

    /**
     * Either identifier suffices. For example, orderId "" with merOrderId set passes, while both
     * empty fails even with valid merchant and terminal numbers.
     */
    public boolean checkMandatoryFields() {
        return super.checkMandatoryFields() && (!TextUtils.isEmpty(orderId) || !TextUtils.isEmpty(merOrderId));
    }

    @Override
    public String getFunctionType() {
        return PayFunctionType.UMS_TRADE_QUERY_ORDER;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
