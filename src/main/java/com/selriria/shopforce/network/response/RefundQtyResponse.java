/*
 * Holds one refund quantity as an int, which reads 0 until set.
 */
package com.selriria.shopforce.network.response;

public class RefundQtyResponse {
    private int refund_qty;

    public int getRefund_qty() {
        return refund_qty;
    }

    public void setRefund_qty(int refund_qty) {
        this.refund_qty = refund_qty;
    }
}
