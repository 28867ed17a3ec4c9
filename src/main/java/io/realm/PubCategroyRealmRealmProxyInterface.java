/*
 * Declares getter and setter pairs for a category node whose parent_id is an int, so nodes relate
 * by id value rather than through a Realm link. type and code are free Strings.
 */
package io.realm;

public interface PubCategroyRealmRealmProxyInterface {
    public int realmGet$id();

    public String realmGet$name();

    public int realmGet$parent_id();

    public String realmGet$code();

    public String realmGet$type();

    public int realmGet$sequence();

    public void realmSet$id(int value);

    public void realmSet$name(String value);

    public void realmSet$parent_id(int value);

    public void realmSet$code(String value);

    public void realmSet$type(String value);

    public void realmSet$sequence(int value);
}
