/*
 * Runs barcode scanning to count stock on one shelf during an inventory. After camera permission
 * is granted, it embeds a scanner child fragment and reads the shelf, the existing line list and
 * an inventory id from its arguments. It then lists the shelf's lines. Each scanned code is looked
 * up in the local Realm store and checked against the inventory's rules. Accepted products are
 * added to the adapter, the origin list and the shelf, with a sound and a delayed scanner restart.
 * Batch events from the event bus feed the same add path. On close or back, the shelf and the
 * lists return to the host activity as its result.
 */
package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.InventoryScanProductAdapter;
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.customView.SimpleDividerItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.PermissionFragment;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.ExceptionProductUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import io.realm.Realm;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InventoryScanFragment extends PermissionFragment {

    /**
     * SHELVE and ORIGIN_LIST are both read from the arguments and written back into the result
     * intent, INVENTORY carries an int inventory id, and SAVE_LIST is only written into the
     * result.
     */
    public static final String INTENT_KEY_SHELVE = "com.selriria.carbon.fragment.inventory.INTENT_KEY_SHELVE";
    public static final String INTENT_KEY_INVENTORY = "com.selriria.carbon.fragment.inventory.INTENT_KEY_INVENTORY_TYPE";
    public static final String INTENT_KEY_SAVE_LIST = "com.selriria.carbon.fragment.inventory.INTENT_KEY_SAVE_LIST";
    public static final String INTENT_KEY_ORIGIN_LIST = "com.selriria.carbon.fragment.inventory.INTENT_KEY_ORIGIN_LIST";

    @BindView(R.id.inventory_scan_list_view)
    RecyclerView mProductListView;
    @BindView(R.id.inventory_scan_container)
    ViewGroup    mScanContainer;
    @BindView(R.id.inventory_scan_sku_no)
    TitleLabel   mSkuNoView;
    @BindView(R.id.inventory_scan_real_count)
    TitleLabel   mRealCountView;
    @BindView(R.id.inventory_scan_shelve_title)
    TextView     mTitleView;
    @BindView(R.id.inventory_scan_list_expand_view)
    TextView     mExpandView;

    private FragmentManager                             mFragmentManager;
    private BaseScanFragment                            mCaptureFragment;
    /**
     * Lines handed in by the caller; scans are merged into it by product id, and it goes back in
     * the result; it stays null when the arguments lack it.
     */
    private List<InventoryRacksResponse.LinesBean>      mOriginList;
    private List<InventoryRacksResponse.LinesBean>      willSaveList;
    private InventoryRacksResponse.StockRacksBean       mShelve;
    private InventoryList.ListBean                      mInventory;
    private InventoryScanProductAdapter                 mAdapter;
    private InventoryModule                             mInventoryModule;
    /**
     * Set only when addFragment creates a new scanner; onDestroy and the batch event handler check
     * it for null before use.
     */
    ResultAnalyzeCallback mCallBack;

    private View rootView;

    /**
     * Builds the scanner only on a first run: an existing fragment found under the
     * BaseScanFragment class name just has QR support turned off, and gets no new layout or
     * callback.
     */
    private void addFragment() {
        mFragmentManager = getChildFragmentManager();
        mCaptureFragment = (BaseScanFragment) mFragmentManager.findFragmentByTag(BaseScanFragment.class.getName());
        if (mCaptureFragment != null) {
            mCaptureFragment.setSupportQRCode(false);
        } else {
            mCaptureFragment = CodeUtils.initFragment();
            mCaptureFragment.setSupportQRCode(false);

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The layout depends on which scanner class CodeUtils.initFragment returned, and the
            // scanner is sized to the full default display in pixels.
            CodeUtils.setFragmentArgs(mCaptureFragment,
                    mCaptureFragment instanceof HMSScanFragment
                            ? R.layout.hms_inventory_scan_large
                            : R.layout.layout_inventory_scan,
                    display.getWidth(), display.getHeight(), false, true);
            mCallBack = new ResultAnalyzeCallback();
            mCaptureFragment.setAnalyzeCallback(mCallBack);
            // When a Solvilio scanner is shown again, everything is set up once more through
            // addFragment.
            if (mCaptureFragment instanceof SolvilioScanFragment) {
                ((SolvilioScanFragment) mCaptureFragment).setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener() {
                    @Override
                    public void onHide(boolean hidden) {
                        if (!hidden) {
                            addFragment();
                        }
                    }
                });
            }
        }
        // invId defaults to -1 when the key is missing, and mInventory is whatever the module
        // returns for that id; checkProductType later reads it for every scanned product.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mOriginList = (List<InventoryRacksResponse.LinesBean>) arguments.getSerializable(INTENT_KEY_ORIGIN_LIST);
            mShelve = (InventoryRacksResponse.StockRacksBean) arguments.getSerializable(INTENT_KEY_SHELVE);
            int invId = arguments.getInt(INTENT_KEY_INVENTORY, -1);
            mInventory = mInventoryModule.getInventoryById(invId);
        }
        // Without a shelf there is nothing to count, so the fragment finishes before the scanner
        // is ever attached.
        if (mShelve != null) {
            mAdapter = new InventoryScanProductAdapter(getContext(), mShelve.getLine_ids());
            mProductListView.setAdapter(mAdapter);
        } else {
            finish();
            return;
        }

        // The scanner is attached last, after the adapter exists, and it is tagged with its
        // concrete class name.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.inventory_scan_fragment_container, mCaptureFragment, mCaptureFragment.getClass().getName()).commit();
    }

    /**
     * 添加或更新原始列表
     */
    private void addToOrginList(InventoryRacksResponse.LinesBean product) {
        // Without an origin list, scans are still added to the shelf and adapter but not recorded
        // here.
        if (mOriginList == null) {
            return;
        }
        int index = 0;
        InventoryRacksResponse.LinesBean bean;
        // The first line with an equal product id gets the scanned quantity via increaseNumber;
        // later duplicates are never reached. Example: for [A, B] and a new product C, the loop
        // finds no match and the list becomes [C, A, B].
        while (index < mOriginList.size()) {
            bean = mOriginList.get(index);
            if (bean.getProduct_id() == product.getProduct_id()) {
                bean.increaseNumber(product.getQuantity());
                return;
            }
            index++;
        }
        // 没有搜索过
        mOriginList.add(0, product);
    }

    /**
     * Runs only after addFragment has loaded a shelf; it sets the layout and divider and rebinds
     * the adapter created there.
     */
    private void init() {
        mProductListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mProductListView.addItemDecoration(new SimpleDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mProductListView.setAdapter(mAdapter);

        mRealCountView.setTitle("实盘数量");
        updateLabel();
    }

    @OnClick(R.id.inventory_scan_fragment_close_btn)
    public void onClickCloseBtn() {
        // The result is set before finishing, so the host receives the shelf and lists.
        setResult();
        finish();
    }

    private void setResult() {
        // When detached there is no activity to return to, so nothing is set; the casts throw
        // ClassCastException unless the lists implement Serializable, while null passes.
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_SHELVE, mShelve);
            intent.putExtra(INTENT_KEY_SAVE_LIST, (Serializable) willSaveList);
            intent.putExtra(INTENT_KEY_ORIGIN_LIST, (Serializable) mOriginList);
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Assumes mShelve is non-null; it refreshes the type count, the total count and the shelf
     * name, and runs after every add.
     */
    private void updateLabel() {
        mSkuNoView.setContent(mShelve.getProductsTypeCount() + "");
        mRealCountView.setContent(mShelve.getTotalProductCount() + "");
        mTitleView.setText(mShelve.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PiwikHelper.screen("货架扫码添加商品");
        rootView = inflater.inflate(R.layout.fragment_inventory_scan, container, false);
        // Binding happens here, before the permission callback, which is the first code to touch
        // the bound fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The rest of the setup waits for camera permission and continues in
        // cameraPermissionSuccess.
        requestCameraPermission();
    }

    @Override
    public void cameraPermissionSuccess() {
        // A null module means onCreate has already shown a toast and called finish, so no scanner
        // or list is built.
        if (mInventoryModule == null) {
            return;
        }
        addFragment();
        // addFragment may have finished the fragment for lack of a shelf, so init runs only when
        // one was loaded.
        if (mShelve != null) {
            init();
        }
    }

    @Override
    public void onCameraPermissionFailedCloseClick() {

    }

    @Override
    public boolean onBackPressed() {
        // The result is set before delegating, so leaving with back also returns the scanned data.
        setResult();
        return super.onBackPressed();
    }

    @OnClick(R.id.inventory_scan_list_expand_view)
    public void onClickListExpand() {
        // Before the scanner exists there is nothing to toggle.
        if (mCaptureFragment == null) {
            return;
        }
        FragmentTransaction transaction;
        // A visible scan area is hidden and the scanner fragment removed; otherwise the area is
        // shown and the same scanner instance is put back into the same container.
        if (mScanContainer.getVisibility() == View.VISIBLE) {
            mScanContainer.setVisibility(View.GONE);
            transaction = mFragmentManager.beginTransaction().remove(mCaptureFragment);
        } else {
            mScanContainer.setVisibility(View.VISIBLE);
            transaction = mFragmentManager.beginTransaction().replace(R.id.inventory_scan_fragment_container, mCaptureFragment);
        }
        transaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so events are received for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);
        mInventoryModule = ModuleManager.getInstance().getModule(InventoryModule.class);
        // On failure mInventoryModule stays null, which cameraPermissionSuccess checks before
        // doing any setup.
        if (mInventoryModule == null) {
            CommPopup.showToast(getContext(), R.string.app_inventory_module_not_setup);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCallBack != null) {
            // The player exists only inside the callback, so it is released only when a callback
            // was created.
            mCallBack.mMediaplayer.release();
        }
    }

    /**
     * 批量添加商品，只处理数量大于0的子商品
     */
    @Subscribe
    public void onEventMainThread(BatchFromH5Bean data) {
        // Only codes that resolve to a VariantProductRealm are added, under the parent found by
        // parent_id and with apply_qty as the count. Other codes, and any event that arrives
        // before a callback exists, are dropped without a message.
        if (data != null) {
            Realm realm = MyApplication.getRealm();
            List<BatchFromH5Bean.ProductListBean> productList = data.getProduct_list();

            if (productList != null && productList.size() > 0) {
                for (BatchFromH5Bean.ProductListBean temp : productList) {
                    if (temp.getApply_qty() > 0) {
                        IProductRealm bluetoothScanProduct = ProductManager.searchProductFromLocal(realm, temp.getProduct_code());
                        if (bluetoothScanProduct != null && bluetoothScanProduct instanceof VariantProductRealm) {
                            ProductRealm parentBtProduct = realm.where(ProductRealm.class).equalTo("id", bluetoothScanProduct.getParent_id()).findFirst();
                            if (mCallBack != null) {
                                // A null realm is passed so addScanProduct does not close it; this
                                // handler closes the realm once the whole batch is done.
                                mCallBack.addScanProduct(null, parentBtProduct,
                                        (VariantProductRealm) bluetoothScanProduct, temp.getApply_qty());
                            }
                        }
                    }
                }
            }
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Receives scanner results and owns the player for feedback sounds. Each handled result ends
     * either in scanRestart or in the variant window, whose onFinish or selection also leads to a
     * restart.
     */
    private class ResultAnalyzeCallback implements CodeUtils.AnalyzeCallback {

        private MediaPlayer mMediaplayer = new MediaPlayer();

        public ResultAnalyzeCallback() {

        }

        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Pausing first keeps a second result from arriving while this one is handled; every
            // branch below later restarts the scanner.
            mCaptureFragment.pauseScan();
            KLog.d("Scan result:" + result);
            if (TextUtil.isBlank(result)) {
                CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.product_search_empty_sku_prompt), false, null);
                playSounds(R.raw.failure);
                scanRestart();
            } else {
                onScanResult(result, false);
            }

        }

        /**
         * fromSearchBTProduct marks a code that came back from the exception lookup, so a second
         * local miss does not start another lookup. Example: unknown code X maps to Y, and
         * onScanResult(Y, true) runs; if Y is also missing, checkProductType(null) returns true,
         * and the user gets the no-result snackbar and a restart.
         */
        private void onScanResult(String result, boolean fromSearchBTProduct) {
            Realm realm = MyApplication.getRealm();
            IProductRealm productRealm = ProductManager.searchProductFromLocal(realm, result);
            PiwikHelper.codeSearchResult(result, productRealm == null ? null : productRealm.getSku());
            if (productRealm == null && !fromSearchBTProduct) {
                ExceptionProductUtil.getExceptionProduct(getActivity(), result, new ExceptionProductUtil.SearchExceptionProductListener() {
                    @Override
                    public void searchProductListener(String exceptionProductCode) {
                        if (TextUtils.isEmpty(exceptionProductCode)) {
                            CommPopup.showSnackbar(getRootView(), R.string.inventory_search_product_no_result);
                            playSounds(R.raw.failure);
                            scanRestart();
                        } else {
                            onScanResult(exceptionProductCode, true);
                        }
                    }
                });
            } else {
                // A failed check shows its own message inside checkProductType and then falls
                // through to the restart at the end.
                boolean legalProductType = checkProductType(productRealm);
                if (legalProductType) {
                    if (productRealm != null) {
                        // A plain ProductRealm whose type is neither "product" nor "accessory" and
                        // that has no variants is rejected.
                        if (productRealm instanceof ProductRealm &&
                                !"product".equals(productRealm.getType()) &&
                                !"accessory".equals(productRealm.getType()) &&
                                !productRealm.isVariantProduct()) {
                            CommPopup.showSnackbar(getRootView(), R.string.inventory_search_product_no_69_result);
                            playSounds(R.raw.failure);
                            scanRestart();
                            return;
                        } else if (productRealm instanceof ProductRealm &&
                                productRealm.isVariantProduct()) {
                            // A product with variants opens a picker, and the restart is left to
                            // the window's callbacks.
                            initVariantWindow(result, (ProductRealm) productRealm, false);
                            return;
                        } else if (productRealm instanceof ProductRealm) {
                            addScanProduct(realm, (ProductRealm) productRealm, null, 1);
                            return;
                        } else {
                            // A variant found directly is recorded under its parent, which is
                            // looked up by parent_id in the same realm.
                            ProductRealm parentProduct = realm.where(ProductRealm.class).equalTo("id", productRealm.getParent_id()).findFirst();
                            addScanProduct(realm, parentProduct, (VariantProductRealm) productRealm, 1);
                            return;
                        }
                    } else {
                        CommPopup.showSnackbar(getRootView(), R.string.inventory_search_product_no_result);
                        playSounds(R.raw.failure);
                    }
                }
                scanRestart();
            }

        }

        /**
         * 添加商品
         *
         * @param productRealm 父商品
         * @param product      子商品
         */
        private void addScanProduct(Realm realm, ProductRealm productRealm, VariantProductRealm product, int quantity) {
            // A variant takes precedence over its parent as the recorded product.
            IProductRealm scanedProduct = productRealm;
            if (product != null) {
                scanedProduct = product;
            }
            mAdapter.addProduct(scanedProduct, quantity);
            // When the product is new to the origin list, this same LinesBean object is inserted
            // there and also handed to the shelf.
            InventoryRacksResponse.LinesBean linesBean = ProductManager.product2LineId(scanedProduct, ProductManager.getProductProperty(scanedProduct));
            linesBean.setQuantity(quantity);
            addToOrginList(linesBean);
            mShelve.addProduct(linesBean);
            updateLabel();

            playSounds(R.raw.success);
            // Only a realm passed in is closed here; the batch path passes null and closes its
            // own.
            if (realm != null) {
                realm.close();
            }
            scanRestart();
        }


        /**
         * onFinish restarts scanning, and a selected variant is added with the count chosen in the
         * window, which also restarts scanning through addScanProduct.
         */
        public void initVariantWindow(final String exceptionProductCode, ProductRealm product, boolean fromSearchBT) {
            new VariantProductWindow(getActivity(), product, fromSearchBT, new VariantProductWindow.OnSelectProductListener() {
                @Override
                public void onFinish() {
                    scanRestart();
                }

                @Override
                public void onSelectedProduct(VariantProductWindow productWindow, Realm realm, ProductRealm parentRealm, VariantProductRealm productRealm, int type, int variantCount) {
                    addScanProduct(realm, parentRealm, productRealm, variantCount);
                }
            }).show();
        }


        private boolean checkProductType(IProductRealm productRealm) {
            // Checks run in order (BOM, countable flag, category range, product type), and the
            // first failure ends the check. Types other than the two realm classes keep the
            // defaults: no BOM, countable, no categories.
            if (productRealm == null) {
                //没搜索到的商品不用判断
                return true;
            }
            boolean isBomRule = false;
            boolean isInventoryOk = true;
            String categories = null;
            if (productRealm instanceof ProductRealm) {
                isBomRule = ((ProductRealm) productRealm).getIs_enable_bom();
                isInventoryOk = ((ProductRealm) productRealm).isInventory_ok();
                categories = ((ProductRealm) productRealm).getCategories();
            } else if (productRealm instanceof VariantProductRealm) {
                isBomRule = ((VariantProductRealm) productRealm).getIs_enable_bom();
                isInventoryOk = ((VariantProductRealm) productRealm).isInventory_ok();
                categories = ((VariantProductRealm) productRealm).getCategories();
            }

            if (isBomRule) {
                CommPopup.showToast(getActivity(), "启用BOM的商品不允许进行盘点");
                return false;
            }
            if (!isInventoryOk) {
                CommPopup.showToast(getActivity(), "该商品为不可盘点的商品");
                return false;
            }
            if (!TextUtils.isEmpty(categories)) {
                // Each comma-separated part is trimmed and parsed; a non-numeric or empty part
                // makes parseInt throw NumberFormatException. Example: "3, 5" gives [3, 5].
                String[] productCategoryArr = categories.split(",");
                if (productCategoryArr != null && productCategoryArr.length > 0) {
                    Integer[] ids = new Integer[productCategoryArr.length];
                    for (int i = 0; i < productCategoryArr.length; i++) {
                        ids[i] = Integer.parseInt(productCategoryArr[i].trim());
                    }

                    List<Integer> inventoryCategoryIds = null;
                    if (mInventory.getCategory_ids() != null) {
                        inventoryCategoryIds = Arrays.asList(mInventory.getCategory_ids());
                    }
                    List<Integer> categoryIds = Arrays.asList(ids);
                    // The category range applies only to "PART_INVENTORY" inventories that list
                    // category ids. Example: inventory ids [5, 9] and product ids [3, 5] share 5,
                    // so the product passes; with [9] alone it is rejected.
                    if (TextUtils.equals(mInventory.getType(), "PART_INVENTORY") && inventoryCategoryIds != null
                            && categoryIds != null && !isAmongInventoryCategory(inventoryCategoryIds, categoryIds)) {
                        CommPopup.showToast(getActivity(), "该商品不在盘点范围内");
                        return false;
                    }
                }
            }
            // Product types other than "PRODUCT" and "ACCESSORY" pass as "ALL" does. Only the two
            // failures here play a sound, while the earlier failures show a toast.
            switch (mInventory.getProduct_type()) {
                case "ALL":
                    break;
                case "PRODUCT":
                    if (productRealm.isAccessory()) {
                        CommPopup.showSnackbar(getRootView(), R.string.inventory_products_can_not_add_accessory);
                        playSounds(R.raw.failure);
                        return false;
                    }
                    break;
                case "ACCESSORY":
                    if (!productRealm.isAccessory()) {
                        CommPopup.showSnackbar(getRootView(), R.string.inventory_products_can_not_add_product);
                        playSounds(R.raw.failure);
                        return false;
                    }
                    break;
            }
            return true;
        }

        /**
         * Returns true on the first inventory id the product also carries; contains compares
         * Integer values by equals, and an empty inventory list gives false.
         */
        public boolean isAmongInventoryCategory(List<Integer> inventoryCategoryIds, List<Integer> categoryIds) {

            for (Integer inventoryCategoryId : inventoryCategoryIds) {
                if (categoryIds.contains(inventoryCategoryId)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onAnalyzeFailed() {
            // Only logs; the scanner is not paused here, so no restart follows.
            KLog.v("Analyze failed");
        }

        /**
         * Synchronized on the callback so overlapping calls do not interleave on the one player.
         * It stops any playing sound, resets, loads the raw resource through an android.resource
         * URI, prepares synchronously and starts. An IOException is printed, and no sound plays.
         */
        private synchronized void playSounds(int resId) {
            try {
                if (mMediaplayer.isPlaying()) {
                    mMediaplayer.pause();
                }

                mMediaplayer.reset();
                mMediaplayer.setDataSource(
                        getContext(),
                        Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId));
                mMediaplayer.prepare();
                mMediaplayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * 延迟后重新开启扫码
         */
        private void scanRestart() {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // looper thread. The delay is INVENTORY_SCAN_TIME in milliseconds, and
            // mCaptureFragment is read only when the runnable fires.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCaptureFragment.restartScan();
                }
            }, ConstantUtil.INVENTORY_SCAN_TIME);
        }

    }
}
