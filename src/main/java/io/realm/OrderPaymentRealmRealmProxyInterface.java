/*
 * Declares getter and setter pairs for one payment applied to an order. The payment ties to its
 * order through the orderNo and extOrderNo Strings rather than a Realm link, and to a member
 * through memberCode. Upload and offline state are spread over several flags of mixed types.
 */
package io.realm;

public interface OrderPaymentRealmRealmProxyInterface {
    public int realmGet$payment_id();

    public String realmGet$name();

    /**
     * amount, point, rma_amount and recharge_money are all doubles, stored separately, so none is
     * computed from the others.
     */
    public double realmGet$amount();

    public String realmGet$type();

    public boolean realmGet$isLocal();

    public boolean realmGet$isUploaded();

    public String realmGet$paid_time();

    public String realmGet$code();

    public double realmGet$point();

    public String realmGet$orderNo();

    public String realmGet$voucherId();

    public double realmGet$rma_amount();

    /**
     * is_last_pay and isOffline are ints, while isLocal, isUploaded and offlineOrder are booleans,
     * so these two are compared as numbers rather than tested as true or false.
     */
    public int realmGet$is_last_pay();

    public int realmGet$isOffline();

    public String realmGet$extOrderNo();

    public String realmGet$memberCode();

    public String realmGet$companyCardNo();

    public boolean realmGet$offlineOrder();

    public double realmGet$recharge_money();

    public String realmGet$referenceId();

    public void realmSet$payment_id(int value);

    public void realmSet$name(String value);

    public void realmSet$amount(double value);

    public void realmSet$type(String value);

    public void realmSet$isLocal(boolean value);

    public void realmSet$isUploaded(boolean value);

    public void realmSet$paid_time(String value);

    public void realmSet$code(String value);

    public void realmSet$point(double value);

    public void realmSet$orderNo(String value);

    public void realmSet$voucherId(String value);

    public void realmSet$rma_amount(double value);

    public void realmSet$is_last_pay(int value);

    public void realmSet$isOffline(int value);

    public void realmSet$extOrderNo(String value);

    public void realmSet$memberCode(String value);

    public void realmSet$companyCardNo(String value);

    public void realmSet$offlineOrder(boolean value);

    public void realmSet$recharge_money(double value);

    public void realmSet$referenceId(String value);
}
