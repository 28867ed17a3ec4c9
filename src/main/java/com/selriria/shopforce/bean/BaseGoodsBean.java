/*
 * Holds one goods line and moves it between Android components as a Parcel. The line has product
 * id, code and name, quantity, prices, points, a gift flag, a barcode, promotion rule fields, an
 * input quantity and a list of variants. writeToParcel writes the fields in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order, so the two
 * lists must always change together. Apart from that, the class is plain getters and setters with
 * no checks.
 */
package com.selriria.shopforce.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.network.response.Variant;

import java.util.ArrayList;

/**
 * 基础商品数据
 */

public class BaseGoodsBean implements Parcelable {

    /**
     * product_id : 39489
     * product_code : WB18-00005-BLACK-S
     * product_name : XN04 leisure shoes
     * qty : 1
     * is_gift : false
     * product_price : 100
     * product_point : 1
     * record_id : 16628
     * unit_price : 120
     * outer_code ：条形码
     * button_status : datail
     **/
    private String image_url;
    private int product_id;
    private String product_code;
    private String product_name;
    private int qty;
    private boolean is_gift;
    /**
     * The JSON key is named explicitly; it equals the field name, so renaming the field keeps the
     * key.
     */
    @SerializedName("product_price")
    private double product_price;
    private double product_point;
    private int record_id;
    private double unit_price;
    /**button_status : datail*/
    private String button_status;
    /**条形码*/
    private String outer_code;
    /**规则code*/
    private String promotion_rule_code;
    /**规则展示的名字*/
    private String promotion_rule_desc;
    private String promotion_rule_reason;
    /**原始数量*/
    private int input_num;

    public String getPromotion_rule_code() {
        return promotion_rule_code;
    }

    public void setPromotion_rule_code(String promotion_rule_code) {
        this.promotion_rule_code = promotion_rule_code;
    }

    public String getPromotion_rule_desc() {
        return promotion_rule_desc;
    }

    public void setPromotion_rule_desc(String promotion_rule_desc) {
        this.promotion_rule_desc = promotion_rule_desc;
    }

    public String getPromotion_rule_reason() {
        return promotion_rule_reason;
    }

    public void setPromotion_rule_reason(String promotion_rule_reason) {
        this.promotion_rule_reason = promotion_rule_reason;
    }


    /**
     * Declared after the promotion accessors, but parceled last as a typed list built with
     * Variant.CREATOR.
     */
    private ArrayList<Variant> variant_list;

    public BaseGoodsBean() {
    }

    /**
     * Reads in the same order writeToParcel writes. A field added, removed or moved on only one
     * side shifts every later read and gives wrong values or a failed read.
     */
    protected BaseGoodsBean(Parcel in) {
        image_url = in.readString();
        product_id = in.readInt();
        product_code = in.readString();
        product_name = in.readString();
        qty = in.readInt();
        // The gift flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        is_gift = in.readByte() != 0;
        product_price = in.readDouble();
        product_point = in.readDouble();
        record_id = in.readInt();
        unit_price = in.readDouble();
        button_status = in.readString();
        outer_code = in.readString();
        promotion_rule_code = in.readString();
        promotion_rule_desc = in.readString();
        promotion_rule_reason = in.readString();
        input_num = in.readInt();
        // createTypedArrayList returns null when a null list was written, so getVariant_list can
        // be null after a round trip.
        variant_list = in.createTypedArrayList(Variant.CREATOR);
    }

    /**
     * Returns the same shared CREATOR instance that the framework finds through the static field.
     */
    public static Creator<BaseGoodsBean> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<BaseGoodsBean> CREATOR = new Creator<BaseGoodsBean>() {
        @Override
        public BaseGoodsBean createFromParcel(Parcel in) {
            return new BaseGoodsBean(in);
        }

        @Override
        public BaseGoodsBean[] newArray(int size) {
            return new BaseGoodsBean[size];
        }
    };

    public String getButton_status() {
        return button_status;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getInput_num() {
        return input_num;
    }

    public String getOuter_code() {
        return outer_code;
    }

    public String getProduct_code() {
        return product_code;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public double getProduct_point() {
        return product_point;
    }

    public double getProduct_price() {
        return product_price;
    }

    public int getQty() {
        return qty;
    }

    public int getRecord_id() {
        return record_id;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public ArrayList<Variant> getVariant_list() {
        return variant_list;
    }

    public boolean isIs_gift() {
        return is_gift;
    }

    public void setButton_status(String button_status) {
        this.button_status = button_status;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setInput_num(int input_num) {
        this.input_num = input_num;
    }

    public void setIs_gift(boolean is_gift) {
        this.is_gift = is_gift;
    }

    public void setOuter_code(String outer_code) {
        this.outer_code = outer_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_point(double product_point) {
        this.product_point = product_point;
    }

    public void setProduct_price(double product_price) {
        this.product_price = product_price;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public void setVariant_list(ArrayList<Variant> variant_list) {
        this.variant_list = variant_list;
    }

    @Override
    public int describeContents() {
        // Nothing needs special marshalling such as file descriptors, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // For a gift line the order is: the image_url string and the product_id int, then code,
        // name and qty. Next comes a byte 1 for is_gift, then product_price, product_point,
        // record_id and unit_price. The status, barcode, the three promotion strings and input_num
        // follow, and the variant list comes last.
        parcel.writeString(image_url);
        parcel.writeInt(product_id);
        parcel.writeString(product_code);
        parcel.writeString(product_name);
        parcel.writeInt(qty);
        parcel.writeByte((byte) (is_gift ? 1 : 0));
        parcel.writeDouble(product_price);
        parcel.writeDouble(product_point);
        parcel.writeInt(record_id);
        parcel.writeDouble(unit_price);
        parcel.writeString(button_status);
        parcel.writeString(outer_code);
        parcel.writeString(promotion_rule_code);
        parcel.writeString(promotion_rule_desc);
        parcel.writeString(promotion_rule_reason);
        parcel.writeInt(input_num);
        // Must stay the final write, to match the constructor's last read.
        parcel.writeTypedList(variant_list);
    }
}
