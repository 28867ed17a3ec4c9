/*
 * Paging and filter body for a warehouse list: a search string, an organisation id, a limit and an
 * offset, defaulting to null or 0. It implements Serializable, so it can also be stored with Java
 * serialization.
 */
package com.selriria.shopforce.network.request;

import java.io.Serializable;

public class GetWarehouseListRequest implements Serializable {
    private String warehouse_str;
    /**
     * No default page size here: limit is 0 unless setLimit is called.
     */
    private int limit;
    private int org_id;
    private int offset;

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getOrg_id() {
        return org_id;
    }

    public String getWarehouse_str() {
        return warehouse_str;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setWarehouse_str(String warehouse_str) {
        this.warehouse_str = warehouse_str;
    }
}
