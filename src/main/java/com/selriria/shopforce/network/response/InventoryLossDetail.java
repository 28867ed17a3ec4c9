/*
 * Holds the detail of one scrap record: header data such as number, organisation, type name,
 * state, reason, notes and times, the recorded totals, and its scrap lines. Each ScrapLinesBean
 * describes one product line with code, name, colour, size, quantities, unit, and line amount,
 * volume and weight. Both classes only store and return values; nothing is computed or checked.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * The nested line class also implements Serializable, so a detail holding lines can be serialized
 * as a whole.
 */
public class InventoryLossDetail implements Serializable {
    private String modified_user_name;

    private String notes;

    /**
     * org_id and org_name are kept independently; nothing here ties one to the other.
     */
    private int org_id;

    private String org_name;

    /**
     * A plain string; no codes are matched against it in this class.
     */
    private String product_type;

    private String reason;

    /**
     * Create and done times are kept as the raw strings received; no parsing or formatting happens
     * here.
     */
    private String scrap_create_time;

    private String scrap_done_time;

    private int scrap_id;

    /**
     * Null until set or received, so an empty scrap may show as null or as an empty list.
     */
    private List<ScrapLinesBean> scrap_lines;

    private String scrap_no;

    private String scrap_type_name;

    /**
     * A raw code string with no mapping to display text in this class.
     */
    private String state;

    /**
     * The three totals are stored as given and never summed from scrap_lines. They stay unchanged
     * even when lines are replaced or edited.
     */
    private double total_amount;

    private double total_volume;

    private double total_weight;

    public String getModified_user_name() {
        return modified_user_name;
    }

    public String getNotes() {
        return notes;
    }

    public int getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getReason() {
        return reason;
    }

    public String getScrap_create_time() {
        return scrap_create_time;
    }

    public String getScrap_done_time() {
        return scrap_done_time;
    }

    public int getScrap_id() {
        return scrap_id;
    }

    /**
     * Returns the stored list itself, so edits to it change this detail.
     */
    public List<ScrapLinesBean> getScrap_lines() {
        return scrap_lines;
    }

    public String getScrap_no() {
        return scrap_no;
    }

    public String getScrap_type_name() {
        return scrap_type_name;
    }

    public String getState() {
        return state;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getTotal_volume() {
        return total_volume;
    }

    public double getTotal_weight() {
        return total_weight;
    }

    public void setModified_user_name(String modified_user_name) {
        this.modified_user_name = modified_user_name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setScrap_create_time(String scrap_create_time) {
        this.scrap_create_time = scrap_create_time;
    }

    public void setScrap_done_time(String scrap_done_time) {
        this.scrap_done_time = scrap_done_time;
    }

    public void setScrap_id(int scrap_id) {
        this.scrap_id = scrap_id;
    }

    public void setScrap_lines(List<ScrapLinesBean> scrap_lines) {
        this.scrap_lines = scrap_lines;
    }

    public void setScrap_no(String scrap_no) {
        this.scrap_no = scrap_no;
    }

    public void setScrap_type_name(String scrap_type_name) {
        this.scrap_type_name = scrap_type_name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public void setTotal_volume(double total_volume) {
        this.total_volume = total_volume;
    }

    public void setTotal_weight(double total_weight) {
        this.total_weight = total_weight;
    }

    /**
     * One scrap line. prod_shop_qty and scrap_qty are ints, while price, amount, volume and weight
     * are doubles. line_amount is stored as given, not derived from unit_price and scrap_qty.
     */
    public static class ScrapLinesBean implements Serializable {

        private String color_group_name;
        private String color_name;
        private double unit_price;
        private double line_amount;
        private double line_volume;
        private double line_weight;
        private int prod_shop_qty;
        private String product_code;
        private int product_id;
        private String product_name;
        /**
         * scrap_line_id and product_id are separate ints; neither is checked for uniqueness here.
         */
        private int scrap_line_id;
        private int scrap_qty;
        private String size_group_name;
        private String size_name;
        private String uom_name;

        public String getColor_group_name() {
            return color_group_name;
        }

        public String getColor_name() {
            return color_name;
        }

        public double getLine_amount() {
            return line_amount;
        }

        public double getLine_volume() {
            return line_volume;
        }

        public double getLine_weight() {
            return line_weight;
        }

        public int getProd_shop_qty() {
            return prod_shop_qty;
        }

        public String getProduct_code() {
            return product_code;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public int getScrap_line_id() {
            return scrap_line_id;
        }

        public int getScrap_qty() {
            return scrap_qty;
        }

        public String getSize_group_name() {
            return size_group_name;
        }

        public String getSize_name() {
            return size_name;
        }

        public double getUnit_price() {
            return unit_price;
        }

        public String getUom_name() {
            return uom_name;
        }

        public void setColor_group_name(String color_group_name) {
            this.color_group_name = color_group_name;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        /**
         * Setters only assign, and none recomputes another field, so the caller keeps line
         * amounts, volumes and weights consistent with the detail totals.
         */
        public void setLine_amount(double line_amount) {
            this.line_amount = line_amount;
        }

        public void setLine_volume(double line_volume) {
            this.line_volume = line_volume;
        }

        public void setLine_weight(double line_weight) {
            this.line_weight = line_weight;
        }

        public void setProd_shop_qty(int prod_shop_qty) {
            this.prod_shop_qty = prod_shop_qty;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setScrap_line_id(int scrap_line_id) {
            this.scrap_line_id = scrap_line_id;
        }

        public void setScrap_qty(int scrap_qty) {
            this.scrap_qty = scrap_qty;
        }

        public void setSize_group_name(String size_group_name) {
            this.size_group_name = size_group_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public void setUnit_price(double unit_price) {
            this.unit_price = unit_price;
        }

        public void setUom_name(String uom_name) {
            this.uom_name = uom_name;
        }
    }
}
