/*
 * Declares getter and setter pairs for a product: identification, sale and unit data,
 * classification values, stock and promotion flags, and related variants, package children,
 * ingredients and flavors. Six fields are RealmLists linking to other models, and every other
 * field holds its value directly. Classification values such as category, brand, season and series
 * are int ids, while categories and industry are Strings.
 */
package io.realm;

import com.selriria.shopforce.databases.FlavorRealm;
import com.selriria.shopforce.databases.IngredientRealm;
import com.selriria.shopforce.databases.PackageProductRealm;
import com.selriria.shopforce.databases.RealmInt;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.databases.VariantRealm;

public interface ProductRealmRealmProxyInterface {
    /**
     * id is an int while numberId is a long, and the interface does not relate the two.
     */
    public int realmGet$id();

    public String realmGet$sku();

    public String realmGet$name();

    public String realmGet$ean13();

    public String realmGet$notes();

    /**
     * variant_info and variant_products are separate lists of VariantRealm and
     * VariantProductRealm, and each setter takes a whole list.
     */
    public RealmList<VariantRealm> realmGet$variant_info();

    public RealmList<VariantProductRealm> realmGet$variant_products();

    public String realmGet$type();

    public boolean realmGet$reload_ok();

    /**
     * package_products lists PackageProductRealm children, whose parant_id field is an int.
     * is_enable_bom is a separate boolean, set independently.
     */
    public RealmList<PackageProductRealm> realmGet$package_products();

    public boolean realmGet$is_enable_bom();

    public boolean realmGet$sale_ok();

    public boolean realmGet$inventory_ok();

    public int realmGet$category();

    public String realmGet$categories();

    public int realmGet$brand();

    /**
     * sale_uom, purchase_uom and uom_id are three separate int unit fields, and uomName is a
     * String set apart from them.
     */
    public int realmGet$sale_uom();

    public int realmGet$purchase_uom();

    /**
     * sale_price is a double, so price sums carry binary floating-point rounding.
     */
    public double realmGet$sale_price();

    public String realmGet$uomName();

    public int realmGet$uom_id();

    public int realmGet$wave();

    public int realmGet$year();

    public int realmGet$settle_class();

    public int realmGet$org_brand();

    public int realmGet$bigclass();

    public int realmGet$subclass();

    public int realmGet$season();

    public int realmGet$series();

    public String realmGet$pinyin();

    public int realmGet$sex();

    public String realmGet$short_name();

    public String realmGet$industry();

    /**
     * count is a double, so fractional values are allowed.
     */
    public double realmGet$count();

    public String realmGet$image_url();

    /**
     * pub_category holds RealmInt entries, while categories is a String and category an int. The
     * three are stored independently.
     */
    public RealmList<RealmInt> realmGet$pub_category();

    /**
     * ingredient and flavor link to IngredientRealm and FlavorRealm objects, unlike
     * OrderProductRealm lines, which keep RealmInt lists for these.
     */
    public RealmList<IngredientRealm> realmGet$ingredient();

    public RealmList<FlavorRealm> realmGet$flavor();

    public boolean realmGet$is_promotion();

    public long realmGet$numberId();

    public boolean realmGet$is_accessory();

    public void realmSet$id(int value);

    public void realmSet$sku(String value);

    public void realmSet$name(String value);

    public void realmSet$ean13(String value);

    public void realmSet$notes(String value);

    public void realmSet$variant_info(RealmList<VariantRealm> value);

    public void realmSet$variant_products(RealmList<VariantProductRealm> value);

    public void realmSet$type(String value);

    public void realmSet$reload_ok(boolean value);

    public void realmSet$package_products(RealmList<PackageProductRealm> value);

    public void realmSet$is_enable_bom(boolean value);

    public void realmSet$sale_ok(boolean value);

    public void realmSet$inventory_ok(boolean value);

    public void realmSet$category(int value);

    public void realmSet$categories(String value);

    public void realmSet$brand(int value);

    public void realmSet$sale_uom(int value);

    public void realmSet$purchase_uom(int value);

    public void realmSet$sale_price(double value);

    public void realmSet$uomName(String value);

    public void realmSet$uom_id(int value);

    public void realmSet$wave(int value);

    public void realmSet$year(int value);

    public void realmSet$settle_class(int value);

    public void realmSet$org_brand(int value);

    public void realmSet$bigclass(int value);

    public void realmSet$subclass(int value);

    public void realmSet$season(int value);

    public void realmSet$series(int value);

    public void realmSet$pinyin(String value);

    public void realmSet$sex(int value);

    public void realmSet$short_name(String value);

    public void realmSet$industry(String value);

    public void realmSet$count(double value);

    public void realmSet$image_url(String value);

    public void realmSet$pub_category(RealmList<RealmInt> value);

    public void realmSet$ingredient(RealmList<IngredientRealm> value);

    public void realmSet$flavor(RealmList<FlavorRealm> value);

    public void realmSet$is_promotion(boolean value);

    public void realmSet$numberId(long value);

    public void realmSet$is_accessory(boolean value);
}
