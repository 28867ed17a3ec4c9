package com.selriria.shopforce.network.request;

/**
 * 刷新盘点单的当前库存
 */
public class RefreshInventoryRequest {

    private int inventory_id;

    public RefreshInventoryRequest(int inventory_id) {
        this.inventory_id = inventory_id;
    }
}
