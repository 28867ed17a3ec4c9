package com.selriria.shopforce.network.response;

/**
 * 取消维修单请求
 */
public class RequestCancelRepair {

    private int maintenance_id;

    public void setMaintenance_id(int maintenance_id) {
        this.maintenance_id = maintenance_id;
    }
}
