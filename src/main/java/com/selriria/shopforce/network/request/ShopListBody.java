/*
 * Holds a single shop name, which stays null until setShop_name is called.
 */
package com.selriria.shopforce.network.request;

public class ShopListBody {
    private String shop_name;
    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
