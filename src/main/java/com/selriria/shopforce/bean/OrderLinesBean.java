/*
 * Describes one order line: its amounts before and after discount, quantity, gift flag, promotion
 * rule details, the product it sells, and extra per-line choices such as flavour and ingredient
 * ids. The product accessors (id, SKU, image URL, lack flag) read and write through the held
 * ProductBean. Without a product they fall back to 0, an empty string or false, or do nothing.
 * OrderInfosBean relies on these fallbacks when it matches lines by SKU or id and when it marks
 * and removes lacking lines.
 */
package com.selriria.shopforce.bean;

import com.selriria.shopforce.network.response.GiftBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a line also walks its product, gift, rule, rule list and meal object
 * fields.
 */
public class OrderLinesBean implements Serializable{
    private int id;
    private double actual_amount;
    private double amount_after_discount;
    private double amount_before_discount;
    private String coupon_code;
    private double discount_amount;
    private boolean is_gift;
    private double point;
    /**
     * Fractional unit count used by OrderInfosBean's sums, stock check and removal logic; it is a
     * separate field from the int qty below.
     */
    private double quantity;
    private double rebate_point;
    private String discount;
    private int index;
    private double tuned_discount_amount;
    private String promotion_rule_code;
    private String promotion_rule_reason;
    private String promotion_rule_reason_name;
    private String promotion_rule_desc;
    private int rule_id = 0;
    private List<Integer> rule_ids;
    /**
     * Typed as a list here, whereas the order-level rule_reduce is a plain Object.
     */
    private List<?> rule_reduce;
    private List<Integer> tuned_ids;
    private List<RulesBean> rules;
    private int gift_id;
    private GiftBean gift;
    private String color_name;
    private String size_name;
    private int is_new;
    private double promotion_discount_amount;
    private RuleBean rule;

    /**
     * Separate integer count; nothing in this class keeps it in step with quantity.
     */
    private int qty;
    private ProductBean product;

    /**
     * These arrays are stored and returned as given, with no copy, so edits made through a
     * returned array change this line.
     */
    private Integer[] flavorIds;
    private Integer[] ingredientIds;
    private QuickMealBean quickMealBean;
    private boolean isClickFlavor;

    private int addNum;
    private double unusedQty;
    private boolean hasUsed;

    public void setUnusedQty(double unusedQty) {
        this.unusedQty = unusedQty;
    }

    public double getUnusedQty() {
        return unusedQty;
    }

    public void setHasUsed(boolean hasUsed) {
        this.hasUsed = hasUsed;
    }

