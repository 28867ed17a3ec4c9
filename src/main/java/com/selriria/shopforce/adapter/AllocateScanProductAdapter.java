/*
 * Fills the inherited scan product list from allocation lines. Each line's product id and quantity
 * are looked up through the base class's retrieveProductInfoFromLocal off the main thread, and the
 * results are appended to mProducts on the main thread.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;

import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.tools.log.KLog;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AllocateScanProductAdapter extends BaseScanProductAdapter {
    public AllocateScanProductAdapter(Context context, List<AllocateProductBody> products) {
        super(context);
        retrieveProductInfoFromLocal(products);
    }

    /**
     * A null or empty list starts no lookup. flatMap need not keep the order of the lines, and the
     * view is refreshed once, after all lookups complete. If any lookup fails, the error is logged
     * and onCompleted never runs, so infos already added wait for another refresh.
     */
    private void retrieveProductInfoFromLocal(List<AllocateProductBody> products) {
        if (products == null || products.isEmpty()) {
            return;
        }

        Observable.from(products).flatMap(new Func1<AllocateProductBody, Observable<ProductInfo>>() {
            @Override
            public Observable<ProductInfo> call(AllocateProductBody allocate) {
                return retrieveProductInfoFromLocal(allocate.getProduct_id(), allocate.getAllocate_num());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductInfo>() {
                    @Override
                    public void onCompleted() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.i("Error occurred when get product info from local database", e);
                    }

                    @Override
                    public void onNext(ProductInfo info) {
                        // A product missing from the local database comes as null and is left out.
                        if (info != null) {
                            mProducts.add(info);
                        }
                    }
                });
    }
}
