/*
 * Reads the JSON array "warehouses" into items of the same Login.ReturnWarehouseList type used
 * elsewhere. The list stays null when the key is absent.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetWarehouseListResponse {


    @SerializedName("warehouses")
    private List<Login.ReturnWarehouseList> warehouses;

    public List<Login.ReturnWarehouseList> getWarehouses() {
        return warehouses;
    }

    public void setWarehouses(List<Login.ReturnWarehouseList> warehouses) {
        this.warehouses = warehouses;
    }
}
