/*
 * Query for the lines of one inventory: the id is sent as "inventory_id", searchKey as
 * "product_str" and search_mode under its own name. is_show_out_stock is @Expose(serialize =
 * false), so it is not written when Gson filters by @Expose. InventoryDetailsRequest extends this
 * class and adds paging.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InventoryCorrectLinesRequest {
    @Expose
    @SerializedName("inventory_id")
    private int inventoryId;
    @Expose
    @SerializedName("product_str")
    private String searchKey;
    @Expose(serialize = false)
    private boolean is_show_out_stock;
    @Expose
    private String search_mode;

    public int getInventoryId() {
        return inventoryId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getSearch_mode() {
        return search_mode;
    }

    public boolean isIs_show_out_stock() {
        return is_show_out_stock;
    }

    public void setInventoryId(int inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setIs_show_out_stock(boolean is_show_out_stock) {
        this.is_show_out_stock = is_show_out_stock;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSearch_mode(String search_mode) {
        this.search_mode = search_mode;
    }
}
