/*
 * Holds one child entry of a package product as a Realm record: the child product's id, name,
 * quantity and unit id, plus a parant_id. Every public getter and setter forwards to the matching
 * realmGet$/realmSet$ method. A managed Realm proxy overrides those methods to read and write the
 * database, while an unmanaged instance just uses the plain fields. ProductRealm keeps a list of
 * these records in its package_products field.
 */
package com.selriria.shopforce.databases;

import io.realm.PackageProductRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PackageProductRealm extends RealmObject implements PackageProductRealmRealmProxyInterface {

    /**
     * No field here is a primary key, so Realm accepts several rows with the same
     * child_product_id, for example the same child listed under two packages.
     */
    private int child_product_id;
    private String child_product_name;
    private int child_product_qty;
    private int child_product_uom_id;
    private int parant_id;

    /**
     * Only a managed proxy subclass takes this branch and gets its object context injected; a
     * plain new PackageProductRealm() skips it and stays unmanaged until copied into a Realm.
     */
    public PackageProductRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getChild_product_id() {
        return realmGet$child_product_id();
    }

    public String getChild_product_name() {
        return realmGet$child_product_name();
    }

    public int getChild_product_qty() {
        return realmGet$child_product_qty();
    }

    public int getChild_product_uom_id() {
        return realmGet$child_product_uom_id();
    }

    public int getParant_id() {
        return realmGet$parant_id();
    }

    public void setChild_product_id(int child_product_id) {
        realmSet$child_product_id(child_product_id);
    }

    public void setChild_product_name(String child_product_name) {
        realmSet$child_product_name(child_product_name);
    }

    public void setChild_product_qty(int child_product_qty) {
        realmSet$child_product_qty(child_product_qty);
    }

    public void setChild_product_uom_id(int child_product_uom_id) {
        realmSet$child_product_uom_id(child_product_uom_id);
    }

    public void setParant_id(int parant_id) {
        realmSet$parant_id(parant_id);
    }

    /**
     * These bodies are what an unmanaged instance runs. On a managed proxy they are replaced, so
     * code reading the private fields directly would not see stored values.
     */
    @Override
    public int realmGet$child_product_id() {
        return child_product_id;
    }

    @Override
    public String realmGet$child_product_name() {
        return child_product_name;
    }

    @Override
    public int realmGet$child_product_qty() {
        return child_product_qty;
    }

    @Override
    public int realmGet$child_product_uom_id() {
        return child_product_uom_id;
    }

    @Override
    public int realmGet$parant_id() {
        return parant_id;
    }

    @Override
    public void realmSet$child_product_id(int child_product_id) {
        this.child_product_id = child_product_id;
    }

    @Override
    public void realmSet$child_product_name(String child_product_name) {
        this.child_product_name = child_product_name;
    }

    @Override
    public void realmSet$child_product_qty(int child_product_qty) {
        this.child_product_qty = child_product_qty;
    }

    @Override
    public void realmSet$child_product_uom_id(int child_product_uom_id) {
        this.child_product_uom_id = child_product_uom_id;
    }

    @Override
    public void realmSet$parant_id(int parant_id) {
        this.parant_id = parant_id;
    }
}
