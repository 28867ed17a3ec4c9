/*
 * Holds the header of a scrap record (notes, product type, reason, id, number and type code) and
 * its list of lines, each giving a product id, a quantity and a line id. Both classes implement
 * Serializable, and a Gson annotation maps the line quantity to a key with a different name.
 */
package com.selriria.shopforce.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ScrapCreateBean implements Serializable {


    private String notes;
    private String product_type;
    private String reason;
    private int scrap_id;
    private String scrap_no;
    private String scrap_type_code;
    /**
     * Null until set; the setter stores the caller's list by reference.
     */
    private List<ScrapLinesBean> scrap_lines;

    public String getNotes() {
        return notes;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getReason() {
        return reason;
    }

    public int getScrap_id() {
        return scrap_id;
    }

    public String getScrap_no() {
        return scrap_no;
    }

    public String getScrap_type_code() {
        return scrap_type_code;
    }

    public List<ScrapLinesBean> getScrap_lines() {
        return scrap_lines;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setScrap_id(int scrap_id) {
        this.scrap_id = scrap_id;
    }

    public void setScrap_no(String scrap_no) {
        this.scrap_no = scrap_no;
    }

    public void setScrap_type_code(String scrap_type_code) {
        this.scrap_type_code = scrap_type_code;
    }

    public void setScrap_lines(List<ScrapLinesBean> scrap_lines) {
        this.scrap_lines = scrap_lines;
    }

    /**
     * Must be Serializable too, since Java serialization of ScrapCreateBean writes each line and
     * would throw NotSerializableException otherwise.
     */
    public static class ScrapLinesBean implements Serializable {
        private int product_id;
        /**
         * Gson reads and writes this field under the key scrap_qty, so a JSON key named quantity
         * is ignored, and renaming the Java field leaves the key unchanged.
         */
        @SerializedName("scrap_qty")
        private int quantity;
        private int scrap_line_id;

        public int getProduct_id() {
            return product_id;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getScrap_line_id() {
            return scrap_line_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setScrap_line_id(int scrap_line_id) {
            this.scrap_line_id = scrap_line_id;
        }
    }
}
