/*
 * Holds a list of repair records, each a DataBean of plain fields with getters and setters and no
 * computation. Values are kept exactly as set: unset strings stay null, ints 0 and doubles 0.0,
 * and no field is checked against another. getData returns the stored list itself, so edits made
 * through it change this object.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for repair records. DataBean implements Serializable, so
 * Java-serializing this object works whether or not data holds records.
 */
public class ReturnReadRepair implements Serializable{
    /**
     * data starts null, so getData returns null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * amount is a double, so decimal values are held as the nearest binary fraction, and
         * nothing here rounds them to a number of places.
         */
        private double amount;
        /**
         * cancel_date, confirm_date, create_at, date_done and receive_date are strings, so nothing
         * here parses them or checks their format or order.
         */
        private String cancel_date;
        private String carrier_no;
        private String color_name;
        private String confirm_date;
        private String create_at;
        /**
         * create_user_id and create_user_name are kept apart: setting one does not change the
         * other. The same holds for each id and name pair below.
         */
        private int create_user_id;
        private String create_user_name;
        /**
         * customer_address, customer_name and customer_phone are stored as given, with no format
         * check.
         */
        private String customer_address;
        private String customer_name;
        private String customer_phone;
        private String date_done;
        /**
         * days is a double, so it can hold fractions such as 1.5 rather than only whole numbers.
         */
        private double days;
        /**
         * expect_date is a double, unlike the other date fields, which are strings. Code reading
         * it gets a number, not text, and 0.0 when it is unset.
         */
        private double expect_date;
        /**
         * maintenance_reason_id defaults to 0 when unset, as do all int ids in this class, so the
         * getter alone cannot tell a stored 0 from a missing value.
         */
        private int maintenance_reason_id;
        private String maintenance_reason_name;
        private int member_id;
        private String member_name;
        private String name;
        private String notes;
        private int order_id;
        private String order_name;
        private int pick_id;
        private String pick_name;
        private int product_id;
        private String product_name;
        /**
         * quantity is an int while amount is a double; no code here multiplies them or checks one
         * against the other.
         */
        private int quantity;
        private String receive_date;
        /**
         * The shop fields and the shop station fields are stored side by side; nothing here checks
         * that the station belongs to the shop.
         */
        private int shop_id;
        private String shop_name;
        private int shop_station_id;
        private String shop_station_name;
        /**
         * color_name and size_name are free text kept as set.
         */
        private String size_name;
        /**
         * state and type are plain strings with no enforced set of allowed values, so any string,
         * including null, can be stored.
         */
        private String state;
        private String type;

        public double getAmount() {
            return amount;
        }

        public String getCancel_date() {
            return cancel_date;
        }

        public String getCarrier_no() {
            return carrier_no;
        }

        public String getColor_name() {
            return color_name;
        }

        public String getConfirm_date() {
            return confirm_date;
        }

        public String getCreate_at() {
            return create_at;
        }

        public int getCreate_user_id() {
            return create_user_id;
        }

        public String getCreate_user_name() {
            return create_user_name;
        }

        public String getCustomer_address() {
            return customer_address;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }

        public String getDate_done() {
            return date_done;
        }

        /**
         * Returns the stored double unchanged; callers that need whole days must round it
         * themselves.
         */
        public double getDays() {
            return days;
        }

        /**
         * Returns a double, so callers expecting a date string such as the one from
         * getReceive_date must convert it themselves.
         */
        public double getExpect_date() {
            return expect_date;
        }

        public int getMaintenance_reason_id() {
            return maintenance_reason_id;
        }

        public String getMaintenance_reason_name() {
            return maintenance_reason_name;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getName() {
            return name;
        }

        public String getNotes() {
            return notes;
        }

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_name() {
            return order_name;
        }

        public int getPick_id() {
            return pick_id;
        }

        public String getPick_name() {
            return pick_name;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getReceive_date() {
            return receive_date;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public int getShop_station_id() {
            return shop_station_id;
        }

        public String getShop_station_name() {
            return shop_station_name;
        }

        public String getSize_name() {
            return size_name;
        }

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCancel_date(String cancel_date) {
            this.cancel_date = cancel_date;
        }

        public void setCarrier_no(String carrier_no) {
            this.carrier_no = carrier_no;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public void setConfirm_date(String confirm_date) {
            this.confirm_date = confirm_date;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public void setCreate_user_id(int create_user_id) {
            this.create_user_id = create_user_id;
        }

        public void setCreate_user_name(String create_user_name) {
            this.create_user_name = create_user_name;
        }

        public void setCustomer_address(String customer_address) {
            this.customer_address = customer_address;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public void setCustomer_phone(String customer_phone) {
            this.customer_phone = customer_phone;
        }

        public void setDate_done(String date_done) {
            this.date_done = date_done;
        }

        public void setDays(double days) {
            this.days = days;
        }

        /**
         * Takes a double, so code holding a date string cannot pass it here directly.
         */
        public void setExpect_date(double expect_date) {
            this.expect_date = expect_date;
        }

        public void setMaintenance_reason_id(int maintenance_reason_id) {
            this.maintenance_reason_id = maintenance_reason_id;
        }

        public void setMaintenance_reason_name(String maintenance_reason_name) {
            this.maintenance_reason_name = maintenance_reason_name;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public void setPick_id(int pick_id) {
            this.pick_id = pick_id;
        }

        public void setPick_name(String pick_name) {
            this.pick_name = pick_name;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        /**
         * Accepts any int, including zero or negative values; nothing here rejects them.
         */
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setReceive_date(String receive_date) {
            this.receive_date = receive_date;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setShop_station_id(int shop_station_id) {
            this.shop_station_id = shop_station_id;
        }

        public void setShop_station_name(String shop_station_name) {
            this.shop_station_name = shop_station_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
