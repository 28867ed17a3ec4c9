/*
 * Gives a scanning fragment product lookup by code, with a result quantity and scanner
 * pause/resume around each popup. searchProduct and searchQuickProduct set quickMealNum, then
 * searchProduct(sku, type) lets the subclass take over via onStartSearchProduct. Otherwise it
 * queries the local Realm inside an Rx chain delivered through SyncProcessSubscriber. A hit goes
 * to onProductSearched or to a VariantProductWindow; a miss tries ExceptionProductUtil once, then
 * productNotSearched pauses the scanner until its popup is confirmed. isFromScan, set in
 * onScanResult, limits analytics reports to camera searches whose CodeUtils.scanType equals
 * "hehe".
 */
package com.selriria.shopforce.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ExceptionProductUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.realm.Realm;

import rx.Observable;
import rx.functions.Func1;

public abstract class ProductSearchableFragment extends AbsScanableFragment {
    /**
     * Created in onCreate, used only for the failure sound, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    protected Realm realm;
    /**
     * Quantity override for the next hit; 0 means defaultResultCnt is used.
     */
    private int quickMealNum;
    private int defaultResultCnt = 1;
    private boolean canMinus = false;
    /**
     * When false, every result, hit or miss, ends in productNotSearched.
     */
    private boolean isShow = true;
    private boolean isFromScan = false;
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) realm.close();
        // onCreate always creates the player, so it is non-null by the time onDestroy runs.
        mediaPlayer.release();
    }

    protected abstract void onProductSearched(String sku, ProductRealm product, VariantProductRealm variantProduct, int count);

    /**
     * Intent-based result hook that does nothing unless a subclass overrides it.
     */
    protected void onScanResult(Intent data) {

    }

    protected void productNotSearched(String sku) {
        // Reports only camera scans of scanType "hehe", and clears the flag after one report.
        if(isFromScan && "hehe".equals(CodeUtils.scanType)) {
            PiwikHelper.codeSearchResult(sku, null);
            isFromScan = false;
        }
        pauseScan();
        // isAdded guards getString and getActivity, which need the fragment to be attached.
        if (isAdded())
            CommPopup.suitablePopup(getActivity(), getString(R.string.shop_card_fragment_product_not_searched), false, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    restartScan();
                }
            });
    }

    public void searchProduct(String sb) {
        // Resets the quick quantity so an earlier searchQuickProduct call does not carry over.
        quickMealNum = 0;
        searchProduct(sb, 1);
    }

    public void searchQuickProduct(String sb, int num) {

        // num becomes the count for a direct hit. For example, searchQuickProduct("X", 3) yields
        // count 3, while a variant product still uses the count chosen in the window.
        quickMealNum = num;
        searchProduct(sb, 1);
    }

    protected abstract boolean onStartSearchProduct(String sku);

    protected void searchProduct(final String sku, final int searchType) {
        try {
            String finalText = sku;
            // If the subclass returns true, it has taken over the search and nothing else happens.
            if (onStartSearchProduct(sku)) return;
            // Blank input shows a prompt and plays the failure sound instead of searching.
            if (TextUtil.isBlank(finalText)) {
                String msg = getContext().getString(R.string.product_search_empty_sku_prompt);
                CommPopup.suitablePopup(getActivity(), msg, false, null);
                CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.failure);
                return;
            }
            // No scheduler is set, so the map runs synchronously on the calling thread; this keeps
            // the lookup on the thread that owns the Realm instance.
            Observable.just(sku)
                    .map(new Func1<String, IProductRealm>() {
                        @Override
                        public IProductRealm call(final String finalText) {
                            return ProductManager.searchProductFromLocal(realm, finalText);
                        }
                    }).subscribe(new SyncProcessSubscriber<IProductRealm>(getActivity()) {
                @Override
                public void onNext(IProductRealm productRealmProduct) {
                    super.onNext(productRealmProduct);
                    if (isShow) {

                        if (productRealmProduct != null) {
                            if(isFromScan && "hehe".equals(CodeUtils.scanType)) {
                                PiwikHelper.codeSearchResult(sku, productRealmProduct.getSku());
                                isFromScan = false;
                            }
                            if (productRealmProduct instanceof ProductRealm && productRealmProduct.isVariantProduct()) {
                                initVariantWindow(finalText, (ProductRealm) productRealmProduct, canMinus);
                            } else if (productRealmProduct instanceof ProductRealm) {
                                // quickMealNum wins when non-zero. With quickMealNum 0 and
                                // defaultResultCnt 2 the count is 2; with quickMealNum 5 it is 5.
                                onProductSearched(finalText, (ProductRealm) productRealmProduct, null, quickMealNum != 0 ? quickMealNum : defaultResultCnt);
                            } else {
                                ProductRealm realmProduct = realm.where(ProductRealm.class).equalTo("id", productRealmProduct.getParent_id()).findFirst();
                                VariantProductRealm variantProduct = (VariantProductRealm) productRealmProduct;
                                onProductSearched(finalText, realmProduct, variantProduct, quickMealNum != 0 ? quickMealNum : defaultResultCnt);
                            }
                        } else {
                            // -100 marks the retry with the barcode from ExceptionProductUtil, so
                            // a second miss ends in productNotSearched rather than another lookup.
                            if (searchType == -100) {
                                productNotSearched(sku);
                            } else {
                                ExceptionProductUtil.getExceptionProduct(getActivity(), finalText, new ExceptionProductUtil.SearchExceptionProductListener() {
                                    @Override
                                    public void searchProductListener(String barcode) {
                                        if (TextUtils.isEmpty(barcode)) {

                                            productNotSearched(sku);

                                        } else {
                                            searchProduct(barcode, -100);
                                        }
                                    }
                                });
                            }

                        }
                    } else {
                        productNotSearched(sku);

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the Realm and the MediaPlayer belong to this fragment and are freed in onDestroy.
        realm = MyApplication.getRealm();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    protected void onScanResult(String result) {
        // Marks the search as camera-driven before delegating, so both the hit path and
        // productNotSearched can report it.
        isFromScan = true;
        searchProduct(result);
    }

    /**
     * canMinus is passed to every VariantProductWindow opened afterwards.
     */
    public void setDefaultResultCnt(int cnt, boolean canMinus) {
        defaultResultCnt = cnt;
        this.canMinus = canMinus;
    }

    public void initVariantWindow(final String sku, ProductRealm product, boolean canMinus) {
        // Scanning stays paused while the window is open and is restarted from onFinish.
        pauseScan();
        new VariantProductWindow(getActivity(), product, canMinus, new VariantProductWindow.OnSelectProductListener() {
            @Override
            public void onSelectedProduct(VariantProductWindow window, Realm realm, ProductRealm product, VariantProductRealm variantProduct, int position, int count) {
                onProductSearched(sku, product, variantProduct, count);
            }

            @Override
            public void onFinish() {
                restartScan();
            }
        }).show();
    }

    /**
     * Sets isShow; with false, every search result, not only variant windows, is treated as not
     * found.
     */
    public void showVariantWindow(boolean show) {
        isShow = show;
    }
}
