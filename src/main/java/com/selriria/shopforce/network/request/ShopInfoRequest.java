/*
 * Sends a list of shop codes; the list is stored by reference, so edits made to it after
 * setShop_codes show in the request.
 */
package com.selriria.shopforce.network.request;

import java.util.List;

public class ShopInfoRequest {
    private List<String> shop_codes;

    public List<String> getShop_codes() {
        return shop_codes;
    }

    public void setShop_codes(List<String> shop_codes) {
        this.shop_codes = shop_codes;
    }
}
