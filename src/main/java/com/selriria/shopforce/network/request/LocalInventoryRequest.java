package com.selriria.shopforce.network.request;

/**
 * 查询商品在各门店的库存
 */
public class LocalInventoryRequest {

    private int shop_id;
    private String product_code;
    private String type;

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
