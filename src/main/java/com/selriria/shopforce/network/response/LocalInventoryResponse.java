package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 商品在各门店的库存
 */
public class LocalInventoryResponse {

    private List<ShopsBean> shops;

    public List<ShopsBean> getShops() {
        return shops;
    }

    /**
     * 一个门店的库存
     */
    public static class ShopsBean {

        private String shop_code;
        private String shop_name;
        private int stock_qty;

        public String getShop_code() {
            return shop_code;
        }

        public String getShop_name() {
            return shop_name;
        }

        public int getStock_qty() {
            return stock_qty;
        }
    }
}
