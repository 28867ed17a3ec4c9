/*
 * Declares the accessors a product type must provide. It extends Serializable, so every
 * implementing class is Serializable by type, and any field it holds must itself be serializable
 * for Java serialization to succeed.
 */
package com.selriria.shopforce.databases;

import java.io.Serializable;

public interface IProductRealm extends Serializable {
    int getId();

    void setId(int id);

    String getSku();

    void setSku(String sku);

    String getName();

    void setName(String name);

    double getSale_price();

    void setSale_price(double sale_price);

    int getQty();

    void setQty(int qty);

    String getImage_url();

    void setImage_url(String url);

    boolean canSale();

    String getUomName();

    void setUomName(String uomName);

    /**
     * getType, getBrand, getParent_id, getOrg_brand and the boolean flags have getters only, so
     * code holding an IProductRealm cannot change them.
     */
    String getType();

    String getEan13();

    void setEan13(String ean13);

    void setExchangePrice(double price);

    double getExchangePrice();

    String getNotes();

    void setNotes(String notes);

    String getIndustry();

    void setIndustry(String industry);

    int getBrand();

    boolean isVariantProduct();

    boolean isAccessory();

    int getOrg_brand();

    int getParent_id();

    int getUom_id();

    void setUom_id(int uom_id);

    String getPinyin();

    void setPinyin(String pinyin);

    boolean getIs_enable_bom();
}
