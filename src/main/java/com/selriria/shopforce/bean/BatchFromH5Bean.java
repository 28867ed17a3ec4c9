/*
 * Holds a list of products received from an H5 page for batch entry. Each ProductListBean extends
 * H5ProductBean and adds quantity, category id, color and size names, parent and own product
 * codes, price and unit-of-measure id. It also adds a type, variant codes as a string and a list
 * of type and variant code pairs. Every member is a plain getter or setter except getProduct_name,
 * which returns a URL-decoded copy of the stored name.
 */
package com.selriria.shopforce.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class BatchFromH5Bean implements Serializable {

    /**
     * The only field; it stays null until set.
     */
    private List<ProductListBean> product_list;

    public List<ProductListBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ProductListBean> product_list) {
        this.product_list = product_list;
    }

    public static class ProductListBean extends H5ProductBean implements Serializable {

        private int apply_qty;

        private int category_id;

        private String color_name;

        private String parent_product_code;

        private String product_code;

        private int product_id;
        private String product_name;
        private double product_price;
        private int product_uom_id;
        /**
         * Gson reads and writes this field under the JSON key selectedType, while Java code uses
         * the name selectType.
         */
        @SerializedName(value = "selectedType")
        private String[] selectType;
        private String size_name;
        private String type;
        /**
         * Variant codes as one string, held beside the structured variant_list; nothing here keeps
         * the two in step.
         */
        private String variant_codes;
        private List<VariantListBean> variant_list;

        public int getApply_qty() {
            return apply_qty;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getColor_name() {
            return color_name;
        }

        public String getParent_product_code() {
            return parent_product_code;
        }

        public String getProduct_code() {
            return product_code;
        }

        public int getProduct_id() {
            return product_id;
        }

        /**
         * Decodes the stored name and returns the result without changing the stored name, so
         * each call gives the same text. For example, "a%2520b" reads as "a%20b". A "+" becomes a
         * space. Null or empty names are returned unchanged.
         */
        public String getProduct_name() {
            // UTF-8 is always supported on the Java platform, so the catch branch is not expected
            // to run; if it did, the stored name would be returned undecoded.
            try {
                if(!TextUtils.isEmpty(product_name)){
                    // The stored name must be validly percent-encoded: URLDecoder throws
                    // IllegalArgumentException for an incomplete escape such as a trailing "%4",
                    // and that exception passes to the caller.
                    return URLDecoder.decode(product_name, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return product_name;
        }

        public double getProduct_price() {
            return product_price;
        }

        public int getProduct_uom_id() {
            return product_uom_id;
        }

        public String[] getSelectType() {
            return selectType;
        }

        public String getSize_name() {
            return size_name;
        }

        public String getType() {
            return type;
        }

        public String getVariant_codes() {
            return variant_codes;
        }

        public List<VariantListBean> getVariant_list() {
            return variant_list;
        }

        public void setApply_qty(int apply_qty) {
            this.apply_qty = apply_qty;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public void setParent_product_code(String parent_product_code) {
            this.parent_product_code = parent_product_code;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            // Stores the text as given; decoding happens only on read. So a stored "a+b" reads
            // back as "a b", and an already decoded name containing "%" or "+" changes when read.
            this.product_name = product_name;
        }

        public void setProduct_price(double product_price) {
            this.product_price = product_price;
        }

        public void setProduct_uom_id(int product_uom_id) {
            this.product_uom_id = product_uom_id;
        }

        public void setSelectType(String[] selectType) {
            this.selectType = selectType;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVariant_codes(String variant_codes) {
            this.variant_codes = variant_codes;
        }

        public void setVariant_list(List<VariantListBean> variant_list) {
            this.variant_list = variant_list;
        }

        /**
         * One variant pair, a type code such as Size with its value code such as XL.
         */
        public static class VariantListBean implements Serializable {
            /**
             * type_code : Size
             * variant_code : XL
             */

            private String type_code;
            private String variant_code;

            public String getType_code() {
                return type_code;
            }

            public String getVariant_code() {
                return variant_code;
            }

            public void setType_code(String type_code) {
                this.type_code = type_code;
            }

            public void setVariant_code(String variant_code) {
                this.variant_code = variant_code;
            }
        }
    }
}
