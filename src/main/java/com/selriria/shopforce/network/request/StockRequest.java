/*
 * Names a receipt by both its number and its id, plus a business type. Each field is set
 * separately, and nothing here ties the id to the number.
 */
package com.selriria.shopforce.network.request;

public class StockRequest {
    private String receipt_no; // (string): 收货单
    private int receipt_id; // (number): 收货单id
    /**
     * business_type is a free String, sent exactly as the caller sets it.
     */
    private String business_type;

    public String getBusiness_type() {
        return business_type;
    }

    public int getReceipt_id() {
        return receipt_id;
    }

    public String getReceipt_no() {
        return receipt_no;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setReceipt_id(int receipt_id) {
        this.receipt_id = receipt_id;
    }

    public void setReceipt_no(String receipt_no) {
        this.receipt_no = receipt_no;
    }
}
