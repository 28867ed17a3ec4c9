/*
 * Holds one record with timestamps, user ids, a state and a list of scrap lines that carry only
 * product, quantity and unit ids. Every member just stores or returns a value, and no field is
 * checked against another.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class ReturnReportLossLists {
    /**
     * approved_at, canceled_at and completed_at are typed Object here rather than String as in
     * ReturnReportLossList. Readers must check their runtime type before use, and a wrong cast
     * throws ClassCastException.
     */
    private Object approved_at;
    private Object approved_uid;
    private Object canceled_at;
    private Object canceled_uid;
    private Object completed_at;
    private Object completed_uid;
    /**
     * created_at is the only timestamp typed String in this class.
     */
    private String created_at;
    /**
     * created_uid is a list of strings while the other user id fields are Object. Its getter
     * returns the list itself, not a copy.
     */
    private List<String> created_uid;
    private int id;
    private String name;
    /**
     * shop_id is Object as well, so it holds whatever type of value the setter was given.
     */
    private Object shop_id;
    private String state;
    private List<ScrapLineBean> scrap_line;

    public Object getApproved_at() {
        return approved_at;
    }

    public Object getApproved_uid() {
        return approved_uid;
    }

    public Object getCanceled_at() {
        return canceled_at;
    }

    public Object getCanceled_uid() {
        return canceled_uid;
    }

    public Object getCompleted_at() {
        return completed_at;
    }

    public Object getCompleted_uid() {
        return completed_uid;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<String> getCreated_uid() {
        return created_uid;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getShop_id() {
        return shop_id;
    }

    public String getState() {
        return state;
    }

    public List<ScrapLineBean> getScrap_line() {
        return scrap_line;
    }

    public void setApproved_at(Object approved_at) {
        this.approved_at = approved_at;
    }

    public void setApproved_uid(Object approved_uid) {
        this.approved_uid = approved_uid;
    }

    public void setCanceled_at(Object canceled_at) {
        this.canceled_at = canceled_at;
    }

    public void setCanceled_uid(Object canceled_uid) {
        this.canceled_uid = canceled_uid;
    }

    public void setCompleted_at(Object completed_at) {
        this.completed_at = completed_at;
    }

    public void setCompleted_uid(Object completed_uid) {
        this.completed_uid = completed_uid;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_uid(List<String> created_uid) {
        this.created_uid = created_uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShop_id(Object shop_id) {
        this.shop_id = shop_id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setScrap_line(List<ScrapLineBean> scrap_line) {
        this.scrap_line = scrap_line;
    }

    /**
     * This ScrapLineBean has no price or subtotal fields, unlike the one in ReturnReportLossList.
     * The two nested classes are distinct types and cannot be assigned to each other.
     */
    public static class ScrapLineBean {
        private int product_id;
        private int quantity;
        private int uom_id;

        public int getProduct_id() {
            return product_id;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getUom_id() {
            return uom_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }
    }
}
