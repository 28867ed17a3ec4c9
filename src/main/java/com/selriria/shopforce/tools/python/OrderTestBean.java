/*
 * Holds one order: an OrderBean with member and shop fields, an order time string, a list of
 * coupons and a list of order lines. Each line pairs a quantity with a product that carries many
 * descriptive, price and flag fields. Every nested class is static and has a getter and setter
 * pair per field and no logic, so values are exactly what callers set. Unset references stay null,
 * ints 0 and booleans false.
 */
package com.selriria.shopforce.tools.python;

import java.util.List;

/**
 * order is null until setOrder is called, and getOrder returns that same object, not a copy.
 */
public class OrderTestBean {

    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Static nested, so it can be created without an OrderTestBean instance.
     */
    public static class OrderBean {

        /**
         * The int ids default to 0 when never set, so an unset id cannot be told apart from an
         * explicit 0.
         */
        private int member_channel_id;
        private String member_code;
        private int member_level_id;
        /**
         * The order time is kept as raw text; nothing here parses or checks its format.
         */
        private String order_datetime;
        private int order_shop_id;
        /**
         * Both lists start null, not empty, so callers must check for null before looping.
         */
        private List<CouponsBean> coupons;
        private List<OrderLinesBean> order_lines;

        /**
         * Returns the stored list itself, so adding or removing items through it changes this
         * bean.
         */
        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public int getMember_channel_id() {
            return member_channel_id;
        }

        public String getMember_code() {
            return member_code;
        }

        public int getMember_level_id() {
            return member_level_id;
        }

        public String getOrder_datetime() {
            return order_datetime;
        }

        /**
         * Returns the stored line list, or null if none was set.
         */
        public List<OrderLinesBean> getOrder_lines() {
            return order_lines;
        }

