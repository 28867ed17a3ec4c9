/*
 * Declares getter and setter pairs for an order header: numbers and type, state fields, shop,
 * session and staff ids, totals and discounts, member data, return and exchange flags, and upload
 * status. It holds no list of lines or payments, so those are associated with an order only by
 * matching its orderNo or related String numbers. The two Date fields, orderDateTime and date, are
 * the only values that are neither Strings nor primitives.
 */
package io.realm;

import java.util.Date;

public interface OrderRealmRealmProxyInterface {
    /**
     * uuid is a String kept alongside the int orderId and the orderNo, firstNo and out_order_no
     * Strings. This interface ties none of them to another.
     */
    public String realmGet$uuid();

    public String realmGet$type();

    public String realmGet$returnType();

    public String realmGet$refundType();

    public String realmGet$firstNo();

    public String realmGet$orderNo();

    public String realmGet$order_type();

    /**
     * state, shipmentState and paymentState are free Strings, so the type does not restrict them
     * to any set of values.
     */
    public String realmGet$state();

    public String realmGet$shipmentState();

    public String realmGet$paymentState();

    public int realmGet$orderId();

    public String realmGet$buyerMessage();

    public String realmGet$mobile();

    public String realmGet$userName();

    public int realmGet$shopId();

    public int realmGet$posSessionId();

    public int realmGet$salemanId();

    public String realmGet$updateUser();

    public Date realmGet$orderDateTime();

    /**
     * amountTotal and every discount and points figure are doubles and are stored, not derived, so
     * updating one does not recompute the others.
     */
    public double realmGet$amountTotal();

    public double realmGet$couponDiscount();

    public double realmGet$orderDiscount();

    public double realmGet$orderDiscountAmount();

    public double realmGet$pointsDiscount();

    public double realmGet$unclearMoney();

    public double realmGet$points();

    public String realmGet$couponCode();

    public boolean realmGet$isExternalOrder();

    /**
     * date is a second Date field besides orderDateTime, and the two are set independently.
     */
    public Date realmGet$date();

    public int realmGet$payId();

    public int realmGet$level_id();

    public double realmGet$wipe_zero_amount();

    public double realmGet$wipe_zeroDiscount();

    public String realmGet$out_order_no();

    public String realmGet$retrunMsg();

    public double realmGet$rebate_point();

    /**
     * has_returned and has_exchanged are ints, not booleans, so they are read as numbers.
     */
    public int realmGet$has_returned();

    public int realmGet$has_exchanged();

    /**
     * Upload status is split across three booleans, isLocal, is_upload and isOffline, and the int
     * uploadState. Setting one leaves the others unchanged.
     */
    public boolean realmGet$isLocal();

    public boolean realmGet$is_upload();

    public int realmGet$uploadState();

    public boolean realmGet$isOffline();

    public String realmGet$rma_type();

    public String realmGet$notes();

    public String realmGet$environment();

    /**
     * memberId is an int, while MemberRealm keeps member_id as a long, so a member id copied here
     * must fit in an int.
     */
    public int realmGet$memberId();

    public String realmGet$memberCode();

    public boolean realmGet$is_pre_share();

    /**
     * rule_ids and the promotion_rule fields repeat the names used on OrderProductRealm lines, but
     * each is set separately on the header.
     */
    public String realmGet$rule_ids();

    public String realmGet$promotion_rule_code();

    public String realmGet$promotion_rule_desc();

    public String realmGet$promotion_rule_reason();

    public String realmGet$memberName();

    public void realmSet$uuid(String value);

    public void realmSet$type(String value);

    public void realmSet$returnType(String value);

    public void realmSet$refundType(String value);

    public void realmSet$firstNo(String value);

    public void realmSet$orderNo(String value);

    public void realmSet$order_type(String value);

    public void realmSet$state(String value);

    public void realmSet$shipmentState(String value);

    public void realmSet$paymentState(String value);

    public void realmSet$orderId(int value);

    public void realmSet$buyerMessage(String value);

    public void realmSet$mobile(String value);

    public void realmSet$userName(String value);

    public void realmSet$shopId(int value);

    public void realmSet$posSessionId(int value);

    public void realmSet$salemanId(int value);

    public void realmSet$updateUser(String value);

    public void realmSet$orderDateTime(Date value);

    public void realmSet$amountTotal(double value);

    public void realmSet$couponDiscount(double value);

    public void realmSet$orderDiscount(double value);

    public void realmSet$orderDiscountAmount(double value);

    public void realmSet$pointsDiscount(double value);

    public void realmSet$unclearMoney(double value);

    public void realmSet$points(double value);

    public void realmSet$couponCode(String value);

    public void realmSet$isExternalOrder(boolean value);

    public void realmSet$date(Date value);

    public void realmSet$payId(int value);

    public void realmSet$level_id(int value);

    public void realmSet$wipe_zero_amount(double value);

    public void realmSet$wipe_zeroDiscount(double value);

    public void realmSet$out_order_no(String value);

    public void realmSet$retrunMsg(String value);

    public void realmSet$rebate_point(double value);

    public void realmSet$has_returned(int value);

    public void realmSet$has_exchanged(int value);

    public void realmSet$isLocal(boolean value);

    public void realmSet$is_upload(boolean value);

    public void realmSet$uploadState(int value);

    public void realmSet$isOffline(boolean value);

    public void realmSet$rma_type(String value);

    public void realmSet$notes(String value);

    public void realmSet$environment(String value);

    public void realmSet$memberId(int value);

    public void realmSet$memberCode(String value);

    public void realmSet$is_pre_share(boolean value);

    public void realmSet$rule_ids(String value);

    public void realmSet$promotion_rule_code(String value);

    public void realmSet$promotion_rule_desc(String value);

    public void realmSet$promotion_rule_reason(String value);

    public void realmSet$memberName(String value);
}
