/*
 * Holds the outcome of confirming an inventory count. It carries header values such as number,
 * state, operator and dates, summed quantities and money as floats, two reversal flags, the
 * InventoryLine list and a per-rack summary. Each StockRackId gives a rack's name, quantity and
 * its LineId entries of product_id, id and quantity. Every field is stored and returned unchanged,
 * and no total is derived from the lines or racks.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

public class InventorySureResult implements Serializable {

    /**
     * reversed and is_inventory_reverse are separate flags with their own accessors; nothing here
     * ties one to the other.
     */
    private boolean reversed;
    /**
     * The three quantity totals and diff_all_money are floats, so they hold about seven
     * significant digits. diff_all_qty is stored as given, not computed from cur_all_qty and
     * stock_all_qty.
     */
    private float cur_all_qty;
    /**
     * Dates are kept as unparsed strings.
     */
    private String date_done;
    private String notes;
    private String operator;
    private String plan_at;
    private String date;
    /**
     * Count as sent; nothing checks it against the size of inventory_line.
     */
    private int line_count;
    private float stock_all_qty;
    private String start_date;
    private String number;
    private float diff_all_qty;
    private int id;
    private String state;
    private boolean is_inventory_reverse;
    private String name;
    private String origin_inventory;
    private float diff_all_money;
    private String end_date;
    private List<InventoryLine> inventory_line;
    private List<StockRackId> stock_rack_ids;

    public float getCur_all_qty() {
        return cur_all_qty;
    }

    public String getDate() {
        return date;
    }

    public String getDate_done() {
        return date_done;
    }

    public float getDiff_all_money() {
        return diff_all_money;
    }

    public float getDiff_all_qty() {
        return diff_all_qty;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getId() {
        return id;
    }

    public List<InventoryLine> getInventory_line() {
        return inventory_line;
    }

    public int getLine_count() {
        return line_count;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getNumber() {
        return number;
    }

    public String getOperator() {
        return operator;
    }

    public String getOrigin_inventory() {
        return origin_inventory;
    }

    public String getPlan_at() {
        return plan_at;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getState() {
        return state;
    }

    public float getStock_all_qty() {
        return stock_all_qty;
    }

    public List<StockRackId> getStock_rack_ids() {
        return stock_rack_ids;
    }

    public boolean isReversed() {
        return reversed;
    }

    /**
     * Returns is_inventory_reverse, not reversed, though its name follows the field rather than
     * the usual getter form.
     */
    public boolean is_inventory_reverse() {
        return is_inventory_reverse;
    }

    public void setCur_all_qty(float cur_all_qty) {
        this.cur_all_qty = cur_all_qty;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_done(String date_done) {
        this.date_done = date_done;
    }

    public void setDiff_all_money(float diff_all_money) {
        this.diff_all_money = diff_all_money;
    }

    public void setDiff_all_qty(float diff_all_qty) {
        this.diff_all_qty = diff_all_qty;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInventory_line(List<InventoryLine> inventory_line) {
        this.inventory_line = inventory_line;
    }

    public void setIs_inventory_reverse(boolean is_inventory_reverse) {
        this.is_inventory_reverse = is_inventory_reverse;
    }

    public void setLine_count(int line_count) {
        this.line_count = line_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrigin_inventory(String origin_inventory) {
        this.origin_inventory = origin_inventory;
    }

    public void setPlan_at(String plan_at) {
        this.plan_at = plan_at;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStock_all_qty(float stock_all_qty) {
        this.stock_all_qty = stock_all_qty;
    }

    public void setStock_rack_ids(List<StockRackId> stock_rack_ids) {
        this.stock_rack_ids = stock_rack_ids;
    }

    /**
     * Private to this class, so outside code reaches these entries only through
     * StockRackId.getLine_ids. Each pairs a long product_id and a long entry id with an int
     * quantity.
     */
    private static class LineId {

        private long product_id;
        private long id;
        private int quantity;

        public long getId() {
            return id;
        }

        public long getProduct_id() {
            return product_id;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setProduct_id(long product_id) {
            this.product_id = product_id;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }

    /**
     * Per-rack summary whose quantity is an int while the header totals are floats; nothing checks
     * it against the sum of its line quantities.
     */
    public static class StockRackId {

        private String name;
        private int quantity;
        private List<LineId> line_ids;

        public List<LineId> getLine_ids() {
            return line_ids;
        }

        public String getName() {
            return name;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setLine_ids(List<LineId> line_ids) {
            this.line_ids = line_ids;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
