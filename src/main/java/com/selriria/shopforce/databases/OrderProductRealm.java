/*
 * A Realm-persisted record for one product line of an order. It holds the line's identity,
 * quantity, pricing, promotion, gift and point values, and return or exchange state. Realm stores
 * every field except the four marked @Ignore, which exist only on the in-memory object. Most
 * accessors simply read or write a field. The two order-number setters substitute a non-null
 * string for null input, and the returnable-quantity getter derives its value from quantity
 * instead of returning its field.
 */
package com.selriria.shopforce.databases;

import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.TextUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * Once this object is managed by a Realm, every setter must run inside a write transaction, as
 * Realm requires for managed objects. Serializable allows an unmanaged copy to be passed through
 * Java serialization.
 */
public class OrderProductRealm extends RealmObject implements Serializable {
    private String uomName;
    private int lineId;
    private int uomId;
    private int productId;
    private String productName;
    private double quantity;
    @Ignore
    private int has_exchanged;
    @Ignore
    private int has_returned;
    private double price;
    private double lineDiscount;
    private String couponCode;
    private double refund_value;
    private String sku;
    @Ignore
    private String origin_order_no;
    private double gift_price;
    private double amount_after_discount;
    /**
     * Realm indexes this key and rejects a second object with the same id, so each order line
     * needs a distinct id string.
     */
    @PrimaryKey
    private String id;
    private String rule_ids;
    private boolean returned;
    private boolean isGift;
    private double gift_point;
    private double rebate_point;
    private String promotion_rule_desc;
    private String promotion_rule_reason;
    private String promotion_rule_code;
    /**
     * Ingredient and flavor entries are stored as RealmInt objects in a RealmList rather than as
     * plain ints.
     */
    private RealmList<RealmInt> ingredients;
    private RealmList<RealmInt> flavors;
    private boolean changed;                    // 是否已修改
    private double returnNum;                   // 退货数量
    private double alreadyQuantity;             // 开单时的数量
    private boolean isChangePro;              // 是否进行拆单
    private boolean isReturnPro;            // 是否是退货
    /**
     * The empty-string defaults keep orderNo and extOrderNo non-null from creation, so callers can
     * compare them without a null check.
     */
    private String orderNo = "";
    private String extOrderNo= "";
    private boolean offlineOrder = false;
    @Ignore
    private String rma_type;
    private boolean hasPackPro;
    /**
     * This field holds an amount that the getter subtracts from quantity, not the remaining
     * returnable amount itself.
     */
    private double canRetrunQuantity;
    private boolean isLocal = false;

    /**
     * Realm needs a public no-argument constructor to create instances. It assigns the same
     * defaults as the field initializers.
     */
    public OrderProductRealm(){
        this.orderNo = "";
        this.extOrderNo = "";
        this.offlineOrder = false;
        this.isLocal = false;
    }

    public double getAlreadyQuantity() {
        return alreadyQuantity;
    }

    public void setAlreadyQuantity(double alreadyQuantity) {
        this.alreadyQuantity = alreadyQuantity;
    }

    public double getAmount_after_discount() {
        return amount_after_discount;
    }

    public void setAmount_after_discount(double amount_after_discount) {
        this.amount_after_discount = amount_after_discount;
    }

    // Remaining quantity: total quantity minus the stored amount
    public double getCanRetrunQuantity() {
        return MoneyUtils.moneyFormat(this.quantity - canRetrunQuantity);
    }

    /**
     * The setter and getter are not symmetric. With quantity 5, setting 2 makes the getter return
     * moneyFormat(3). Setting that 3 back makes the getter return moneyFormat(2), so copying the
     * getter's result into the setter changes the state.
     */
    public void setCanRetrunQuantity(double canRetrunQuantity) {
        this.canRetrunQuantity = canRetrunQuantity;
    }

    public boolean isChangePro() {
        return isChangePro;
    }

    public void setChangePro(boolean changePro) {
        isChangePro = changePro;
    }


    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getExtOrderNo() {
        return extOrderNo;
    }

    public void setExtOrderNo(String extOrderNo) {
        // TextUtil.stringNotNull turns a null argument into a non-null value before toString, so
        // this field stays non-null.
        this.extOrderNo =  TextUtil.stringNotNull(extOrderNo).toString();;
    }


    public RealmList<RealmInt> getFlavors() {
        return flavors;
    }

    public void setFlavors(RealmList<RealmInt> flavors) {
        this.flavors = flavors;
    }

