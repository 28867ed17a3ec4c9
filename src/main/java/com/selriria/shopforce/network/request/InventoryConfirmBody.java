package com.selriria.shopforce.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InventoryConfirmBody {
    /**
     * id is sent as inventory_id.
     */
    @SerializedName("inventory_id")
    @Expose
    private int id;
    @Expose(serialize = false)
    private boolean enable_approve;
    /**
     * version_time, terminal_uuid and terminal_name are sent under their own names.
     */
    @Expose
    private String version_time;
    @Expose
    private String terminal_uuid;
    @Expose
    private String terminal_name;

    public int getId() {
        return id;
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

    public boolean isEnable_approve() {
        return enable_approve;
    }

    public void setEnable_approve(boolean enable_approve) {
        this.enable_approve = enable_approve;
    }

    public void setId(int id) {
        this.id = id;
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
