/*
 * Declares getter and setter pairs for one order line: product and unit, price and quantity
 * figures, return and exchange progress, gift and promotion data, and chosen flavors and
 * ingredients. The line refers to its order through the orderNo and extOrderNo Strings and to its
 * product through productId and sku, all stored by value. The only list fields are flavors and
 * ingredients, each a RealmList of RealmInt.
 */
package io.realm;

import com.selriria.shopforce.databases.RealmInt;

public interface OrderProductRealmRealmProxyInterface {
    /**
     * id is a String, unlike the int lineId, so the two are separate values for the line.
     */
    public String realmGet$id();

    public String realmGet$orderNo();

    public String realmGet$extOrderNo();

    public int realmGet$productId();

    public String realmGet$sku();

    public String realmGet$productName();

    public int realmGet$uomId();

    public String realmGet$uomName();

    public int realmGet$lineId();

    public double realmGet$price();

    /**
     * quantity, returnNum, canRetrunQuantity and alreadyQuantity are doubles, so fractional
     * quantities are allowed and comparisons between them are subject to floating-point rounding.
     */
    public double realmGet$quantity();

    public double realmGet$returnNum();

    public double realmGet$lineDiscount();

    public double realmGet$canRetrunQuantity();

    /**
     * amount_after_discount is stored rather than computed, so changing price, quantity or
     * lineDiscount does not update it.
     */
    public double realmGet$amount_after_discount();

    public boolean realmGet$changed();

    public boolean realmGet$returned();

    public boolean realmGet$isLocal();

    public double realmGet$refund_value();

    public double realmGet$alreadyQuantity();

    public boolean realmGet$isGift();

    public double realmGet$gift_point();

    public double realmGet$gift_price();

    public double realmGet$rebate_point();

    public String realmGet$couponCode();

    public boolean realmGet$hasPackPro();

    public boolean realmGet$isReturnPro();

    public boolean realmGet$isChangePro();

    public boolean realmGet$offlineOrder();

    public String realmGet$promotion_rule_code();

    public String realmGet$promotion_rule_desc();

    public String realmGet$promotion_rule_reason();

    public String realmGet$rule_ids();

    /**
     * flavors and ingredients hold RealmInt entries, not the FlavorRealm and IngredientRealm
     * objects that ProductRealm links to, so the line has no Realm link to those records.
     */
    public RealmList<RealmInt> realmGet$flavors();

    public RealmList<RealmInt> realmGet$ingredients();

    public void realmSet$id(String value);

    public void realmSet$orderNo(String value);

    public void realmSet$extOrderNo(String value);

    public void realmSet$productId(int value);

    public void realmSet$sku(String value);

    public void realmSet$productName(String value);

    public void realmSet$uomId(int value);

    public void realmSet$uomName(String value);

    public void realmSet$lineId(int value);

    public void realmSet$price(double value);

    public void realmSet$quantity(double value);

    public void realmSet$returnNum(double value);

    public void realmSet$lineDiscount(double value);

    public void realmSet$canRetrunQuantity(double value);

    public void realmSet$amount_after_discount(double value);

    public void realmSet$changed(boolean value);

    public void realmSet$returned(boolean value);

    public void realmSet$isLocal(boolean value);

    public void realmSet$refund_value(double value);

    public void realmSet$alreadyQuantity(double value);

    public void realmSet$isGift(boolean value);

    public void realmSet$gift_point(double value);

    public void realmSet$gift_price(double value);

    public void realmSet$rebate_point(double value);

    public void realmSet$couponCode(String value);

    public void realmSet$hasPackPro(boolean value);

    public void realmSet$isReturnPro(boolean value);

    public void realmSet$isChangePro(boolean value);

    public void realmSet$offlineOrder(boolean value);

    public void realmSet$promotion_rule_code(String value);

    public void realmSet$promotion_rule_desc(String value);

    public void realmSet$promotion_rule_reason(String value);

    public void realmSet$rule_ids(String value);

    public void realmSet$flavors(RealmList<RealmInt> value);

    public void realmSet$ingredients(RealmList<RealmInt> value);
}
