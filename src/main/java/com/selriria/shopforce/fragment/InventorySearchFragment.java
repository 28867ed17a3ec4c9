/*
 * Looks up a product's stock in neighbouring stores. The code typed or scanned into skuEdit is
 * matched against the local Realm product tables, and the resulting product id is sent to the
 * server, whose lines fill the ListView. A scanner's editor action calls searchProduct with type
 * 1, and the search button calls it with type 2. Plain products are queried at once, while variant
 * products go through a VariantProductWindow picker before searchInventory. realm, getData and
 * progressDialog are set in onCreateView, so the handlers depend on the view having been created.
 */
package com.selriria.shopforce.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.InventroySearchAdapter;
import com.selriria.shopforce.customView.CustomProgressDialog;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.QueryInventory;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import rx.Subscriber;

public class InventorySearchFragment extends BaseFragment {
    @BindView(R.id.sku_edit)
    EditText skuEdit;
    @BindView(R.id.inventory_list)
    ListView inventoryList;
    @BindView(R.id.search_txt)
    TextView searchTxt;

    private Realm realm;
    private View inventoryView;
    private GetData getData;
    private CustomProgressDialog progressDialog;
    private InventroySearchAdapter inventroySearchAdapter;
    private RealmResults<ProductRealm> searchList;
    private RealmResults<VariantProductRealm> variantList;
    private HashMap<Integer, Integer> valueIdMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        inventoryView = inflater.inflate(R.layout.inventory_search_layout, null);
        // Fills the @BindView fields from inventoryView; it must come before any handler touches
        // skuEdit or inventoryList.
        ButterKnife.bind(this, inventoryView);
        realm = MyApplication.getInstance().getRealm();
        getData = new GetData();
        progressDialog = new CustomProgressDialog(getActivity());
        return inventoryView;
    }

    @OnEditorAction(R.id.sku_edit)
    public boolean skuEditClick() {
        // Passes the raw text; the type 1 path strips the scanner's trailing characters inside
        // searchProduct.
        searchProduct(skuEdit.getText().toString().trim(), 1);
        // Always reports the action as handled, so the keyboard's default action does not also
        // run.
        return true;
    }

    /**
     * The button path refuses empty input here, before searchProduct; the scanner path checks for
     * empty only after stripping.
     */
    @OnClick(R.id.search_txt)
    public void search() {
        if (skuEdit.getText().toString().trim().equals("")) {
            CommPopup.suitablePopup(getActivity(), "请输入商品编码", false, null);
        } else {
            searchProduct(skuEdit.getText().toString().trim(), 2);
        }
    }

    private void searchProduct(String keyWords, int type) {
        try {
            String searchString = keyWords;
            // scanner input: drop the last six characters
            if (type == 1) {
                // For example, a 19-character scan keeps its first 13 characters. Input shorter
                // than six characters makes substring throw, and the catch at the end turns that
                // into a logged stack trace with no popup.
                searchString = searchString.substring(0, searchString.length() - 6);
            }

            // Trims again because removing the suffix can leave trailing spaces behind.
            searchString = searchString.trim();
            valueIdMap.clear();
            KLog.d("inventory----->", "扫码枪扫商品   " + searchString);
            if (searchString.equals("")) {
                CommPopup.suitablePopup(getActivity(), "请输入商品编码或条形码！", false, null);
            } else if (!searchString.matches("^[A-Z]*")) {

                // Reached only when the code is not made entirely of A–Z capitals, because matches
                // must cover the whole string: "ABC" falls through with no search and no message,
                // while "ab12" or "AB12" is searched.
                KLog.d("inventory----->", "添加父商品   " + new SimpleDateFormat("HH:mm:ss:SSS").format(System.currentTimeMillis()));
                // One match on sku, ean13 or pinyin, ignoring case, is enough; further down only
                // the first result is used.
                searchList = realm.where(ProductRealm.class)
                        .equalTo("sku", searchString, Case.INSENSITIVE).or()
                        .equalTo("ean13", searchString, Case.INSENSITIVE).or()
                        .equalTo("pinyin", searchString, Case.INSENSITIVE)
                        .findAll();

                // When no product matches, the variant table is searched, and a hit opens the
                // picker for its parent so the user chooses among that parent's variants.
                if (searchList.size() == 0) {
                    KLog.d("inventory----->", "搜索商品1   " + new SimpleDateFormat("HH:mm:ss:SSS").format(System.currentTimeMillis()));
                    VariantProductRealm variantProduct = realm.where(VariantProductRealm.class)
                            .equalTo("sku", searchString, Case.INSENSITIVE).or()
                            .equalTo("ean13", searchString, Case.INSENSITIVE).or()
                            .equalTo("pinyin", searchString, Case.INSENSITIVE)
                            .findFirst();
                    if (variantProduct != null) {
                        initVariantWindow(realm.where(ProductRealm.class)
                                .equalTo("id", variantProduct.getParent_id())
                                .findFirst());
                        // Clears and refocuses the field so the next scan starts on an empty
                        // input.
                        skuEdit.setText("");
                        skuEdit.requestFocus();
                    } else {
                        skuEdit.setText("");
                        skuEdit.requestFocus();
                        CommPopup.suitablePopup(getActivity(), "没有找到符合条件的商品", false, null);
                    }
                } else {
                    // A parent that has variants is never queried itself; the picker supplies a
                    // variant id instead.
                    if (searchList.get(0).isVariantProduct()) {
                        initVariantWindow(searchList.get(0));
                        skuEdit.setText("");
                        skuEdit.requestFocus();
                    } else {
                        KLog.d("添加父商品   " + new SimpleDateFormat("HH:mm:ss:SSS").format(System.currentTimeMillis()));
                        // A plain product's own id goes straight to the server query.
                        searchInventory(searchList.get(0).getId());

                        skuEdit.setText("");
                        skuEdit.requestFocus();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the lookup, including the substring case, is only printed; the field
            // is not cleared in that case.
            e.printStackTrace();
        }
    }

    /**
     * Opens the variant picker for parentProduct; a selection queries stock by the selected
     * variant's id, and onFinish does nothing.
     */
    public void initVariantWindow(ProductRealm parentProduct) {
        new VariantProductWindow(getActivity(), parentProduct, false, new VariantProductWindow.OnSelectProductListener() {
            @Override
            public void onSelectedProduct(VariantProductWindow variantProductWindow, Realm realm, ProductRealm parentProduct, VariantProductRealm selectedProduct, int qty, int giftQty) {
                searchInventory(selectedProduct.getId());
            }

            @Override
            public void onFinish() {

            }
        }).show();
    }

    /**
     * The progress dialog shows in onStart and is stopped by both onNext and onError; onCompleted
     * adds nothing.
     */
    public void searchInventory(int product_id) {
        getData.searchInventroy(getActivity(), new Subscriber<QueryInventory>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                progressDialog.stopDialog();
                CommUtil.getErrorInfo(getActivity(), e);
            }

            @Override
            public void onNext(QueryInventory queryInventory) {
                progressDialog.stopDialog();
                // An empty result shows a popup and leaves the list showing the previous product's
                // lines.
                if (queryInventory.getLines().size() > 0) {
                    // The adapter is created on the first non-empty result and refreshed in place
                    // after that.
                    if (inventroySearchAdapter == null) {
                        inventroySearchAdapter = new InventroySearchAdapter(getActivity(), queryInventory);
                        inventoryList.setAdapter(inventroySearchAdapter);
                    } else {
                        inventroySearchAdapter.refreshAdapter(queryInventory);
                    }
                } else {
                    CommPopup.suitablePopup(getActivity(), "此商品邻居门店没有库存", false, null);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.showDialog();
            }
        }, product_id);
    }
}
