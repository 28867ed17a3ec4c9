/*
 * Holds one stock count record and its per-product lines. The header carries id, name, number,
 * notes, a state string such as "done", and five timestamps; the sample shows these as "yyyy-MM-dd
 * HH:mm:ss" strings, and none are parsed here. Each InventoryLineBean pairs a product and unit id
 * with qty_available, cur_qty_available, a sale price and the stored differences. Both the outer
 * class and the line class implement Serializable, so a record can be written with its lines by
 * Java serialization.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

public class StockDiffInfo implements Serializable{


    /**
     * id : 4
     * create_at : 2018-08-06 15:34:25
     * end_at : 2018-08-06 15:34:28
     * state : done
     * done_at : 2018-08-06 15:34:31
     * notes : 2341
     * plan_at : 2018-08-07 15:34:21
     * start_at : 2018-08-06 15:34:47
     * name : 1234
     * number :
     * inventory_line : [{"product_id":6,"qty_available":1,"cur_qty_available":20,"sale_price":0,"uom_id":0,"diff_qty":19,"diff_money":0}]
     */

    private int id;
    private String create_at;
    private String end_at;
    /**
     * A free-form state string, such as "done" in the sample. Unlike SettleInfo, no helper here
     * tests it.
     */
    private String state;
    private String done_at;
    private String notes;
    private String plan_at;
    private String start_at;
    private String name;
    /**
     * May be an empty string rather than null, as in the sample.
     */
    private String number;
    /**
     * Left null until set, since the class creates no empty list.
     */
    private List<InventoryLineBean> inventory_line;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDone_at() {
        return done_at;
    }

    public void setDone_at(String done_at) {
        this.done_at = done_at;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPlan_at() {
        return plan_at;
    }

    public void setPlan_at(String plan_at) {
        this.plan_at = plan_at;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<InventoryLineBean> getInventory_line() {
        return inventory_line;
    }

    public void setInventory_line(List<InventoryLineBean> inventory_line) {
        this.inventory_line = inventory_line;
    }

    /**
     * One line per product. Quantities and money are doubles, so fractional quantities can be
     * held.
     */
    public static class InventoryLineBean implements Serializable{
        /**
         * product_id : 6
         * qty_available : 1
         * cur_qty_available : 20
         * sale_price : 0
         * uom_id : 0
         * diff_qty : 19
         * diff_money : 0
         */

        private int product_id;
        private double qty_available;
        private double cur_qty_available;
        private double sale_price;
        /**
         * Is 0 in the sample, which is also the int default, so a zero here does not show whether
         * the key was present.
         */
        private int uom_id;
        /**
         * Stored as received and never recomputed. In the sample diff_qty 19 equals
         * cur_qty_available 20 minus qty_available 1, but changing either quantity here leaves
         * diff_qty as it was.
         */
        private double diff_qty;
        /**
         * Stored as received and never recomputed from diff_qty or sale_price, so setting either
         * of them leaves it unchanged.
         */
        private double diff_money;

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public double getQty_available() {
            return qty_available;
        }

        public void setQty_available(double qty_available) {
            this.qty_available = qty_available;
        }

        public double getCur_qty_available() {
            return cur_qty_available;
        }

        public void setCur_qty_available(double cur_qty_available) {
            this.cur_qty_available = cur_qty_available;
        }

        public double getSale_price() {
            return sale_price;
        }

        public void setSale_price(double sale_price) {
            this.sale_price = sale_price;
        }

        public int getUom_id() {
            return uom_id;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }

        public double getDiff_qty() {
            return diff_qty;
        }

        public void setDiff_qty(double diff_qty) {
            this.diff_qty = diff_qty;
        }

        public double getDiff_money() {
            return diff_money;
        }

        public void setDiff_money(double diff_money) {
            this.diff_money = diff_money;
        }
    }
}
