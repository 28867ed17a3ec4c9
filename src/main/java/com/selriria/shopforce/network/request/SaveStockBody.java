/*
 * Gathers the rack entries of one inventory into a list, built one entry at a time through
 * addShelves or replaced whole through setStock_rack_ids.
 */
package com.selriria.shopforce.network.request;

import com.selriria.shopforce.network.response.InventoryRacksResponse;

import java.util.ArrayList;
import java.util.List;

public class SaveStockBody {
    /**
     * With no annotation Gson writes this under the key id. getInventory_id and setInventory_id
     * only read and write the same field and add no key, since Gson reads fields, not accessors.
     */
    private long id;
    private List<InventoryRacksResponse.StockRacksBean> stock_rack_ids;

    /**
     * Null data is ignored and the list is created on the first add, so two adds on a fresh body
     * leave a list of two. After setStock_rack_ids, adds go into the caller's own list.
     */
    public void addShelves(InventoryRacksResponse.StockRacksBean data) {
        if (data == null) {
            return;
        }
        if (stock_rack_ids == null) {
            stock_rack_ids = new ArrayList<>();
        }
        stock_rack_ids.add(data);
    }

    public long getId() {
        return id;
    }

    public long getInventory_id() {
        return id;
    }

    public List<InventoryRacksResponse.StockRacksBean> getStock_rack_ids() {
        return stock_rack_ids;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInventory_id(long inventory_id) {
        this.id = inventory_id;
    }

    public void setStock_rack_ids(List<InventoryRacksResponse.StockRacksBean> stock_rack_ids) {
        this.stock_rack_ids = stock_rack_ids;
    }
}
