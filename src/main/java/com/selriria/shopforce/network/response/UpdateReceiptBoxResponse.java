/*
 * Uses @SerializedName to map the JSON keys box_id and box_no onto camelCase fields; the int id
 * stays 0 when its key is absent.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

public class UpdateReceiptBoxResponse {
    @SerializedName("box_id")
    private int boxId;

    @SerializedName("box_no")
    private String boxNo;

    public int getBoxId() {
        return boxId;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }
}