    public double getGift_point() {
        return gift_point;
    }

    public void setGift_point(double gift_point) {
        this.gift_point = gift_point;
    }

    public double getGift_price() {
        return gift_price;
    }

    public void setGift_price(double gift_price) {
        this.gift_price = gift_price;
    }


    public int getHas_exchanged() {
        return has_exchanged;
    }

    /**
     * has_exchanged is ignored by Realm, so this value survives only on the current in-memory
     * instance.
     */
    public void setHas_exchanged(int has_exchanged) {
        this.has_exchanged = has_exchanged;
    }

    public int getHas_returned() {
        return has_returned;
    }

    /**
     * Like has_exchanged, this value is not persisted and reads back as 0 from a freshly loaded
     * object.
     */
    public void setHas_returned(int has_returned) {
        this.has_returned = has_returned;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<RealmInt> getIngredients() {
        return ingredients;
    }

    public void setIngredients(RealmList<RealmInt> ingredients) {
        this.ingredients = ingredients;
    }

    public boolean isReturned() {
        return returned;
    }

    public void setReturned(boolean returned) {
        this.returned = returned;
    }

    public boolean isReturnPro() {
        return isReturnPro;
    }

    public void setReturnPro(boolean returnPro) {
        isReturnPro = returnPro;
    }

    public double getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(double returnNum) {
        this.returnNum = returnNum;
    }

    public boolean getIsGift() {
        return isGift;
    }

    public void setIsGift(boolean isGift) {
        this.isGift = isGift;
    }

    public double getLineDiscount() {
        return lineDiscount;
    }

    public void setLineDiscount(double lineDiscount) {
        this.lineDiscount = lineDiscount;
    }

    public double getRebate_point() {
        return rebate_point;
    }

    public void setRebate_point(double rebate_point) {
        this.rebate_point = rebate_point;
    }

    public double getRefund_value() {
        return refund_value;
    }

    public void setRefund_value(double refund_value) {
        this.refund_value = refund_value;
    }

    public String getPromotion_rule_desc() {
        return promotion_rule_desc;
    }

    public void setPromotion_rule_desc(String promotion_rule_desc) {
        this.promotion_rule_desc = promotion_rule_desc;
    }

    public String getPromotion_rule_reason() {
        return promotion_rule_reason;
    }

    public void setPromotion_rule_reason(String promotion_rule_reason) {
        this.promotion_rule_reason = promotion_rule_reason;
    }

    public String getPromotion_rule_code() {
        return promotion_rule_code;
    }

    public void setPromotion_rule_code(String promotion_rule_code) {
        this.promotion_rule_code = promotion_rule_code;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }


    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * quantity also feeds getCanRetrunQuantity, so changing it shifts the returnable amount by the
     * same difference. For example, raising quantity from 5 to 6 while the stored field is 2 moves
     * the result from 3 to 4.
     */
    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getUomName() {
        return uomName;
    }

    public void setUomName(String uomName) {
        this.uomName = uomName;
    }

    public int getUomId() {
        return uomId;
    }

    public void setUomId(int uomId) {
        this.uomId = uomId;
    }

    public String getRule_ids() {
        return rule_ids;
    }

    public void setRule_ids(String rule_ids) {
        this.rule_ids = rule_ids;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        // Null input is normalized the same way as in setExtOrderNo, which keeps the non-null
        // guarantee set up by the constructor.
        this.orderNo = TextUtil.stringNotNull(orderNo).toString();
    }

    public boolean isOfflineOrder() {
        return offlineOrder;
    }

    public void setOfflineOrder(boolean offlineOrder) {
        this.offlineOrder = offlineOrder;
    }

    public String getRma_type() {
        return rma_type;
    }

    public void setRma_type(String rma_type) {
        // rma_type is ignored by Realm, so it must be set again after the line is reloaded from
        // the database.
        this.rma_type = rma_type;
    }

    public boolean isHasPackPro() {
        return hasPackPro;
    }

    public void setHasPackPro(boolean hasPackPro) {
        this.hasPackPro = hasPackPro;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * isLocal is persisted and defaults to false in both the field initializer and the
     * constructor.
     */
    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getOrigin_order_no() {
        return origin_order_no;
    }

    public void setOrigin_order_no(String origin_order_no) {
        // origin_order_no is also ignored by Realm and does not survive a save and reload.
        this.origin_order_no = origin_order_no;
    }
}
