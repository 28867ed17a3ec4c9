/*
 * Holds a rack id and a write time, the latter kept as the raw string, with plain getters and
 * setters and no other logic.
 */
package com.selriria.shopforce.network.response;

public class SaveInventoryShelvesResponseBody {
    private int rack_id;
    private String write_time;

    public int getRack_id() {
        return rack_id;
    }

    public void setRack_id(int rack_id) {
        this.rack_id = rack_id;
    }

    public String getWrite_time() {
        return write_time;
    }

    public void setWrite_time(String write_time) {
        this.write_time = write_time;
    }
}
