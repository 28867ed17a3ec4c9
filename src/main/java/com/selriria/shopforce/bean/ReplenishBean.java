/*
 * Holds a list of line records, each describing one product with its quantities, prices, names,
 * image link and trace codes. Callers read and write the lines through plain accessors, and
 * isExistProductById scans them for a product id. Two getters in LinesBean URL-decode text on
 * read. The product name is decoded into a fresh string on every call. The unit name is rewritten
 * in place, so its stored form depends on whether getUom_name has run yet. Both classes implement
 * Serializable, and the nested type must too for the outer one to serialize.
 */
package com.selriria.shopforce.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ReplenishBean implements Serializable {


    /**
     * Null until setLines is called; the setter stores the caller's list by reference, so later
     * changes the caller makes to that list show up here.
     */
    private List<LinesBean> lines;
    public  List<LinesBean> getLines() {
        return lines;
    }

    /**
     * Linear scan comparing product_id with ==, returning at the first match, so duplicate ids in
     * the list change nothing. An empty list gives false; a null list (setLines never called)
     * throws NullPointerException at lines.size().
     */
    public boolean isExistProductById(int id) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getProduct_id() == id) {
                return true;
            }
        }
        return false;
    }
    public void setLines(List<LinesBean> lines) {
        this.lines = lines;
    }
    /**
     * Prints product_name and uom_name as they are currently stored. product_name stays as received;
     * uom_name shows decoded only after its getter has run.
     */
    @Override
    public String toString() {
        return "ReplenishBean{" +
                "lines=" + lines +
                '}';
    }

    public static class LinesBean implements Serializable {
        private double amount;
        private int apply_qty;
        private int product_id;
        private String image_url;
        private int line_id;
        private int uom_id;
        private String product_code;
        private String product_name;
        private String color_name;
        private String uom_name;
        private double unit_price;
        private int approve_qty;
        private String size_name;
        private List<String> trace_codes;
        private int quantity;
        private int enterCount;

        public double getAmount() {
            return amount;
        }

        public int getApply_qty() {
            return apply_qty;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getLine_id() {
            return line_id;
        }

        public int getUom_id() {
            return uom_id;
        }

        public String getProduct_code() {
            return product_code;
        }

        // The name arrives URL-encoded; the decoded value is returned, the stored value is kept.
        public String getProduct_name() {
            try {
                // A null or empty name skips decoding and falls through to return the stored value
                // as it is, so null stays null.
                if (!TextUtils.isEmpty(product_name)) {
                    // URLDecoder turns '+' into a space and %XX sequences into UTF-8 characters,
                    // e.g. 'Red%20Shirt' gives 'Red Shirt'. A malformed sequence such as '%G1'
                    // throws IllegalArgumentException, which this catch does not handle and which
                    // reaches the caller.
                    return URLDecoder.decode(product_name, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it did, the stored value would be returned undecoded.
                e.printStackTrace();
            }
            return product_name;
        }

        public String getColor_name() {
            return color_name;
        }

        // The unit name arrives URL-encoded; the decoded value is stored back.
        public String getUom_name() {
            try {
                if (!TextUtils.isEmpty(uom_name)) {
                    // Writes the decoded text back into the field, so each later call decodes the
                    // already-decoded value again: 'a+b' becomes 'a b' on the first call and stays
                    // 'a b' after. A later setUom_name call resets the field to whatever form it
                    // is given.
                    uom_name = URLDecoder.decode(uom_name, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return uom_name;
        }

        public double getUnit_price() {
            return unit_price;
        }

        public int getApprove_qty() {
            return approve_qty;
        }

        public String getSize_name() {
            return size_name;
        }

        public List<String> getTrace_codes() {
            return trace_codes;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getEnterCount() {
            return enterCount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setApply_qty(int apply_qty) {
            this.apply_qty = apply_qty;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setLine_id(int line_id) {
            this.line_id = line_id;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public void setUom_name(String uom_name) {
            this.uom_name = uom_name;
        }

        public void setUnit_price(double unit_price) {
            this.unit_price = unit_price;
        }

        public void setApprove_qty(int approve_qty) {
            this.approve_qty = approve_qty;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public void setTrace_codes(List<String> trace_codes) {
            this.trace_codes = trace_codes;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setEnterCount(int enterCount) {
            this.enterCount = enterCount;
        }

        /**
         * Reads the fields directly rather than through the getters, so calling it never triggers
         * decoding and changes no state.
         */
        @Override
        public String toString() {
            return "LinesBean{" +
                    "amount=" + amount +
                    ", apply_qty=" + apply_qty +
                    ", product_id=" + product_id +
                    ", image_url='" + image_url + '\'' +
                    ", line_id=" + line_id +
                    ", uom_id=" + uom_id +
                    ", product_code='" + product_code + '\'' +
                    ", product_name='" + product_name + '\'' +
                    ", color_name='" + color_name + '\'' +
                    ", uom_name='" + uom_name + '\'' +
                    ", unit_price=" + unit_price +
                    ", approve_qty=" + approve_qty +
                    ", size_name='" + size_name + '\'' +
                    ", trace_codes=" + trace_codes +
                    ", quantity=" + quantity +
                    ", enterCount=" + enterCount +
                    '}';
        }
    }
}
