package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 退货原因列表
 */
public class ReturnReason {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个退货原因
     */
    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
