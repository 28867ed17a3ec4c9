/*
 * Holds a receipt's box contents parsed by Gson: a top-level version_time string and a list of
 * ReceiptBoxInfo entries. Each entry is one product line within a box, with its applied,
 * transferred and confirmed quantities. Both types implement Serializable.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetReceiptBoxInfoResponse implements Serializable {

    private String version_time;
    /**
     * Filled from the JSON key box_info and exposed through getResponse and setResponse, so
     * neither the field name nor the accessors match the key; the list stays null when box_info is
     * absent.
     */
    @SerializedName("box_info")
    private List<ReceiptBoxInfo> mResponse;

    public List<ReceiptBoxInfo> getResponse() {
        return mResponse;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setResponse(List<ReceiptBoxInfo> response) {
        mResponse = response;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }

    /**
     * One product entry tagged with its box_line_id and box_no; its quantities are doubles, unlike
     * the int apply, transfer and confirm quantities in GetAllocateListResponse's PickLine.
     */
    public static class ReceiptBoxInfo implements Serializable {

        private int box_line_id;
        private String box_no;
        private int product_id;
        private String product_code;
        private String product_name;
        private double apply_qty;
        private double transfer_qty;
        private double confirm_qty;
        /**
         * Only the unit-of-measure id is carried here, with no name field alongside it as PickLine
         * and ScrapLine have.
         */
        private int uom_id;

        public double getApply_qty() {
            return apply_qty;
        }

        public int getBox_line_id() {
            return box_line_id;
        }

        public String getBox_no() {
            return box_no;
        }

        public double getConfirm_qty() {
            return confirm_qty;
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

        public double getTransfer_qty() {
            return transfer_qty;
        }

        public int getUom_id() {
            return uom_id;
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

        public void setConfirm_qty(double confirm_qty) {
            this.confirm_qty = confirm_qty;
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

        public void setTransfer_qty(double transfer_qty) {
            this.transfer_qty = transfer_qty;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }
    }
}
