/*
 * Declares getter and setter pairs for an ingredient's nine fields. Its unit is stored by value as
 * uom_id, uom_name and uom_code side by side, so setting one does not update the other two.
 */
package io.realm;

public interface IngredientRealmRealmProxyInterface {
    public int realmGet$ingredient_id();

    public String realmGet$name();

    public String realmGet$short_name();

    public int realmGet$uom_id();

    public String realmGet$uom_name();

    public String realmGet$code();

    public String realmGet$uom_code();

    /**
     * sale_price is a double, so amounts are binary floating point and sums can carry rounding
     * error.
     */
    public double realmGet$sale_price();

    public int realmGet$sequence();

    public void realmSet$ingredient_id(int value);

    public void realmSet$name(String value);

    public void realmSet$short_name(String value);

    public void realmSet$uom_id(int value);

    public void realmSet$uom_name(String value);

    public void realmSet$code(String value);

    public void realmSet$uom_code(String value);

    public void realmSet$sale_price(double value);

    public void realmSet$sequence(int value);
}
