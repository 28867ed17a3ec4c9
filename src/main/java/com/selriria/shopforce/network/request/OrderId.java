package com.selriria.shopforce.network.request;

/**
 * 只带订单 id 的请求
 */
public class OrderId {

    private int order_id;

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
}