        public int getOrder_shop_id() {
            return order_shop_id;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here.
         */
        public void setCoupons(List<CouponsBean> coupons) {
            this.coupons = coupons;
        }

        public void setMember_channel_id(int member_channel_id) {
            this.member_channel_id = member_channel_id;
        }

        public void setMember_code(String member_code) {
            this.member_code = member_code;
        }

        public void setMember_level_id(int member_level_id) {
            this.member_level_id = member_level_id;
        }

        /**
         * Accepts any string, including null or empty.
         */
        public void setOrder_datetime(String order_datetime) {
            this.order_datetime = order_datetime;
        }

        /**
         * Replaces the whole list; the previous list is dropped, not merged.
         */
        public void setOrder_lines(List<OrderLinesBean> order_lines) {
            this.order_lines = order_lines;
        }

        public void setOrder_shop_id(int order_shop_id) {
            this.order_shop_id = order_shop_id;
        }

        /**
         * One order line: a product and an amount, with no link back to its order.
         */
        public static class OrderLinesBean {

            private ProductBean product;
            /**
             * No range check, so zero or negative values are stored as given.
             */
            private int quantity;

            public ProductBean getProduct() {
                return product;
            }

            public int getQuantity() {
                return quantity;
            }

            /**
             * Stores the reference, so the product object is shared with whoever passed it in.
             */
            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            /**
             * Every field is independent, with no derived values and no cross-field checks.
             */
            public static class ProductBean {

                private int bigclass;
                private int brand;
                /**
                 * categories (String), category (int) and category_ids (list) are three separate
                 * fields; setting one does not update the others.
                 */
                private String categories;
                private int category;
                private int cloudType;
                private String code;
                /**
                 * Kept as a String, so leading zeros in the value survive, which an int field
                 * would drop.
                 */
                private String ean13;
                private String ext_category;
                private boolean hasUnderstock;
                private boolean hasUsed;
                /**
                 * id is a String while most other ids here are int, so its accessors take and
                 * return text.
                 */
                private String id;
                private String image_url;
                private String industry;
                /**
                 * Prices here are int fields, so a value such as 12.5 cannot be stored in them.
                 */
                private int ingredientsPrice;
                private String int_category;
                private boolean inventory_ok;
                private boolean is_accessory;
                private boolean is_cloud;
                private boolean is_cloud_delivery;
                private boolean is_drink;
                private boolean is_enable_bom;
                private boolean is_gift;
                private boolean is_promotion;
                private int location_src_id;
                private String location_src_name;
                private int main_category;
                private String name;
                private String notes;
                private int preSalePrice;
                private int purchase_uom;
                /**
                 * A product quantity separate from OrderLinesBean.quantity; neither is copied into
                 * the other.
                 */
                private int quantity;
                private boolean reload_ok;
                private int rulesViewHeight;
                /**
                 * salePrice and sale_price are two distinct fields with their own accessors, so a
                 * value set on one is not seen through the other.
                 */
                private int salePrice;
                private boolean sale_ok;
                private int sale_price;
                private int sale_uom;
                private int season;
                /**
                 * Boolean flags default to false when never set.
                 */
                private boolean selected;
                private int series;
                private int settle_class;
                private int settlement_category;
                private int sex;
                private String short_name;
                private String sku;
                private int sub_category;
                private int subclass;
                private String type;
                private int unit_price;
                private int uom_id;
                private String variantsBrefInfo;
                private int wave;
                private int year;
                /**
                 * Holds boxed Integer values, so entries may be null, unlike the int fields.
                 */
                private List<Integer> category_ids;

                public int getBigclass() {
                    return bigclass;
                }

                public int getBrand() {
                    return brand;
                }

                public String getCategories() {
                    return categories;
                }

                public int getCategory() {
                    return category;
                }

                public int getCloudType() {
                    return cloudType;
                }

                public String getCode() {
                    return code;
                }

                public String getEan13() {
                    return ean13;
                }

                public String getExt_category() {
                    return ext_category;
                }

                /**
                 * Boolean getters put "is" before the whole field name, which gives names such as
                 * isHasUnderstock and isIs_cloud.
                 */
                public boolean isHasUnderstock() {
                    return hasUnderstock;
                }

                public boolean isHasUsed() {
                    return hasUsed;
                }

                public String getId() {
                    return id;
                }

                public String getImage_url() {
                    return image_url;
                }

                public String getIndustry() {
                    return industry;
                }

                public int getIngredientsPrice() {
                    return ingredientsPrice;
                }

                public String getInt_category() {
                    return int_category;
                }

                public boolean isInventory_ok() {
                    return inventory_ok;
                }

                public boolean isIs_accessory() {
                    return is_accessory;
                }

                public boolean isIs_cloud() {
                    return is_cloud;
                }

                public boolean isIs_cloud_delivery() {
                    return is_cloud_delivery;
                }

                public boolean isIs_drink() {
                    return is_drink;
                }

                public boolean isIs_enable_bom() {
                    return is_enable_bom;
                }

                public boolean isIs_gift() {
                    return is_gift;
                }

                public boolean isIs_promotion() {
                    return is_promotion;
                }

                public int getLocation_src_id() {
                    return location_src_id;
                }

                public String getLocation_src_name() {
                    return location_src_name;
                }

                public int getMain_category() {
                    return main_category;
                }

                public String getName() {
                    return name;
                }

                public String getNotes() {
                    return notes;
                }

                public int getPreSalePrice() {
                    return preSalePrice;
                }

                public int getPurchase_uom() {
                    return purchase_uom;
                }

                /**
                 * Returns the product's own quantity, not the order line's.
                 */
                public int getQuantity() {
                    return quantity;
                }

                public boolean isReload_ok() {
                    return reload_ok;
                }

                public int getRulesViewHeight() {
                    return rulesViewHeight;
                }

                public int getSalePrice() {
                    return salePrice;
                }

                public boolean isSale_ok() {
                    return sale_ok;
                }

                /**
                 * Reads sale_price only; getSalePrice reads the other field.
                 */
                public int getSale_price() {
                    return sale_price;
                }

                public int getSale_uom() {
                    return sale_uom;
                }

                public int getSeason() {
                    return season;
                }

                public boolean isSelected() {
                    return selected;
                }

                public int getSeries() {
                    return series;
                }

                public int getSettle_class() {
                    return settle_class;
                }

                public int getSettlement_category() {
                    return settlement_category;
                }

                public int getSex() {
                    return sex;
                }

                public String getShort_name() {
                    return short_name;
                }

                public String getSku() {
                    return sku;
                }

                public int getSub_category() {
                    return sub_category;
                }

                public int getSubclass() {
                    return subclass;
                }

                public String getType() {
                    return type;
                }

                /**
                 * unit_price is another int price field, separate from both sale price fields.
                 */
                public int getUnit_price() {
                    return unit_price;
                }

                public int getUom_id() {
                    return uom_id;
                }

                public String getVariantsBrefInfo() {
                    return variantsBrefInfo;
                }

                public int getWave() {
                    return wave;
                }

                public int getYear() {
                    return year;
                }

                /**
                 * Returns the stored list itself, not a copy, or null if never set.
                 */
                public List<Integer> getCategory_ids() {
                    return category_ids;
                }

                public void setBigclass(int bigclass) {
                    this.bigclass = bigclass;
                }

                public void setBrand(int brand) {
                    this.brand = brand;
                }

                public void setCategories(String categories) {
                    this.categories = categories;
                }

                public void setCategory(int category) {
                    this.category = category;
                }

                public void setCloudType(int cloudType) {
                    this.cloudType = cloudType;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setEan13(String ean13) {
                    this.ean13 = ean13;
                }

                public void setExt_category(String ext_category) {
                    this.ext_category = ext_category;
                }

                public void setHasUnderstock(boolean hasUnderstock) {
                    this.hasUnderstock = hasUnderstock;
                }

                public void setHasUsed(boolean hasUsed) {
                    this.hasUsed = hasUsed;
                }

                /**
                 * Stores the id string unchanged, with no trimming or format check.
                 */
                public void setId(String id) {
                    this.id = id;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }

                public void setIndustry(String industry) {
                    this.industry = industry;
                }

                public void setIngredientsPrice(int ingredientsPrice) {
                    this.ingredientsPrice = ingredientsPrice;
                }

                public void setInt_category(String int_category) {
                    this.int_category = int_category;
                }

                public void setInventory_ok(boolean inventory_ok) {
                    this.inventory_ok = inventory_ok;
                }

                public void setIs_accessory(boolean is_accessory) {
                    this.is_accessory = is_accessory;
                }

                public void setIs_cloud(boolean is_cloud) {
                    this.is_cloud = is_cloud;
                }

                public void setIs_cloud_delivery(boolean is_cloud_delivery) {
                    this.is_cloud_delivery = is_cloud_delivery;
                }

                public void setIs_drink(boolean is_drink) {
                    this.is_drink = is_drink;
                }

                public void setIs_enable_bom(boolean is_enable_bom) {
                    this.is_enable_bom = is_enable_bom;
                }

                public void setIs_gift(boolean is_gift) {
                    this.is_gift = is_gift;
                }

                public void setIs_promotion(boolean is_promotion) {
                    this.is_promotion = is_promotion;
                }

                public void setLocation_src_id(int location_src_id) {
                    this.location_src_id = location_src_id;
                }

                public void setLocation_src_name(String location_src_name) {
                    this.location_src_name = location_src_name;
                }

                public void setMain_category(int main_category) {
                    this.main_category = main_category;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNotes(String notes) {
                    this.notes = notes;
                }

                public void setPreSalePrice(int preSalePrice) {
                    this.preSalePrice = preSalePrice;
                }

                public void setPurchase_uom(int purchase_uom) {
                    this.purchase_uom = purchase_uom;
                }

                /**
                 * Sets only the product quantity; the line quantity is set through
                 * OrderLinesBean.setQuantity.
                 */
                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public void setReload_ok(boolean reload_ok) {
                    this.reload_ok = reload_ok;
                }

                public void setRulesViewHeight(int rulesViewHeight) {
                    this.rulesViewHeight = rulesViewHeight;
                }

                /**
                 * Writes salePrice only, leaving sale_price as it was.
                 */
                public void setSalePrice(int salePrice) {
                    this.salePrice = salePrice;
                }

                public void setSale_ok(boolean sale_ok) {
                    this.sale_ok = sale_ok;
                }

                /**
                 * Writes sale_price only, leaving salePrice as it was.
                 */
                public void setSale_price(int sale_price) {
                    this.sale_price = sale_price;
                }

                public void setSale_uom(int sale_uom) {
                    this.sale_uom = sale_uom;
                }

                public void setSeason(int season) {
                    this.season = season;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public void setSeries(int series) {
                    this.series = series;
                }

                public void setSettle_class(int settle_class) {
                    this.settle_class = settle_class;
                }

                public void setSettlement_category(int settlement_category) {
                    this.settlement_category = settlement_category;
                }

                public void setSex(int sex) {
                    this.sex = sex;
                }

                public void setShort_name(String short_name) {
                    this.short_name = short_name;
                }

                public void setSku(String sku) {
                    this.sku = sku;
                }

                public void setSub_category(int sub_category) {
                    this.sub_category = sub_category;
                }

                public void setSubclass(int subclass) {
                    this.subclass = subclass;
                }

                /**
                 * type is free text here; nothing limits it to a fixed set of values.
                 */
                public void setType(String type) {
                    this.type = type;
                }

                public void setUnit_price(int unit_price) {
                    this.unit_price = unit_price;
                }

                public void setUom_id(int uom_id) {
                    this.uom_id = uom_id;
                }

                public void setVariantsBrefInfo(String variantsBrefInfo) {
                    this.variantsBrefInfo = variantsBrefInfo;
                }

                public void setWave(int wave) {
                    this.wave = wave;
                }

                public void setYear(int year) {
                    this.year = year;
                }

                /**
                 * Keeps the caller's list reference, so later changes to that list appear here.
                 */
                public void setCategory_ids(List<Integer> category_ids) {
                    this.category_ids = category_ids;
                }
            }
        }

        /**
         * A coupon entry holding two codes exactly as given, with no validation and no check that
         * they match.
         */
        public static class CouponsBean {
            private String coupon_code;
            private String rule_code;

            public String getCoupon_code() {
                return coupon_code;
            }

            public String getRule_code() {
                return rule_code;
            }

            /**
             * Accepts null or empty values; nothing here checks the code.
             */
            public void setCoupon_code(String coupon_code) {
                this.coupon_code = coupon_code;
            }

            /**
             * Stores the rule code as given, independent of coupon_code.
             */
            public void setRule_code(String rule_code) {
                this.rule_code = rule_code;
            }
        }
    }
}
