/*
 * Screen for counting the products on one rack of an inventory. It loads the rack's lines from the
 * server and, on phones, offers to restore lines kept from a failed save. Products can be added by
 * scanning, by search, by keypad count entry, by file or encode import, or by batch events, and
 * the full line list is sent back on save. mStockRack and the adapter's rack hold the shown lines;
 * while a search filter is on, isFilter is true and mOriginLinesBeans holds the unfiltered list
 * that saving uses. Changes are followed by updateTips, which refreshes the counts and marks the
 * rack edited, so leaving asks for confirmation. onCreate must run before init, because it
 * resolves the inventory and builds the adapter and the keypad buffer.
 */
package com.selriria.shopforce.fragment.inventory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.InventoryImportFailedAdapter;
import com.selriria.shopforce.adapter.InventoryProductsAdapter;
import com.selriria.shopforce.adapter.TipsAdapter;
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.DrawableClickableTextView;
import com.selriria.shopforce.customView.MyToast;
import com.selriria.shopforce.customView.SimpleDividerItemDecoration;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.InventoryLocalProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.ProductSearchableFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.collectencode.EncodeDetailFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.GetShelveDetailsRequest;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.request.SaveInventoryShelvesDetailsRequestBody;
import com.selriria.shopforce.network.request.SaveInventoryShelvesRequestBody;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.network.response.SaveInventoryShelvesResponseBody;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.importer.ImportParser;
import com.selriria.shopforce.tools.importer.ImportResult;
import com.selriria.shopforce.tools.importer.ImportResultBean;
import com.selriria.shopforce.tools.importer.Importer;
import com.selriria.shopforce.tools.importer.RawResult;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
编辑页面对应的fragment
 */
public class ShelvesProductsListFragment extends ProductSearchableFragment {

    /**
     * Argument keys read in onCreate. The inventory id is read with getInt and defaults to -1.
     */
    public static final String INVENTORY_INTENT_KEY = "com.selriria.carbon.fragment.inventory.INVENTORY_INTENT_KEY";
    public static final String INVENTORY_ID_INTENT_KEY = "com.selriria.carbon.fragment.inventory.INVENTORY_ID_INTENT_KEY";


    public static final String STOCK_RACK_SEARCH_KEY = "com.selriria.carbon.fragment.inventory.STOCK_RACK_SEARCH_KEY"; //侧面搜索上个页面
    public static final String STOCK_RACK_INTENT_KEY = "com.selriria.carbon.fragment.inventory.STOCK_RACK_INTENT_KEY";

    /**
     * Request codes told apart in onActivityResult: the file picker import, the SKU search screen
     * and, on phones, the scan screen opened by openScanScreen.
     */
    public static final int FILE_SELECT_REQUEST_CODE = 1;

    public static final int SEARCH_REQUEST_CODE = 3;
    private static final int SCAN_PRODUCT_REQUEST_CODE = 100;


    @BindView(R.id.inventory_products_list_product_list)
    RecyclerView mProductListView;
    @Nullable
    @BindView(R.id.inventory_products_list_product_count)
    TitleLabel mSkuNo;

    @Nullable
    @BindView(R.id.inventory_products_list_real_no)
    TitleLabel mRealNo;

    @Nullable
    @BindView(R.id.inventory_products_list_product_scan_btn)
    TextView mScanBtn;

    @Nullable
    @BindView(R.id.inventory_products_list_edit_btn)
    TextView mEditBtn;

    @Nullable
    @BindView(R.id.inventory_products_list_shelves_name_label)
    TitleLabel mShelvesName;

    @Nullable
    @BindView(R.id.inventory_products_list_clear_btn)
    TextView mClearBtn;

    @Nullable
    @BindView(R.id.stock_check_back_img)
    ImageView mBackBtn;

    @BindView(R.id.inventory_products_list_product_save_btn)
    TextView mSaveBtn;

    @Nullable
    @BindView(R.id.shelves_operator_view)
    TextView mShelveOperatorView;

    @Nullable
    @BindView(R.id.tv_search_key)
    DrawableClickableTextView tvSearchKey;


    private InventoryProductsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set by updateTips and cleared after a successful save. While it is true and the inventory is
     * in progress, onNavigationClick asks before leaving. It survives recreation through
     * onSaveInstanceState.
     */
    private boolean mIsStockEdited = false;

    /**
     * Inventory id from the arguments. It is used for the inventory lookup, the rack detail
     * request and both save requests.
     */
    private long mInventoryId;
    /**
     * Digits typed on the keypad for the selected row's count. It is emptied whenever the
     * selection changes, so typing starts a new number instead of appending to the shown one. It
     * is created at the end of onCreate.
     */
    private StringBuilder mCountInputCache;

    private InventoryModule mInventoryModule;

    /**
     * Inventory this rack belongs to. Its state, type, category ids and product type drive the
     * in-progress checks and checkProductType.
     */
    private InventoryList.ListBean mInventory;

    /**
     * Rack whose lines are shown. productsUpdated reassigns it from the adapter, and the search
     * methods swap its line list between the filtered and full lists.
     */
    private InventoryRacksResponse.StockRacksBean mStockRack;
    private String searchKey;

    /**
     * True while the list shows only lines whose code contains the search key. Meanwhile the
     * server save, the failed-save copy and the scan screen use mOriginLinesBeans, and the local
     * save swaps it onto the rack.
     */
    private boolean isFilter;//分为是搜索还是扫商品 下一页用
    /**
     * Full line list captured when a search starts. Added products that match the key are merged
     * into it, so the lines hidden by the filter are kept.
     */
    private List<InventoryRacksResponse.LinesBean> mOriginLinesBeans; //添加商品 以及编辑页面 数据传递的 还是原始数据库


    /**
     * Keypad entry for the selected row. Clear empties the buffer. Delete drops the last buffered
     * digit; with one or no digit buffered it starts from the shown count minus its last digit
     * (shown 305 gives 30, shown 5 gives 0). A digit is appended only while the buffer has fewer
     * than 9 characters, which keeps the value within int range. The buffer is then parsed into
     * the line's quantity.
     */
    public void onInputProductCountNumber(boolean clear, boolean delete, String number) {
        InventoryProductsAdapter.ViewHolder holder = getFocusViewHolder();
        // No laid-out row matches the selection (nothing is selected or the row is scrolled away),
        // so the input is ignored and the buffer is left unchanged.
        if (holder == null) {
            return;
        }

        if (clear) {
            mCountInputCache.delete(0, mCountInputCache.length());
        } else if (delete) {
            if (mCountInputCache.length() > 1) {
                mCountInputCache.delete(mCountInputCache.length() - 1, mCountInputCache.length());
            } else {
                mCountInputCache.delete(0, mCountInputCache.length());
                String oldNumber = holder.productCount.getText().toString();
                if (oldNumber.length() > 1) {
                    mCountInputCache.append(oldNumber.substring(0, oldNumber.length() - 1));
                } else {
                    mCountInputCache.append(0);
                }
            }
        } else {
            if (TextUtils.isEmpty(number) || !TextUtils.isDigitsOnly(number)) {
                return;
            }

            if (mCountInputCache.length() >= 9) {
                return;
            }

            mCountInputCache.append(number);
        }

        InventoryRacksResponse.LinesBean product = mAdapter.getItem(mAdapter.getSelectedPosition());
        if (product == null) {
            return;
        }

        // After a clear the buffer is empty, so Integer.valueOf throws and the catch sets both the
        // quantity and the shown count to 0.
        try {
            product.setQuantity(Integer.valueOf(mCountInputCache.toString()));
            holder.productCount.setText("" + product.getQuantity());
        } catch (Exception e) {
            KLog.i("Error parse product count:(" + mCountInputCache.toString() + ")" + e.getMessage());
            product.setQuantity(0);
            holder.productCount.setText("0");
        }

        updateTips();
    }


