/*
 * A web-page editor for a scrap (stock-loss) document, built on BaseEditH5Fragment. onCreate
 * builds the page URL from the arguments, adding the scrap number as a query parameter, and sets
 * the category to "stock_scrap". checkProductType decides whether a product may be added. It
 * rejects BOM-enabled products, and then lets only accessories or only non-accessories through,
 * depending on the product type argument. A rejection is reported in one of two ways: by writing
 * an import error onto the encoded product record inside a Realm transaction, or by showing a
 * toast when there is no such record. onDestroy posts a RefreshInventoryEvent so that subscribers
 * can reload.
 */
package com.selriria.shopforce.fragment.inventroyLoss;

import android.os.Bundle;
import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.inventory.BaseEditH5Fragment;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.NTTimeUtils;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class StockScrapEditH5Fragment extends BaseEditH5Fragment {



    /**
     * Argument keys that the creator of this fragment must use in its Bundle.
     */
    public final static String STOCK_SCRAP_URL_KEY = "com.selriria.shopforce.fragment.inventroyloss.STOCK_SCRAP_URL_KEY";
    public final static String STOCK_SCRAP_NO_KEY = "com.selriria.shopforce.fragment.inventroyloss.STOCK_SCRAP_NO_KEY";
    public final static String PRODUCT_TYPE_KEY = "com.selriria.shopforce.fragment.inventroyloss.PRODUCT_TYPE_KEY";


    private String mUrl;
    private String mScrapNo;
    private String mProductType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCategory("stock_scrap");
        Bundle bundle = getArguments();
        // Without arguments no URL is set and mProductType stays null.
        if (bundle != null ) {
            mUrl = bundle.getString(STOCK_SCRAP_URL_KEY, "");
            mScrapNo = bundle.getString(STOCK_SCRAP_NO_KEY, "");
            mProductType = bundle.getString(PRODUCT_TYPE_KEY, "");
            // Example: a base URL of "/scrap/edit" and scrap number "S1" give
            // "/scrap/edit?scrap_no=S1". An empty scrap number still adds "?scrap_no=".
            mUrl += ("?scrap_no=" + mScrapNo);
            setUrl(mUrl);
        }
    }

    @Override
    public void onDestroy() {
        // The refresh event is posted before super.onDestroy, whenever this fragment is destroyed.
        EventBus.getDefault().post(new RefreshInventoryEvent());
        super.onDestroy();
    }

    @Override
    protected boolean checkProductType(IProductRealm product, EncodeProductRealm encodeProduct) {
        // The Realm is used only on the paths that write an error onto encodeProduct.
        Realm realm = MyApplication.getRealm();
        if (product.getIs_enable_bom()) {
            if (encodeProduct != null) {
                // The error text is written inside a transaction because encodeProduct is a Realm
                // object. It is prefixed with the current year and month in yyyy-MM form.
                realm.beginTransaction();
                encodeProduct.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "启用BOM的商品不允许进行操作");
                realm.commitTransaction();
                realm.close();
            } else {
                CommPopup.showToast(getActivity(), "启用BOM的商品不允许进行操作");
            }

            return false;
        }
        // TextUtils.equals tolerates null. Any product type other than "accessory", including
        // empty or null, takes the else branch, which forbids accessories.
        if (TextUtils.equals(mProductType, "accessory")) {
            if (!product.isAccessory()) {
                if (encodeProduct != null) {
                    realm.beginTransaction();
                    encodeProduct.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + getString(R.string.inventory_products_can_not_add_product));
                    realm.commitTransaction();
                    realm.close();
                } else {
                    CommPopup.showToast(getActivity(), R.string.inventory_products_can_not_add_product);
                }

                return false;
            }
        } else {
            if (product.isAccessory()) {
                if (encodeProduct != null) {
                    realm.beginTransaction();
                    encodeProduct.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + getString(R.string.inventory_products_can_not_add_accessory));
                    realm.commitTransaction();
                    realm.close();
                } else {
                    CommPopup.showToast(getActivity(), R.string.inventory_products_can_not_add_accessory);
                }

                return false;
            }
        }
        // Reached only by a product that is not BOM-enabled and whose accessory flag matches the
        // requested product type.
        return true;
    }

}
