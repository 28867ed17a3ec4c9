/*
 * Builds the request body that lists shelves for deletion, which Gson writes as an array under
 * "rack_ids". Each entry has a rack id plus terminal name, terminal uuid and version time, and
 * these keep their Java field names in the JSON. A caller either passes a whole list to setIds or
 * appends one entry at a time with addId.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeleteInventoryShelvesRequestBody {
    @SerializedName("rack_ids")
    private List<ShelvesId> ids;

    /**
     * Creates the list on the first add, so a body filled only through addId never holds a null
     * list; if setIds(null) ran earlier, the list is simply recreated here.
     */
    public void addId(ShelvesId id) {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        ids.add(id);
    }

    /**
     * Returns the live list, not a copy, or null if neither addId nor setIds has run.
     */
    public List<ShelvesId> getIds() {
        return ids;
    }

    public void setIds(List<ShelvesId> ids) {
        this.ids = ids;
    }

    public static class ShelvesId {
        private long rack_id;
        private String terminal_name;
        private String terminal_uuid;
        private String version_time;

        public ShelvesId() {
        }

        public ShelvesId(long rack_id) {
            this.rack_id = rack_id;
        }

        public long getRack_id() {
            return rack_id;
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

        public void setRack_id(long rack_id) {
            this.rack_id = rack_id;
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
}
