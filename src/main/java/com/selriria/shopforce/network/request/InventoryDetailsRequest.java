/*
 * Adds paging and a difference filter to InventoryCorrectLinesRequest: limit defaults to 20,
 * offset to 0, and is_only_diff and group_mode are added. All are @Expose, so they are written
 * together with the inherited exposed fields.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InventoryDetailsRequest extends InventoryCorrectLinesRequest {
    @Expose
    @SerializedName("limit")
    private int limit = 20;
    @Expose
    @SerializedName("offset")
    private int offset;
    @Expose
    @SerializedName("is_only_diff")
    private boolean isOnlyDiff;
    @Expose
    private String group_mode;

    public String getGroup_mode() {
        return group_mode;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * The getter and setter are named isOnlyDiff and setOnlyDiff, while the JSON key is
     * "is_only_diff".
     */
    public boolean isOnlyDiff() {
        return isOnlyDiff;
    }

    public void setGroup_mode(String group_mode) {
        this.group_mode = group_mode;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnlyDiff(boolean onlyDiff) {
        isOnlyDiff = onlyDiff;
    }
}
