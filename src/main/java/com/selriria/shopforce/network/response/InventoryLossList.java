/*
 * Holds a list of scrap record summaries, each carrying only an id, number, creation time and
 * state string, far fewer fields than InventoryLossDetail.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * Unlike InventoryLossDetail, neither this class nor its ListBean implements Serializable.
 */
public class InventoryLossList  {


    /**
     * Null until set or received, so callers must check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean   {

        private String scrap_create_time;

        private int scrap_id;

        private String scrap_no;

        private String state;



        public String getScrap_create_time() {
            return scrap_create_time;
        }

        public int getScrap_id() {
            return scrap_id;
        }

        public String getScrap_no() {
            return scrap_no;
        }

        public String getState() {
            return state;
        }

        public void setScrap_create_time(String scrap_create_time) {
            this.scrap_create_time = scrap_create_time;
        }

        public void setScrap_id(int scrap_id) {
            this.scrap_id = scrap_id;
        }

        public void setScrap_no(String scrap_no) {
            this.scrap_no = scrap_no;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
