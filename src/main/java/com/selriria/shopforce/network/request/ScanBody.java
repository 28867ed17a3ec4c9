/*
 * Reports a member count and a device id. Gson writes count as member_qty and terminal_id as
 * device_uuid, so the Java names don't match the JSON keys.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

public class ScanBody {
    /**
     * count is an int, so if it is never set it is sent as 0.
     */
    @SerializedName("member_qty")
    private int count;
    @SerializedName("device_uuid")
    private String terminal_id;

    public int getCount() {
        return count;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }
}
