/*
 * Updates an address: shop_id picks the shop, the province, city and district ids pick the region,
 * and street and phone carry free text.
 */
package com.selriria.shopforce.network.request;

public class ModifyAddressRequest {

    /**
     * city_id : 0
     * district_id : 0
     * phone : string
     * province_id : 0
     * shop_id : 0
     * street : string
     */

    private int city_id;
    /**
     * All four ids are ints defaulting to 0, so an id left unset looks the same as one set to 0.
     * Set every id before the body is used.
     */
    private int district_id;
    private String phone;
    private int province_id;
    private int shop_id;
    private String street;

    public int getCity_id() {
        return city_id;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public String getPhone() {
        return phone;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getStreet() {
        return street;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
