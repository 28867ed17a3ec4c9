/*
 * Gathers one order's state as a promotion response: order identity and member fields, pay state,
 * amounts and discounts, the applied and available rule lists, the order lines, refund reasons and
 * a selection flag. Every member is a plain getter or setter with no computed value, so no amount
 * is derived from another here. Whoever fills the fields must keep the totals and discounts
 * consistent with each other.
 */
package com.selriria.shopforce.bean;

import com.selriria.shopforce.network.response.RefundReasonResponse.Reason;
import com.selriria.shopforce.bean.ReturnRulesBean.OrderRulesBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSPromotionResponse implements Serializable {

    /**
     * A fixed display name is the default, so a response that never calls setMemberName still
     * yields a non-null name.
     */
    private String memberName = "匿名用户";
    private String order_no;
    private String order_datetime;
    private int saleman_id;
    private int member_id;
    /**
     * Starts as the string no, so an unset pay state reads as no rather than null.
     */
    private String order_pay_state = "no";//支付状态，yes/no
    private String coupon_code;
    /**
     * These three ids start at -1 rather than Java's default 0, so a value that was never set can
     * be told apart from an id of 0. member_id and saleman_id have no such default and read 0
     * until set.
     */
    private int member_channel_id = -1;
    private int member_level_id = -1;
    private int order_shop_id = -1;
    private double point_discount;
    private double order_discount_amount;
    private double deduction_point;
    private double actual_amount;
    private double amount;
    /**
     * Both explicit initial values equal Java's own defaults for these types.
     */
    private double wipe_zero_discount = 0.0;
    private int order_rule_id = 0;
    private double promotion_discount_amount;
    private List<OrderRulesBean> order_rules;//订单行上所有促销活动
    /**
     * order_lines and promotion_rules begin as empty ArrayLists, so their getters return a list
     * that can be added to straight away. order_rules, rules and reasons stay null until set.
     */
    private List<OrderLinesBean> order_lines = new ArrayList<>();
    private List<RulesBean> rules;
    private List<PromotionRulesBean> promotion_rules = new ArrayList<>();//本次参加的全部规则
    /**
     * Read through isSelected and written through setSelected, while the field itself keeps the is
     * prefix.
     */
    private boolean isSelected;
    private List<Reason> reasons;

    public List<Reason> getReasons() {
        return reasons;
    }

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }

    public double getActual_amount() {
        return actual_amount;
    }

    public double getAmount() {
        return amount;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public double getDeduction_point() {
        return deduction_point;
    }

    public String getMemberName() {
        return memberName;
    }

    public int getMember_channel_id() {
        return member_channel_id;
    }

    public int getMember_id() {
        return member_id;
    }

    public int getMember_level_id() {
        return member_level_id;
    }

    public String getOrder_datetime() {
        return order_datetime;
    }

    public double getOrder_discount_amount() {
        return order_discount_amount;
    }

    /**
     * Returns the stored list itself, so adding or removing lines through it changes this
     * response.
     */
    public List<OrderLinesBean> getOrder_lines() {
        return order_lines;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_pay_state() {
        return order_pay_state;
    }

    public int getOrder_rule_id() {
        return order_rule_id;
    }

    public List<OrderRulesBean> getOrder_rules() {
        return order_rules;
    }

    public int getOrder_shop_id() {
        return order_shop_id;
    }

    public double getPoint_discount() {
        return point_discount;
    }

    public double getPromotion_discount_amount() {
        return promotion_discount_amount;
    }

    public List<PromotionRulesBean> getPromotion_rules() {
        return promotion_rules;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public int getSaleman_id() {
        return saleman_id;
    }

    public double getWipe_zero_discount() {
        return wipe_zero_discount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setActual_amount(double actual_amount) {
        this.actual_amount = actual_amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setDeduction_point(double deduction_point) {
        this.deduction_point = deduction_point;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMember_channel_id(int member_channel_id) {
        this.member_channel_id = member_channel_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setMember_level_id(int member_level_id) {
        this.member_level_id = member_level_id;
    }

    public void setOrder_datetime(String order_datetime) {
        this.order_datetime = order_datetime;
    }

    public void setOrder_discount_amount(double order_discount_amount) {
        this.order_discount_amount = order_discount_amount;
    }

    /**
     * Keeps the caller's list reference. Passing null replaces the initial empty list, after which
     * getOrder_lines returns null.
     */
    public void setOrder_lines(List<OrderLinesBean> order_lines) {
        this.order_lines = order_lines;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOrder_pay_state(String order_pay_state) {
        this.order_pay_state = order_pay_state;
    }

    public void setOrder_rule_id(int order_rule_id) {
        this.order_rule_id = order_rule_id;
    }

    public void setOrder_rules(List<OrderRulesBean> order_rules) {
        this.order_rules = order_rules;
    }

    public void setOrder_shop_id(int order_shop_id) {
        this.order_shop_id = order_shop_id;
    }

    public void setPoint_discount(double point_discount) {
        this.point_discount = point_discount;
    }

    public void setPromotion_discount_amount(double promotion_discount_amount) {
        this.promotion_discount_amount = promotion_discount_amount;
    }

    /**
     * Like setOrder_lines, stores the given reference, and null undoes the empty-list default.
     */
    public void setPromotion_rules(List<PromotionRulesBean> promotion_rules) {
        this.promotion_rules = promotion_rules;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    public void setSaleman_id(int saleman_id) {
        this.saleman_id = saleman_id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setWipe_zero_discount(double wipe_zero_discount) {
        this.wipe_zero_discount = wipe_zero_discount;
    }
}
