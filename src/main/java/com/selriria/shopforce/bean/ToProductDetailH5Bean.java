/*
 * Serializable holder of a product code and a product id with plain getters and setters; the id
 * stays 0 until set.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;

public class ToProductDetailH5Bean implements Serializable {

    private String product_code;
    private int product_id;

    public String getProduct_code() {
        return product_code;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
