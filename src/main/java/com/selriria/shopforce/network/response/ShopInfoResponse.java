/*
 * Holds a list of shop address records. Each is a ShopInfoBean with shop code, name, telephone,
 * street address, and province, city and district ids and names. ShopInfoBean implements
 * Parcelable so a record can go into an Android Intent or Bundle. writeToParcel flattens the
 * fields in one fixed order, and CREATOR rebuilds them through the Parcel constructor in that same
 * order. The outer ShopInfoResponse is not Parcelable, so only single beans or lists of them
 * travel that way.
 */
package com.selriria.shopforce.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopInfoResponse {

    private List<ShopInfoBean> address_list;

    public List<ShopInfoBean> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(List<ShopInfoBean> address_list) {
        this.address_list = address_list;
    }

    /**
     * A field added here must be written in writeToParcel and read in the Parcel constructor at
     * the same position. Leaving it out of both makes it come back as null or 0 after a round
     * trip.
     */
    public static class ShopInfoBean implements Parcelable {

        private int city_id;
        private String city_name;
        private int district_id;
        private String district_name;
        private int province_id;
        private String province_name;
        private String shop_address;
        private String shop_code;
        private String shop_name;
        private String street;
        private String telephone;

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public int getDistrict_id() {
            return district_id;
        }

        public void setDistrict_id(int district_id) {
            this.district_id = district_id;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public void setDistrict_name(String district_name) {
            this.district_name = district_name;
        }

        public int getProvince_id() {
            return province_id;
        }

        public void setProvince_id(int province_id) {
            this.province_id = province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getShop_address() {
            return shop_address;
        }

        public void setShop_address(String shop_address) {
            this.shop_address = shop_address;
        }

        public String getShop_code() {
            return shop_code;
        }

        public void setShop_code(String shop_code) {
            this.shop_code = shop_code;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }


        /**
         * Reads the eleven fields strictly in the order writeToParcel wrote them, since a Parcel
         * carries no field names. Swapping the reads for telephone and shop_address would silently
         * exchange those values. Mixing up a readInt with a readString would misalign every read
         * after it.
         */
        protected ShopInfoBean(Parcel in) {
            shop_code = in.readString();
            shop_name = in.readString();
            telephone = in.readString();
            shop_address = in.readString();
            province_id = in.readInt();
            province_name = in.readString();
            city_id = in.readInt();
            city_name = in.readString();
            district_id = in.readInt();
            district_name = in.readString();
            street = in.readString();
        }

        /**
         * Writes in a fixed sequence: shop code, name, telephone, address, then each region as id
         * followed by name, then street. flags are ignored.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(shop_code);
            dest.writeString(shop_name);
            dest.writeString(telephone);
            dest.writeString(shop_address);
            dest.writeInt(province_id);
            dest.writeString(province_name);
            dest.writeInt(city_id);
            dest.writeString(city_name);
            dest.writeInt(district_id);
            dest.writeString(district_name);
            dest.writeString(street);
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android's unparceling looks up this public static field by name. createFromParcel
         * delegates to the protected constructor, and newArray returns an array of nulls of the
         * requested size.
         */
        public static final Creator<ShopInfoBean> CREATOR = new Creator<ShopInfoBean>() {
            @Override
            public ShopInfoBean createFromParcel(Parcel in) {
                return new ShopInfoBean(in);
            }

            @Override
            public ShopInfoBean[] newArray(int size) {
                return new ShopInfoBean[size];
            }
        };
    }
}
