/*
 * Models an order together with its rules: order-level amounts and ids, the order lines, the rules
 * on the whole order, a list of untyped reasons and a list of rules. Each order line nests its
 * product, a single rule, a rule id and its own list of rules. Every class is a plain holder with
 * getters and setters and no logic, and none of them implements Serializable. Several nested types
 * share the same id-and-name shape but are distinct types, and two of them share the simple name
 * RulesBean.
 */
package com.selriria.shopforce.bean;

import java.util.List;

public class ReturnRulesBean {
    /**
     * All amounts in this class and its nested types are ints, so they hold whole numbers only.
     */
    private int actual_amount;
    private int amount;
    private int member_channel_id;
    private int member_level_id;
    /**
     * Kept as the raw string; nothing here parses it or checks its format.
     */
    private String order_datetime;
    private int order_discount_amount;
    private int order_rule_id;
    private int order_shop_id;
    private int promotion_discount_amount;
    private List<OrderLinesBean> order_lines;
    private List<OrderRulesBean> order_rules;
    /**
     * The element type is left open as List<?>, so readers get Object elements and must check or
     * cast them, and nothing but null can be added through this reference.
     */
    private List<?> reasons;
    /**
     * Here the simple name RulesBean resolves to ReturnRulesBean.RulesBean, the member class
     * declared below, not the top-level RulesBean in this package.
     */
    private List<RulesBean> rules;

    public int getActual_amount() {
        return actual_amount;
    }

    public int getAmount() {
        return amount;
    }

    public int getMember_channel_id() {
        return member_channel_id;
    }

    public int getMember_level_id() {
        return member_level_id;
    }

    public String getOrder_datetime() {
        return order_datetime;
    }

    public int getOrder_discount_amount() {
        return order_discount_amount;
    }

    public int getOrder_rule_id() {
        return order_rule_id;
    }

    public int getOrder_shop_id() {
        return order_shop_id;
    }

    public int getPromotion_discount_amount() {
        return promotion_discount_amount;
    }

    public List<OrderLinesBean> getOrder_lines() {
        return order_lines;
    }

    public List<OrderRulesBean> getOrder_rules() {
        return order_rules;
    }

    public List<?> getReasons() {
        return reasons;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public void setActual_amount(int actual_amount) {
        this.actual_amount = actual_amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setMember_channel_id(int member_channel_id) {
        this.member_channel_id = member_channel_id;
    }

    public void setMember_level_id(int member_level_id) {
        this.member_level_id = member_level_id;
    }

    public void setOrder_datetime(String order_datetime) {
        this.order_datetime = order_datetime;
    }

    public void setOrder_discount_amount(int order_discount_amount) {
        this.order_discount_amount = order_discount_amount;
    }

    public void setOrder_rule_id(int order_rule_id) {
        this.order_rule_id = order_rule_id;
    }

    public void setOrder_shop_id(int order_shop_id) {
        this.order_shop_id = order_shop_id;
    }

    public void setPromotion_discount_amount(int promotion_discount_amount) {
        this.promotion_discount_amount = promotion_discount_amount;
    }

    public void setOrder_lines(List<OrderLinesBean> order_lines) {
        this.order_lines = order_lines;
    }

    public void setOrder_rules(List<OrderRulesBean> order_rules) {
        this.order_rules = order_rules;
    }

    public void setReasons(List<?> reasons) {
        this.reasons = reasons;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    /**
     * Shadows com.selriria.shopforce.bean.RulesBean within ReturnRulesBean. Use the fully qualified
     * name to reach the coupon-bearing class from here.
     */
    public static class RulesBean {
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

    /**
     * One order line: index, quantity and the two discount amounts sit beside a nested product and
     * the rules recorded on the line.
     */
    public static class OrderLinesBean {
        private int index;
        private int order_discount_amount;
        private ProductBean product;
        private int promotion_discount_amount;
        private int quantity;
        /**
         * The single rule and rule_id are stored separately; nothing here keeps rule_id equal to
         * rule.getId().
         */
        private RuleBean rule;
        private int rule_id;
        /**
         * Inside OrderLinesBean the simple name RulesBean resolves to OrderLinesBean.RulesBean,
         * declared below, which shadows ReturnRulesBean.RulesBean. A list from
         * ReturnRulesBean.getRules() therefore cannot be passed to setRules here, even though both
         * types hold only an id and a name.
         */
        private List<RulesBean> rules;

        public int getIndex() {
            return index;
        }

        public int getOrder_discount_amount() {
            return order_discount_amount;
        }

        public ProductBean getProduct() {
            return product;
        }

        public int getPromotion_discount_amount() {
            return promotion_discount_amount;
        }

        public int getQuantity() {
            return quantity;
        }

        public RuleBean getRule() {
            return rule;
        }

        public int getRule_id() {
            return rule_id;
        }

        public List<RulesBean> getRules() {
            return rules;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setOrder_discount_amount(int order_discount_amount) {
            this.order_discount_amount = order_discount_amount;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public void setPromotion_discount_amount(int promotion_discount_amount) {
            this.promotion_discount_amount = promotion_discount_amount;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setRule(RuleBean rule) {
            this.rule = rule;
        }

        public void setRule_id(int rule_id) {
            this.rule_id = rule_id;
        }

        public void setRules(List<RulesBean> rules) {
            this.rules = rules;
        }

        /**
         * category_ids is typed to Integer, while tag_ids is List<?>, so tag elements come back as
         * Object.
         */
        public static class ProductBean {
            /**
             * Read through isHasPackage; defaults to false until set.
             */
            private boolean hasPackage;
            private int id;
            private String name;
            private String sku;
            private int unit_price;
            private int uom_id;
            private String uom_name;
            private List<Integer> category_ids;
            private List<?> tag_ids;

            public List<Integer> getCategory_ids() {
                return category_ids;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSku() {
                return sku;
            }

            public List<?> getTag_ids() {
                return tag_ids;
            }

            public int getUnit_price() {
                return unit_price;
            }

            public int getUom_id() {
                return uom_id;
            }

            public String getUom_name() {
                return uom_name;
            }

            public boolean isHasPackage() {
                return hasPackage;
            }

            public void setCategory_ids(List<Integer> category_ids) {
                this.category_ids = category_ids;
            }

            public void setHasPackage(boolean hasPackage) {
                this.hasPackage = hasPackage;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public void setTag_ids(List<?> tag_ids) {
                this.tag_ids = tag_ids;
            }

            public void setUnit_price(int unit_price) {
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
         * Has the same id and name fields as OrderRulesBean and both RulesBean classes but is a
         * separate type, so instances cannot be assigned between them.
         */
        public static class RuleBean {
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

        /**
         * Member of OrderLinesBean; outside this class refer to it as
         * ReturnRulesBean.OrderLinesBean.RulesBean.
         */
        public static class RulesBean {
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
     * Element type of the top-level order_rules list, distinct from the rule types used on each
     * line.
     */
    public static class OrderRulesBean {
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
