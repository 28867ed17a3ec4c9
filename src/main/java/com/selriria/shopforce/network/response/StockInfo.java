package com.selriria.shopforce.network.response;

/**
 * 一个商品的库存明细
 */
public class StockInfo {

    private String product_code;
    private int qty;

    public String getProduct_code() {
        return product_code;
    }

    public int getQty() {
        return qty;
    }
}
