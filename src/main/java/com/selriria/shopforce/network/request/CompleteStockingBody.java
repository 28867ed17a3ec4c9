package com.selriria.shopforce.network.request;

/**
 * 完成备货请求
 */
public class CompleteStockingBody {

    private String order_no;

    public CompleteStockingBody(String order_no) {
        this.order_no = order_no;
    }
}
