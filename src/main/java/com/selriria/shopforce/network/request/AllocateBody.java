/*
 * Describes a pick document that moves stock between a source org and a target org. Its header
 * covers type, creation time, pick id and number, reasons, pick and delivery types, terminal
 * details and notes. A list of PickLineBean rows carries the product, unit, quantities and price.
 * When Gson serializes it, action_type and created_time go out under the keys type and
 * create_time, and every other field keeps its own name. Accessors store and return values as
 * given, with no validation.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AllocateBody implements Serializable {

    /**
     * In Java this is action_type, but the JSON key is type. Renaming the field leaves the key
     * unchanged, and only editing the annotation changes it.
     */
    @SerializedName("type")
    private String action_type;

    /**
     * The JSON key create_time differs from the field name created_time. Code that matches on the
     * wire name must use create_time.
     */
    @SerializedName("create_time")
    private String created_time;
    /**
     * The primitive int ids (pick_id, source_org_id, target_org_id, pick_reason_id and
     * refund_reason_id) default to 0 when never set. An unset id therefore looks the same as an
     * explicit 0.
     */
    private int pick_id;
    private String joint_seal_code;
    private int source_org_id;
    private int target_org_id;
    private String terminal_name;
    private String terminal_uuid;
    private String version_time;
    private String notes;
    private String pick_no;
    private int pick_reason_id;
    private int refund_reason_id;
    private String pick_type;//調入單，調出單(sos_out)
    private String delivery_type;//express 外送

    /**
     * Null until setPick_lines is called. The setter keeps the caller's list itself, so later
     * changes to that list show up in this body.
     */
    private List<PickLineBean> pick_lines;

    public String getAction_type() {
        return action_type;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public String getJoint_seal_code() {
        return joint_seal_code;
    }

    public String getNotes() {
        return notes;
    }

    public int getPick_id() {
        return pick_id;
    }

    public List<PickLineBean> getPick_lines() {
        return pick_lines;
    }

    public String getPick_no() {
        return pick_no;
    }

    public int getPick_reason_id() {
        return pick_reason_id;
    }

    public String getPick_type() {
        return pick_type;
    }

    public int getRefund_reason_id() {
        return refund_reason_id;
    }

    public int getSource_org_id() {
        return source_org_id;
    }

    public int getTarget_org_id() {
        return target_org_id;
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

    /**
     * Returns the same refund_reason_id value as getRefund_reason_id.
     */
    public int isRefund_reason_id() {
        return refund_reason_id;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public void setJoint_seal_code(String joint_seal_code) {
        this.joint_seal_code = joint_seal_code;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPick_id(int pick_id) {
        this.pick_id = pick_id;
    }

    public void setPick_lines(List<PickLineBean> pick_lines) {
        this.pick_lines = pick_lines;
    }

    public void setPick_no(String pick_no) {
        this.pick_no = pick_no;
    }

    public void setPick_reason_id(int pick_reason_id) {
        this.pick_reason_id = pick_reason_id;
    }

    public void setPick_type(String pick_type) {
        this.pick_type = pick_type;
    }

    public void setRefund_reason_id(int refund_reason_id) {
        this.refund_reason_id = refund_reason_id;
    }

    public void setSource_org_id(int source_org_id) {
        this.source_org_id = source_org_id;
    }

    public void setTarget_org_id(int target_org_id) {
        this.target_org_id = target_org_id;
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
     * One row of the pick document, linking a product id and a unit id to its quantities and unit
     * price.
     */
    public static class PickLineBean implements Serializable {

        private int pick_line_id;            //第一次创建记录的id，0：新建，大于0：老单据，新增id存在为修改，不存在为新增
        /**
         * Primitive fields default to 0 and 0.0, so a row built without setters carries product_id
         * 0 and zero quantities.
         */
        private int product_id;
        private double apply_qty;           //订货数量
        private double confirm_qty;         //确认数量
        private int uom_id;
        private double transfer_qty;        //接收调入单时用到，对应确认数量
        /**
         * Stored as given. This class computes no totals and does no rounding.
         */
        private double unit_price;

        public double getApply_qty() {
            return apply_qty;
        }

        public double getConfirm_qty() {
            return confirm_qty;
        }

        public int getPick_line_id() {
            return pick_line_id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public double getTransfer_qty() {
            return transfer_qty;
        }

        public double getUnit_price() {
            return unit_price;
        }

        public int getUom_id() {
            return uom_id;
        }

        public void setApply_qty(double apply_qty) {
            this.apply_qty = apply_qty;
        }

        public void setConfirm_qty(double confirm_qty) {
            this.confirm_qty = confirm_qty;
        }

        public void setPick_line_id(int pick_line_id) {
            this.pick_line_id = pick_line_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setTransfer_qty(double transfer_qty) {
            this.transfer_qty = transfer_qty;
        }

        public void setUnit_price(double unit_price) {
            this.unit_price = unit_price;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }
    }

    /**
     * Holds a product, a quantity and a unit along with their names, all in boxed fields that
     * start as null.
     */
    public static class ScrapLinesBean implements Serializable{

        private Integer id;
        private Integer product_id;
        private String product_name;
        private Double quantity;
        private Integer uom_id;
        private String uom_name;

        /**
         * Unboxes id to return an int, so setId must be called before this getter. The other
         * numeric getters in this bean need their fields set first in the same way.
         */
        public int getId() {
            return id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public double getQuantity() {
            return quantity;
        }

        public int getUom_id() {
            return uom_id;
        }

        public String getUom_name() {
            return uom_name;
        }

        /**
         * Takes a primitive int that is boxed when stored, so these setters cannot clear a field
         * back to null once it is set.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }

        public void setUom_name(String uom_name) {
            this.uom_name = uom_name;
        }
    }
}