    @OnClick(R.id.stock_check_back_img)
    @Optional
    public void onClickBack() {
        onNavigationClick();
    }

    /**
     * Empties all lines, but only after the user confirms the popup.
     */
    @OnClick(R.id.inventory_products_list_clear_btn)
    @Optional
    public void onClickClearBtn() {
        PiwikHelper.event("盘点货架添加商品", "盘点货架-清空", true);

        CommPopup.suitablePopup(getActivity(), getString(R.string.inventory_products_clear_prompt), true, new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                clearProducts();
            }
        });
    }

    /**
     * Main-thread handler. Message 0 is sent from onStart and shows who last wrote the rack, with
     * the write date itself when it is today and a relative span from DateUtils otherwise.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    long theTimeMillis = NTTimeUtils.parseDate(mStockRack.getWrite_date(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER).getTime();
                    KLog.d("mjh----->", "格式化时间  " + mStockRack.getWrite_date());
                    CommPopup.popTipDialog(getActivity(), mStockRack.getWrite_user(), DateUtils.isToday(theTimeMillis) ? mStockRack.getWrite_date() : (String) DateUtils.getRelativeTimeSpanString(theTimeMillis), false, false, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Edits the rack name through an input dialog. The callback returns a string resource id for
     * an empty name or one that mInventory already has. Otherwise it shows the name in the label,
     * sends it with saveSaveShelvesName and returns -1.
     */
    @OnClick(R.id.inventory_products_list_edit_btn)
    @Optional
    public void onClickEditBtn() {
        PiwikHelper.event("盘点货架添加商品", "盘点货架-编辑", true);

        CommPopup.popInputDialog(getActivity(),
                getString(R.string.inventory_enter_shelves_name_hint),
                getString(R.string.inventory_enter_shelves_name_hint), mAdapter.getStockName(),
                false,
                null, null, 6, new SingleInputDialog.OnFinishInputListener() {
                    @Override
                    public void onCancelInput() {

                    }

                    @Override
                    public int onFinishInput(String shelvesName) {
                        if (shelvesName == null || TextUtils.isEmpty(shelvesName)) {
                            return R.string.inventory_enter_shelves_name_empty;
                        }

                        if (mInventory.isShelvesNameExist(shelvesName)) {
                            return R.string.inventory_enter_shelves_name_duplicate;
                        }

                        mShelvesName.setContent(shelvesName);
                        saveSaveShelvesName(shelvesName);
                        return -1;
                    }
                });
    }

    @OnClick(R.id.inventory_products_list_product_scan_btn)
    @Optional
    public void onClickScanButton() {
        openScanScreen();
    }


    /**
     * Saves only the rack name. The rack's write date goes out as the version time. Success
     * stores the new name and write date in the rack, and sets RESULT_OK so the calling screen
     * reloads its list.
     */
    private void saveSaveShelvesName(final String shelvesName) {
        SaveInventoryShelvesRequestBody requestBody = new SaveInventoryShelvesRequestBody();
        requestBody.setId(mInventoryId);
        requestBody.setRack_name(shelvesName);
        requestBody.setRack_id(mAdapter.getStockRack().getId());
        requestBody.setVersion_time(mAdapter.getStockRack().getWrite_date());
        requestBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        requestBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        GetData.saveInventoryShelves(getActivity(), requestBody, new ApiSubscriber2<SaveInventoryShelvesResponseBody>(getActivity()) {
            @Override
            public void onSuccessfulResponse(SaveInventoryShelvesResponseBody body) {
                mAdapter.getStockRack().setName(shelvesName);
                mAdapter.getStockRack().setWrite_date(body.getWrite_time());
                getActivity().setResult(Activity.RESULT_OK); //刷新 商品列表
            }
        });
    }

    /**
     * Opens a file chooser. The chosen file returns through onActivityResult under
     * FILE_SELECT_REQUEST_CODE, and its entries are parsed by InventoryParser.
     */
    @OnClick(R.id.inventory_products_list_import_btn)
    @Optional
    public void onClickImportBtn() {
        PiwikHelper.event("盘点货架添加商品", "盘点货架-导入", true);
        Importer.showFileChooser(this, FILE_SELECT_REQUEST_CODE);
    }

    /**
     * 编码明细导入
     */
    private String encodeNo;

    /**
     * Loads the enabled products of the given encode number from Realm on a worker thread and runs
     * them through EncodeProductParser. When the list already has lines, the user chooses to add,
     * replace or cancel; otherwise the result is added directly. Any failed line sends the result
     * to showImportFailed. For replace it passes "replace", so the current lines are cleared only
     * once the user accepts the partial result.
     */
    public void importEncode(String encodeNo) {
        this.encodeNo = encodeNo;
        WorkerHandler.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                Realm realm = MyApplication.getRealm();
                final RealmResults<EncodeProductRealm> results = DBUtil.queryEnableProduct(realm, ShelvesProductsListFragment.this.encodeNo);
                Importer.startImport(getActivity(), results, new EncodeProductParser(), new SyncProcessSubscriber<ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult>>() {
                    @Override
                    public void onNext(final ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult> importBean) {
                        if (importBean == null) {
                            super.onNext(importBean);
                            return;
                        }
                        // The popup gets the imported quantity, successes plus failures. After
                        // adding, the toast reports the successful quantity. After replacing, or
                        // after a direct import into an empty list, it reports the adapter's
                        // total.
                        if (mAdapter.getItemCount() > 0) {//有【导入】弹窗
                            CommPopup.importAddTipPop(getActivity(), getSucessTotal(importBean) + getFailTotal(importBean), new CommPopup.ImportAddTipListener() {

                                @Override
                                public void onAddAll() {
                                    if (importBean.hasFailedResult()) {
                                        showImportFailed(importBean, "");
                                    } else {
                                        mAdapter.addProduct(importBean.getResult());
                                        productsUpdated();
                                        MyToast.makeText(getActivity(), "已导入商品 " + getSucessTotal(importBean) + "件", Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onReplaceAll() {
                                    if (importBean.hasFailedResult()) {
                                        showImportFailed(importBean, "replace");
                                    } else {
                                        clearProducts();
                                        mAdapter.addProduct(importBean.getResult());
                                        productsUpdated();
                                        MyToast.makeText(getActivity(), "已导入商品 " + mAdapter.getTotalProductCount() + "件", Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        } else {//无直接导入
                            if (importBean.hasFailedResult()) {
                                showImportFailed(importBean, "");
                            } else {
                                mAdapter.addProduct(importBean.getResult());
                                productsUpdated();
                                MyToast.makeText(getActivity(), "已导入商品 " + mAdapter.getTotalProductCount() + "件", Toast.LENGTH_SHORT);
                            }
                        }
                        super.onNext(importBean);
                    }
                });
                realm.close();
            }
        });
    }

    /**
     * Shows the total, successful and failed quantities. Saving keeps only the successful lines,
     * and clears the current ones first when type is "replace". Details open the encode detail
     * screen for encodeNo with the import_fail flag set.
     */
    public void showImportFailed(final ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult> importBean, final String type) {

        int sucessCount = getSucessTotal(importBean);
        int failCount = getFailTotal(importBean);
        CommPopup.importFailPop(getActivity(), sucessCount + failCount, sucessCount, failCount, new CommPopup.ImportFailTipListener() {

            @Override
            public void onSave() {
                if (TextUtils.equals(type, "replace")) {
                    clearProducts();
                }
                if (importBean.hasResult()) {
                    mAdapter.addProduct(importBean.getResult());
                    productsUpdated();
                    MyToast.makeText(getActivity(), "已导入商品 " + getSucessTotal(importBean) + "件", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onDetail() {
                Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", EncodeDetailFragment.class.getName());
                intent.putExtra("encode_no", encodeNo);
                intent.putExtra("import_fail", true);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Totals quantities, not lines: successful lines with quantities 2 and 3 give 5. getFailTotal
     * does the same with the numbers of the failed entries.
     */
    public int getSucessTotal(ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult> importBean) {
        int sucessTotal = 0;
        for (int i = 0; i < importBean.getResult().size(); i++) {
            sucessTotal += importBean.getResult().get(i).getQuantity();
        }
        return sucessTotal;
    }

    public int getFailTotal(ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult> importBean) {
        int failTotal = 0;
        for (int i = 0; i < importBean.getFailedLines().size(); i++) {
            failTotal += importBean.getFailedLines().get(i).getNumber();
        }
        return failTotal;
    }


    /**
     * Turns one stored encode product into a rack line. Each rejection writes a reason, prefixed
     * with the current year and month, into the product's import_error inside its own Realm
     * transaction and returns null. An accepted product gets an empty import_error and its
     * product_num as quantity. Every return after the Realm is opened closes it first.
     */
    private class EncodeProductParser implements ImportParser<EncodeProductRealm> {
        @Override
        public ImportResultBean parse(EncodeProductRealm product) {

            if (product == null) {
                return null;
            }

            Realm realm = MyApplication.getRealm();
            IProductRealm productRealm = ProductManager.searchProductFromLocal(realm, product.getSku());
            String failCode;
            if (productRealm == null) { //找不到商品信息
                realm.beginTransaction();
                failCode = NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "导入商品不存在";
                product.setImport_error(failCode);
                realm.commitTransaction();
                realm.close();
                return null;
            }

            if (productRealm.isVariantProduct() && productRealm.getParent_id() == -1) { //不导入父商品
                realm.beginTransaction();
                failCode = NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "父商品不能导入";
                product.setImport_error(failCode);
                realm.commitTransaction();
                realm.close();
                return null;
            }

            InventoryRacksResponse.LinesBean invenProduct = ProductManager.product2LineId(productRealm, ProductManager.getProductProperty(productRealm));

            // checkProductType has already shown its own toast or snackbar. The stored reason is
            // chosen here in a fixed order: not countable first, then BOM enabled. Any other
            // failure, such as category scope or product type, is recorded as a type mismatch.
            if (!checkProductType(invenProduct)) {
                if (!invenProduct.isInventory_ok()) {
                    realm.beginTransaction();
                    failCode = NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "该商品为不可盘点的商品";
                    product.setImport_error(failCode);
                    realm.commitTransaction();
                } else if (invenProduct.isIs_enable_bom()) {
                    realm.beginTransaction();
                    failCode = NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "启用BOM的商品不允许进行盘点";
                    product.setImport_error(failCode);
                    realm.commitTransaction();
                }else {
                    realm.beginTransaction();
                    failCode = NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "导入商品类型不一致";
                    product.setImport_error(failCode);
                    realm.commitTransaction();
                }
                realm.close();
                return null;
            } else {
                realm.beginTransaction();
                product.setImport_error("");
                realm.commitTransaction();
            }

            invenProduct.setQuantity(product.getProduct_num());
            realm.close();
            return invenProduct;
        }

        @Override
        public RawResult parseToRawResult(EncodeProductRealm realmProduct) {
            if (realmProduct == null) {
                return null;
            }

            InventoryImportFailedAdapter.ImportRawResult skuResult = new InventoryImportFailedAdapter.ImportRawResult();
            skuResult.setSku(realmProduct.getSku());
            try {
                skuResult.setNumber(realmProduct.getProduct_num());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return skuResult;
        }
    }


    /**
     * Parses one imported text entry: a SKU and a quantity separated by runs of tabs, spaces or
     * commas, such as "A100,5" or "A100  5". Any split other than exactly two fields is rejected.
     * Products not found locally, variants with parent_id -1 and products failing checkProductType
     * also give null.
     */
    private class InventoryParser implements ImportParser<String> {

        @Override
        public InventoryRacksResponse.LinesBean parse(String sku_number) {
            if (TextUtils.isEmpty(sku_number)) {
                return null;
            }

            String[] fieldArray = TextUtils.split(sku_number, "[\t ,]+");
            if (fieldArray == null || fieldArray.length != 2) {
                return null;
            }
            Realm realm = MyApplication.getRealm();
            IProductRealm productRealm = ProductManager.searchProductFromLocal(realm, fieldArray[0]);
            if (productRealm == null) { //找不到商品信息
                realm.close();
                return null;
            }

            if (productRealm.isVariantProduct() && productRealm.getParent_id() == -1) { //不导入父商品
                realm.close();
                return null;
            }


            InventoryRacksResponse.LinesBean invenProduct = ProductManager.product2LineId(productRealm, ProductManager.getProductProperty(productRealm));

            if (!checkProductType(invenProduct)) {
                realm.close();
                return null;
            }

            invenProduct.setQuantity(Integer.valueOf(fieldArray[1]));
            realm.close();
            return invenProduct;
        }


        @Override
        public InventoryImportFailedAdapter.ImportRawResult parseToRawResult(String sku_number) {
            if (TextUtils.isEmpty(sku_number)) {
                return null;
            }

            String[] fieldArray = TextUtils.split(sku_number, "[\t ,]+");
            if (fieldArray == null || fieldArray.length != 2) {
                return null;
            }

            InventoryImportFailedAdapter.ImportRawResult skuResult = new InventoryImportFailedAdapter.ImportRawResult();
            skuResult.setSku(fieldArray[0]);
            try {
                skuResult.setNumber(Integer.valueOf(fieldArray[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return skuResult;
        }
    }

    /**
     * Runs after onCreate and returns at once if onCreate found no inventory. It binds the views
     * and attaches the adapter to a vertical list with dividers. It fills in the rack name and
     * counts, and enables saving and scanning only while the inventory is in progress.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (mInventory == null) {
            return;
        }

        ButterKnife.bind(this, mContentView);

        mProductListView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(getContext());
        mProductListView.setLayoutManager(mLayoutManager);
        mProductListView.addItemDecoration(new SimpleDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        if (mShelvesName != null)
            mShelvesName.setContent(mAdapter.getStockName());

        updateTips();

        mSaveBtn.setSelected(true);
        mSaveBtn.setEnabled(mInventory.isInProgress());

        if (mScanBtn != null)
            mScanBtn.setEnabled(mInventory.isInProgress());

        // This comes after updateTips, which sets the flag on every call. Restoring it here keeps
        // a freshly opened screen from counting as edited.
        mIsStockEdited = savedInstanceState != null ? savedInstanceState.getBoolean("mIsStockEdited", false) : false;

        View labelsView = mContentView.findViewById(R.id.inventory_products_list_product_labels);

        if (labelsView != null && MyApplication.isPhone()) {
            labelsView.setBackgroundColor(getContext().getResources().getColor(R.color.phone_background_color));
        }

        // Shows the last writer and write time of the rack. It falls back to the current user when
        // there is no writer, and to the current time when there is no write date.
        if (mShelveOperatorView != null) {
            mShelveOperatorView.setText((mStockRack.getWrite_user() == null ? MyApplication.getInstance().getUserName() : mStockRack.getWrite_user()) + "更新于" + (TextUtils.isEmpty(mStockRack.getWrite_date()) ? CommUtil.getCurrentTime() : mStockRack.getWrite_date()));
            mShelveOperatorView.setBackgroundColor(getContext().getResources().getColor(R.color.phone_background_color));
        }

        // Tapping the search key's drawable ends filter mode and restores the full list.
        tvSearchKey.setOnClickDrawableListener(new DrawableClickableTextView.OnClickDrawableListener() {
            @Override
            public void onClickDrawable(DrawableClickableTextView view, int target) {
                searchCloseClick();
            }
        });
    }

    /**
     * Maps the adapter's selected position to its ViewHolder. It returns null when that position
     * has no laid-out view, including when nothing is selected.
     */
    private InventoryProductsAdapter.ViewHolder getFocusViewHolder() {
        View focusView = mProductListView.getLayoutManager().findViewByPosition(mAdapter.getSelectedPosition());
        if (focusView == null) {
            return null;
        }

        return (InventoryProductsAdapter.ViewHolder) mProductListView.getChildViewHolder(focusView);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_inventory_products_list;
    }


    /**
     * Passes the rack and the inventory id and, only while filtered, the unfiltered list.
     * onScanResult reads that list back under the same key.
     */
    @Override
    protected Bundle getCaptureArguments() {
        Bundle bundle = new Bundle();
        if (isFilter) {
            bundle.putSerializable("com.selriria.carbon.fragment.inventory.INTENT_KEY_ORIGIN_LIST", (Serializable) mOriginLinesBeans);
        }
        bundle.putSerializable("com.selriria.carbon.fragment.inventory.INTENT_KEY_SHELVE", mAdapter.getStockRack());
        bundle.putSerializable("com.selriria.carbon.fragment.inventory.INTENT_KEY_INVENTORY_TYPE", mInventory.getId());
        return bundle;
    }

    @Override
    protected String getCaptureFragmentClass() {
        return InventoryScanFragment.class.getName();
    }

    /**
     * In filter mode the returned full list becomes mOriginLinesBeans and is filtered again by the
     * shown key. Otherwise the returned rack replaces the adapter's rack. A missing extra leaves
     * the list as it was.
     */
    @Override
    protected void onScanResult(Intent intent) {
        List<InventoryRacksResponse.LinesBean> originlinesBeans = (List<InventoryRacksResponse.LinesBean>) intent.getSerializableExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_ORIGIN_LIST");
        InventoryRacksResponse.StockRacksBean receivedShelve = (InventoryRacksResponse.StockRacksBean) intent.getSerializableExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_SHELVE");

        if (isFilter) {
            if (originlinesBeans != null) {
                mOriginLinesBeans = originlinesBeans;
                filterProducts(tvSearchKey.getText().toString(), originlinesBeans);
            }
        } else {
            if (receivedShelve != null) {
                mAdapter.setStockRack(receivedShelve);
                productsUpdated();
            }
        }
    }

    /**
     * Mode 0 drops the row selection and the keypad buffer.
     */
    public void productSearchModeChanged(int newMode) {
        if (newMode == 0) {
            removeListFocus();
        }
    }

    public void removeListFocus() {
        mAdapter.setSelectedPosition(-1);
        mCountInputCache.delete(0, mCountInputCache.length());
    }

    /**
     * Moves the selection forward or back in the adapter, scrolls to it and starts a new keypad
     * number.
     */
    public void switchProduct(boolean backward) {
        mAdapter.switchProduct(backward);
        mLayoutManager.scrollToPosition(mAdapter.getSelectedPosition());
        mCountInputCache.delete(0, mCountInputCache.length());
    }

    /**
     * Results handled with RESULT_OK return without calling super; cancelled results and other
     * request codes fall through to super. A file import adds the parsed lines first and then
     * lists the entries that failed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FILE_SELECT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    Importer.startImport(getActivity(), uri, new InventoryParser(),
                            new SyncProcessSubscriber<ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult>>() {
                                @Override
                                public void onNext(ImportResult<InventoryRacksResponse.LinesBean, InventoryImportFailedAdapter.ImportRawResult> importBean) {
                                    if (importBean == null) {
                                        super.onNext(importBean);
                                        return;
                                    }
                                    mAdapter.addProduct(importBean.getResult());
                                    productsUpdated();
                                    showFailedSkus(importBean.getFailedLines());
                                    super.onNext(importBean);
                                }
                            });
                    return;
                }
                break;
            case SEARCH_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String key = data.getStringExtra("com.selriria.carbon.fragment.inventory.RESULT_INTENT_KEY");
                    searchRackProducts(key); //查询商品
                }
                break;
            case SCAN_PRODUCT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    onScanResult(data);
                    return;
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mIsStockEdited", mIsStockEdited);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onBackPressed() {
        onNavigationClick();
        return true;
    }

    /**
     * Hides the keyboard. While the inventory is in progress and the list is edited, leaving waits
     * for the user to confirm. Both exits release the receipt lock before finishing.
     */
    @Override
    protected void onNavigationClick() {
        BaseFragment.hideSoftKeyboard(mProductListView);
        if (mInventory.isInProgress() && mIsStockEdited) {
            CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_products_edited_tips), true, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    NTOrderLockManager.unLockReceipt(null);
                    finish();
                }
            });
            return;
        }
        NTOrderLockManager.unLockReceipt(null);
        finish();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    /**
     * On phones, when the rack has a previous writer, the save first shows that writer and time
     * and saves only on confirm. Here the date is parsed as yyyy-MM-dd. Otherwise it saves at
     * once.
     */
    @OnClick(R.id.inventory_products_list_product_save_btn)
    public void saveClick() {
        if (mStockRack.getWrite_user() != null && MyApplication.isPhone()) {
            long theTimeMillis = NTTimeUtils.parseDate(mStockRack.getWrite_date(), "yyyy-MM-dd").getTime();
            KLog.d("mjh----->", "格式化时间  " + mStockRack.getWrite_date());
            CommPopup.popTipDialog(getActivity(), mStockRack.getWrite_user(), DateUtils.isToday(theTimeMillis) ? mStockRack.getWrite_date() : (String) DateUtils.getRelativeTimeSpanString(theTimeMillis), true, true, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    onClickSaveBtn();
                }
            });
        } else {
            onClickSaveBtn();
        }
    }


    /**
     * 申请盘点货架单据锁
     *
     * @param bean 保存后返回的货架，为空时使用盘点单的版本时间
     */
    protected void lockInventoryReceipt(InventoryRacksResponse.StockRacksBean bean) {
        // Requests the lock as business type inventory_by_rack for this inventory. The saved rack
        // is named as the child order only when one is given. A failure shows the server's
        // message, and success needs no further action.
        ReceiptLockRequest lockRequest = new ReceiptLockRequest();
        lockRequest.setBusiness_type("inventory_by_rack");
        lockRequest.setMain_order_id(mInventory.getId());
        lockRequest.setTerminal_uuid(ConstantUtil.deviceUUID());
        lockRequest.setVersion_time(bean != null ? bean.getWrite_date() : mInventory.getVersion_time());
        lockRequest.setTerminal_name(MyApplication.getInstance().getDeviceName());
        if (bean != null) {
            lockRequest.setChild_order_id(bean.getId());
        }
        NTOrderLockManager.getReceiptLock(lockRequest, new NTOrderLockManager.OnReceiptLockListener<ReceiptLockResponse>() {
            @Override
            public void onFail(HttpResponse<ReceiptLockResponse> response) {
                CommPopup.suitablePopup(getActivity(), response.getMessage(), false, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View view) {

                    }
                });
            }

            @Override
            public void onSuccess(ReceiptLockResponse effectiveResponse) {

            }
        }, 0);
    }

    /**
     * save_local writes the rack to the local database, using the full list while filtered. If a
     * copy already exists for this inventory number and rack, the user must confirm overwriting
     * it, and a rack without lines is refused. input_local replaces the current lines with the
     * locally saved ones after confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.inventory_product_list_clear:
                onClickClearBtn();
                break;
            case R.id.action_save_local:
                mStockRack = mAdapter.getStockRack(); //传入搜索 保存 筛选之前 的商品
                if (isFilter) {
                    mStockRack.setLine_ids(mOriginLinesBeans);//设置
                }
                if (DBUtil.isInventorySaved(mInventory.getNumber(), mStockRack.getId()) == 0) {
                    if (mStockRack.getLine_ids() != null && mStockRack.getLine_ids().size() > 0) {
                        DBUtil.saveInventoryProduct(mInventory.getNumber(), mInventory.getId(), mStockRack);
                        CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_correct_save_success_prompt), false, null);
                    } else {
                        CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_correct_shelves_no_data), false, null);
                    }
                } else {
                    CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_correct_have_data), true, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            if (mStockRack.getLine_ids() != null && mStockRack.getLine_ids().size() > 0) {
                                DBUtil.saveInventoryProduct(mInventory.getNumber(), mInventory.getId(), mStockRack);
                                CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_correct_save_success_prompt), false, null);
                            } else {
                                CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_correct_shelves_no_data), false, null);
                            }
                        }
                    });
                }
                break;
            case R.id.action_input_local:
                // The Realm stays open until the confirm callback closes it, because that callback
                // reads the query results.
                final Realm realm = MyApplication.getRealm();
                final RealmResults<InventoryLocalProductRealm> data = DBUtil.getInventoryProductFromDB(mStockRack.getId(), realm);
                if (data != null && data.size() != 0) {
                    CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_correct_not_input), true, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            clearProducts();
                            getProduct2DB(data);
                            realm.close();
                        }
                    });
                } else {
                    CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_correct_no_data), false, null);
                    realm.close();
                }
                break;
            case R.id.action_menu_search:
                onClickSearchBtn();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Only phones with an in-progress inventory get this screen's own menu; all others keep
        // the base menu.
        if (!MyApplication.isPhone() || !mInventory.isInProgress()) {
            super.onCreateOptionsMenu(menu, inflater);
        } else {
            inflater.inflate(R.menu.action_inventory_add_product, menu);
        }
    }

    /**
     * Opens the SKU search screen with the current rack. Its result key comes back under
     * SEARCH_REQUEST_CODE and goes to searchRackProducts.
     */
    public void onClickSearchBtn() {
        Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", SkuSearchFragment.class.getName());
        intent.putExtra("com.selriria.carbon.fragment.inventory.SHELVES_INTENT_KEY", mAdapter.getStockRack());
        startActivityForResult(intent, SEARCH_REQUEST_CODE);
    }

    /**
     * Resolves the inventory module and the inventory. If either is missing, or there are no
     * arguments, it releases the receipt lock and finishes. Otherwise it builds the adapter for
     * the rack, wires row clicks, long-press removal and SKU search, creates the keypad buffer and
     * loads the rack's lines.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInventoryModule = ModuleManager.getInstance().getModule(InventoryModule.class);
        if (mInventoryModule == null) {
            CommPopup.showToast(getContext(), R.string.app_inventory_module_not_setup);
            NTOrderLockManager.unLockReceipt(null);
            finish();
            return;
        }

        // Unregistered in onDestroy, so batch events reach onEventMainThread while the fragment
        // exists.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        if (args != null) {
            searchKey = args.getString(STOCK_RACK_SEARCH_KEY);
            mStockRack = (InventoryRacksResponse.StockRacksBean) args.getSerializable(STOCK_RACK_INTENT_KEY);
            mInventoryId = args.getInt(INVENTORY_ID_INTENT_KEY, -1);
            mInventory = mInventoryModule.getInventoryById(mInventoryId);
            if (mInventory == null) {
                KLog.i("Can not found inventory by id:" + mInventoryId);
                NTOrderLockManager.unLockReceipt(null);
                finish();
                return;
            }
            mAdapter = new InventoryProductsAdapter(MyApplication.getInstance(), this, mStockRack, mInventory.isInProgress());
            mAdapter.setSearchKey(searchKey);

            mAdapter.setOnClickItemListener(new InventoryProductsAdapter.OnClickItemListener() {
                // The host activity is cast to the listener type, so it must implement it. The
                // click also selects the row and starts a new keypad number.
                @Override
                public void onClickItem(View view, int position) {
                    ((InventoryProductsAdapter.OnClickItemListener) getActivity()).onClickItem(view, position);
                    mAdapter.setSelectedPosition(position);
                    mCountInputCache.delete(0, mCountInputCache.length());
                }

                @Override
                public void onLongClickItem(View view, final int position) {
                    // Removal is offered only while the inventory is in progress, and runs only
                    // after confirmation.
                    if (!mInventory.isInProgress()) {
                        return;
                    }

                    CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_products_list_remove_product_confirm), true, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            InventoryRacksResponse.LinesBean deletedProduct = mAdapter.getItem(position);
                            deleteProduct(deletedProduct);
                        }
                    });
                }
            });

            // Searching from a row's SKU field runs the product search and then hides the
            // keyboard.
            mAdapter.setOnSearchSkuListener(new InventoryProductsAdapter.OnSearchSkuListener() {
                @Override
                public void onSearchSku(EditText editText) {
                    String keyWord = editText.getText().toString();
                    searchProduct(keyWord);
                    hideSoftKeyboard(editText);
                }
            });

            String title;
            if (mStockRack != null) {
                title = mStockRack.getName();
            } else {
                title = "";
            }
            setTitle(title);
        } else {
            NTOrderLockManager.unLockReceipt(null);
            getActivity().finish();
            return;
        }

        mCountInputCache = new StringBuilder();

        getRockProducts();

        PiwikHelper.screen("盘点货架添加商品页面");
    }

    /**
     * On phones, when lines from a failed save are stored for this rack, a popup after 500 ms
     * offers to restore them. The server request is sent in every case, and whichever of the two
     * sets the rack's lines later is what stays shown.
     */
    private void getRockProducts() {//获取网络商品 吊俩接口
        if (MyApplication.isPhone()) {
            int size = DBUtil.isInventorySavedException(mInventory.getNumber(), mStockRack.getId());
            if (size > 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommPopup.suitablePopup(getActivity(), getString(R.string.save_failed_tips), true, new Confirm() {
                            @Override
                            public void confirmBtnCallback(View view) {
                                RealmResults<InventoryLocalProductRealm> data = DBUtil.getInventoryExceptionProductFromDB(mStockRack.getId(), realm);
                                getProduct2DB(data);
                            }
                        });
                    }
                }, 500);
            }
        }
        requestRockProducts();
    }


    /**
     * Fetches this rack's lines from the server and sets them on mStockRack and the adapter. The
     * other rack fields stay as they came in the arguments.
     */
    private void requestRockProducts() {
        GetShelveDetailsRequest getShelveDetailsRequest = GetShelveDetailsRequest.newRequest(mInventoryId, mStockRack.getId(), null);
        GetData.getInventoryRacksDetails(getShelveDetailsRequest, new ApiSubscriber2<InventoryRacksResponse.StockRacksBean>(getActivity()) {
            @Override
            public void onSuccessfulResponse(InventoryRacksResponse.StockRacksBean stockRacksBean) {
                mStockRack.setLine_ids(stockRacksBean.getLine_ids());
                mAdapter.setStockRack(mStockRack);
                updateTips();
            }
        });
    }

    /**
     * On phones, when the inventory is processing and the rack was last changed by a different
     * user id, message 0 shows that writer after 500 ms.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (MyApplication.isPhone() && mInventory != null && mInventory.getState().equals("processing") && mStockRack.getWrite_user() != null
                && mStockRack.getModified_user_id() != MyApplication.getInstance().getSelririaUserId()) {
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops the item listener, an anonymous class that holds this fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mAdapter != null) {
            mAdapter.setOnClickItemListener(null);
        }
    }

    /**
     * A variant, when present, replaces its product. addNewProduct gives the line appendQty as its
     * quantity.
     */
    @Override
    protected void onProductSearched(String barcode, ProductRealm product, VariantProductRealm variant_product, int appendQty) {
        IProductRealm resultRealm = product;
        if (variant_product != null) {
            resultRealm = variant_product;
        }

        //参数1 IProductRealm  参数2 参数1的商品属性
        InventoryRacksResponse.LinesBean mLinesBean = ProductManager.product2LineId(resultRealm, ProductManager.getProductProperty(resultRealm));

        addNewProduct(mLinesBean, appendQty);

    }

    /**
     * Ends filter mode: puts mOriginLinesBeans back on the rack, refreshes the counts and hides
     * the key.
     */
    private void searchCloseClick() {
        mStockRack.setLine_ids(mOriginLinesBeans);
        mAdapter.setStockRack(mStockRack);
        updateTips();
        isFilter = false;
        tvSearchKey.setVisibility(View.GONE);
        tvSearchKey.setText("");
    }

    /**
     * Rebuilds rack lines from locally saved rows. If any row's code is missing from the local
     * product table, those rows are listed and nothing is loaded. Otherwise all rows replace the
     * rack's lines.
     */
    private void getProduct2DB(RealmResults<InventoryLocalProductRealm> localProduct) {
        List<InventoryRacksResponse.LinesBean> localProducts = new ArrayList<>();
        List<InventoryRacksResponse.LinesBean> errorProducts = new ArrayList<>();
        for (InventoryLocalProductRealm localProductRealm : localProduct) {
            InventoryRacksResponse.LinesBean linesBean = new InventoryRacksResponse.LinesBean();
            linesBean.setId(localProductRealm.getRack_line_id());
            linesBean.setOrder_by_id(localProductRealm.getOrder_by_id());
            linesBean.setProduct_name(localProductRealm.getProduct_name());
            linesBean.setCode(localProductRealm.getProduct_code());
            linesBean.setProduct_id(localProductRealm.getProduct_id());
            linesBean.setQuantity(localProductRealm.getRack_line_qty());
            if (DBUtil.hasProduct(linesBean.getCode())) {
                localProducts.add(linesBean);
            } else {
                errorProducts.add(linesBean);
            }
        }
        if (errorProducts.size() > 0) {
            TipsAdapter tipsAdapter = new TipsAdapter(getActivity(), errorProducts);
            List<String> titles = new ArrayList<>();
            titles.add(getString(R.string.text_product_sku));
            titles.add(getString(R.string.text_number));
            CommPopup.popListDialog(getActivity(), "下列商品不存在", tipsAdapter, titles, null, null, null);
        } else {
            mStockRack.setLine_ids(localProducts);
            mAdapter.setStockRack(mStockRack);
            updateTips();
        }
    }

    /**
     * Keeps lines whose code contains the key as a case-sensitive substring; key "12" keeps "A123"
     * and "120" but drops "A21". With no match the current list stays, and filter mode is not
     * changed here.
     */
    private void filterProducts(String key, List<InventoryRacksResponse.LinesBean> linesList) {
        List<InventoryRacksResponse.LinesBean> tempList = new ArrayList<>();

        if (linesList != null && linesList.size() > 0) {
            for (InventoryRacksResponse.LinesBean linesBean :
                    linesList) {
                if (linesBean.getCode().contains(key)) {
                    tempList.add(linesBean);
                }
            }
        }
        if (tempList.size() > 0) {
            mStockRack.setLine_ids(tempList);

            mAdapter.setStockRack(mStockRack);
            updateTips();
        }
    }

    /**
     * Starts filter mode. The current lines become mOriginLinesBeans, and only codes containing
     * the key are shown, with the key visible. When nothing matches, a popup says so and the list
     * and isFilter stay as they were.
     */
    private void searchRackProducts(String key) {
        List<InventoryRacksResponse.LinesBean> tempList = new ArrayList<>();
        this.mOriginLinesBeans = mStockRack.getLine_ids();

        if (mOriginLinesBeans != null && mOriginLinesBeans.size() > 0) {
            for (InventoryRacksResponse.LinesBean linesBean :
                    mOriginLinesBeans) {
                if (linesBean.getCode().contains(key)) {
                    tempList.add(linesBean);
                }
            }
        }
        if (tempList.size() > 0) {
            mStockRack.setLine_ids(tempList);

            mAdapter.setStockRack(mStockRack);
            updateTips();
            isFilter = true;
            tvSearchKey.setVisibility(View.VISIBLE);
            tvSearchKey.setText(key);
        } else {
            CommPopup.suitablePopup(getActivity(), "盘点商品不存在", false, null);
        }
    }


    /**
     * appendQty overwrites the line's quantity before any check. In filter mode a product whose
     * code lacks the key is dropped, not just hidden; a matching one is also merged into the full
     * list. The adapter then adds it, and the list scrolls to the selected row.
     */
    public void addNewProduct(InventoryRacksResponse.LinesBean product, int appendQty) {
        if (product == null) {
            return;
        }

        product.setQuantity(appendQty);
        if (!checkProductType(product)) {
            return;
        }

        if (isFilter) {
            if (!product.getCode().contains(tvSearchKey.getText().toString())) {
                return;
            }
            addToOrginList(product);
        }

        mAdapter.addProduct(product);
        mProductListView.scrollToPosition(mAdapter.getSelectedPosition());
        updateTips();
    }

    /**
     * A line with the same product_id is passed the new quantity through increaseNumber and
     * nothing is added. A new product is inserted at the front.
     */
    private void addToOrginList(InventoryRacksResponse.LinesBean product) {
        if (product == null) {
            return;
        }
        if (mOriginLinesBeans == null) {
            mOriginLinesBeans = new ArrayList<>();
        }
        for (int i = 0; i < mOriginLinesBeans.size(); i++) {
            InventoryRacksResponse.LinesBean line = mOriginLinesBeans.get(i);
            if (line.getProduct_id() == product.getProduct_id()) {
                line.increaseNumber(product.getQuantity());
                return;
            }
        }


        mOriginLinesBeans.add(0, product);

    }

    /**
     * Checks in this order: BOM products, products not marked countable, category scope for
     * PART_INVENTORY, then the inventory's product type. PRODUCT rejects accessories, ACCESSORY
     * rejects everything else and ALL accepts all. Each rejection shows its own toast or snackbar.
     * A null product passes, and so does any other product type value.
     */
    private boolean checkProductType(InventoryRacksResponse.LinesBean product) {
        if (product == null) {
            return true;
        }
        if (product.isIs_enable_bom()) {//过滤bom商品
            CommPopup.showToast(getActivity(), "启用BOM的商品不允许进行盘点");
            return false;
        }
        if (!product.isInventory_ok()) {//过滤不可盘点的商品
            CommPopup.showToast(getActivity(), "该商品为不可盘点的商品");
            return false;
        }

        Integer[] inventoryCategories = mInventory.getCategory_ids();
        Integer[] productParentCategories = product.getParent_categorys();

        List<Integer> inventory_Ids = null;
        List<Integer> product_parent_ids = null;

        if (inventoryCategories != null) {
            inventory_Ids = Arrays.asList(inventoryCategories);
        }

        if (productParentCategories != null) {
            product_parent_ids = Arrays.asList(productParentCategories);
        }

        // The scope check is skipped when either id array is null, so such products pass.
        // Otherwise a product passes when any inventory category is among its parent categories.
        if (TextUtils.equals(mInventory.getType(), "PART_INVENTORY") && inventory_Ids != null && product_parent_ids != null) {
            if (!isAmongInventoryCategory(inventory_Ids, product_parent_ids)) {
                CommPopup.showToast(getActivity(), "该商品不在盘点范围内");
                return false;
            }
        }

        switch (mInventory.getProduct_type()) {
            case "PRODUCT":
                if (product.isAccessory()) {
                    CommPopup.showSnackbar(mContentView, R.string.inventory_products_can_not_add_accessory, true);
                    return false;
                }
                break;
            case "ACCESSORY":
                if (!product.isAccessory()) {
                    CommPopup.showSnackbar(mContentView, R.string.inventory_products_can_not_add_product, true);
                    return false;
                }
                break;
            case "ALL":
                break;
        }

        return true;
    }

    /**
     * True as soon as any id in inventoryCategoryIds is in categoryIds. Example: [3, 7] and [1, 7]
     * give true. An empty inventoryCategoryIds gives false.
     */
    public boolean isAmongInventoryCategory(List<Integer> inventoryCategoryIds, List<Integer> categoryIds) {
        for (Integer inventoryCategoryId :
                inventoryCategoryIds) {
            if (categoryIds.contains(inventoryCategoryId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goes through productsUpdated so that mStockRack picks up the adapter's rack after the
     * removal.
     */
    private void deleteProduct(InventoryRacksResponse.LinesBean product) {
        if (product == null) {
            return;
        }

        mAdapter.deleteProduct(product);
        productsUpdated();
    }


    private void clearProducts() {
        mAdapter.clearProduct();
        updateTips();
    }


    @Override
    protected boolean onStartSearchProduct(String barcode) {

        return false;
    }

    /**
     * On phones the scan screen opens in its own activity, so its result returns under
     * SCAN_PRODUCT_REQUEST_CODE. Other devices use the base scan screen.
     */
    @Override
    protected void openScanScreen() {
        if (MyApplication.isPhone()) {
            Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", getCaptureFragmentClass());
            intent.putExtras(getCaptureArguments());
            startActivityForResult(intent, SCAN_PRODUCT_REQUEST_CODE);
        } else {
            super.openScanScreen();
        }
    }


    /**
     * Sends all lines of the rack, using the full list while filtered, with the rack's write date
     * as both write time and version time. A server error response stores the lines locally as a
     * failed save on phones. On success tablets close the screen. Phones take the receipt lock for
     * the returned rack, show its lines, delete the stored failed-save rows and post refresh
     * events.
     */
    public void onClickSaveBtn() {
        PiwikHelper.event("盘点货架添加商品", "盘点货架-保存", true);
        if (mAdapter.getItemCount() == 0) {
            CommPopup.suitablePopup(getActivity(), "请先添加商品", false, null);
            return;
        }


        SaveInventoryShelvesDetailsRequestBody requestBody = new SaveInventoryShelvesDetailsRequestBody();
        requestBody.setId(mInventoryId);

        final InventoryRacksResponse.StockRacksBean stock = mAdapter.getStockRack();
        requestBody.setRack_id(stock.getId());
        requestBody.setRack_name(stock.getName());
        requestBody.setWrite_time(stock.getWrite_date());
        requestBody.setVersion_time(stock.getWrite_date());
        requestBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        requestBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        requestBody.setLine_ids(isFilter ? mOriginLinesBeans : stock.getLine_ids()); //如果是 搜索 的话 保存时 返回无搜索的数据 正常返回

        GetData.saveInventoryShelvesDetails(getActivity(), requestBody, new ApiSubscriber2<InventoryRacksResponse.StockRacksBean>(getActivity()) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                dismissDialog();
            }

            @Override
            public void onErrorResponse(HttpResponse<InventoryRacksResponse.StockRacksBean> response, Throwable e) {
                super.onErrorResponse(response, e);
                saveExceptionShelvesProducts();
                if (MyApplication.isPhone()) {
                    CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_save_error_prompt), false, null);
                }
            }

            @Override
            public void onSuccessfulResponse(InventoryRacksResponse.StockRacksBean bean) {
                if (bean != null) {
                    stock.setWrite_date(bean.getWrite_date());
                }

                getActivity().setResult(Activity.RESULT_OK); //刷新 商品列表
                if (!MyApplication.isPhone()) {
                    getActivity().finish();
                } else {
                    lockInventoryReceipt(bean);

                    if (bean != null) {
                        if (MyApplication.isPhone()) {//更新读数据库的商品
                            stock.setLine_ids(bean.getLine_ids());
                            mAdapter.setStockRack(stock);
                            updateTips();
                        }
                    }
                    deleteExceptionShelvesProducts();
                    EventBus.getDefault().post(new RefreshInventoryEvent());
                    EventBus.getDefault().post(new InventoryDetailsFragment.InventoryUpdateEvent(mInventory));
                    CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.inventory_correct_save_success_prompt), false, null);
                }
                // Reset last, because on phones the line refresh above calls updateTips, which
                // sets the flag again.
                mIsStockEdited = false;
            }
        });
    }

    /**
     * Stores the lines under "exception_save", which getRockProducts offers to restore next time.
     * While filtered, the full list is put on the rack only for the save, and the shown lines are
     * put back afterwards.
     */
    private void saveExceptionShelvesProducts() {
        if (!MyApplication.isPhone()) {
            return;
        }
        List<InventoryRacksResponse.LinesBean> shownLines = mStockRack.getLine_ids();
        if (isFilter) {
            mStockRack.setLine_ids(mOriginLinesBeans);
        }
        if (mStockRack.getLine_ids() != null && mStockRack.getLine_ids().size() > 0) {
            DBUtil.saveInventoryProduct(mInventory.getNumber(), mInventory.getId(), mStockRack, "exception_save");
        }
        mStockRack.setLine_ids(shownLines);
    }

    /**
     * Runs after a successful save, so the restore prompt in getRockProducts no longer finds rows
     * for this rack.
     */
    private void deleteExceptionShelvesProducts() {
        if (!MyApplication.isPhone()) {
            return;
        }
        DBUtil.deleteExceptionShelvesProducts(mInventory.getNumber(), mStockRack.getId());
    }

    /**
     * Handles batch product lists from EventBus. It clears the activity's input, so the activity
     * must be ShelvesAddProductActivity. For each entry with a positive apply_qty, the product is
     * added only when it is found locally as a variant, converted together with its parent
     * product. Other entries are skipped.
     */
    @Subscribe
    public void onEventMainThread(BatchFromH5Bean event) {
        ((ShelvesAddProductActivity) getActivity()).clearInputText();
        if (event != null) {
            List<BatchFromH5Bean.ProductListBean> list = event.getProduct_list();
            if (list != null && list.size() > 0) {
                for (BatchFromH5Bean.ProductListBean productListBean :
                        list) {
                    if (productListBean.getApply_qty() > 0) {
                        IProductRealm productRealm = ProductManager.searchProductFromLocal(realm, productListBean.getProduct_code());
                        if (productRealm != null && productRealm instanceof VariantProductRealm) {
                            ProductRealm parentProductRealm = realm.where(ProductRealm.class)
                                    .equalTo("id", productRealm.getParent_id()).findFirst();

                            IProductRealm realmProduct = ProductManager.variantToProductRealm(realm, parentProductRealm, (VariantProductRealm) productRealm);
                            InventoryRacksResponse.LinesBean mLinesBean = ProductManager.product2LineId(realmProduct, ProductManager.getProductProperty(productRealm));
                            addNewProduct(mLinesBean, productListBean.getApply_qty());
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the adapter's rack back to mStockRack after changes made through the adapter, then
     * refreshes the counts.
     */
    private void productsUpdated() {
        mStockRack = mAdapter.getStockRack();
        updateTips();
    }

    /**
     * Marks the rack edited even before the adapter null check. It then shows the adapter's
     * product type count and total product count in the optional labels.
     */
    public void updateTips() {
        mIsStockEdited = true;
        if (mAdapter == null) {
            return;
        }

        if (mSkuNo != null)
            mSkuNo.setContent("" + mAdapter.getProductsTypeCount());

        if (mRealNo != null)
            mRealNo.setContent("" + mAdapter.getTotalProductCount());
    }

    /**
     * Lists the failed import entries by SKU and number. Nothing is shown for a null or empty
     * list.
     */
    private void showFailedSkus(List<InventoryImportFailedAdapter.ImportRawResult> sequenceList) {
        if (sequenceList == null || sequenceList.isEmpty()) {
            return;
        }


        InventoryImportFailedAdapter tipsAdapter = new InventoryImportFailedAdapter(getContext(), sequenceList);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.text_product_sku));
        titles.add(getString(R.string.text_number));
        CommPopup.popListDialog(getActivity(), getString(R.string.inventory_products_list_import_error_title), tipsAdapter, titles, null, null, null);
    }
}
