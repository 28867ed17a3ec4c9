package com.chinaums.mpos.net.base;

/**
 * 订单类应答
 */
public class OrderResponse extends NormalResponse {
    public String orderId;
    public String orderTime;
    public String memo;
}
