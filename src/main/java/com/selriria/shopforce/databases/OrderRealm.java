/*
 * Defines a Realm-persisted record of one sales order's header: identifiers, amounts and
 * discounts, member and staff data, promotion and refund details, plus flags for upload, local and
 * offline handling. Fields marked @Ignore are skipped by Realm and live only on the Java instance,
 * so their values are lost once the order is read back from the database. The constructor seeds a
 * random uuid and default values, and the two order-number setters route their input through
 * TextUtil.stringNotNull. Upload progress is kept both in the is_upload flag and in uploadState,
 * and no method here keeps the two in step.
 */
package com.selriria.shopforce.databases;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.util.TextUtil;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.util.Date;
import java.util.UUID;

/**
 * Extending RealmObject lets Realm store instances, and Realm needs the public no-argument
 * constructor below. Accessors read and write fields directly, except for the two order-number
 * setters and the hasReturned and hasExchanged helpers.
 */
public class OrderRealm extends RealmObject {

    /**
     * Values for uploadState. setUploadState does not check its argument, so any other int can be
     * stored as well.
     */
    public static final int UPLOAD_STATE_IDLE = 0;
    public static final int UPLOAD_STATE_UPLOADING = 1;
    public static final int UPLOAD_STATE_UPLOADED = 2;

    /**
     * Set once per new instance from UUID.randomUUID(). It has no setter here and no primary-key
     * annotation, so Realm itself does not enforce that it is unique.
     */
    private String uuid;    //UUID
    private int orderId;
    private String orderNo;
    private String out_order_no;
    private String state;
    private double amountTotal;
    private double orderDiscount;
    /**
     * With Gson this field maps to the JSON key payment_state. No other field here declares an
     * explicit serialized name.
     */
    @SerializedName("payment_state")
    private String paymentState;
    private String shipmentState;
    private int salemanId;
    private int shopId;
    private int memberId;
    private String memberCode;
    private String userName;
    private String buyerMessage;
    private Date orderDateTime;
    private Date date;
    private String type;
    private String memberName;
    private String retrunMsg;
    private int level_id;
    private String updateUser;
    private String notes;
    private String promotion_rule_desc;
    private String promotion_rule_code;
    private String promotion_rule_reason;
    private String rule_ids;
    private String order_type;
    private String couponCode;
    private double couponDiscount;
    private double points;
    private double pointsDiscount;
    private String firstNo;
    private int payId;
    private double unclearMoney;
    private String environment;
    private String refundType;
    /**
     * wipe_zero_amount and wipe_zeroDiscount are separate persisted values, and neither setter
     * updates the other.
     */
    private double wipe_zero_amount;
    private double orderDiscountAmount;
    private double wipe_zeroDiscount;
    private String mobile;
    private String returnType;
    private double rebate_point;
    /**
     * Kept as an int, not a boolean. hasReturned treats only the value 1 as true.
     */
    private int has_returned;
    private int has_exchanged;
    private boolean isExternalOrder;

    /**
     * Separate from uploadState: setting one leaves the other unchanged.
     */
    private boolean is_upload;
    @Ignore
    private boolean has_promotion;
    @Ignore
    private String dateType;

    private int uploadState;
    private int posSessionId;
    private String rma_type;
    /**
     * isRma is not persisted even though rma_type above is. After an order is reloaded, rma_type
     * survives while isRma reads false.
     */
    @Ignore
    private boolean isRma;
    @Ignore
    private String deliverType; // 交货方式
    @Ignore
    private String channel; // 交易渠道
    @Ignore
    private String origin_order_no;
    @Ignore
    private String shopName; // 店名
    /**
     * userId is ignored by Realm, unlike the persisted salemanId, so only salemanId survives
     * storage.
     */
    @Ignore
    private int userId; // 营业员ID
    @Ignore
    private String saleman_name; // 营业员Name
    @Ignore
    private String rma_state;
    @Ignore
    private String rma_type_name;

    /**
     * isLocal, isOffline and is_pre_share are all persisted. Only isLocal gets an explicit value
     * in the constructor; the other two start at Java's default of false.
     */
    private boolean isLocal;

    private boolean isOffline;

    private boolean is_pre_share;

    /**
     * Gson also calls a no-argument constructor when one exists, so fields missing from the JSON
     * keep these defaults. Fields present in the JSON are written directly by reflection,
     * bypassing the setters, so a JSON null can still reach orderNo.
     */
    public OrderRealm() {
        // Each instance, including each one built only to be discarded, gets a new random UUID
        // string.
        this.uuid = UUID.randomUUID().toString();
        // Both order numbers start as empty strings, so a fresh instance returns non-null values
        // from getOrderNo and getOut_order_no.
        this.out_order_no = "";
        this.orderNo = "";
        this.memberId = 0;
        this.is_upload = false;
        // payId starts at -1 instead of Java's default 0, so an order whose pay id was never set
        // reads -1, not 0.
        this.payId = -1;
        this.uploadState = UPLOAD_STATE_IDLE;
        this.isLocal = false;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        // The argument goes through TextUtil.stringNotNull, and the result's toString() is stored.
        // Unlike the plain setters, this one never assigns the raw argument.
        this.orderNo = TextUtil.stringNotNull(orderNo).toString();
    }

    public String getOut_order_no() {
        return out_order_no;
    }

