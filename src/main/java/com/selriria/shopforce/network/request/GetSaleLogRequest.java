/*
 * Carries an order number and a new order number; both fields are public, so code can set them
 * directly as well as through the setters.
 */
package com.selriria.shopforce.network.request;

public class GetSaleLogRequest {
    public String order_no;
    public String new_order_no;

    public String getNew_order_no() {
        return new_order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setNew_order_no(String new_order_no) {
        this.new_order_no = new_order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
