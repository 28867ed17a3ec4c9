/*
 * Lists the racks that hold one product: a top-level product code plus one RackListBean per rack.
 * Each entry repeats the product code and name alongside its rack name and an inventory date.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class RackListResponse {
    private String product_code;
    /**
     * Null until set or filled from the rack_list key, so check it before iterating.
     */
    private List<RackListBean> rack_list;

    public String getProduct_code() {
        return product_code;
    }

    public List<RackListBean> getRack_list() {
        return rack_list;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setRack_list(List<RackListBean> rack_list) {
        this.rack_list = rack_list;
    }

    /**
     * inventory_date is kept as a string exactly as received, with no date parsing here.
     */
    public static class RackListBean{

        private String inventory_date;
        private String product_code;
        private String product_name;
        private String rack_name;

        public String getInventory_date() {
            return inventory_date;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getRack_name() {
            return rack_name;
        }

        public void setInventory_date(String inventory_date) {
            this.inventory_date = inventory_date;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setRack_name(String rack_name) {
            this.rack_name = rack_name;
        }
    }

}
