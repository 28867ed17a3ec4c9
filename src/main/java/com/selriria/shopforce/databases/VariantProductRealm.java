package com.selriria.shopforce.databases;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * One variant (a colour and size, say) of a product of type "variant". It is stored inside its
 * parent's variant_products and in its own table; variants holds the ids of its attribute values.
 */
public class VariantProductRealm extends RealmObject implements IProductRealm {
    @PrimaryKey
    private int id;
    private int parent_id;
    private String name;
    private String pinyin;
    private String sku;
    private String ean13;
    private double sale_price;
    private String image_url;
    private String notes;
    private boolean active;
    private boolean sale_ok;
    private boolean inventory_ok;
    private boolean is_accessory;
    private int uom_id;
    private String uom_name;
    private String categories;
    private boolean is_enable_bom;
    private String short_name;
    private String industry;
    private int org_brand;
    private int brand;
    private RealmList<FlavorRealm> flavor;
    private RealmList<IngredientRealm> ingredient;
    private RealmList<RealmInt> variants;
    private RealmList<RealmInt> pub_category;
    @Ignore
    private int qty;
    @Ignore
    private double exchangePrice;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getParent_id() {
        return parent_id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPinyin() {
        return pinyin;
    }

    @Override
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String getSku() {
        return sku;
    }

    @Override
    public void setSku(String sku) {
        this.sku = sku;
    }

    @Override
    public String getEan13() {
        return ean13;
    }

    @Override
    public void setEan13(String ean13) {
        this.ean13 = ean13;
    }

    @Override
    public double getSale_price() {
        return sale_price;
    }

    @Override
    public void setSale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    @Override
    public String getImage_url() {
        return image_url;
    }

    @Override
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public String getNotes() {
        return notes;
    }

    @Override
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSale_ok(boolean sale_ok) {
        this.sale_ok = sale_ok;
    }

    public void setInventory_ok(boolean inventory_ok) {
        this.inventory_ok = inventory_ok;
    }

    @Override
    public int getUom_id() {
        return uom_id;
    }

    @Override
    public void setUom_id(int uom_id) {
        this.uom_id = uom_id;
    }

    public void setUom_name(String uom_name) {
        this.uom_name = uom_name;
    }

    public String getCategories() {
        return categories;
    }

    @Override
    public boolean getIs_enable_bom() {
        return is_enable_bom;
    }

    public String getShort_name() {
        return short_name;
    }

    @Override
    public String getIndustry() {
        return industry;
    }

    @Override
    public void setIndustry(String industry) {
        this.industry = industry;
    }

    @Override
    public int getOrg_brand() {
        return org_brand;
    }

    @Override
    public int getBrand() {
        return brand;
    }

    public RealmList<FlavorRealm> getFlavor() {
        return flavor;
    }

    public RealmList<IngredientRealm> getIngredient() {
        return ingredient;
    }

    public RealmList<RealmInt> getVariants() {
        return variants;
    }

    public RealmList<RealmInt> getPub_category() {
        return pub_category;
    }

    public boolean isSale_ok() {
        return sale_ok;
    }

    public boolean isInventory_ok() {
        return inventory_ok;
    }

    @Override
    public boolean isAccessory() {
        return is_accessory;
    }

    @Override
    public boolean canSale() {
        return sale_ok;
    }

    @Override
    public String getUomName() {
        return uom_name;
    }

    @Override
    public void setUomName(String uomName) {
        this.uom_name = uomName;
    }

    @Override
    public String getType() {
        return "product";
    }

    @Override
    public boolean isVariantProduct() {
        return true;
    }

    @Override
    public int getQty() {
        return qty;
    }

    @Override
    public void setQty(int qty) {
        this.qty = qty;
    }

    @Override
    public double getExchangePrice() {
        return exchangePrice;
    }

    @Override
    public void setExchangePrice(double price) {
        this.exchangePrice = price;
    }
}
