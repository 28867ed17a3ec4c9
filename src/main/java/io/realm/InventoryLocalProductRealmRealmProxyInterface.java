/*
 * Declares getter and setter pairs for an inventory count line, which Realm's proxy implements.
 * The line carries its inventory, product and rack details by value rather than through Realm
 * links.
 */
package io.realm;

public interface InventoryLocalProductRealmRealmProxyInterface {
    public String realmGet$pk();

    public int realmGet$inventory_id();

    public String realmGet$inventory_no();

    public String realmGet$product_name();

    public String realmGet$product_code();

    /**
     * product_id is a long while the other ids here are ints, so copying it into any of them needs
     * a narrowing cast.
     */
    public long realmGet$product_id();

    public String realmGet$save_type();

    public int realmGet$order_by_id();

    public String realmGet$rack_name();

    public int realmGet$rack_id();

    public int realmGet$rack_line_id();

    /**
     * rack_line_qty is a double, so fractional quantities are allowed.
     */
    public double realmGet$rack_line_qty();

    public void realmSet$pk(String value);

    public void realmSet$inventory_id(int value);

    public void realmSet$inventory_no(String value);

    public void realmSet$product_name(String value);

    public void realmSet$product_code(String value);

    public void realmSet$product_id(long value);

    public void realmSet$save_type(String value);

    public void realmSet$order_by_id(int value);

    public void realmSet$rack_name(String value);

    public void realmSet$rack_id(int value);

    public void realmSet$rack_line_id(int value);

    public void realmSet$rack_line_qty(double value);
}
