/*
 * Models a pick-list (allocation) query result that Gson fills from JSON: a top-level list of
 * AllocateInfo records plus an enable_approve flag. Each AllocateInfo carries header fields and
 * three nested line lists, PickLine, ScrapLine and BoxLine. It also adds a few derived helpers:
 * getBoxNum counts the box lines, getScrapProductName formats the first scrap line,
 * isVirthualDeliverType tests delivery_type, and the static getPickTypeDes turns a pick-type
 * string into a localized label through the application instance. Fields without @SerializedName
 * are matched to JSON keys by their own names, so renaming such a field changes what gets parsed.
 * All the types implement Serializable.
 */
package com.selriria.shopforce.network.response;

import android.text.TextUtils;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder for the pick-list response; both fields are plain Gson-filled values with no
 * derived logic.
 */
public class GetAllocateListResponse implements Serializable {

    /**
     * Stays null when the payload lacks the pick_lists key, because Gson leaves absent fields at
     * their Java default, so callers cannot assume a non-null list.
     */
    private List<AllocateInfo> pick_lists;

    /**
     * Reads as false when the key is absent, since that is the default for a boolean field.
     */
    private boolean enable_approve;

    public List<AllocateInfo> getPick_lists() {
        return pick_lists;
    }

    public boolean isEnable_approve() {
        return enable_approve;
    }

    public void setEnable_approve(boolean enable_approve) {
        this.enable_approve = enable_approve;
    }

    public void setPick_lists(List<AllocateInfo> pick_lists) {
        this.pick_lists = pick_lists;
    }

    /**
     * One pick record: identifiers, source and target organisation and shop, state and timestamps
     * kept as raw strings, quantity and amount totals as doubles, references to refund plans,
     * scrap and reverse records, and the nested line lists. Numeric ids absent from the JSON read
     * as 0 and strings as null.
     */
    public static class AllocateInfo implements Serializable {

        private int pick_id;
        private String pick_no;
        private int source_org_id;
        private String source_org_name;
        private String source_shop_code;
        private int target_org_id;
        private String target_org_name;
        private String target_shop_code;
        private String notes;
        private String state;
        /**
         * Kept as the raw string sent in the payload; BoxLine carries its own separate
         * version_time.
         */
        private String version_time;
        private String confirm_time;
        private String ext_pick_no;
        private String delivery_type;
        /**
         * Filled from the JSON key joint_seal_code, not joint_seal_no; the getter and setter keep
         * the Java name.
         */
        @SerializedName("joint_seal_code")
        private String joint_seal_no;
        /**
         * Raw string box count from the payload, independent of box_lines; getBoxNum reports the
         * size of box_lines instead, so the two can differ.
         */
        private String box_num;
        /**
         * These aggregate totals are kept as sent; nothing here recomputes them from pick_lines or
         * box_lines, so they are not checked against the line lists.
         */
        private double pick_amount;
        private double pick_qty;
        private double total_weight;
        private double total_volume;
        private String pick_type;
        private double apply_total_qty;
        private double transfer_total_qty;
        private double confirm_total_qty;
        private String confirmed_user_name;
        /**
         * is_diff_area, is_diff_pick and is_reverse are read from keys of exactly those names;
         * their getters are named like the fields, while the setters are setIs_diff_area,
         * setIs_diff_pick and setIs_reverse.
         */
        private boolean is_diff_area;
        /**
         * The refund, scrap, reverse and pick-reason references each pair an int id with a string
         * number or name; the ids read as 0 when absent.
         */
        private int refund_plan_id;
        private String refund_plan_no;
        private int refund_reason_id;
        private String refund_reason_name;
        private int relation_scrap_id;
        private String relation_scrap_no;
        private String transfer_time;
        private String created_user_name;
        private boolean is_diff_pick;
        private int relation_reverse;
        private boolean is_reverse;
        private int reverse_id;
        private String reverse_no;
        /**
         * Filled from the JSON key create_time; the Java name and its accessors use created_time.
         */
        @SerializedName("create_time")
        private String created_time;
        private int pick_reason_id;
        private String pick_reason_name;
        /**
         * The three line lists are null when their keys are absent; getBoxNum checks box_lines for
         * null and getScrapProductName checks scrap_lines through CommonUtil.isEmpty, while
         * getPick_lines returns pick_lines as is.
         */
        private List<PickLine> pick_lines;
        private List<ScrapLine> scrap_lines;
        private List<BoxLine> box_lines;

