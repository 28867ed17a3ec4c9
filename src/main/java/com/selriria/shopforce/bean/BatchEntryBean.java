/*
 * Describes a product entered in batch: its code, id, name, price and image, the variant
 * categories with their possible values, and the concrete variant products. Each variant product
 * has its own code, price, quantity, image and chosen values. Two lookup methods search the
 * categories by value id; one returns the category name and the other the value's name. Both scan
 * categories and then values in list order and skip empty value lists. They return the first
 * match, or null when the category list is null or empty or no value matches. The nested classes
 * are plain Serializable holders.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;
import java.util.List;

public class BatchEntryBean implements Serializable {


    /**
     * product_code : CBPXL024003
     * product_id : 6245
     * product_name : Paruparu
     * sale_price : 25000.0
     * variant_info : [{"name":"Korpus","values":[{"value_name":"Softcase","value_id":12},{"value_name":"Hardcase","value_id":13}]},{"name":"Pot","values":[{"value_name":"LG","value_id":14},{"value_name":"CT","value_id":15},{"value_name":"UC3","value_id":16}]}]
     * variant_products : [{"product_code":"CBPXL024003-S-10","product_name":"Paruparu - Softcase, LG","sale_price":25000,"sale_qty":5,"variants":[{"category_name":"Korpus","name":"Softcase","value":12},{"category_name":"Pot","name":"LG","value":14}]},{"product_code":"CBPXL024003-S-11","product_name":"Paruparu - Softcase, CT","sale_price":25000,"sale_qty":5,"variants":[{"category_name":"Korpus","name":"Softcase","value":12},{"category_name":"Pot","name":"CT","value":15}]}]
     */

    private String productCode;
    private int productId;
    private String productName;
    private double salePrice;
    private String imageUrl;
    private List<VariantInfoBean> variantInfo;
    private List<VariantProductsBean> variantProducts;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public List<VariantInfoBean> getVariantInfo() {
        return variantInfo;
    }

    /**
     * With the sample data above, value id 14 is not among Korpus's ids 12 and 13, so the scan
     * moves on to Pot and returns "Pot". An unknown id such as 99 returns null.
     */
    public String getVariantInfoNameByVariantValueId(int variantValueId){
        List<VariantInfoBean> variantInfo = getVariantInfo();
        // A null or empty category list ends the search at once with null rather than throwing.
        if(variantInfo == null || variantInfo.size() <= 0){
            return null;
        }
        for(VariantInfoBean variantInfoBean : variantInfo){
            List<VariantInfoBean.ValuesBean> values = variantInfoBean.getValues();
            // A category with no values cannot match, so it is skipped instead of failing the
            // whole search.
            if(values == null || values.size() <= 0){
                continue;
            }
            for(VariantInfoBean.ValuesBean valuesBean : values){
                // When two categories share a value id, the earlier category in the list wins.
                if(valuesBean.getValueId() == variantValueId){
                    return variantInfoBean.getName();
                }
            }
        }
        return null;
    }
    public List<VariantProductsBean> getVariantProducts() {
        return variantProducts;
    }

    /**
     * Same scan as getVariantInfoNameByVariantValueId, but it returns the value's own name: with
     * the sample data, id 15 gives "CT" and id 13 gives "Hardcase".
     */
    public String getVariantValueNameByValueId(int variantValueId) {
        List<VariantInfoBean> variantInfo = getVariantInfo();
        if (variantInfo == null || variantInfo.size() <= 0) {
            return null;
        }
        for (VariantInfoBean variantInfoBean : variantInfo) {
            List<VariantInfoBean.ValuesBean> values = variantInfoBean.getValues();
            if (values == null || values.size() <= 0) {
                continue;
            }
            for (VariantInfoBean.ValuesBean valuesBean : values) {
                if (valuesBean.getValueId() == variantValueId) {
                    return valuesBean.getValueName();
                }
            }
        }
        return null;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setVariantInfo(List<VariantInfoBean> variantInfo) {
        this.variantInfo = variantInfo;
    }

    public void setVariantProducts(List<VariantProductsBean> variantProducts) {
        this.variantProducts = variantProducts;
    }

    /**
     * One variant category, such as Korpus in the sample, with the values a product may take in
     * it.
     */
    public static class VariantInfoBean implements Serializable{
        /**
         * name : Korpus
         * values : [{"value_name":"Softcase","value_id":12},{"value_name":"Hardcase","value_id":13}]
         */

        private String name;
        private List<ValuesBean> values;

        public String getName() {
            return name;
        }

        public List<ValuesBean> getValues() {
            return values;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValues(List<ValuesBean> values) {
            this.values = values;
        }

        /**
         * One selectable value; its valueId is the key both lookup methods compare against.
         */
        public static class ValuesBean  implements Serializable{
            /**
             * value_name : Softcase
             * value_id : 12
             */

            private String valueName;
            private int valueId;

            public String getValueName() {
                return valueName;
            }

            public int getValueId() {
                return valueId;
            }

            public void setValueName(String valueName) {
                this.valueName = valueName;
            }

            public void setValueId(int valueId) {
                this.valueId = valueId;
            }
        }
    }

    /**
     * One concrete product built from a combination of variant values, with its own code, price,
     * quantity and image.
     */
    public static class VariantProductsBean implements Serializable{
        /**
         * product_code : CBPXL024003-S-10
         * product_name : Paruparu - Softcase, LG
         * sale_price : 25000.0
         * sale_qty : 5
         * variants : [{"category_name":"Korpus","name":"Softcase","value":12},{"category_name":"Pot","name":"LG","value":14}]
         */

        private String productCode;
        private String productName;
        private double salePrice;
        /**
         * Quantity for this single variant product; it is 5 on each sample line.
         */
        private int saleQty;
        /**
         * Each variant product has its own image field, separate from the entry's imageUrl.
         */
        private String imageUrl;
        private List<VariantsBean> variants;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public int getSaleQty() {
            return saleQty;
        }

        public List<VariantsBean> getVariants() {
            return variants;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public void setSaleQty(int saleQty) {
            this.saleQty = saleQty;
        }

        public void setVariants(List<VariantsBean> variants) {
            this.variants = variants;
        }

        /**
         * One chosen value of a variant product. In the sample its value equals a value_id in
         * variant_info, such as 12 for Softcase, so it can be passed to the lookup methods.
         */
        public static class VariantsBean implements Serializable{
            /**
             * category_name : Korpus
             * name : Softcase
             * value : 12
             */

            private String categoryName;
            private String name;
            private int value;

            public String getCategoryName() {
                return categoryName;
            }

            public String getName() {
                return name;
            }

            public int getValue() {
                return value;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }
}
