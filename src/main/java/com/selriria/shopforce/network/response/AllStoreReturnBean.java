/*
 * Wraps a list of Data records. Each record holds a delivery id and number, source and target
 * organisation names and shop codes, a shipment count, a create_date string and two state strings.
 * The outer class only exposes the list through a getter and setter.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

public class AllStoreReturnBean implements Serializable {

    /**
     * Null until set. The getter returns the stored list itself, so changes to it show up here.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Plain record with a getter and setter per field and no checks. create_date stays a string,
     * so any date parsing or sorting is left to callers. Sorting these strings gives date order
     * only when all of them share one fixed, zero-padded format such as yyyy-MM-dd.
     */
    public static class Data {

        private String create_date;
        /**
         * delivery_id and shipment_num are ints that read 0 when unset, while every String field
         * reads null.
         */
        private int delivery_id;
        private String delivery_no;
        private String repick_state;
        private int shipment_num;
        private String source_org_name;
        private String source_shop_code;
        private String state;
        private String target_org_name;
        private String target_shop_code;

        public String getCreate_date() {
            return create_date;
        }

        public int getDelivery_id() {
            return delivery_id;
        }

        public String getDelivery_no() {
            return delivery_no;
        }

        public String getRepick_state() {
            return repick_state;
        }

        public int getShipment_num() {
            return shipment_num;
        }

        public String getSource_org_name() {
            return source_org_name;
        }

        public String getSource_shop_code() {
            return source_shop_code;
        }

        public String getState() {
            return state;
        }

        public String getTarget_org_name() {
            return target_org_name;
        }

        public String getTarget_shop_code() {
            return target_shop_code;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setDelivery_id(int delivery_id) {
            this.delivery_id = delivery_id;
        }

        public void setDelivery_no(String delivery_no) {
            this.delivery_no = delivery_no;
        }

        public void setRepick_state(String repick_state) {
            this.repick_state = repick_state;
        }

        public void setShipment_num(int shipment_num) {
            this.shipment_num = shipment_num;
        }

        public void setSource_org_name(String source_org_name) {
            this.source_org_name = source_org_name;
        }

        public void setSource_shop_code(String source_shop_code) {
            this.source_shop_code = source_shop_code;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTarget_org_name(String target_org_name) {
            this.target_org_name = target_org_name;
        }

        public void setTarget_shop_code(String target_shop_code) {
            this.target_shop_code = target_shop_code;
        }
    }
}
