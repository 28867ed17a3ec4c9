package com.selriria.shopforce.network.request;

/**
 * 微商城订单详情请求
 */
public class WeChatShopOrderInfoBody {

    private String order_no;

    public WeChatShopOrderInfoBody(String order_no) {
        this.order_no = order_no;
    }
}
