/*
 * Holds one product as plain fields: ids and class codes as ints, the price as a double, and lists
 * of flavor and ingredient options. Two getters URL-decode text before returning it, and the other
 * accessors pass fields through unchanged.
 */
package com.selriria.shopforce.bean;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class H5ProductBean {

    /**
     * bigclass : 1
     * brand_id : 1
     * categories : 蛋糕
     * id : 30638
     * image_url : image_url
     * name : 沐浴露
     * product_brand_id : 41
     * quantity : 1
     * sale_price : 0.01
     * season : 22
     * series : 6
     * settle_class : 1
     * sex : 1
     * sku : fsdf23132
     * subclass : 7
     * uom_id : 2
     * uom_name : 件
     * wave : 2
     * year : 2
     * is_promotion : false
     */

    private int bigclass;
    private int brand_id;
    private String categories;
    private int id;
    private String image_url;
    private String name;
    private int product_brand_id;
    /**
     * An int that stays 0 when unset, so an absent quantity reads the same as an explicit 0.
     */
    private int quantity;
    /**
     * A double here, while ExceptionProductResponse keeps its sale_price as a float.
     */
    private double sale_price;
    private int season;
    private int series;
    private int settle_class;
    private int sex;
    private String sku;
    private int subclass;
    private int uom_id;
    private String uom_name;
    private int wave;
    private int year;
    /**
     * Read through isIs_promotion(), keeping the field's underscore after the is prefix.
     */
    private boolean is_promotion;
    /**
     * Entries are FlavorBean objects, so each one's option_name follows its name whenever setName
     * is used.
     */
    private List<FlavorBean> all_flavor;//备件口味
    private List<IngredientBean> all_ingredient;//备件材料

    public List<FlavorBean> getAll_flavor() {
        return all_flavor;
    }

    public void setAll_flavor(List<FlavorBean> all_flavor) {
        this.all_flavor = all_flavor;
    }

    public List<IngredientBean> getAll_ingredient() {
        return all_ingredient;
    }

    public void setAll_ingredient(List<IngredientBean> all_ingredient) {
        this.all_ingredient = all_ingredient;
    }

    public int getBigclass() {
        return bigclass;
    }

    public void setBigclass(int bigclass) {
        this.bigclass = bigclass;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Decodes name as UTF-8 only when it is neither null nor empty. The decoded text is returned
     * and name keeps its stored value, so every read decodes the same stored text.
     * "+" becomes a space, and a malformed "%" sequence throws
     * IllegalArgumentException, which is not caught here.
     */
    public String getName() {
        // Starting from the raw name means null or "" come back unchanged. If decoding throws
        // UnsupportedEncodingException, the trace is printed and the raw name is returned. That
        // cannot happen for "utf-8", because every Java platform supports UTF-8.
        String decoded = name;
        try{
            // TextUtils.isEmpty is true for null and for length 0, so both skip decoding; a string
            // of spaces is still decoded.
            if(!TextUtils.isEmpty(name)){
                // Worked example: a stored "red+tea%21" reads as "red tea!", because "+" becomes a
                // space and "%21" becomes "!".
                decoded = URLDecoder.decode(name,"utf-8");
            }
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return decoded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProduct_brand_id() {
        return product_brand_id;
    }

    public void setProduct_brand_id(int product_brand_id) {
        this.product_brand_id = product_brand_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getSale_price() {
        return sale_price;
    }

    public void setSale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public int getSettle_class() {
        return settle_class;
    }

    public void setSettle_class(int settle_class) {
        this.settle_class = settle_class;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getSubclass() {
        return subclass;
    }

    public void setSubclass(int subclass) {
        this.subclass = subclass;
    }

    public int getUom_id() {
        return uom_id;
    }

    public void setUom_id(int uom_id) {
        this.uom_id = uom_id;
    }

    /**
     * Decodes as getName does, but stores the result: the decoded unit name replaces the stored one.
     */
    public String getUom_name() {
        try{
            if(!TextUtils.isEmpty(uom_name)){
                uom_name = URLDecoder.decode(uom_name,"utf-8");
            }
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // Returns the field itself, so null or "" comes back as stored.
        return uom_name;
    }

    public void setUom_name(String uom_name) {
        this.uom_name = uom_name;
    }

    public int getWave() {
        return wave;
    }

    public void setWave(int wave) {
        this.wave = wave;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isIs_promotion() {
        return is_promotion;
    }

    public void setIs_promotion(boolean is_promotion) {
        this.is_promotion = is_promotion;
    }
}