        public double getApply_total_qty() {
            return apply_total_qty;
        }

        /**
         * Counts box_lines rather than parsing box_num: a null list yields 0, and a list of three
         * BoxLine entries yields 3.
         */
        public int getBoxNum() {
            return box_lines == null ? 0 : box_lines.size();
        }

        public List<BoxLine> getBox_lines() {
            return box_lines;
        }

        public String getBox_num() {
            return box_num;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public double getConfirm_total_qty() {
            return confirm_total_qty;
        }

        public String getConfirmed_user_name() {
            return confirmed_user_name;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getCreated_user_name() {
            return created_user_name;
        }

        public String getDelivery_type() {
            return delivery_type;
        }

        public String getExt_pick_no() {
            return ext_pick_no;
        }

        public String getJoint_seal_no() {
            return joint_seal_no;
        }

        public String getNotes() {
            return notes;
        }

        public double getPick_amount() {
            return pick_amount;
        }

        public int getPick_id() {
            return pick_id;
        }

        public List<PickLine> getPick_lines() {
            return pick_lines;
        }

        public String getPick_no() {
            return pick_no;
        }

        public double getPick_qty() {
            return pick_qty;
        }

        public int getPick_reason_id() {
            return pick_reason_id;
        }

        public String getPick_reason_name() {
            return pick_reason_name;
        }

        /**
         * Raw pick-type string; getPickTypeDes turns it into the display label.
         */
        public String getPick_type() {
            return pick_type;
        }

        public int getRefund_plan_id() {
            return refund_plan_id;
        }

        public String getRefund_plan_no() {
            return refund_plan_no;
        }

        public int getRefund_reason_id() {
            return refund_reason_id;
        }

        public String getRefund_reason_name() {
            return refund_reason_name;
        }

        public int getRelation_reverse() {
            return relation_reverse;
        }

        public int getRelation_scrap_id() {
            return relation_scrap_id;
        }

        public String getRelation_scrap_no() {
            return relation_scrap_no;
        }

        public int getReverse_id() {
            return reverse_id;
        }

        public String getReverse_no() {
            return reverse_no;
        }

        /**
         * Builds a display label from the first scrap line only, as "[" + code + "]" + name: code
         * A100 and name Bolt give "[A100]Bolt". When CommonUtil.isEmpty reports the list empty, it
         * returns an empty string without reaching get(0). Later scrap lines never appear in the
         * label, and a null code or name is concatenated as the text null.
         */
        public String getScrapProductName() {
            if (CommonUtil.isEmpty(scrap_lines)) {
                return "";
            } else {
                ScrapLine line = scrap_lines.get(0);
                return "[" + line.product_code + "]" + line.getProduct_name();
            }
        }

        public List<ScrapLine> getScrap_lines() {
            return scrap_lines;
        }

        public int getSource_org_id() {
            return source_org_id;
        }

        public String getSource_org_name() {
            return source_org_name;
        }

        public String getSource_shop_code() {
            return source_shop_code;
        }

        public String getState() {
            return state;
        }

        public int getTarget_org_id() {
            return target_org_id;
        }

        public String getTarget_org_name() {
            return target_org_name;
        }

        public String getTarget_shop_code() {
            return target_shop_code;
        }

        public double getTotal_volume() {
            return total_volume;
        }

        public double getTotal_weight() {
            return total_weight;
        }

        public String getTransfer_time() {
            return transfer_time;
        }

        public double getTransfer_total_qty() {
            return transfer_total_qty;
        }

        public String getVersion_time() {
            return version_time;
        }

        /**
         * Puts the literal first so a null delivery_type returns false rather than throwing; only
         * the exact, case-sensitive value virtual_delivery returns true.
         */
        public boolean isVirthualDeliverType() {
            return "virtual_delivery".equals(delivery_type);
        }

        public boolean is_diff_area() {
            return is_diff_area;
        }

        public boolean is_diff_pick() {
            return is_diff_pick;
        }

        public boolean is_reverse() {
            return is_reverse;
        }

        public void setApply_total_qty(double apply_total_qty) {
            this.apply_total_qty = apply_total_qty;
        }

        public void setBox_lines(List<BoxLine> box_lines) {
            this.box_lines = box_lines;
        }

        public void setBox_num(String box_num) {
            this.box_num = box_num;
        }

        public void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        public void setConfirm_total_qty(double confirm_total_qty) {
            this.confirm_total_qty = confirm_total_qty;
        }

        public void setConfirmed_user_name(String confirmed_user_name) {
            this.confirmed_user_name = confirmed_user_name;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setCreated_user_name(String created_user_name) {
            this.created_user_name = created_user_name;
        }

        public void setDelivery_type(String delivery_type) {
            this.delivery_type = delivery_type;
        }

        public void setExt_pick_no(String ext_pick_no) {
            this.ext_pick_no = ext_pick_no;
        }

        public void setIs_diff_area(boolean is_diff_area) {
            this.is_diff_area = is_diff_area;
        }

        public void setIs_diff_pick(boolean is_diff_pick) {
            this.is_diff_pick = is_diff_pick;
        }

        public void setIs_reverse(boolean is_reverse) {
            this.is_reverse = is_reverse;
        }

        public void setJoint_seal_no(String joint_seal_no) {
            this.joint_seal_no = joint_seal_no;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setPick_amount(double pick_amount) {
            this.pick_amount = pick_amount;
        }

        public void setPick_id(int pick_id) {
            this.pick_id = pick_id;
        }

        public void setPick_lines(List<PickLine> pick_lines) {
            this.pick_lines = pick_lines;
        }

        public void setPick_no(String pick_no) {
            this.pick_no = pick_no;
        }

        public void setPick_qty(double pick_qty) {
            this.pick_qty = pick_qty;
        }

        public void setPick_reason_id(int pick_reason_id) {
            this.pick_reason_id = pick_reason_id;
        }

        public void setPick_reason_name(String pick_reason_name) {
            this.pick_reason_name = pick_reason_name;
        }

        public void setPick_type(String pick_type) {
            this.pick_type = pick_type;
        }

        public void setRefund_plan_id(int refund_plan_id) {
            this.refund_plan_id = refund_plan_id;
        }

        public void setRefund_plan_no(String refund_plan_no) {
            this.refund_plan_no = refund_plan_no;
        }

        public void setRefund_reason_id(int refund_reason_id) {
            this.refund_reason_id = refund_reason_id;
        }

        public void setRefund_reason_name(String refund_reason_name) {
            this.refund_reason_name = refund_reason_name;
        }

        public void setRelation_reverse(int relation_reverse) {
            this.relation_reverse = relation_reverse;
        }

        public void setRelation_scrap_id(int relation_scrap_id) {
            this.relation_scrap_id = relation_scrap_id;
        }

        public void setRelation_scrap_no(String relation_scrap_no) {
            this.relation_scrap_no = relation_scrap_no;
        }

        public void setReverse_id(int reverse_id) {
            this.reverse_id = reverse_id;
        }

        public void setReverse_no(String reverse_no) {
            this.reverse_no = reverse_no;
        }

        public void setScrap_lines(List<ScrapLine> scrap_lines) {
            this.scrap_lines = scrap_lines;
        }

        public void setSource_org_id(int source_org_id) {
            this.source_org_id = source_org_id;
        }

        public void setSource_org_name(String source_org_name) {
            this.source_org_name = source_org_name;
        }

        public void setSource_shop_code(String source_shop_code) {
            this.source_shop_code = source_shop_code;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTarget_org_id(int target_org_id) {
            this.target_org_id = target_org_id;
        }

        public void setTarget_org_name(String target_org_name) {
            this.target_org_name = target_org_name;
        }

        public void setTarget_shop_code(String target_shop_code) {
            this.target_shop_code = target_shop_code;
        }

        public void setTotal_volume(double total_volume) {
            this.total_volume = total_volume;
        }

        public void setTotal_weight(double total_weight) {
            this.total_weight = total_weight;
        }

        public void setTransfer_time(String transfer_time) {
            this.transfer_time = transfer_time;
        }

        public void setTransfer_total_qty(double transfer_total_qty) {
            this.transfer_total_qty = transfer_total_qty;
        }

        public void setVersion_time(String version_time) {
            this.version_time = version_time;
        }

        /**
         * One product line of the pick: product and parent product, unit of measure, size and
         * color variants, price and quantities. transfer_qty, apply_qty and confirm_qty are int,
         * while balance_qty, prod_shop_qty and diff_qty are double, so the int ones expect whole
         * numbers from the payload.
         */
        public static class PickLine implements Serializable {

            private int pick_line_id;
            private int product_id;
            private String product_code;
            private String product_name;
            private int uom_id;
            private String uom_name;
            private double unit_price;
            private int transfer_qty;
            private int apply_qty;
            private double balance_qty;
            private int confirm_qty;
            private double prod_shop_qty;
            private double diff_qty;
            /**
             * Filled from the JSON key sub_amount; the accessors getSub_amount and setSub_amount
             * follow the JSON name while the field keeps sub_total_price.
             */
            @SerializedName("sub_amount")
            private double sub_total_price;
            private int size_group_id;
            private String size_group_name;
            private int size_id;
            private String size_name;
            private int color_group_id;
            private String color_group_name;
            private int color_id;
            private String color_name;
            private int parent_product_id;
            private String parent_product_code;
            private String parent_product_name;
            /**
             * Selection flag with no JSON annotation, so Gson fills it only from a key literally
             * named isSelected, leaves it false otherwise, and writes it out like any other field
             * when serializing.
             */
            private boolean isSelected;

            public int getApply_qty() {
                return apply_qty;
            }

            public double getBalance_qty() {
                return balance_qty;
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

            public int getConfirm_qty() {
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

            public int getPick_line_id() {
                return pick_line_id;
            }

            public double getProd_shop_qty() {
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

            public double getSub_amount() {
                return sub_total_price;
            }

            public int getTransfer_qty() {
                return transfer_qty;
            }

            public double getUnit_price() {
                return unit_price;
            }

            public int getUom_id() {
                return uom_id;
            }

            public String getUom_name() {
                return uom_name;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setApply_qty(int apply_qty) {
                this.apply_qty = apply_qty;
            }

            public void setBalance_qty(double balance_qty) {
                this.balance_qty = balance_qty;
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

            public void setConfirm_qty(int confirm_qty) {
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

            public void setPick_line_id(int pick_line_id) {
                this.pick_line_id = pick_line_id;
            }

            public void setProd_shop_qty(double prod_shop_qty) {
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

            public void setSelected(boolean selected) {
                isSelected = selected;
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

            public void setSub_amount(double sub_total_price) {
                this.sub_total_price = sub_total_price;
            }

            public void setTransfer_qty(int transfer_qty) {
                this.transfer_qty = transfer_qty;
            }

            public void setUnit_price(double unit_price) {
                this.unit_price = unit_price;
            }

            public void setUom_id(int uom_id) {
                this.uom_id = uom_id;
            }

            public void setUom_name(String uom_name) {
                this.uom_name = uom_name;
            }
        }

        /**
         * One scrap line: scrap number, product, unit of measure and a fractional scrap quantity;
         * getScrapProductName reads product_code and product_name from the first of these.
         */
        public static class ScrapLine implements Serializable {

            private int scrap_line_id;
            private String scrap_no;
            private int product_id;
            private String product_code;
            private String product_name;
            private int uom_id;
            private String uom_name;
            private double scrap_qty;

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

            public String getScrap_no() {
                return scrap_no;
            }

            public double getScrap_qty() {
                return scrap_qty;
            }

            public int getUom_id() {
                return uom_id;
            }

            public String getUom_name() {
                return uom_name;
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

            public void setScrap_no(String scrap_no) {
                this.scrap_no = scrap_no;
            }

            public void setScrap_qty(double scrap_qty) {
                this.scrap_qty = scrap_qty;
            }

            public void setUom_id(int uom_id) {
                this.uom_id = uom_id;
            }

            public void setUom_name(String uom_name) {
                this.uom_name = uom_name;
            }
        }

        /**
         * Per-box totals for transferred, confirmed and differing quantities, with its own
         * version_time separate from the pick's; getBoxNum counts these entries.
         */
        public static class BoxLine implements Serializable {

            private int box_id;
            private String version_time;
            private String box_no;
            private double box_transfer_total_qty;
            private double box_confirm_total_qty;
            private double box_diff_total_qty;

            public double getBox_confirm_total_qty() {
                return box_confirm_total_qty;
            }

            public double getBox_diff_total_qty() {
                return box_diff_total_qty;
            }

            public int getBox_id() {
                return box_id;
            }

            public String getBox_no() {
                return box_no;
            }

            public double getBox_transfer_total_qty() {
                return box_transfer_total_qty;
            }

            public String getVersion_time() {
                return version_time;
            }

            public void setBox_confirm_total_qty(double box_confirm_total_qty) {
                this.box_confirm_total_qty = box_confirm_total_qty;
            }

            public void setBox_diff_total_qty(double box_diff_total_qty) {
                this.box_diff_total_qty = box_diff_total_qty;
            }

            public void setBox_id(int box_id) {
                this.box_id = box_id;
            }

            public void setBox_no(String box_no) {
                this.box_no = box_no;
            }

            public void setBox_transfer_total_qty(double box_transfer_total_qty) {
                this.box_transfer_total_qty = box_transfer_total_qty;
            }

            public void setVersion_time(String version_time) {
                this.version_time = version_time;
            }
        }

        /**
         * Returns the localized label for a pick type; an empty type counts as express pick,
         * an unknown one as self pick.
         */
        public static String getPickTypeDes(String pickType) {
            // Catches null as well as the empty string before the switch, since switching on a
            // null String would throw a NullPointerException; both cases get the express-pick
            // label.
            if (TextUtils.isEmpty(pickType)) {
                return MyApplication.getInstance().getString(R.string.allocate_out_pick_type_express_pick);
            }
            // A String switch compares with equals, so matching is case-sensitive: Express_pick is
            // not matched and ends in the default branch.
            switch (pickType) {
                case "logistics_pick":
                    // Each branch reads the label through MyApplication.getInstance() at call
                    // time, so this static method depends on that application instance being
                    // available when it is called.
                    return MyApplication.getInstance().getString(R.string.allocate_out_pick_type_logistics_pick);
                case "express_pick":
                    return MyApplication.getInstance().getString(R.string.allocate_out_pick_type_express_pick);
                // self_pick has no body of its own and falls through to default, so self_pick and
                // any unlisted value, for example drone_pick, share the same label.
                case "self_pick":
                default:
                    return MyApplication.getInstance().getString(R.string.allocate_out_pick_type_self_pick);
            }
        }
    }
}
