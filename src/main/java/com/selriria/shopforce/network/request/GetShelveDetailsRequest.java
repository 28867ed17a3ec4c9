/*
 * Query body for the details of one shelf within an inventory, with keys renamed: searchKey
 * becomes "product_str", shelveId "rack_id" and inventoryId "inventory_id". newRequest fills those
 * three; group_mode keeps its own name and stays null unless setGroup_mode is called.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

public class GetShelveDetailsRequest {
    @SerializedName("product_str")
    private String searchKey;
    @SerializedName("rack_id")
    private long shelveId;
    @SerializedName("inventory_id")
    private long inventoryId;
    private String group_mode;

    public GetShelveDetailsRequest() {
    }

    /**
     * Takes the inventory id before the shelf id; both are long, so swapping them compiles without
     * error and sends the wrong ids.
     */
    public static GetShelveDetailsRequest newRequest(long inventoryId, long shelveId, String searchKey) {
        GetShelveDetailsRequest request = new GetShelveDetailsRequest();
        request.setInventoryId(inventoryId);
        request.setSearchKey(searchKey);
        request.setShelveId(shelveId);
        return request;
    }

    public String getGroup_mode() {
        return group_mode;
    }

    public long getInventoryId() {
        return inventoryId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public long getShelveId() {
        return shelveId;
    }

    public void setGroup_mode(String group_mode) {
        this.group_mode = group_mode;
    }

    public void setInventoryId(long inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setShelveId(long shelveId) {
        this.shelveId = shelveId;
    }
}
