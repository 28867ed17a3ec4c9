/*
 * Describes one made-to-order item on top of H5ProductBean. It holds product and parent codes,
 * name, chosen flavor and ingredient ids, quantity, category, color and size names, type, base and
 * ingredient prices, selected type labels, thumbnail, a list position and two flags. Every member
 * is a plain accessor except toString, which builds a debug string from a subset of the fields. No
 * method computes a total from price, ingredientsPrice and num, so callers that need one must
 * combine them.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;
import java.util.Arrays;

public class QuickMealBean extends H5ProductBean implements Serializable {
    private String parentProductCode;
    private String productCode;
    private String productName;
    /**
     * flavor and ingredient stay null until set. The setters keep the array passed in, so later
     * changes to that array show here.
     */
    private Integer[] flavor;
    private Integer[] ingredient;
    private int category_id;
    private int num;
    private String industry;
    private String color_name;
    private String size_name;
    private String type;
    private double price;
    private double ingredientsPrice;
    /**
     * selectedType is a separate array; nothing here ties it to flavor or ingredient.
     */
    private String[] selectedType;
    private boolean isOpenKeyBoard;
    /**
     * Starts at -1, not 0, so an unset position differs from the first index; setPosition accepts
     * any int.
     */
    private int position = -1;
    private String thumbnailUrl;

    public boolean isComeShopCart() {
        return isComeShopCart;
    }

    public void setComeShopCart(boolean comeShopCart) {
        isComeShopCart = comeShopCart;
    }

    private boolean isComeShopCart;

    public double getIngredientsPrice() {
        return ingredientsPrice;
    }

    public void setIngredientsPrice(double ingredientsPrice) {
        this.ingredientsPrice = ingredientsPrice;
    }

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }


    public boolean isOpenKeyBoard() {
        return isOpenKeyBoard;
    }

    public void setOpenKeyBoard(boolean openKeyBoard) {
        isOpenKeyBoard = openKeyBoard;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getParentProductCode() {
        return parentProductCode;
    }

    public void setParentProductCode(String parentProductCode) {
        this.parentProductCode = parentProductCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer[] getFlavor() {
        return flavor;
    }

    public void setFlavor(Integer[] flavor) {
        this.flavor = flavor;
    }

    public Integer[] getIngredient() {
        return ingredient;
    }

    public void setIngredient(Integer[] ingredient) {
        this.ingredient = ingredient;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String[] getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(String[] selectedType) {
        this.selectedType = selectedType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null" rather than throwing. The text leaves out
        // category_id, color_name, size_name, thumbnailUrl, position, the two flags and anything
        // held by H5ProductBean, so two beans can print the same while differing in those.
        return "QuickMealBean{" +
                "parentProductCode='" + parentProductCode + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", flavor=" + Arrays.toString(flavor) +
                ", ingredient=" + Arrays.toString(ingredient) +
                ", num=" + num +
                ", industry='" + industry + '\'' +
                ", type='" + type + '\'' +
                ", price=" + price +
                ", ingredientsPrice=" + ingredientsPrice +
                ", selectedType=" + Arrays.toString(selectedType) +
                '}';
    }
}
