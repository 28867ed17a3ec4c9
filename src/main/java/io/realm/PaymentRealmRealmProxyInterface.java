/*
 * Declares getter and setter pairs for a payment method definition: id, name, type, code, sequence
 * and a set of capability flags.
 */
package io.realm;

public interface PaymentRealmRealmProxyInterface {
    public int realmGet$id();

    public String realmGet$name();

    public String realmGet$type();

    public String realmGet$code();

    /**
     * isRound, change_ok, recharge_ok, isPayIdentify and isOnline are primitive booleans, so each
     * is either true or false and has no unset state.
     */
    public boolean realmGet$isRound();

    public boolean realmGet$change_ok();

    public boolean realmGet$recharge_ok();

    public boolean realmGet$isPayIdentify();

    public int realmGet$sequence();

    public boolean realmGet$isOnline();

    public void realmSet$id(int value);

    public void realmSet$name(String value);

    public void realmSet$type(String value);

    public void realmSet$code(String value);

    public void realmSet$isRound(boolean value);

    public void realmSet$change_ok(boolean value);

    public void realmSet$recharge_ok(boolean value);

    public void realmSet$isPayIdentify(boolean value);

    public void realmSet$sequence(int value);

    public void realmSet$isOnline(boolean value);
}
