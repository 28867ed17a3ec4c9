/*
 * Describes one box's receipt data for Gson. The outer class holds the list read from the JSON key
 * "box_all_info", and each ReceiptInfo element is one box line with its quantities, product,
 * parent product, colour group, size group, colour and size. Fields without @SerializedName are
 * matched by Gson against their exact Java names, so the snake_case field names must equal the
 * JSON keys. Renaming one makes it stay at its default of 0, 0.0 or null without any error. No
 * logic runs here: callers read the list with getResponse or replace it with setResponse.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetReceiptInfoResponse {

    /**
     * The JSON key differs from the field name, so only this annotation binds them. When
     * "box_all_info" is missing from the payload the list stays null, so callers of getResponse
     * must handle null.
     */
    @SerializedName("box_all_info")
    private List<ReceiptInfo> mResponse;

    public List<ReceiptInfo> getResponse() {
        return mResponse;
    }

    public void setResponse(List<ReceiptInfo> response) {
        mResponse = response;
    }

    /**
     * One box line. It is a static nested class, so it can be created without an instance of the
     * outer response. Quantities are doubles so fractional amounts are kept, while the id fields
     * are ints that default to 0 when their key is absent.
     */
    public static class ReceiptInfo {
        /**
         * apply_qty, confirm_qty, diff_qty and transfer_qty are each taken as sent. None of them,
         * diff_qty included, is computed from the others anywhere in this class.
         */
        private double apply_qty;
        private double confirm_qty;
        private double diff_qty;
        private String product_code;
        private int product_id;
        private String product_name;
        private double transfer_qty;
        private String uom_name;
        private String box_no;
        private int box_line_id;

        /**
         * The parent_* fields sit beside the product_* fields and are read separately. Nothing
         * here links a line's product to its parent, so a missing parent leaves id 0 and null code
         * and name.
         */
        private String parent_product_code;
        private int parent_product_id;
        private String parent_product_name;

        /**
         * The colour and size values come in name/id pairs. Each id is an int and each name a
         * String, and a pair can be half filled if the JSON has only one of its keys.
         */
        private String color_group_name;
        private int color_group_id;

        private String size_group_name;
        private int size_group_id;

        private String color_name;
        private int color_id;

        private String size_name;
        private int size_id;

        /**
         * The JSON key box_line_amount is read into pick_amount. The accessor names follow the
         * field, not the key, so search for the key when matching the server payload.
         */
        @SerializedName("box_line_amount")
        private double pick_amount;

        public double getPick_amount() {
            return pick_amount;
        }

        public void setPick_amount(double pick_amount) {
            this.pick_amount = pick_amount;
        }

        public double getApply_qty() {
            return apply_qty;
        }

        public int getBox_line_id() {
            return box_line_id;
        }

        public String getBox_no() {
            return box_no;
        }

        public int getColor_group_id() {
            return color_group_id;
        }

        public String getColor_group_name() {
            return color_group_name;
        }

        public int getColor_id() {
            return color_id;
        }

        public String getColor_name() {
            return color_name;
        }

        public double getConfirm_qty() {
            return confirm_qty;
        }

        public double getDiff_qty() {
            return diff_qty;
        }

        public String getParent_product_code() {
            return parent_product_code;
        }

        public int getParent_product_id() {
            return parent_product_id;
        }

        public String getParent_product_name() {
            return parent_product_name;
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

        public int getSize_group_id() {
            return size_group_id;
        }

        public String getSize_group_name() {
            return size_group_name;
        }

        public int getSize_id() {
            return size_id;
        }

        public String getSize_name() {
            return size_name;
        }

        public double getTransfer_qty() {
            return transfer_qty;
        }

        public String getUom_name() {
            return uom_name;
        }

        public void setApply_qty(double apply_qty) {
            this.apply_qty = apply_qty;
        }

        public void setBox_line_id(int box_line_id) {
            this.box_line_id = box_line_id;
        }

        public void setBox_no(String box_no) {
            this.box_no = box_no;
        }

        public void setColor_group_id(int color_group_id) {
            this.color_group_id = color_group_id;
        }

        public void setColor_group_name(String color_group_name) {
            this.color_group_name = color_group_name;
        }

        public void setColor_id(int color_id) {
            this.color_id = color_id;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public void setConfirm_qty(double confirm_qty) {
            this.confirm_qty = confirm_qty;
        }

        public void setDiff_qty(double diff_qty) {
            this.diff_qty = diff_qty;
        }

        public void setParent_product_code(String parent_product_code) {
            this.parent_product_code = parent_product_code;
        }

        public void setParent_product_id(int parent_product_id) {
            this.parent_product_id = parent_product_id;
        }

        public void setParent_product_name(String parent_product_name) {
            this.parent_product_name = parent_product_name;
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

        public void setSize_group_id(int size_group_id) {
            this.size_group_id = size_group_id;
        }

        public void setSize_group_name(String size_group_name) {
            this.size_group_name = size_group_name;
        }

        public void setSize_id(int size_id) {
            this.size_id = size_id;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public void setTransfer_qty(double transfer_qty) {
            this.transfer_qty = transfer_qty;
        }

        public void setUom_name(String uom_name) {
            this.uom_name = uom_name;
        }
    }

}
