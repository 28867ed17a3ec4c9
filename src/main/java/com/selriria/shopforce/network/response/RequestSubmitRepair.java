package com.selriria.shopforce.network.response;

/**
 * 提交维修单请求
 */
public class RequestSubmitRepair {

    private int maintenance_id;

    public void setMaintenance_id(int maintenance_id) {
        this.maintenance_id = maintenance_id;
    }
}
