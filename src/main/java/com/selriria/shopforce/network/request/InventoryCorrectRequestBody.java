/*
 * Submits corrected lines for one inventory: the id goes out as "inventory_id", the version and
 * terminal fields under their own names, and the shelf list as "rack_line". The list elements
 * share the response type InventoryCorrectLinesResponse.Shelves, so their JSON shape follows that
 * class.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.network.response.InventoryCorrectLinesResponse;

import java.util.List;

public class InventoryCorrectRequestBody {
    @SerializedName("inventory_id")
    private long inventoryId;
    private String version_time;
    private String terminal_uuid;
    private String terminal_name;
    /**
     * setShelves stores the caller's list reference, not a copy, so later changes to that list
     * appear in the body.
     */
    @SerializedName("rack_line")
    private List<InventoryCorrectLinesResponse.Shelves> shelves;

    public long getInventoryId() {
        return inventoryId;
    }

    public List<InventoryCorrectLinesResponse.Shelves> getShelves() {
        return shelves;
    }

    public String getTerminal_name() {
        return terminal_name;
    }

    public String getTerminal_uuid() {
        return terminal_uuid;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setInventoryId(long inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setShelves(List<InventoryCorrectLinesResponse.Shelves> shelves) {
        this.shelves = shelves;
    }

    public void setTerminal_name(String terminal_name) {
        this.terminal_name = terminal_name;
    }

    public void setTerminal_uuid(String terminal_uuid) {
        this.terminal_uuid = terminal_uuid;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }
}
