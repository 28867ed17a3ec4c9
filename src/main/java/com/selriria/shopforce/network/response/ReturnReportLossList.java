/*
 * Holds one record with timestamps, user ids, a state and a list of scrap lines, each a
 * ScrapLineBean with product, quantity, unit and price fields. All members only store and return
 * values; nothing computes totals or checks state transitions.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class ReturnReportLossList {
    /**
     * approved_at, canceled_at and completed_at are strings here, whereas ReturnReportLossLists
     * types them as Object; created_at is a string in both.
     */
    private String approved_at;
    /**
     * approved_uid, canceled_uid, completed_uid and shop_id are typed Object, so callers must test
     * the runtime type before casting. A wrong cast throws ClassCastException.
     */
    private Object approved_uid;
    private String canceled_at;
    private Object canceled_uid;
    private String completed_at;
    private Object completed_uid;
    private String created_at;
    /**
     * created_uid is a list of strings, unlike the other user id fields, which are Object.
     */
    private List<String> created_uid;
    private int id;
    private String name;
    private Object shop_id;
    private String state;
    /**
     * getScrap_line returns this list reference itself, so edits made through it change this
     * record.
     */
    private List<ScrapLineBean> scrap_line;

    public String getApproved_at() {
        return approved_at;
    }

    public Object getApproved_uid() {
        return approved_uid;
    }

    public String getCanceled_at() {
        return canceled_at;
    }

    public Object getCanceled_uid() {
        return canceled_uid;
    }

    public String getCompleted_at() {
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

    public void setApproved_at(String approved_at) {
        this.approved_at = approved_at;
    }

    public void setApproved_uid(Object approved_uid) {
        this.approved_uid = approved_uid;
    }

    public void setCanceled_at(String canceled_at) {
        this.canceled_at = canceled_at;
    }

    public void setCanceled_uid(Object canceled_uid) {
        this.canceled_uid = canceled_uid;
    }

    public void setCompleted_at(String completed_at) {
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

    public static class ScrapLineBean {
        private int product_id;
        /**
         * quantity is an int, so a line cannot store a fractional quantity.
         */
        private int quantity;
        /**
         * sale_price and sub_total are floats, which hold about seven significant decimal digits.
         * For example, 123456.78 is stored as 123456.78125.
         */
        private float sale_price;
        /**
         * sub_total is stored as given; nothing recomputes it from quantity and sale_price. So a
         * line with quantity 2 at 5.5 need not carry a sub_total of 11.0.
         */
        private float sub_total;
        private int uom_id;

        public int getProduct_id() {
            return product_id;
        }

        public int getQuantity() {
            return quantity;
        }

        public float getSale_price() {
            return sale_price;
        }

        public float getSub_total() {
            return sub_total;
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

        public void setSale_price(float sale_price) {
            this.sale_price = sale_price;
        }

        public void setSub_total(float sub_total) {
            this.sub_total = sub_total;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }
    }
}
