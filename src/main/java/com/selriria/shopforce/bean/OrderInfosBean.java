/*
 * Holds one order's header data, its line list and its promotion details as a Gson-mapped,
 * Java-serializable bean, and works out order-wide figures from its lines. Line queries and edits
 * (SKU counts, stock checks, totals, lack marking, removal) all walk order_lines and match lines
 * by product SKU or product id, read through OrderLinesBean. fromOrderRealm builds an instance
 * from a stored order row. clear() resets a reused instance for the next sale, taking the shop id
 * from MyApplication and the offline flag from SettingsModule. The line list is shared mutable
 * state: its getter returns the live list, and several methods remove lines from it in place.
 */
package com.selriria.shopforce.bean;

import com.selriria.shopforce.network.response.RefundReasonResponse.Reason;
import com.selriria.shopforce.bean.ReturnRulesBean.OrderRulesBean;
import android.text.TextUtils;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.response.CheckInventoryResponse;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderInfosBean implements Serializable {
    private String ext_order_no;
    private String order_no;
    private String notes;
    private String mobile;
    private String coupon_code;
    /**
     * Gson reads and writes this under the JSON key member_id; neither fromOrderRealm nor clear
     * sets it.
     */
    @SerializedName("member_id")
    private long memberId;
    /**
     * Starts as a fixed non-null display name; clear() does not reset it, so it carries over
     * between orders on a reused instance.
     */
    private String memberName = "匿名用户";
    private String member_code;
    /**
     * Starts at -1, the same value clear() puts back.
     */
    private int member_level_id = -1;
    /**
     * Starts at -1 until clear() sets it to the application's shop id or fromOrderRealm copies the
     * stored one.
     */
    private int order_shop_id = -1;
    private String member_channel_code;
    private int saleman_id;
    private String salesmanName;
    private String member_birthday;
    private double point_discount;
    private double point;
    private double promotion_discount_amount;
    private Date order_datetime;
    private double amount;
    private double actual_amount;
    /**
     * Starts as "no"; clear() puts that value back, and fromOrderRealm overwrites it with the
     * stored payment state.
     */
    private String order_pay_state = "no";
    /**
     * Created empty so loops over it work on a fresh bean; getProductCount, getTotalAmount and
     * hasProducts also accept null, while the other line methods expect a non-null list.
     */
    private List<OrderLinesBean> order_lines = new ArrayList<>();
    private String promotion_rule_code;
    private String promotion_rule_reason;
    private String promotion_rule_desc;
    private double coupon_amount;
    private double deduction_point;
    private double discount_amount;
    private double order_discount_amount;
    private double rebate_point;
    private String order_state;
    private int order_id;
    private Object rule_reduce;
    private List<Integer> rule_ids;
    private List<RulesBean> rules;
    private List<Reason> reasons;
    private String version_time;
    private String pos_datetime;
    private List<ComboRulesBean> combo_rules;
    private List<OrderRulesBean> single_rules;
    private double unclearAmount;
    private boolean isSelected;
    private boolean isOffline = false;

    /**
     * Gson maps this to the JSON key small_change_amount; wipe_zero_discount below has no such
     * mapping and is kept separately.
     */
    @SerializedName("small_change_amount")
    private double wipe_zero_amount;
    private double wipe_zero_discount = 0;

    private boolean isPreShare;
    private boolean hasGetPreShare;

    private int order_rule_id = 0;
    private List<OrderRulesBean> order_rules;

    /**
     * Copies only the header fields listed here; order lines are not read, so the result keeps its
     * empty line list, and member id, member name, coupon amount and the rule lists stay at their
     * defaults. The stored total goes into actual_amount, not amount, and the stored order
     * discount goes into promotion_discount_amount, not order_discount_amount.
     */
    public static OrderInfosBean fromOrderRealm(OrderRealm orderRealm) {
        OrderInfosBean orderInfosBean = new OrderInfosBean();
        orderInfosBean.setExt_order_no(orderRealm.getOut_order_no());
        orderInfosBean.setMobile(orderRealm.getMobile());
        orderInfosBean.setOrder_no(orderRealm.getOrderNo());
        orderInfosBean.setActual_amount(orderRealm.getAmountTotal());
        orderInfosBean.setNotes(orderRealm.getNotes());
        orderInfosBean.setMember_code(orderRealm.getMemberCode());
        orderInfosBean.setCoupon_code(orderRealm.getCouponCode());
        orderInfosBean.setSaleman_id(orderRealm.getSalemanId());
        orderInfosBean.setOrder_datetime(orderRealm.getOrderDateTime());
        orderInfosBean.setPoint(orderRealm.getPoints());
        orderInfosBean.setUnclearAmount(orderRealm.getUnclearMoney());
        orderInfosBean.setPromotion_rule_code(orderRealm.getPromotion_rule_code());
        orderInfosBean.setPromotion_discount_amount(orderRealm.getOrderDiscountAmount());
        orderInfosBean.setOrder_pay_state(orderRealm.getPaymentState());
        orderInfosBean.setOrder_state(orderRealm.getState());
        orderInfosBean.setPromotion_rule_reason(orderRealm.getPromotion_rule_reason());
        orderInfosBean.setOrder_shop_id(orderRealm.getShopId());
        orderInfosBean.setSalesmanName(orderRealm.getUserName());
        orderInfosBean.setOffline(orderRealm.isOffline());
        orderInfosBean.setWipe_zero_amount(orderRealm.getWipe_zero_amount());
        return orderInfosBean;
    }

    public int getOrder_rule_id() {
        return order_rule_id;
    }

    public void setOrder_rule_id(int order_rule_id) {
        this.order_rule_id = order_rule_id;
    }

    public List<OrderRulesBean> getOrder_rules() {
        return order_rules;
    }

    public void setOrder_rules(List<OrderRulesBean> order_rules) {
        this.order_rules = order_rules;
    }

    public boolean isHasGetPreShare() {
        return hasGetPreShare;
    }

    public void setHasGetPreShare(boolean hasGetPreShare) {
        this.hasGetPreShare = hasGetPreShare;
    }

    public boolean isPreShare() {
        return isPreShare;
    }

    public void setPreShare(boolean preShare) {
        isPreShare = preShare;
    }

    public void setWipe_zero_discount(double wipe_zero_discount) {
        this.wipe_zero_discount = wipe_zero_discount;
    }

    public double getWipe_zero_discount() {

        return wipe_zero_discount;
    }

    /**
     * Resets the header and the lines so the same instance can take a new sale. It swaps in a new
     * list rather than clearing the old one, so a list handed out earlier through getOrder_lines
     * keeps its contents. Fields not set here, such as memberName, memberId, coupon_code, the
     * discount amounts and the rule lists, keep their values.
     */
    public void clear() {
        setOrder_shop_id(MyApplication.getInstance().getShopId());
        // Clears member_channel_code through the alias setter.
        setMember_channel_id(null);
        setMember_level_id(-1);
        setOrder_lines(new ArrayList<OrderLinesBean>());
        setExt_order_no(null);
        setOrder_no(null);
        setNotes(null);
        setMobile(null);
        setMember_code(null);
        setSaleman_id(-1);
        setOrder_datetime(null);
        setAmount(0);
        setActual_amount(0);
        setOrder_pay_state("no");
        setPoint(0);
        setRebate_point(0);
        setSalesmanName(null);


        // The offline flag follows the current settings; if no SettingsModule is registered it
        // becomes false.
        SettingsModule settingsSwitch = ModuleManager.getInstance().getModule(SettingsModule.class);
        boolean isOfflineMode = settingsSwitch != null && settingsSwitch.isOfflineMode();
        setOffline(isOfflineMode);
        setWipe_zero_amount(0);
        setHasGetPreShare(false);
        setPreShare(false);
    }

    public double getWipe_zero_amount() {
        return wipe_zero_amount;
    }

    public void setWipe_zero_amount(double wipe_zero_amount) {
        this.wipe_zero_amount = wipe_zero_amount;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public double getUnclearAmount() {
        return unclearAmount;
    }

    public void setUnclearAmount(double unclearAmount) {
        this.unclearAmount = unclearAmount;
    }

    public List<ComboRulesBean> getCombo_rules() {
        return combo_rules;
    }

    public void setCombo_rules(List<ComboRulesBean> combo_rules) {
        this.combo_rules = combo_rules;
    }

    public List<OrderRulesBean> getSingle_rules() {
        return single_rules;
    }

    public void setSingle_rules(List<OrderRulesBean> single_rules) {
        this.single_rules = single_rules;
    }

    public String getPos_datetime() {
        return pos_datetime;
    }

    public void setPos_datetime(String pos_datetime) {
        this.pos_datetime = pos_datetime;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    public List<Reason> getReasons() {
        return reasons;
    }

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getExt_order_no() {
        return ext_order_no;
    }

    public void setExt_order_no(String ext_order_no) {
        this.ext_order_no = ext_order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMember_code() {
        return member_code;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public int getMember_level_id() {
        return member_level_id;
    }

    public void setMember_level_id(int member_level_id) {
        this.member_level_id = member_level_id;
    }

    public int getOrder_shop_id() {
        return order_shop_id;
    }

    public void setOrder_shop_id(int order_shop_id) {
        this.order_shop_id = order_shop_id;
    }

    public String getMember_channel_code() {
        return member_channel_code;
    }

    public void setMember_channel_code(String member_channel_code) {
        this.member_channel_code = member_channel_code;
    }

    /**
     * Alias of setMember_channel_code: it writes the same member_channel_code field.
     */
    public void setMember_channel_id(String member_channel_code) {
        this.member_channel_code = member_channel_code;
    }

    public int getSaleman_id() {
        return saleman_id;
    }

    public void setSaleman_id(int saleman_id) {
        this.saleman_id = saleman_id;
    }

    public String getMember_birthday() {
        return member_birthday;
    }

    public void setMember_birthday(String member_birthday) {
        this.member_birthday = member_birthday;
    }

    public double getPoint_discount() {
        return point_discount;
    }

    public void setPoint_discount(double point_discount) {
        this.point_discount = point_discount;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getPromotion_discount_amount() {
        return promotion_discount_amount;
    }

    public void setPromotion_discount_amount(double promotion_discount_amount) {
        this.promotion_discount_amount = promotion_discount_amount;
    }

    public Date getOrder_datetime() {
        return order_datetime;
    }

    public void setOrder_datetime(Date order_datetime) {
        this.order_datetime = order_datetime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(double actual_amount) {
        this.actual_amount = actual_amount;
    }

    public String getOrder_pay_state() {
        return order_pay_state;
    }

    public void setOrder_pay_state(String order_pay_state) {
        this.order_pay_state = order_pay_state;
    }

    public List<OrderLinesBean> getOrder_lines() {
        return order_lines;
    }

    public void setOrder_lines(List<OrderLinesBean> order_lines) {
        this.order_lines = order_lines;
    }

    public String getPromotion_rule_code() {
        return promotion_rule_code;
    }

    public void setPromotion_rule_code(String promotion_rule_code) {
        this.promotion_rule_code = promotion_rule_code;
    }

    public String getPromotion_rule_reason() {
        return promotion_rule_reason;
    }

    public void setPromotion_rule_reason(String promotion_rule_reason) {
        this.promotion_rule_reason = promotion_rule_reason;
    }

    public String getPromotion_rule_desc() {
        return promotion_rule_desc;
    }

    public void setPromotion_rule_desc(String promotion_rule_desc) {
        this.promotion_rule_desc = promotion_rule_desc;
    }

    public double getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(double coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public double getDeduction_point() {
        return deduction_point;
    }

    public void setDeduction_point(double deduction_point) {
        this.deduction_point = deduction_point;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public double getOrder_discount_amount() {
        return order_discount_amount;
    }

    public void setOrder_discount_amount(double order_discount_amount) {
        this.order_discount_amount = order_discount_amount;
    }

    public double getRebate_point() {
        return rebate_point;
    }

    public void setRebate_point(double rebate_point) {
        this.rebate_point = rebate_point;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public Object getRule_reduce() {
        return rule_reduce;
    }

    public void setRule_reduce(Object rule_reduce) {
        this.rule_reduce = rule_reduce;
    }

    public List<Integer> getRule_ids() {
        return rule_ids;
    }

    public void setRule_ids(List<Integer> rule_ids) {
        this.rule_ids = rule_ids;
    }

    /**
     * Sums quantity over every line whose product SKU equals the argument, gift lines included. A
     * null or empty SKU returns 0 at once, which also keeps product-less lines (whose SKU reads as
     * empty) from being counted. Example: lines of SKU A holding 1.5 and 2 give 3.5.
     */
    public double getProductCountBySku(String productSku) {
        if (TextUtils.isEmpty(productSku)) return 0;
        double count = 0;
        for (OrderLinesBean line : order_lines) {
            if (productSku.equals(line.getProductSku())) {
                count = count + line.getQuantity();
            }
        }
        return count;
    }

    /**
     * True only when the reported stock is at least 1 and also at least the total already ordered
     * for that product code. Example: stock 3 against two lines of 2 each compares 3 with 4 and
     * gives false; stock 4 gives true. A null response counts as not enough.
     */
    public boolean isInventoryEnough(CheckInventoryResponse.Data data) {
        if (data == null) return false;
        return MoneyUtils.compare(data.getQuantity(), 1) >= 0 &&
               MoneyUtils.compare(data.getQuantity(), getProductCountBySku(data.getProductCode())) >= 0;
    }

    /**
     * Truncates each line's quantity to int before adding, so each line loses its fraction: 1.5
     * and 2.7 give 1 + 2 = 3, not 4.
     */
    public int getProductCount() {
        if (order_lines == null) return 0;
        int count = 0;
        for (OrderLinesBean line : order_lines) {
            count = count + (int) line.getQuantity();
        }
        return count;
    }

    /**
     * Sums the lines' own actual_amount values. It neither reads nor updates the order-level
     * actual_amount field, which is set separately. An empty or null list gives 0.
     */
    public double getTotalAmount() {
        if (CommUtil.isEmpty(order_lines)) return 0;
        double totalAmount = 0;
        for (OrderLinesBean line : order_lines) {
            totalAmount = totalAmount + line.getActual_amount();
        }
        return totalAmount;
    }

    /**
     * Gift lines are skipped, so an order that holds a SKU only as a gift returns false.
     * TextUtils.equals also treats two nulls as equal.
     */
    public boolean isExistProductBySku(String sku) {
        for (int i = 0; i < order_lines.size(); i++) {
            if (!order_lines.get(i).getIs_gift() && TextUtils.equals(sku, order_lines.get(i).getProductSku())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts lines, not distinct SKUs or units: two lines of one SKU count as 2.
     */
    public int getTotalSkuCount() {
        if (CommUtil.isEmpty(order_lines)) return 0;
        return order_lines.size();
    }

    public boolean hasProducts() {
        return order_lines != null && order_lines.size() > 0;
    }

    // Subtracts the given line's quantity from matching SKU lines, removing lines that are used up
    public void removeOrderLine(OrderLinesBean line) {
        // Walks from the last line backwards so that removing index i never shifts an index still
        // to be visited. The argument is changed too: its quantity drops by each whole line
        // removed. Example: SKU A lines at 0 (qty 2) and 1 (qty 3), removing 4: index 1 is removed
        // and the argument drops to 1, then index 0 becomes 1 and the method returns.
        if (line == null || CommonUtil.isEmpty(order_lines)) {
            return;
        }
        for (int i = order_lines.size() - 1; i >= 0; i--) {
            OrderLinesBean orderLine = order_lines.get(i);
            // A line without a product reads its SKU as empty, so it matches other product-less
            // lines here.
            if (line.getProductSku().equals(orderLine.getProductSku())) {
                // A smaller request is taken from this line alone and ends the method; an equal or
                // larger one uses up the whole line.
                if (MoneyUtils.compare(line.getQuantity(), orderLine.getQuantity()) < 0) {
                    orderLine.setQuantity(orderLine.getQuantity() - line.getQuantity());
                    return;
                } else {
                    order_lines.remove(i);
                    if (MoneyUtils.compare(line.getQuantity(), orderLine.getQuantity()) == 0) {
                        return;
                    } else {
                        // Carries the rest over to earlier matching lines; if none remain, the
                        // loop ends with the leftover still on the argument.
                        line.setQuantity(line.getQuantity() - orderLine.getQuantity());
                    }
                }
            }
        }
    }

    /**
     * Marks every line of that SKU as lacking. The flag is stored on the line's ProductBean, so
     * lines without a product stay unmarked and lines that share one ProductBean share the flag.
     * deleteLackProduct then drops the marked lines.
     */
    public void productLack(String sku) {
        if (TextUtils.isEmpty(sku)) return;
        for (OrderLinesBean line : order_lines) {
            if (sku.equals(line.getProductSku())) {
                line.setLack(true);
            }
        }
    }

    public void deleteLackProduct() {
        // The backward walk keeps the indices of unvisited lines valid while lines are removed.
        for (int i = order_lines.size() - 1; i >= 0; i--) {
            if (order_lines.get(i).isLack()) {
                order_lines.remove(i);
            }
        }
    }

    /**
     * Skips gift lines. Each non-gift line must have a product, since its id is read straight from
     * getProduct() rather than through getProductId.
     */
    public boolean isExistProductById(int productId) {
        for (int i = 0; i < order_lines.size(); i++) {
            if (!order_lines.get(i).getIs_gift() && order_lines.get(i).getProduct().getId() == productId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first line with that product id, gift or not; returning right after the
     * removal stops the for-each from going on over a changed list. A product id of 0 also matches
     * a line without a product, since getProductId returns 0 then.
     */
    public void removeOrderLine(int productId) {
        if (order_lines == null) return;
        for (OrderLinesBean line : order_lines) {
            if (line.getProductId() == productId) {
                order_lines.remove(line);
                return;
            }
        }
    }
}
