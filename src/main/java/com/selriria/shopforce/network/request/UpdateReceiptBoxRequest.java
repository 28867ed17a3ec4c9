/*
 * Confirms the contents of one received box. It names the box by id and number and the pick it
 * belongs to, adds the terminal stamp, and lists one BoxLine per product with its confirmed
 * quantity. Gson writes the camelCase fields under the snake_case keys box_no, pick_no, box_id and
 * box_lines, while the terminal fields already use their key names.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateReceiptBoxRequest {

    /**
     * Renaming these camelCase fields keeps their JSON keys only while the annotations stay.
     */
    @SerializedName("box_no")
    private String boxNo;

    @SerializedName("pick_no")
    private String pickNo;

    private String terminal_name;
    private String terminal_uuid;
    private String version_time;

    /**
     * boxId is an int, so it is 0 until set and is written even then.
     */
    @SerializedName("box_id")
    private int boxId;

    /**
     * The list is kept by reference; a null list is left out under Gson's default settings.
     */
    @SerializedName("box_lines")
    private List<BoxLine> boxLines;

    public int getBoxId() {
        return boxId;
    }

    public List<BoxLine> getBoxLines() {
        return boxLines;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getPickNo() {
        return pickNo;
    }

    public String getTerminal_name() {
        return terminal_name;
    }

    public String getTerminal_uuid() {
        return terminal_uuid;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public void setBoxLines(List<BoxLine> boxLines) {
        this.boxLines = boxLines;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setPickNo(String pickNo) {
        this.pickNo = pickNo;
    }

    public void setTerminal_name(String terminal_name) {
        this.terminal_name = terminal_name;
    }

    public void setTerminal_uuid(String terminal_uuid) {
        this.terminal_uuid = terminal_uuid;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }

    /**
     * One product line in the box, keyed by box_line_id, with its product and unit-of-measure ids
     * and the confirmed quantity.
     */
    public static class BoxLine {

        @SerializedName("box_line_id")
        private int boxLineId;

        /**
         * confirmQty is a double, so fractional quantities such as 2.5 pass through unchanged,
         * unlike the int quantities in the return lines.
         */
        @SerializedName("confirm_qty")
        private double confirmQty;

        private int product_id;
        /**
         * uom_id is an int and is 0 when not set.
         */
        private int uom_id;

        public int getBoxLineId() {
            return boxLineId;
        }

        public double getConfirmQty() {
            return confirmQty;
        }

        public int getProduct_id() {
            return product_id;
        }

        public int getUom_id() {
            return uom_id;
        }

        public void setBoxLineId(int boxLineId) {
            this.boxLineId = boxLineId;
        }

        public void setConfirmQty(double confirmQty) {
            this.confirmQty = confirmQty;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }
    }
}
