/*
 * Extends OrderInfosBean with one private state field. Its type, StateBean, nests a tree of inner
 * classes for promotion state: order-level and single rules, combo rule maps keyed by Integer,
 * excluded and extra rule id lists, and per-line discount breakdowns. Every nested type is a
 * non-static inner class, so creating one with new needs an instance of the enclosing class.
 */
package com.selriria.shopforce.bean;

import com.selriria.shopforce.bean.ReturnRulesBean.OrderRulesBean;
import com.google.gson.Gson;
import com.selriria.shopforce.network.request.CouponBody;

import java.util.LinkedHashMap;
import java.util.List;

public class OrderBean extends OrderInfosBean {

    /**
     * Its private fields are reachable from OrderBean's code, since Java lets an outer class
     * access the private members of its inner classes.
     */
    class StateBean {

        private OrderRulesBean order_rules;
        /**
         * order_rules and single_rules here are single OrderRulesBean objects, while
         * LinesBean.single_rules is a list of them.
         */
        private OrderRulesBean single_rules;
        /**
         * Each list entry is a LinkedHashMap, which keeps keys in insertion order, mapping an
         * Integer key to a DateBean of execution flags. LinesBean.combo_rules has the same shape.
         */
        private List<LinkedHashMap<Integer, DateBean>> combo_rules;
        private List<Integer> ex_single_rule_ids;
        private List<Integer> vip_extra_rule_ids;
        private List<LinesBean> lines;


        /**
         * The flags are ints rather than booleans, so any value other than 1 or 0 is stored as
         * given. type is a free string.
         */
        class DateBean {
            private int concurrent_exec;//是否可以同时执行？ 1/0
            private int concurrent_exec_same;//可以和同类型的规则同时执行 1/0
            private int exec_member_disc;//可以和整单会员扣率规则同时执行 1/0
            private int is_change_price;//是否改价
            private int is_regular_price;//是否按原价做订单
            private String type;

            public int getConcurrent_exec() {
                return concurrent_exec;
            }

            public int getConcurrent_exec_same() {
                return concurrent_exec_same;
            }

            public int getExec_member_disc() {
                return exec_member_disc;
            }

            public int getIs_change_price() {
                return is_change_price;
            }

            public int getIs_regular_price() {
                return is_regular_price;
            }

            public String getType() {
                return type;
            }

            public void setConcurrent_exec(int concurrent_exec) {
                this.concurrent_exec = concurrent_exec;
            }

            public void setConcurrent_exec_same(int concurrent_exec_same) {
                this.concurrent_exec_same = concurrent_exec_same;
            }

            public void setExec_member_disc(int exec_member_disc) {
                this.exec_member_disc = exec_member_disc;
            }

            public void setIs_change_price(int is_change_price) {
                this.is_change_price = is_change_price;
            }

            public void setIs_regular_price(int is_regular_price) {
                this.is_regular_price = is_regular_price;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        class subDateBean {
            private double discount_amount;
            /**
             * Each entry maps an Integer key to a LineBean, which in turn holds an
             * Integer-to-Integer map. This gives two levels of ordered maps under one list.
             */
            private List<LinkedHashMap<Integer,LineBean>> lines;
            private int state;

            public double getDiscount_amount() {
                return discount_amount;
            }

            public List<LinkedHashMap<Integer,LineBean>> getLines() {
                return lines;
            }

            public int getState() {
                return state;
            }

            public void setDiscount_amount(double discount_amount) {
                this.discount_amount = discount_amount;
            }

            public void setLines(List<LinkedHashMap<Integer,LineBean>> lines) {
                this.lines = lines;
            }

            public void setState(int state) {
                this.state = state;
            }

            class LineBean{

                private LinkedHashMap<Integer,Integer> lines;

                public LinkedHashMap<Integer,Integer> getLines() {
                    return lines;
                }

                /**
                 * Ignores the receiver's fields: it parses str with a fresh Gson and returns a new
                 * LineBean, leaving this one unchanged. Malformed JSON makes Gson throw
                 * JsonSyntaxException, and a null str yields null.
                 */
                public LineBean objectFromData(String str) {

                    return new Gson().fromJson(str, LineBean.class);
                }

                public void setLines(LinkedHashMap<Integer,Integer> lines) {
                    this.lines = lines;
                }
            }
        }

        /**
         * Per-line discount breakdown: five separate amounts kept side by side with no total
         * computed here, plus the coupon body and the rule lists for that line.
         */
        class LinesBean {
            private double combo_discount_amount;//订单行上，一口价促销造成的折扣
            private double coupon_discount_amount;//订单抵扣券
            private double order_discount_amount;//整单活动造成的折扣
            private double single_discount_amount;//单品活动造成的折扣
            private double vip_discount_amount;//会员折扣
            private List<LinkedHashMap<Integer,DateBean>> combo_rules;
            private CouponBody coupons;
            private List<OrderRulesBean> single_rules;

            public double getCombo_discount_amount() {
                return combo_discount_amount;
            }

            public List<LinkedHashMap<Integer,DateBean>> getCombo_rules() {
                return combo_rules;
            }

            public double getCoupon_discount_amount() {
                return coupon_discount_amount;
            }

            public CouponBody getCoupons() {
                return coupons;
            }

            public double getOrder_discount_amount() {
                return order_discount_amount;
            }

            public double getSingle_discount_amount() {
                return single_discount_amount;
            }

            public List<OrderRulesBean> getSingle_rules() {
                return single_rules;
            }

            public double getVip_discount_amount() {
                return vip_discount_amount;
            }

            public void setCombo_discount_amount(double combo_discount_amount) {
                this.combo_discount_amount = combo_discount_amount;
            }

            public void setCombo_rules(List<LinkedHashMap<Integer,DateBean>> combo_rules) {
                this.combo_rules = combo_rules;
            }

            public void setCoupon_discount_amount(double coupon_discount_amount) {
                this.coupon_discount_amount = coupon_discount_amount;
            }

            public void setCoupons(CouponBody coupons) {
                this.coupons = coupons;
            }

            public void setOrder_discount_amount(double order_discount_amount) {
                this.order_discount_amount = order_discount_amount;
            }

            public void setSingle_discount_amount(double single_discount_amount) {
                this.single_discount_amount = single_discount_amount;
            }

            public void setSingle_rules(List<OrderRulesBean> single_rules) {
                this.single_rules = single_rules;
            }

            public void setVip_discount_amount(double vip_discount_amount) {
                this.vip_discount_amount = vip_discount_amount;
            }
        }
    }

    /**
     * Starts null. Because it is private, it is visible only inside OrderBean and not to the
     * OrderInfosBean superclass.
     */
    private StateBean state;

}
