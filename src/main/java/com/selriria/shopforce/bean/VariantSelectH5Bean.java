/*
 * Wraps one product record. The outer class holds a single ProductBean in product_list, and
 * ProductBean carries ids, a code, a name, an image link, unit fields, three prices and a sale
 * flag. Both classes are plain Serializable holders with no logic.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;

public class VariantSelectH5Bean implements Serializable {
    /**
     * Holds a single ProductBean rather than a collection; null until setProduct_list is called.
     */
    private ProductBean product_list;

    public ProductBean getProduct_list() {
        return product_list;
    }

    public void setProduct_list(ProductBean product_list) {
        this.product_list = product_list;
    }

    /**
     * Implements Serializable because the outer class does; Java serialization of a
     * VariantSelectH5Bean would otherwise throw NotSerializableException on this field.
     */
    public static class ProductBean implements Serializable {
        private int apply_qty;
        private int product_id;
        private String image_url;
        private int line_id;
        private int uom_id;
        private String product_code;
        private String product_name;
        /**
         * uom_id and product_uom_id are stored independently; no code here keeps them equal.
         */
        private int product_uom_id;
        private String product_uom_name;
        /**
         * product_price, unit_price and sale_price are three separate doubles; none is derived
         * from another, so each must be set on its own.
         */
        private double product_price;
        private double unit_price;
        private double sale_price;
        /**
         * Defaults to false when never set, so an object built without this value reads as false
         * from isSale_ok.
         */
        private boolean sale_ok;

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

        public String getProduct_name() {
            return product_name;
        }

        public int getProduct_uom_id() {
            return product_uom_id;
        }

        public String getProduct_uom_name() {
            return product_uom_name;
        }

        public double getProduct_price() {
            return product_price;
        }

        public double getUnit_price() {
            return unit_price;
        }

        public double getSale_price() {
            return sale_price;
        }

        public boolean isSale_ok() {
            return sale_ok;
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

        public void setProduct_uom_id(int product_uom_id) {
            this.product_uom_id = product_uom_id;
        }

        public void setProduct_uom_name(String product_uom_name) {
            this.product_uom_name = product_uom_name;
        }

        public void setProduct_price(double product_price) {
            this.product_price = product_price;
        }

        public void setUnit_price(double unit_price) {
            this.unit_price = unit_price;
        }

        public void setSale_price(double sale_price) {
            this.sale_price = sale_price;
        }

        public void setSale_ok(boolean sale_ok) {
            this.sale_ok = sale_ok;
        }
    }
}
