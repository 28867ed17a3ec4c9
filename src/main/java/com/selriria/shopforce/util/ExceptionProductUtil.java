/*
 * Looks up products by a code through a network call, saves any that are returned as ProductRealm
 * rows, then reports back through a listener. The listener gets the searched code when products
 * were found and stored, and an empty string when none came back or the request failed. The
 * conversion to ProductRealm works by a Gson round trip: each bean becomes JSON and is read back
 * as a ProductRealm.
 */
package com.selriria.shopforce.util;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.ExceptionProductResponse;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.RealmInt;
import com.selriria.shopforce.databases.RealmIntDeserializer;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class ExceptionProductUtil {

    /**
     * Receives the code that was searched when matching products were stored, or an empty string
     * otherwise.
     */
    public interface SearchExceptionProductListener{
        void searchProductListener(String code);
    }
    /**
     * Asynchronous: the method returns at once, and the listener is called later from the
     * subscriber callbacks. A null listener is allowed; the products are still saved.
     */
    public static void getExceptionProduct(Context context, String code, SearchExceptionProductListener listener){
        GetData.getExceptionProduct(context, new ApiSubscriber2<ExceptionProductResponse>(null)  {
            @Override
            public void onSuccessfulResponse(final ExceptionProductResponse response) {
                super.onSuccessfulResponse(response);
                if (response.getProducts().size()>0){
                    // The Realm from the application is opened for this write and closed right
                    // after the commit.
                    final Realm realm = MyApplication.getRealm();
                    realm.beginTransaction();
                    // Products are upserted, so a product already stored under the same key is
                    // overwritten by the server copy.
                    realm.insertOrUpdate(response2ProductRealm(response.getProducts()));
                    realm.commitTransaction();
                    realm.close();
                    if (listener == null) return;
                    listener.searchProductListener(code);
                }else {
                    if (listener == null) return;
                    listener.searchProductListener("");
                }

            }

            @Override
            public void onErrorResponse(HttpResponse<ExceptionProductResponse> response, Throwable t) {
                super.onErrorResponse(response, t);
                if (listener == null) return;
                // Failures are reported the same way as an empty result, so the listener cannot
                // tell the two apart.
                listener.searchProductListener("");
            }
        },code);
    }

    /**
     * Each bean is turned into JSON and parsed back as a ProductRealm, so fields carry over only
     * where the JSON names match. Every product is returned, one row each.
     */
    public static List<ProductRealm> response2ProductRealm(List<ExceptionProductResponse.ProductsBean> products) {

        // Skip RealmObject's own fields so the proxy internals are not serialized
        ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // Only fields are filtered; no whole class is excluded.
                return false;
            }
        };

        // The adapter registered for RealmList<RealmInt> lets the JSON for those list fields be
        // read through RealmIntDeserializer while parsing the ProductRealm.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(myExclusionStrategy)
                .registerTypeAdapter(new TypeToken<RealmList<RealmInt>>(){}.getType(), new RealmIntDeserializer())
                .create();
        List<ProductRealm> productRealms = new ArrayList<>();

        for (ExceptionProductResponse.ProductsBean product:products){
            // A bean field with no ProductRealm field of the same JSON name is dropped, and
            // ProductRealm fields missing from the JSON keep their defaults.
            productRealms.add(gson.fromJson(gson.toJson(product), ProductRealm.class));
        }

        return productRealms;
    }
}
