/*
 * Realm record for one sku under an encode number, with a product_num value and an import_error
 * text. It has no primary key, so the same encode_no and sku pair can be stored more than once;
 * both fields are indexed for lookups.
 */
package com.selriria.shopforce.databases;

import io.realm.RealmObject;
import io.realm.annotations.Index;

public class EncodeProductRealm extends RealmObject {

    @Index
    private String encode_no;

    private int product_num;

    private String import_error;

    @Index
    private String sku;

    public String getEncode_no() {
        return encode_no;
    }

    public String getImport_error() {
        return import_error;
    }

    public int getProduct_num() {
        return product_num;
    }

    public String getSku() {
        return sku;
    }

    public void setEncode_no(String encode_no) {
        this.encode_no = encode_no;
    }

    public void setImport_error(String import_error) {
        this.import_error = import_error;
    }

    public void setProduct_num(int product_num) {
        this.product_num = product_num;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
