/*
 * Holds a product list as plain mutable data. The outer object keeps one list of products. Each
 * product has flat scalar fields and nested lists of variant groups, variant products, ingredients
 * and flavors. No method computes anything: every getter returns the stored field and every setter
 * replaces it, so readers start at getProducts() and walk down into the nested lists. Field names
 * keep the snake_case spelling of the keys in the sample comments. Unset ints stay 0, unset
 * booleans stay false, and unset strings and lists stay null.
 */
package com.selriria.shopforce.bean;

import java.util.List;

/**
 * A fresh instance returns null from getProducts() until setProducts runs, so code that iterates
 * the result has to allow for null as well as an empty list.
 */
public class ExceptionProductResponse {

    private List<ProductsBean> products;


    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's contents.
     */
    public List<ProductsBean> getProducts() {
        return products;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show here;
     * passing null clears the products.
     */
    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * One product entry. Its int and boolean fields cannot tell a missing key from an explicit 0
     * or false, because Java gives them those defaults. Its String and List fields stay null when
     * absent, while an empty value such as the sample's ean13 is held as "", which is not null.
     */
    public static class ProductsBean {
        /**
         * category : 43
         * ean13 :
         * id : 28682
         * inventory_ok : true
         * is_accessory : false
         * is_enable_bom : false
         * material_use_type : false
         * name : 变体测试1/11/2一个尺码/无颜色蓝
         * notes :
         * prod_brand : 1
         * pub_category : []
         * purchase_uom : 1
         * reload_ok : true
         * sale_ok : true
         * sale_price : 0.0
         * sale_type :
         * sale_uom : 1
         * short_name :
         * sku : 11
         * type : goods
         * uom_id : 1
         * variant_info : [{"order":15,"name":"尺码","values":[{"id":73,"name":"11/2"}]}]
         * variant_products : []
         */

        private int category;
        /**
         * Kept as text, so a barcode with leading zeros keeps them, which an int would drop.
         */
        private String ean13;
        private int id;
        /**
         * image_url, ingredient, flavor and industry do not appear in the sample above, so a
         * payload shaped like that sample leaves them null.
         */
        private String image_url;
        private boolean inventory_ok;
        private boolean is_accessory;
        /**
         * Unlike the other flags, this one is read through getIs_enable_bom() rather than an
         * is-prefixed getter, so code that looks up getters by name must use that spelling.
         */
        private boolean is_enable_bom;
        private boolean material_use_type;
        private String name;
        private String notes;
        private int prod_brand;
        private int purchase_uom;
        /**
         * The nested variant class names its similar flag reload, not reload_ok, so copying fields
         * between the two classes by name skips it.
         */
        private boolean reload_ok;
        private boolean sale_ok;
        /**
         * A float here, while H5ProductBean keeps its price as a double; moving a value from this
         * field into a double widens it without loss, but the reverse narrows it.
         */
        private float sale_price;
        private String sale_type;
        private int sale_uom;
        private String short_name;
        /**
         * Text, so a code such as "0011" keeps its leading zeros and is compared as a string, not
         * a number.
         */
        private String sku;
        private String type;
        private int uom_id;
        /**
         * Holds bare integers rather than objects. The sample shows [], so a product may list
         * none, and callers should allow both an empty list and null.
         */
        private List<Integer> pub_category;
        /**
         * In the sample there is one group with order 15 whose values list has one entry with id
         * 73, so getVariant_info().get(0).getValues().get(0).getId() gives 73.
         */
        private List<VariantInfoBean> variant_info;
        /**
         * Each entry is a full VariantProductsBean with its own id, sku and price; the sample's []
         * is a product with no variant products.
         */
        private List<VariantProductsBean> variant_products;
        private List<IngredientBean> ingredient;

        /**
         * Uses the same FlavorBean type as H5ProductBean's all_flavor list, so one flavor entry
         * can move between the two lists unchanged, and each entry's option_name follows its name
         * whenever setName is used.
         */
        private List<FlavorBean> flavor;
        /**
         * Plain text with a getter and setter and no other use in this class.
         */
        private String industry;
        /**
         * All getters here return the field exactly as stored, with no null checks, defaults or
         * conversions.
         */
        public int getCategory() {
            return category;
        }

        public String getEan13() {
            return ean13;
        }

        public List<FlavorBean> getFlavor() {
            return flavor;
        }

        public int getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getIndustry() {
            return industry;
        }

        public List<IngredientBean> getIngredient() {
            return ingredient;
        }

        public boolean getIs_enable_bom() {
            return is_enable_bom;
        }

        public String getName() {
            return name;
        }

        public String getNotes() {
            return notes;
        }

        public int getProd_brand() {
            return prod_brand;
        }

        public List<Integer> getPub_category() {
            return pub_category;
        }

        public int getPurchase_uom() {
            return purchase_uom;
        }

        public float getSale_price() {
            return sale_price;
        }

        public String getSale_type() {
            return sale_type;
        }

        public int getSale_uom() {
            return sale_uom;
        }

        public String getShort_name() {
            return short_name;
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

        public List<VariantInfoBean> getVariant_info() {
            return variant_info;
        }

        public List<VariantProductsBean> getVariant_products() {
            return variant_products;
        }

        /**
         * Boolean getters use the is prefix and keep the underscores, giving isInventory_ok(),
         * isIs_accessory() and so on.
         */
        public boolean isInventory_ok() {
            return inventory_ok;
        }

        public boolean isIs_accessory() {
            return is_accessory;
        }

        public boolean isMaterial_use_type() {
            return material_use_type;
        }

        public boolean isReload_ok() {
            return reload_ok;
        }

        public boolean isSale_ok() {
            return sale_ok;
        }

        /**
         * Setters accept any value: ids, units and prices are stored as given, including 0 or
         * negative numbers.
         */
        public void setCategory(int category) {
            this.category = category;
        }

        public void setEan13(String ean13) {
            this.ean13 = ean13;
        }

        public void setFlavor(List<FlavorBean> flavor) {
            this.flavor = flavor;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setIngredient(List<IngredientBean> ingredient) {
            this.ingredient = ingredient;
        }

        public void setInventory_ok(boolean inventory_ok) {
            this.inventory_ok = inventory_ok;
        }

        public void setIs_accessory(boolean is_accessory) {
            this.is_accessory = is_accessory;
        }

        public void setIs_enable_bom(boolean is_enable_bom) {
            this.is_enable_bom = is_enable_bom;
        }

        public void setMaterial_use_type(boolean material_use_type) {
            this.material_use_type = material_use_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setProd_brand(int prod_brand) {
            this.prod_brand = prod_brand;
        }

        public void setPub_category(List<Integer> pub_category) {
            this.pub_category = pub_category;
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

        public void setSale_price(float sale_price) {
            this.sale_price = sale_price;
        }

        public void setSale_type(String sale_type) {
            this.sale_type = sale_type;
        }

        public void setSale_uom(int sale_uom) {
            this.sale_uom = sale_uom;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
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

        public void setVariant_info(List<VariantInfoBean> variant_info) {
            this.variant_info = variant_info;
        }

        public void setVariant_products(List<VariantProductsBean> variant_products) {
            this.variant_products = variant_products;
        }



        /**
         * One variant group: a name, an order number and the values the group offers. The order is
         * stored as given; nothing here sorts groups or values by it.
         */
        public static class VariantInfoBean {
            /**
             * order : 15
             * name : 尺码
             * values : [{"id":73,"name":"11/2"}]
             */

            private String name;
            private int order;
            /**
             * Returned and stored by reference like the other lists, and null until setValues
             * runs.
             */
            private List<ValuesBean> values;

            public String getName() {
                return name;
            }

            public int getOrder() {
                return order;
            }

            public List<ValuesBean> getValues() {
                return values;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public void setValues(List<ValuesBean> values) {
                this.values = values;
            }

            /**
             * One value within a group, pairing an id with a display name; in the sample the
             * single value has id 73.
             */
            public static class ValuesBean {
                /**
                 * id : 73
                 * name : 11/2
                 */

                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

                /**
                 * Declared inside ProductsBean, so outside code refers to it as
                 * ExceptionProductResponse.ProductsBean.VariantProductsBean. It has active and
                 * pinyin, which the parent product lacks, and no category, unit, ingredient or
                 * flavor fields.
                 */
                public static class VariantProductsBean {
                    private boolean active;
                    private String ean13;
                    private int id;
                    private String image_url;
                    private boolean inventory_ok;
                    private boolean is_accessory;
                    private boolean material_use_type;
                    private String name;
                    private String notes;
                    /**
                     * Stays 0 when absent, like every int field here.
                     */
                    private int parent_id;
                    private String pinyin;
                    private int prod_brand;
                    private boolean reload;
                    private boolean sale_ok;
                    private float sale_price;
                    private String sale_type;
                    private String sku;
                    /**
                     * Holds bare integers; nothing in this class links them to the ValuesBean ids
                     * in variant_info.
                     */
                    private List<Integer> variants;

                    public String getEan13() {
                        return ean13;
                    }

                    public int getId() {
                        return id;
                    }

                    public String getImage_url() {
                        return image_url;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getNotes() {
                        return notes;
                    }

                    public int getParent_id() {
                        return parent_id;
                    }

                    public String getPinyin() {
                        return pinyin;
                    }

                    public int getProd_brand() {
                        return prod_brand;
                    }

                    public float getSale_price() {
                        return sale_price;
                    }

                    public String getSale_type() {
                        return sale_type;
                    }

                    public String getSku() {
                        return sku;
                    }

                    public List<Integer> getVariants() {
                        return variants;
                    }

                    public boolean isActive() {
                        return active;
                    }

                    public boolean isInventory_ok() {
                        return inventory_ok;
                    }

                    public boolean isIs_accessory() {
                        return is_accessory;
                    }

                    public boolean isMaterial_use_type() {
                        return material_use_type;
                    }

                    public boolean isReload() {
                        return reload;
                    }

                    public boolean isSale_ok() {
                        return sale_ok;
                    }

                    public void setActive(boolean active) {
                        this.active = active;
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

                    public void setIs_accessory(boolean is_accessory) {
                        this.is_accessory = is_accessory;
                    }

                    public void setMaterial_use_type(boolean material_use_type) {
                        this.material_use_type = material_use_type;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setNotes(String notes) {
                        this.notes = notes;
                    }

                    public void setParent_id(int parent_id) {
                        this.parent_id = parent_id;
                    }

                    public void setPinyin(String pinyin) {
                        this.pinyin = pinyin;
                    }

                    public void setProd_brand(int prod_brand) {
                        this.prod_brand = prod_brand;
                    }

                    public void setReload(boolean reload) {
                        this.reload = reload;
                    }

                    public void setSale_ok(boolean sale_ok) {
                        this.sale_ok = sale_ok;
                    }

                    public void setSale_price(float sale_price) {
                        this.sale_price = sale_price;
                    }

                    public void setSale_type(String sale_type) {
                        this.sale_type = sale_type;
                    }

                    public void setSku(String sku) {
                        this.sku = sku;
                    }

                    public void setVariants(List<Integer> variants) {
                        this.variants = variants;
                    }
                }
    }
}
