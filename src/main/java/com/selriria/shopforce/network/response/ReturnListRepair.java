package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 维修单列表
 */
public class ReturnListRepair {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一张维修单
     */
    public static class DataBean {

        private int maintenance_id;
        private String name;
        private String state;
        private String create_at;

        public int getMaintenance_id() {
            return maintenance_id;
        }

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }

        public String getCreate_at() {
            return create_at;
        }
    }
}
