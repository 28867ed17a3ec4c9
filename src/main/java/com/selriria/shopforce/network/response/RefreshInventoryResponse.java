package com.selriria.shopforce.network.response;

/**
 * 刷新盘点库存的结果，status 为 "success" 表示成功
 */
public class RefreshInventoryResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
