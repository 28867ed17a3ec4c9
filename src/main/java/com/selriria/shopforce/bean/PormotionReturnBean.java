/*
 * Holds the result of a promotion calculation for one order. Order-level totals and context sit at
 * the top, followed by a list of order lines, each with its product, quantity and per-line
 * amounts, and the list of rules that applied. Data only goes in through setters and comes out
 * through getters; no method computes, checks or reconciles any amount. Two distinct rule types
 * are declared, one for the whole order and one nested in each line, and both carry the same three
 * fields.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;
import java.util.List;

public class PormotionReturnBean implements Serializable {

    /**
     * actual_amount and promotion_discount_amount are doubles while amount is an int, so only the
     * first two can hold fractions; nothing here ties the three together by any formula.
     */
    private double actual_amount;
    private int amount;
    private int member_channel_id;
    private int member_level_id;
    /**
     * The order time is kept as the string it was given; no parsing or format check happens here.
     */
    private String order_datetime;
    private int order_shop_id;
    private double promotion_discount_amount;
    /**
     * Both lists stay null until set, so callers iterating them must handle null. The setters keep
     * the given list itself, so later changes to that list show through the getter.
     */
    private List<OrderLinesBean> order_lines;
    /**
     * Elements are the RulesBean declared at the end of this file, not OrderLinesBean.RulesBean,
     * even though both carry code, id and name.
     */
    private List<RulesBean> rules;

    public double getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(double actual_amount) {
        this.actual_amount = actual_amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMember_channel_id() {
        return member_channel_id;
    }

    public void setMember_channel_id(int member_channel_id) {
        this.member_channel_id = member_channel_id;
    }

    public int getMember_level_id() {
        return member_level_id;
    }

    public void setMember_level_id(int member_level_id) {
        this.member_level_id = member_level_id;
    }

    public String getOrder_datetime() {
        return order_datetime;
    }

    public void setOrder_datetime(String order_datetime) {
        this.order_datetime = order_datetime;
    }

    public int getOrder_shop_id() {
        return order_shop_id;
    }

    public void setOrder_shop_id(int order_shop_id) {
        this.order_shop_id = order_shop_id;
    }

    public double getPromotion_discount_amount() {
        return promotion_discount_amount;
    }

    public void setPromotion_discount_amount(double promotion_discount_amount) {
        this.promotion_discount_amount = promotion_discount_amount;
    }

    public List<OrderLinesBean> getOrder_lines() {
        return order_lines;
    }

    public void setOrder_lines(List<OrderLinesBean> order_lines) {
        this.order_lines = order_lines;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    /**
     * One order line. Inside this class the names ProductBean and RulesBean resolve to the nested
     * classes below. They do not refer to com.selriria.shopforce.bean.ProductBean or to the outer
     * RulesBean, so objects of those types cannot be stored here.
     */
    public static class OrderLinesBean implements Serializable {
        private double actual_amount;
        /**
         * index is stored as given; nothing here checks it against the line's position in
         * order_lines.
         */
        private int index;
        /**
         * Holds the nested ProductBean and stays null until setProduct is called.
         */
        private ProductBean product;
        private double promotion_discount_amount;
        /**
         * No lower bound is enforced, so zero or negative quantities are stored as given.
         */
        private int quantity;
        /**
         * rule_ids and rules are set independently, so a line's id list and its rule objects can
         * disagree. Being a List of Integer, the id list can also hold null.
         */
        private List<Integer> rule_ids;
        private List<RulesBean> rules;

        public double getActual_amount() {
            return actual_amount;
        }

        public void setActual_amount(double actual_amount) {
            this.actual_amount = actual_amount;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public double getPromotion_discount_amount() {
            return promotion_discount_amount;
        }

        public void setPromotion_discount_amount(double promotion_discount_amount) {
            this.promotion_discount_amount = promotion_discount_amount;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public List<Integer> getRule_ids() {
            return rule_ids;
        }

        public void setRule_ids(List<Integer> rule_ids) {
            this.rule_ids = rule_ids;
        }

        public List<RulesBean> getRules() {
            return rules;
        }

        public void setRules(List<RulesBean> rules) {
            this.rules = rules;
        }

        /**
         * unit_price here is an int, whereas the package's ProductBean holds unit_price as a
         * double. Copying a price between them therefore needs an explicit conversion, and a
         * double to int cast drops any fraction.
         */
        public static class ProductBean implements Serializable {
            private int id;
            private int js_category_id;
            private int js_class_id;
            private int many_level_id;
            private String name;
            private int season_id;
            private int series_id;
            private int settle_class_id;
            private int sex_id;
            private String sku;
            private int unit_price;
            private int uom_id;
            private String uom_name;
            private int year_id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getJs_category_id() {
                return js_category_id;
            }

            public void setJs_category_id(int js_category_id) {
                this.js_category_id = js_category_id;
            }

            public int getJs_class_id() {
                return js_class_id;
            }

            public void setJs_class_id(int js_class_id) {
                this.js_class_id = js_class_id;
            }

            public int getMany_level_id() {
                return many_level_id;
            }

            public void setMany_level_id(int many_level_id) {
                this.many_level_id = many_level_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSeason_id() {
                return season_id;
            }

            public void setSeason_id(int season_id) {
                this.season_id = season_id;
            }

            public int getSeries_id() {
                return series_id;
            }

            public void setSeries_id(int series_id) {
                this.series_id = series_id;
            }

            public int getSettle_class_id() {
                return settle_class_id;
            }

            public void setSettle_class_id(int settle_class_id) {
                this.settle_class_id = settle_class_id;
            }

            public int getSex_id() {
                return sex_id;
            }

            public void setSex_id(int sex_id) {
                this.sex_id = sex_id;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public int getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(int unit_price) {
                this.unit_price = unit_price;
            }

            public int getUom_id() {
                return uom_id;
            }

            public void setUom_id(int uom_id) {
                this.uom_id = uom_id;
            }

            public String getUom_name() {
                return uom_name;
            }

            public void setUom_name(String uom_name) {
                this.uom_name = uom_name;
            }

            public int getYear_id() {
                return year_id;
            }

            public void setYear_id(int year_id) {
                this.year_id = year_id;
            }
        }

        /**
         * Same fields as the order-level RulesBean but a separate type, so a rule from one list
         * cannot be added to the other without copying code, id and name.
         */
        public static class RulesBean implements Serializable {
            private String code;
            private int id;
            private String name;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Order-level rule; getRules() on the outer class returns these, not the per-line variant.
     */
    public static class RulesBean implements Serializable {
        private String code;
        private int id;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
