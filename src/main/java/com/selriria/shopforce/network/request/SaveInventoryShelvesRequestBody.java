/*
 * Identifies one rack within an inventory count by inventory id, rack id and rack name, with the
 * terminal name, uuid and version time and no line data. Gson writes id under the key
 * inventory_id.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

public class SaveInventoryShelvesRequestBody {
    /**
     * Renaming id keeps the inventory_id key only while this annotation stays; without it the new
     * field name would be sent.
     */
    @SerializedName("inventory_id")
    private long id;
    /**
     * rack_id is an int, so a rack never set is sent as 0.
     */
    private int rack_id;
    private String rack_name;
    private String terminal_name;
    private String terminal_uuid;
    private String version_time;

    public long getId() {
        return id;
    }

    public int getRack_id() {
        return rack_id;
    }

    public String getRack_name() {
        return rack_name;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setRack_id(int rack_id) {
        this.rack_id = rack_id;
    }

    public void setRack_name(String rack_name) {
        this.rack_name = rack_name;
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
