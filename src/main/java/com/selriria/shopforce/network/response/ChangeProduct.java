/*
 * Pairs a latest_date string with a list of ProductsBean records. Each record holds ids, a name
 * and notes, three boolean flags, a price, unit-of-measure ints and category links. Every member
 * is a plain getter or setter that stores or returns the value unchanged, so the class has no
 * logic beyond holding what was set.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class ChangeProduct {

    /**
     * Kept as a raw string with no parsing here, so its format is whatever the caller or
     * deserializer put in it.
     */
    private String latest_date;
    private List<ProductsBean> products;

    public String getLatest_date() {
        return latest_date;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setLatest_date(String latest_date) {
        this.latest_date = latest_date;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public static class ProductsBean {

        /**
         * category is a single int while pub_category is a list of Integers. They are independent
         * fields, and nothing here keeps them consistent.
         */
        private int category;
        /**
         * ean13 is a string, so leading zeros in the code are kept, which an int or long field
         * would drop.
         */
        private String ean13;
        private int id;
        private String image_url;
        /**
         * The three boolean flags use is-prefixed getters and read false when unset.
         */
        private boolean inventory_ok;
        private String name;
        private String notes;
        private int purchase_uom;
        private boolean reload_ok;
        private boolean sale_ok;
        /**
         * sale_price is a double; a value such as 19.99 cannot be stored exactly in binary, so
         * round to two places before showing or adding prices.
         */
        private double sale_price;
        /**
         * sale_uom, purchase_uom and uom_id are separate int fields, each 0 when unset.
         */
        private int sale_uom;
        private String sku;
        private String type;
        private int uom_id;
        private List<Integer> pub_category;
        /**
         * The variant lists are typed List<?>. Elements can be read only as Object, and nothing
         * but null can be added through these references, so callers must cast the elements
         * themselves.
         */
        private List<?> variant_info;
        private List<?> variant_products;

        public int getCategory() {
            return category;
        }

        public String getEan13() {
            return ean13;
        }

        public int getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public boolean isInventory_ok() {
            return inventory_ok;
        }

        public String getName() {
            return name;
        }

        public String getNotes() {
            return notes;
        }

        public int getPurchase_uom() {
            return purchase_uom;
        }

        public boolean isReload_ok() {
            return reload_ok;
        }

        public boolean isSale_ok() {
            return sale_ok;
        }

        public double getSale_price() {
            return sale_price;
        }

        public int getSale_uom() {
            return sale_uom;
        }

        public String getSku() {
            return sku;
        }

        public String getType() {
            return type;
        }

        public int getUom_id() {
            return uom_id;
        }

        public List<?> getVariant_info() {
            return variant_info;
        }

        public List<?> getVariant_products() {
            return variant_products;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setEan13(String ean13) {
            this.ean13 = ean13;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setInventory_ok(boolean inventory_ok) {
            this.inventory_ok = inventory_ok;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setPurchase_uom(int purchase_uom) {
            this.purchase_uom = purchase_uom;
        }

        public void setReload_ok(boolean reload_ok) {
            this.reload_ok = reload_ok;
        }

        public void setSale_ok(boolean sale_ok) {
            this.sale_ok = sale_ok;
        }

        public void setSale_price(double sale_price) {
            this.sale_price = sale_price;
        }

        public void setSale_uom(int sale_uom) {
            this.sale_uom = sale_uom;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }

        public void setVariant_info(List<?> variant_info) {
            this.variant_info = variant_info;
        }

        public void setVariant_products(List<?> variant_products) {
            this.variant_products = variant_products;
        }


        /**
         * Like the other accessors, these return and store the pub_category list reference
         * unchanged, with no copy.
         */
        public List<Integer> getPub_category() {
            return pub_category;
        }

        public void setPub_category(List<Integer> pub_category) {
            this.pub_category = pub_category;
        }
    }
}
