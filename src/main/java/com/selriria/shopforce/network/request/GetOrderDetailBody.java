/*
 * Identifies one order either by numeric id, given to the constructor or setter, or by order
 * number. An unset id is sent as 0 and an unset number as null.
 */
package com.selriria.shopforce.network.request;

public class GetOrderDetailBody {
    private int order_id;
    private String order_no;

    public GetOrderDetailBody() {
    }

    public GetOrderDetailBody(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
