/*
 * Parcelable holder for three strings, a variant code, a type code and a name. A Variant can be
 * passed between Android components in a Parcel and rebuilt through CREATOR.
 */
package com.selriria.shopforce.network.response;

import android.os.Parcel;
import android.os.Parcelable;

public class Variant implements Parcelable {

    public static final Parcelable.Creator<Variant> CREATOR = new Parcelable.Creator<Variant>() {
        @Override
        public Variant createFromParcel(Parcel source) {
            return new Variant(source);
        }

        @Override
        public Variant[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel then fills.
            return new Variant[size];
        }
    };
    private String variant_code;
    private String type_code;
    private String variant_name;

    /**
     * Reads in the same order writeToParcel writes: code, type, name. A Parcel holds no field
     * names, so reordering either side swaps the values.
     */
    protected Variant(Parcel in) {
        this.variant_code = in.readString();
        this.type_code = in.readString();
        this.variant_name = in.readString();
    }

    public String getType_code() {
        return type_code;
    }

    public String getVariant_code() {
        return variant_code;
    }

    public String getVariant_name() {
        return variant_name;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public void setVariant_code(String variant_code) {
        this.variant_code = variant_code;
    }

    public void setVariant_name(String variant_name) {
        this.variant_name = variant_name;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.variant_code);
        dest.writeString(this.type_code);
        dest.writeString(this.variant_name);
    }
}
