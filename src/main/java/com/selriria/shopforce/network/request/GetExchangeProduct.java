/*
 * Mutable holder for an exchange product code, a gift flag, a product id and a promotion rule
 * code. Only the default constructor exists, so fields start at null, false or 0 until set; Gson
 * writes them under their field names.
 */
package com.selriria.shopforce.network.request;

public class GetExchangeProduct {
    private String exchange_product_code;
    private boolean is_gift;
    private int product_id;
    private String promotion_rule_code;

    public String getExchange_product_code() {
        return exchange_product_code;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getPromotion_rule_code() {
        return promotion_rule_code;
    }

    /**
     * The getter is named is_gift rather than isIs_gift; Gson reads the field directly, so the
     * method name does not affect the JSON.
     */
    public boolean is_gift() {
        return is_gift;
    }

    public void setExchange_product_code(String exchange_product_code) {
        this.exchange_product_code = exchange_product_code;
    }

    public void setIs_gift(boolean is_gift) {
        this.is_gift = is_gift;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setPromotion_rule_code(String promotion_rule_code) {
        this.promotion_rule_code = promotion_rule_code;
    }
}