    public void setOut_order_no(String out_order_no) {
        // Uses the same normalization as setOrderNo, so both order numbers are written the same
        // way.
        this.out_order_no = TextUtil.stringNotNull(out_order_no).toString();
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public double getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(double amountTotal) {
        this.amountTotal = amountTotal;
    }

    public double getOrderDiscount() {
        return orderDiscount;
    }

    public void setOrderDiscount(double orderDiscount) {
        this.orderDiscount = orderDiscount;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public String getShipmentState() {
        return shipmentState;
    }

    public void setShipmentState(String shipmentState) {
        this.shipmentState = shipmentState;
    }

    public int getSalemanId() { return salemanId; }

    public void setSalemanId(int salemanId) {
        this.salemanId = salemanId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }

    public Date getOrderDateTime() {
        return orderDateTime;
    }

    public void setOrderDateTime(Date orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getRetrunMsg() {
        return retrunMsg;
    }

    public void setRetrunMsg(String retrunMsg) {
        this.retrunMsg = retrunMsg;
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPromotion_rule_desc() {
        return promotion_rule_desc;
    }

    public void setPromotion_rule_desc(String promotion_rule_desc) {
        this.promotion_rule_desc = promotion_rule_desc;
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

    public String getRule_ids() {
        return rule_ids;
    }

    public void setRule_ids(String rule_ids) {
        this.rule_ids = rule_ids;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public double getWipe_zeroDiscount() {
        return wipe_zeroDiscount;
    }

    public void setWipe_zeroDiscount(double wipe_zeroDiscount) {
        this.wipe_zeroDiscount = wipe_zeroDiscount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public double getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(double couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public double getPointsDiscount() {
        return pointsDiscount;
    }

    public void setPointsDiscount(double pointsDiscount) {
        this.pointsDiscount = pointsDiscount;
    }

    public String getFirstNo() {
        return firstNo;
    }

    public void setFirstNo(String firstNo) {
        this.firstNo = firstNo;
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public double getUnclearMoney() {
        return unclearMoney;
    }

    public void setUnclearMoney(double unclearMoney) {
        this.unclearMoney = unclearMoney;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public double getWipe_zero_amount() {
        return wipe_zero_amount;
    }

    public void setWipe_zero_amount(double wipe_zero_amount) {
        this.wipe_zero_amount = wipe_zero_amount;
    }

    public double getOrderDiscountAmount() {
        return orderDiscountAmount;
    }

    public void setOrderDiscountAmount(double orderDiscountAmount) {
        this.orderDiscountAmount = orderDiscountAmount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public double getRebate_point() {
        return rebate_point;
    }

    public void setRebate_point(double rebate_point) {
        this.rebate_point = rebate_point;
    }

    public int getHas_returned() {
        return has_returned;
    }

    /**
     * Reads the int flag as a boolean: 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean hasReturned() {
        return has_returned == 1;
    }

    public void setHas_returned(int has_returned) {
        this.has_returned = has_returned;
    }

    public int getHas_exchanged() {
        return has_exchanged;
    }

    /**
     * Follows the same rule as hasReturned: only has_exchanged == 1 counts as exchanged.
     */
    public boolean hasExchanged() {
        return has_exchanged == 1;
    }

    public void setHas_exchanged(int has_exchanged) {
        this.has_exchanged = has_exchanged;
    }

    public boolean isExternalOrder() {
        return isExternalOrder;
    }

    public void setExternalOrder(boolean externalOrder) {
        isExternalOrder = externalOrder;
    }

    /**
     * Getter for the persisted is_upload flag. It reports only this flag, so it can disagree with
     * getUploadState.
     */
    public boolean is_upload() {
        return is_upload;
    }

    public void setIs_upload(boolean is_upload) {
        this.is_upload = is_upload;
    }

    public boolean getHas_promotion() {
        return has_promotion;
    }

    public void setHas_promotion(boolean has_promotion) {
        this.has_promotion = has_promotion;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public int getUploadState() {
        return uploadState;
    }

    /**
     * Stores the value unchecked, so it can lie outside 0 to 2. It leaves is_upload unchanged.
     */
    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getPosSessionId() {
        return posSessionId;
    }

    public void setPosSessionId(int posSessionId) {
        this.posSessionId = posSessionId;
    }

    public String getRma_type() {
        return rma_type;
    }

    public void setRma_type(String rma_type) {
        this.rma_type = rma_type;
    }

    /**
     * Getter for an ignored field. It returns only what was set on this same Java instance.
     */
    public boolean isRma() {
        return isRma;
    }

    public void setRma(boolean rma) {
        isRma = rma;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrigin_order_no() {
        return origin_order_no;
    }

    public void setOrigin_order_no(String origin_order_no) {
        this.origin_order_no = origin_order_no;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSaleman_name() {
        return saleman_name;
    }

    public void setSaleman_name(String saleman_name) {
        this.saleman_name = saleman_name;
    }

    public String getRma_state() {
        return rma_state;
    }

    public void setRma_state(String rma_state) {
        this.rma_state = rma_state;
    }

    public String getRma_type_name() {
        return rma_type_name;
    }

    public void setRma_type_name(String rma_type_name) {
        this.rma_type_name = rma_type_name;
    }

    /**
     * Getter for the persisted is_pre_share flag. Its name adds an is prefix to a field name that
     * already starts with is_.
     */
    public boolean isIs_pre_share() {
        return is_pre_share;
    }

    public void setIs_pre_share(boolean is_pre_share) {
        this.is_pre_share = is_pre_share;
    }
}
