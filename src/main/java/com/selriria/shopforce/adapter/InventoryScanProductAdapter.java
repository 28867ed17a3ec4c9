/*
 * Loads the products named by an inventory rack's lines from the local database into the inherited
 * product list, and refreshes the list once loading ends. Lookups run on an IO thread and results
 * arrive on the main thread, where they are appended to mProducts.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;

import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.tools.log.KLog;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 盘点扫描
 */
public class InventoryScanProductAdapter extends BaseScanProductAdapter {

  public InventoryScanProductAdapter(Context context, List<InventoryRacksResponse.LinesBean> products) {
    super(context);
    retrieveProductInfoFromLocal(products);
  }

  private void retrieveProductInfoFromLocal(List<InventoryRacksResponse.LinesBean> lines) {
    // A null or empty list loads nothing and triggers no refresh.
    if (lines == null || lines.isEmpty()) {
      return;
    }
    Observable.from(lines)
            .flatMap(new Func1<InventoryRacksResponse.LinesBean, Observable<ProductInfo>>() {
              @Override
              public Observable<ProductInfo> call(InventoryRacksResponse.LinesBean bean) {
                // Each line becomes a lookup by product id and quantity through the inherited
                // two-argument method.
                return retrieveProductInfoFromLocal(bean.getProduct_id(),
                        bean.getQuantity());
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ProductInfo>() {
              @Override
              public void onCompleted() {
                // The list is refreshed once after every lookup has finished, not once per
                // product.
                notifyDataSetChanged();
              }

              @Override
              public void onError(Throwable e) {
                // A failure is only logged; products added before it stay in the list, but no
                // refresh is requested.
                KLog.i("Error occurred when get product info from local database", e);
              }

              @Override
              public void onNext(InventoryScanProductAdapter.ProductInfo productInfo) {
                // A product missing from the local database comes as null and is left out.
                if (productInfo != null) {
                  mProducts.add(productInfo);
                }
              }
            });
  }
}
