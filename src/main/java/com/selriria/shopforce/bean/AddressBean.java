package com.selriria.shopforce.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址：收货人（门店名）、电话和地址，可放进 Intent 和 Bundle
 */
public class AddressBean implements Parcelable {

    private String shopName;
    private String phone;
    private String address;

    public AddressBean() {
    }

    protected AddressBean(Parcel in) {
        shopName = in.readString();
        phone = in.readString();
        address = in.readString();
    }

    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopName);
        dest.writeString(phone);
        dest.writeString(address);
    }
}
