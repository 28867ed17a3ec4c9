/*
 * Carries the counted lines of one rack in an inventory count: the inventory id, the rack's id and
 * name, the lines, the terminal stamp and a write time. Gson writes id as inventory_id and
 * line_ids as lines, so these Java names differ from the JSON keys, while every other field keeps
 * its own name.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.network.response.InventoryRacksResponse;

import java.util.List;

public class SaveInventoryShelvesDetailsRequestBody {
    /**
     * id is a long, so it can hold inventory ids beyond the int range; left unset it is 0 and is
     * still written.
     */
    @SerializedName("inventory_id")
    private long id;
    /**
     * The lines reuse InventoryRacksResponse.LinesBean, so lines read from a racks response can be
     * sent back here without conversion; the list is kept by reference.
     */
    @SerializedName("lines")
    private List<InventoryRacksResponse.LinesBean> line_ids;
    private int rack_id;
    private String rack_name;
    private String terminal_name;
    private String terminal_uuid;
    private String version_time;
    /**
     * write_time and the line list are what this body adds over SaveInventoryShelvesRequestBody;
     * both time fields are Strings passed through unchanged.
     */
    private String write_time;

    public long getId() {
        return id;
    }

    public List<InventoryRacksResponse.LinesBean> getLine_ids() {
        return line_ids;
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

    public String getWrite_time() {
        return write_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLine_ids(List<InventoryRacksResponse.LinesBean> line_ids) {
        this.line_ids = line_ids;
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

    public void setWrite_time(String write_time) {
        this.write_time = write_time;
    }
}
