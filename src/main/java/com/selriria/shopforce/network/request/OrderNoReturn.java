package com.selriria.shopforce.network.request;

/**
 * 服务器生成的单号
 */
public class OrderNoReturn {

    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
