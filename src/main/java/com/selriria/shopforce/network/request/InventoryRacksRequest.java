package com.selriria.shopforce.network.request;

/**
 * 分页查询盘点单的货架，key 为搜索的商品编码，可为空
 */
public class InventoryRacksRequest {

    private int inventory_id;
    private int limit;
    private int offset;
    private String key;

    public InventoryRacksRequest(int inventory_id, int limit, int offset, String key) {
        this.inventory_id = inventory_id;
        this.limit = limit;
        this.offset = offset;
        this.key = key;
    }
}