    public boolean isHasUsed() {
        return hasUsed;
    }

    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }

    public int getAddNum() {
        return addNum;
    }

    public boolean isClickFlavor() {
        return isClickFlavor;
    }

    public void setClickFlavor(boolean clickFlavor) {
        isClickFlavor = clickFlavor;
    }

    public void setQuickMealBean(QuickMealBean quickMealBean) {
        this.quickMealBean = quickMealBean;
    }

    public QuickMealBean getQuickMealBean() {
        return quickMealBean;
    }

    public Integer[] getIngredientIds() {
        return ingredientIds;
    }

    public void setIngredientIds(Integer[] ingredientIds) {
        this.ingredientIds = ingredientIds;
    }

    public Integer[] getFlavorIds() {
        return flavorIds;
    }

    public void setFlavorIds(Integer[] flavorIds) {
        this.flavorIds = flavorIds;
    }

    public RuleBean getRule() {
        return rule;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    public double getTuned_discount_amount() {
        return tuned_discount_amount;
    }

    public void setTuned_discount_amount(double tuned_discount_amount) {
        this.tuned_discount_amount = tuned_discount_amount;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public double getPromotion_discount_amount() {
        return promotion_discount_amount;
    }

    public void setPromotion_discount_amount(double promotion_discount_amount) {
        this.promotion_discount_amount = promotion_discount_amount;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getPromotion_rule_reason_name() {
        return promotion_rule_reason_name;
    }

    public void setPromotion_rule_reason_name(String promotion_rule_reason_name) {
        this.promotion_rule_reason_name = promotion_rule_reason_name;
    }

    public double getRebate_point() {
        return rebate_point;
    }

    public void setRebate_point(double rebate_point) {
        this.rebate_point = rebate_point;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPromotion_rule_reason() {
        return promotion_rule_reason;
    }

    public void setPromotion_rule_reason(String promotion_rule_reason) {
        this.promotion_rule_reason = promotion_rule_reason;
    }
    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    public List<Integer> getRule_ids() {
        return rule_ids;
    }

    public void setRule_ids(List<Integer> rule_ids) {
        this.rule_ids = rule_ids;
    }

    public List<?> getRule_reduce() {
        return rule_reduce;
    }

    public void setRule_reduce(List<?> rule_reduce) {
        this.rule_reduce = rule_reduce;
    }

    public List<Integer> getTuned_ids() {
        return tuned_ids;
    }

    public void setTuned_ids(List<Integer> tuned_ids) {
        this.tuned_ids = tuned_ids;
    }

    public int getRule_id() {
        return rule_id;
    }

    public void setRule_id(int rule_id) {
        this.rule_id = rule_id;
    }

    public String getPromotion_rule_code() {
        return promotion_rule_code;
    }

    public void setPromotion_rule_code(String promotion_rule_code) {
        this.promotion_rule_code = promotion_rule_code;
    }

    public String getPromotion_rule_desc() {
        return promotion_rule_desc;
    }

    public void setPromotion_rule_desc(String promotion_rule_desc) {
        this.promotion_rule_desc = promotion_rule_desc;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(double actual_amount) {
        this.actual_amount = actual_amount;
    }

    public double getAmount_after_discount() {
        return amount_after_discount;
    }

    public void setAmount_after_discount(double amount_after_discount) {
        this.amount_after_discount = amount_after_discount;
    }

    public double getAmount_before_discount() {
        return amount_before_discount;
    }

    public void setAmount_before_discount(double amount_before_discount) {
        this.amount_before_discount = amount_before_discount;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    /**
     * getIs_gift, is_gift and isIs_gift all return the same flag; OrderInfosBean's existence
     * checks call getIs_gift.
     */
    public boolean getIs_gift() {
        return is_gift;
    }
    public boolean is_gift() {
        return is_gift;
    }

    public void setIs_gift(boolean is_gift) {
        this.is_gift = is_gift;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }
    public double getQuantity() {
        return quantity;
    }

    /**
     * No range check here; OrderInfosBean.removeOrderLine writes reduced quantities through it,
     * only ever subtracting a smaller amount, so values it writes stay above zero.
     */
    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /**
     * Returns 0 without a product, so product id 0 also matches product-less lines in
     * OrderInfosBean.removeOrderLine(int).
     */
    public int getProductId() {
        if (product != null) {
            return product.getId();
        }
        return 0;
    }

    /**
     * Returns an empty string rather than null when there is no product, so OrderInfosBean can
     * call equals on the result; with a product it passes on whatever the product holds.
     */
    public String getProductSku() {
        if (product != null) {
            return product.getSku();
        }
        return "";
    }

    /**
     * Empty string when no product is set.
     */
    public String getProductImageUrl() {
        if (product == null) return "";
        return product.getProductImageUrl();
    }

    /**
     * Does nothing without a product, so the URL is not kept anywhere in that case.
     */
    public void setProductImageUrl(String imageUrl) {
        if (product != null) {
            product.setProductImageUrl(imageUrl);
        }
    }

    public boolean isIs_gift() {
        return is_gift;
    }

    /**
     * Lack state lives on the product, not on the line; false when no product is set.
     */
    public boolean isLack() {
        if (product == null) return false;
        return product.isLack();
    }

    /**
     * Ignored without a product, so OrderInfosBean.productLack cannot mark such a line and
     * deleteLackProduct keeps it.
     */
    public void setLack(boolean lack) {
        if (product == null) return;
        product.setLack(lack);
    }
}
