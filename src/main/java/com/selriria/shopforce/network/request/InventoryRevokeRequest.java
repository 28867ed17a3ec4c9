/*
 * Identifies an inventory by numeric id and number, together with version time, terminal uuid and
 * terminal name, all written under their own field names. The id defaults to 0 and the strings to
 * null until set.
 */
package com.selriria.shopforce.network.request;

public class InventoryRevokeRequest {
    private int inventory_id;
    private String inventory_no;

    /**
     * The same three fields appear in InventoryConfirmBody, InventoryCorrectRequestBody and
     * DeleteInventoryShelvesRequestBody.ShelvesId, so a change to how they are filled affects all
     * of those bodies.
     */
    private String version_time;
    private String terminal_uuid;
    private String terminal_name;

    public int getInventory_id() {
        return inventory_id;
    }

    public String getInventory_no() {
        return inventory_no;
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

    public void setInventory_id(int inventory_id) {
        this.inventory_id = inventory_id;
    }

    public void setInventory_no(String inventory_no) {
        this.inventory_no = inventory_no;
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
