/*
 * Lookup keyed by shop_id and product_code. The shop id is an int defaulting to 0, and the product
 * code is a nullable string.
 */
package com.selriria.shopforce.network.request;

public class RackInfoRequest {

    /**
     * shop_id : 123
     * product_code : P0033
     */

    private int shop_id;
    private String product_code;

    public String getProduct_code() {
        return product_code;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }
}
