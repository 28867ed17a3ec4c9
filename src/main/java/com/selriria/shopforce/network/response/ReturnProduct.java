/*
 * Holds a list of product lines, each a ProductsBean, and can prepare them by seeding each line's
 * realQuantity from its refundable_qty. Apart from initRealReturnQty, every member just stores or
 * returns a field. A caller that wants each line's working quantity to start at its refundable
 * count calls initRealReturnQty after the list is set. Calling it again later overwrites any
 * realQuantity changed since.
 */
package com.selriria.shopforce.network.response;

import com.baiiu.filter.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class ReturnProduct implements Serializable{

    private List<ProductsBean> products;

    /**
     * Returns the stored list itself, so initRealReturnQty also changes the line objects a caller
     * already holds from this getter.
     */
    public List<ProductsBean> getProducts() {
        return products;
    }

    /**
     * Copies refundable_qty into realQuantity for every line. For example, a line with
     * refundable_qty 3 and realQuantity 0 ends with realQuantity 3; both are ints, so no rounding
     * takes place.
     */
    public void initRealReturnQty(){
        // Returns early whenever CommonUtil.isEmpty reports the list empty, leaving no line
        // touched.
        if (CommonUtil.isEmpty(products)){
            return;
        }
        // A null entry in the list would throw a NullPointerException here, because each element
        // is dereferenced without a check. Lines before that entry would already have been
        // updated.
        for(ProductsBean productsBean : products) {
            productsBean.setRealQuantity(productsBean.getRefundable_qty());
        }
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }


    public static class ProductsBean implements Serializable{
        /**
         * exchangeSku starts as an empty string rather than null, so it can be read without a null
         * check until a setter stores null.
         */
        private String exchangeSku = "";
        /**
         * group starts at -1 and selected at false; these defaults hold for every line until a
         * setter changes them.
         */
        private int group = -1;
        private boolean selected = false;
        private double discount_ratio;
        private double edit_price;
        /**
         * is_gift is read by both getIs_gift and is_gift(), which return this same field.
         */
        private boolean is_gift;
        private double point;
        private String product_code;
        private String product_name;
        private String promotion_rule_code;
        private String promotion_rule_desc;
        private String promotion_rule_reason;
        private String promotion_rule_reason_name;
        /**
         * refundable_amount, refundable_point and the price fields are doubles kept as set;
         * nothing here derives one from another or from the quantities.
         */
        private double refundable_amount;
        private double refundable_point;
        private double unit_price;
        private double unit_price_after_discount;
        private String uom_name;
        /**
         * origin_qty is a double while refundable_qty and realQuantity are ints, so the quantity
         * fields do not share a type.
         */
        private double origin_qty;
        private int product_id;
        private int line_id;
        private int uom_id;
        private boolean returned;
        private double gift_price;

        /**
         * realQuantity is the only field that code in this file writes outside its own setter. It
         * stays 0 until initRealReturnQty or setRealQuantity runs.
         */
        private int realQuantity;
        private int refundable_qty;

        public double getDiscount_ratio() {
            return discount_ratio;
        }

        public double getEdit_price() {
            return edit_price;
        }

        public String getExchangeSku() {
            return exchangeSku;
        }

        public double getGift_price() {
            return gift_price;
        }

        public int getGroup() {
            return group;
        }

        public boolean getIs_gift() {
            return is_gift;
        }

        public int getLine_id() {
            return line_id;
        }

        public double getOrigin_qty() {
            return origin_qty;
        }

        public double getPoint() {
            return point;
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

        public String getPromotion_rule_code() {
            return promotion_rule_code;
        }

        public String getPromotion_rule_desc() {
            return promotion_rule_desc;
        }

        public String getPromotion_rule_reason() {
            return promotion_rule_reason;
        }

        public String getPromotion_rule_reason_name() {
            return promotion_rule_reason_name;
        }

        public int getRealQuantity() {
            return realQuantity;
        }

        public double getRefundable_amount() {
            return refundable_amount;
        }

        public double getRefundable_point() {
            return refundable_point;
        }

        public int getRefundable_qty() {
            return refundable_qty;
        }

        public double getUnit_price() {
            return unit_price;
        }

        public double getUnit_price_after_discount() {
            return unit_price_after_discount;
        }

        public int getUom_id() {
            return uom_id;
        }

        public String getUom_name() {
            return uom_name;
        }

        public boolean isReturned() {
            return returned;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * This is a second accessor for is_gift; it and getIs_gift always agree because both
         * return the same field.
         */
        public boolean is_gift() {
            return is_gift;
        }

        public void setDiscount_ratio(double discount_ratio) {
            this.discount_ratio = discount_ratio;
        }

        public void setEdit_price(double edit_price) {
            this.edit_price = edit_price;
        }

        public void setExchangeSku(String exchangeSku) {
            this.exchangeSku = exchangeSku;
        }

        public void setGift_price(double gift_price) {
            this.gift_price = gift_price;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public void setIs_gift(boolean is_gift) {
            this.is_gift = is_gift;
        }

        public void setLine_id(int line_id) {
            this.line_id = line_id;
        }

        public void setOrigin_qty(double origin_qty) {
            this.origin_qty = origin_qty;
        }

        public void setPoint(double point) {
            this.point = point;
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

        public void setPromotion_rule_code(String promotion_rule_code) {
            this.promotion_rule_code = promotion_rule_code;
        }

        public void setPromotion_rule_desc(String promotion_rule_desc) {
            this.promotion_rule_desc = promotion_rule_desc;
        }

        public void setPromotion_rule_reason(String promotion_rule_reason) {
            this.promotion_rule_reason = promotion_rule_reason;
        }

        public void setPromotion_rule_reason_name(String promotion_rule_reason_name) {
            this.promotion_rule_reason_name = promotion_rule_reason_name;
        }

        public void setRealQuantity(int realQuantity) {
            this.realQuantity = realQuantity;
        }

        public void setRefundable_amount(double refundable_amount) {
            this.refundable_amount = refundable_amount;
        }

        public void setRefundable_point(double refundable_point) {
            this.refundable_point = refundable_point;
        }

        /**
         * Setting refundable_qty does not touch realQuantity. A new refundable count reaches
         * realQuantity only when initRealReturnQty runs again.
         */
        public void setRefundable_qty(int refundable_qty) {
            this.refundable_qty = refundable_qty;
        }

        public void setReturned(boolean returned) {
            this.returned = returned;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setUnit_price(double unit_price) {
            this.unit_price = unit_price;
        }

        public void setUnit_price_after_discount(double unit_price_after_discount) {
            this.unit_price_after_discount = unit_price_after_discount;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }

        public void setUom_name(String uom_name) {
            this.uom_name = uom_name;
        }
    }
}
