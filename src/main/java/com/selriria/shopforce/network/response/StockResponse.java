package com.selriria.shopforce.network.response;

/**
 * 负库存比对结果：control 为 true 时门店不允许负库存，negative 为 true 时有商品出库大于库存
 */
public class StockResponse {

    private boolean control;
    private boolean negative;

    public boolean isControl() {
        return control;
    }

    public boolean isNegative() {
        return negative;
    }
}
