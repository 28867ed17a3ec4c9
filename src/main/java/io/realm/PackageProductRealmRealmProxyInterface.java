/*
 * Declares getter and setter pairs for one child entry of a package product, which ProductRealm
 * holds in its package_products list. child_product_qty is an int, so only whole quantities fit.
 */
package io.realm;

public interface PackageProductRealmRealmProxyInterface {
    public int realmGet$parant_id();

    public int realmGet$child_product_id();

    public int realmGet$child_product_qty();

    public String realmGet$child_product_name();

    public int realmGet$child_product_uom_id();

    public void realmSet$parant_id(int value);

    public void realmSet$child_product_id(int value);

    public void realmSet$child_product_qty(int value);

    public void realmSet$child_product_name(String value);

    public void realmSet$child_product_uom_id(int value);
}
