/*
 * Declares getter and setter pairs for a flavor's six fields, which Realm's proxy implements. Both
 * type_id and type_name are stored by value in each flavor rather than linked.
 */
package io.realm;

public interface FlavorRealmRealmProxyInterface {
    public int realmGet$flavor_id();

    public int realmGet$type_id();

    public String realmGet$type_name();

    public String realmGet$name();

    /**
     * Primitive boolean, so it has no null or unset state.
     */
    public boolean realmGet$is_default();

    public int realmGet$sequence();

    public void realmSet$flavor_id(int value);

    public void realmSet$type_id(int value);

    public void realmSet$type_name(String value);

    public void realmSet$name(String value);

    public void realmSet$is_default(boolean value);

    public void realmSet$sequence(int value);
}
