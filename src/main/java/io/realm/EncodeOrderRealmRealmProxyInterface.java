/*
 * Declares the getter and setter pair that Realm's proxy implements for each of the seven fields
 * of an encode order. product_num and sku_num are primitive ints, so they cannot hold null.
 */
package io.realm;

import java.util.Date;

public interface EncodeOrderRealmRealmProxyInterface {
    public String realmGet$encode_no();

    public String realmGet$encode_title();

    public Date realmGet$encode_date();

    public String realmGet$operater();

    public String realmGet$remark();

    public int realmGet$product_num();

    public int realmGet$sku_num();

    public void realmSet$encode_no(String value);

    public void realmSet$encode_title(String value);

    public void realmSet$encode_date(Date value);

    public void realmSet$operater(String value);

    public void realmSet$remark(String value);

    public void realmSet$product_num(int value);

    public void realmSet$sku_num(int value);
}
