/*
 * Request holding a business_type and a shop_code. Both are nullable strings passed through
 * unchanged, with no other state or logic.
 */
package com.selriria.shopforce.network.request;

public class OrderNo {

    /**
     * business_type : seafood_plus
     * shop_code : A1235
     */

    private String business_type;
    private String shop_code;

    public String getBusiness_type() {
        return business_type;
    }

    public String getShop_code() {
        return shop_code;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }
}
