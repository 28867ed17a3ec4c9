/*
 * Declares getter and setter pairs for four encode product fields. The product ties to an encode
 * order only through the matching encode_no String, not through a Realm link.
 */
package io.realm;

public interface EncodeProductRealmRealmProxyInterface {
    public String realmGet$encode_no();

    public String realmGet$sku();

    public int realmGet$product_num();

    public String realmGet$import_error();

    public void realmSet$encode_no(String value);

    public void realmSet$sku(String value);

    public void realmSet$product_num(int value);

    public void realmSet$import_error(String value);
}
