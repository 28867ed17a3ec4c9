/*
 * Describes one product: catalog ids, codes, name, price, unit and image fields, plus client-side
 * state such as coupon code, flavor and ingredient choices, and lack, package and promotion flags.
 * Gson @SerializedName annotations map several JSON keys onto fields whose Java names differ. The
 * external category data exists twice, as a comma-separated string and as an id list, and the
 * setter for each form rebuilds the other. The internal categories string and category_ids list
 * have no such link.
 */
package com.selriria.shopforce.bean;

import android.text.TextUtils;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductBean implements Serializable {
    private int id;
    private String industry;
    private String sku;
    private String code;
    private String name;
    private String image_url;
    private String productImageUrl;
    private int season;
    /**
     * Gson reads and writes this field under the JSON key "gender", not "sex".
     */
    @SerializedName("gender")
    private int sex;
    private int year;
    private int series;
    private int brand;
    private int org_brand;
    private String type;
    private int uom_id;
    private String uom_name;
    /**
     * unit_price is a double here, unlike the int unit_price on the promotion result's line
     * product.
     */
    private double unit_price;
    private double packProNum;

    /**
     * Here JSON keys differ from field names: settlement_category fills settle_class and
     * main_category fills bigclass. The annotation on subclass names the same key as the field
     * itself.
     */
    @SerializedName("settlement_category")
    private int settle_class;
    private int wave;
    @SerializedName("subclass")
    private int subclass;
    @SerializedName("main_category")
    private int bigclass;
    private List<Integer> category_ids;
    private int sub_category;
    /**
     * Gson sets fields directly by reflection, not through the setters below. A JSON ext_category
     * value therefore fills pub_categories but leaves pub_category_ids untouched unless the JSON
     * also carries that key; call setPub_categories to derive the list.
     */
    @SerializedName("ext_category")
    private String pub_categories;
    /**
     * int_category fills categories; no code here keeps it in step with category_ids.
     */
    @SerializedName("int_category")
    private String categories;
    private List<Integer> pub_category_ids;

    public int getBigclass() {
        return bigclass;
    }

    public void setBigclass(int bigclass) {
        this.bigclass = bigclass;
    }

    public double getPackProNum() {
        return packProNum;
    }

    public void setPackProNum(double packProNum) {
        this.packProNum = packProNum;
    }

    private String couponCode;
    private boolean isComeFormH5;
    private String parentProductCode;
    /**
     * Available flavor and ingredient lists are held apart from the selected ones. Nothing here
     * checks that a selection comes from the available list, and the setters keep the passed list
     * itself.
     */
    private List<FlavorBean> flavorBeanList;
    private List<IngredientBean> ingredientBeanList;
    private List<FlavorBean> selectedFlavorList;
    private List<IngredientBean> selectedIngredientList;


    public List<Integer> getCategory_ids() {
        return category_ids;
    }

    public void setCategory_ids(List<Integer> category_ids) {
        this.category_ids = category_ids;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public int getSub_category() {
        return sub_category;
    }

    public void setSub_category(int sub_category) {
        this.sub_category = sub_category;
    }

    public List<Integer> getPub_category_ids() {
        return pub_category_ids;
    }

    /**
     * Also rebuilds pub_categories as a comma-separated list of the ids.
     */
    public void setPub_category_ids(List<Integer> pub_category_ids) {
        // Example: [3, 17] builds "3,17," in the loop, and the substring then drops the final
        // comma, giving "3,17". When CommonUtil.isEmpty reports the list empty, pub_categories
        // stays "". A null element is concatenated as the text null.
        this.pub_category_ids = pub_category_ids;
        this.pub_categories = "";
        if (!CommonUtil.isEmpty(pub_category_ids)) {
            for (Integer id : pub_category_ids) {
                this.pub_categories += id;
                this.pub_categories += ",";
            }
            // Runs only after at least one id has been appended, so there is always a trailing
            // comma for this cut to remove.
            this.pub_categories = this.pub_categories.substring(0, this.pub_categories.length() - 1);
        }
    }

    public String getPub_categories() {
        return pub_categories;
    }

    public void setPub_categories(String pub_categories) {
        this.pub_categories = pub_categories;
        // A null or empty string returns early and leaves pub_category_ids unchanged, so an older
        // id list survives next to the empty string.
        if (TextUtils.isEmpty(pub_categories)) {
            return;
        }
        // A fresh list replaces the old one instead of adding to it.
        pub_category_ids = new ArrayList<>();
        // Example: "3,17" gives [3, 17]. split drops trailing empty pieces, so "3,17," also gives
        // [3, 17]. An inner empty piece, as in "3,,17", or a piece with spaces makes
        // Integer.parseInt throw NumberFormatException, leaving pub_category_ids partly filled.
        for (String item : pub_categories.split(",")) {
            pub_category_ids.add(Integer.parseInt(item));
        }
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getSettle_class() {
        return settle_class;
    }

    public void setSettle_class(int settle_class) {
        this.settle_class = settle_class;
    }

    public int getWave() {
        return wave;
    }

    public void setWave(int wave) {
        this.wave = wave;
    }

    public int getSubclass() {
        return subclass;
    }

    public void setSubclass(int subclass) {
        this.subclass = subclass;
    }

    private boolean hasPackage = false;

    private String[] selectType;

    public List<FlavorBean> getFlavorBeanList() {
        return flavorBeanList;
    }

    public void setFlavorBeanList(List<FlavorBean> flavorBeanList) {
        this.flavorBeanList = flavorBeanList;
    }

    public List<IngredientBean> getIngredientBeanList() {
        return ingredientBeanList;
    }

    public void setIngredientBeanList(List<IngredientBean> ingredientBeanList) {
        this.ingredientBeanList = ingredientBeanList;
    }

    public List<FlavorBean> getSelectedFlavorList() {
        return selectedFlavorList;
    }

    public void setSelectedFlavorList(List<FlavorBean> selectedFlavorList) {
        this.selectedFlavorList = selectedFlavorList;
    }

    public List<IngredientBean> getSelectedIngredientList() {
        return selectedIngredientList;
    }

    public void setSelectedIngredientList(List<IngredientBean> selectedIngredientList) {
        this.selectedIngredientList = selectedIngredientList;
    }

    public String[] getSelectType() {
        return selectType;
    }

    public void setSelectType(String[] selectType) {
        this.selectType = selectType;
    }

    public String getParentProductCode() {
        return parentProductCode;
    }

    public void setParentProductCode(String parentProductCode) {
        this.parentProductCode = parentProductCode;
    }

    public boolean isComeFormH5() {
        return isComeFormH5;
    }

    public void setComeFormH5(boolean comeFormH5) {
        isComeFormH5 = comeFormH5;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    private boolean is_promotion;

    private boolean isLack;

    public boolean isLack() {
        return isLack;
    }

    public void setLack(boolean lack) {
        isLack = lack;
    }

    private double actual_amount;

    public double getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(double actual_amount) {
        this.actual_amount = actual_amount;
    }

    /**
     * Two getters return the same is_promotion field, so either name reads the same value.
     */
    public boolean isIs_promotion() {
        return is_promotion;
    }

    public boolean is_promotion() {
        return is_promotion;
    }

    public void setIs_promotion(boolean is_promotion) {
        this.is_promotion = is_promotion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public int getOrg_brand() {
        return org_brand;
    }

    public void setOrg_brand(int org_brand) {
        this.org_brand = org_brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUom_id() {
        return uom_id;
    }

    public void setUom_id(int uom_id) {
        this.uom_id = uom_id;
    }

    public String getUom_name() {
        return uom_name;
    }

    public void setUom_name(String uom_name) {
        this.uom_name = uom_name;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public boolean isHasPackage() {
        return hasPackage;
    }

    public void setHasPackage(boolean hasPackage) {
        this.hasPackage = hasPackage;
    }
}
