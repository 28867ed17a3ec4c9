package com.selriria.shopforce.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InventoryCheckRequest implements Serializable {
    @Expose
    @SerializedName("product_code")
    private String sku;
    @Expose
    private long shop_id;
    @Expose(serialize = false)
    private int product_id;

    public InventoryCheckRequest() {
    }

    /**
     * Takes the shop id as an int and widens it into the long field; a caller holding a long id
     * uses setShop_id instead.
     */
    public static InventoryCheckRequest newRequest(int shopId, String sku) {
        InventoryCheckRequest request = new InventoryCheckRequest();
        request.setShop_id(shopId);
        request.setSku(sku);
        return request;
    }

    public int getProduct_id() {
        return product_id;
    }

    public long getShop_id() {
        return shop_id;
    }

    public String getSku() {
        return sku;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setShop_id(long shop_id) {
        this.shop_id = shop_id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
