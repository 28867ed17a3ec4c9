/*
 * Builds or edits a stock loss order from products added by SKU search, event batches,
 * encode-number imports and text-file imports. Each candidate passes a BOM check and a
 * product-type check before it becomes an AllocateProductBody in list and a row in
 * allocateProductAdapter. list is what gets saved: an id of 0 marks a new line, a positive id
 * marks an existing order line, and a negated id marks an existing line the user removed. The
 * adapter shows only lines whose id is not negative, so toListIndex translates adapter positions
 * into list indexes. Typing on ProductSearchFragment's keypad edits the selected line's quantity
 * through numBuffer and onInputNumber. saveClick turns list into scrap lines and create posts
 * them, then broadcasts the new scrap number and closes.
 */
package com.selriria.shopforce.fragment.inventroyLoss;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.adapter.AllocateProductAdapter;
import com.selriria.shopforce.adapter.InventoryImportFailedAdapter;
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.bean.ScrapCreateBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.customView.CustomProgressDialog;
import com.selriria.shopforce.customView.MyToast;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.UomRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.ImportEncodeFragment;
import com.selriria.shopforce.fragment.ProductCountInputFragment;
import com.selriria.shopforce.fragment.ProductSearchFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.collectencode.EncodeDetailFragment;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.network.request.StockIdBody;
import com.selriria.shopforce.network.response.InventoryLossDetail;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.importer.ImportParser;
import com.selriria.shopforce.tools.importer.ImportResult;
import com.selriria.shopforce.tools.importer.ImportResultBean;
import com.selriria.shopforce.tools.importer.Importer;
import com.selriria.shopforce.tools.importer.RawResult;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockLossProductActivity extends BaseActivity implements ProductSearchFragment.OnModeChangeListener,
        ProductCountInputFragment.OnSwitchProductListener, ProductSearchFragment.OnSearchProductListener,
        ProductSearchFragment.CountInputListener, ProductSearchFragment.ImportListener, ImportEncodeFragment.OnSwitchListener {
    /**
     * Request code for the file chooser opened in importClick; onActivityResult only handles
     * results carrying this code.
     */
    private static final int IMPORT_REFUND_REQUEST_CODE = 1;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.stock_loss_num)
    TextView stockLossNum;
    @BindView(R.id.stock_loss_save)
    TextView stockLossSave;
    @BindView(R.id.product_recyclerview)
    SwipeMenuRecyclerView productRecyclerView;
    /**
     * Created once in initData and reused by switchFragment for every key other than
     * ImportEncodeFragment.
     */
    protected ProductSearchFragment productSearchFragment;
    private CustomProgressDialog progressDialog;
    /**
     * Taken from the "body" extra for a new order, or built in initData from the detail's scrap id
     * when editing; saveClick fills its lines before create sends it.
     */
    private ScrapCreateBean scrapCreateBean;
    /**
     * Non-null only when an existing order is edited; saveClick uses it to choose between the
     * upload and refresh broadcast actions and how line ids are sent.
     */
    private InventoryLossDetail stockLossDetailBean;
    /**
     * Tracked so switchFragment can hide the pane that is showing before it shows another.
     */
    private Fragment mContent; // 显示当前的fragment
    /**
     * Last encode number passed to importEncode; onDetail sends it to the detail screen.
     */
    private String encodeNo;
    /**
     * Holds an adapter position, so it goes through toListIndex before it indexes list.
     */
    private int curPosition = -1;// 当前编辑的数量的product的位置
    private boolean isEdit = false;// 是否编辑过
    private MediaPlayer mediaPlayer;
    protected Realm realm;
    /**
     * Lines with a negative id stay in the list after removal so that saveClick still sends them,
     * while counting and index translation skip them.
     */
    protected List<AllocateProductBody> list = new ArrayList<>();
    /**
     * Digits typed on the count keypad for the selected line; it is cleared whenever the selection
     * changes.
     */
    protected StringBuffer numBuffer;
    protected AllocateProductAdapter allocateProductAdapter;
    protected AllocateProductBody allocateProductBody;
    public ImportEncodeFragment.OnSwitchListener onSwitchListener;
    /**
     * "normal" accepts only products that are not accessories; any other value accepts only
     * accessories.
     */
    private String productType;
    // 创建侧滑删除菜单
    protected SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            rightMenu.addMenuItem(new SwipeMenuItem(StockLossProductActivity.this)
                    .setBackground(R.drawable.delete_selector)
                    .setImage(R.drawable.ic_action_delete)
                    .setText(R.string.text_delete)
                    .setTextColor(Color.WHITE)
                    .setTextSize(14)
                    .setWidth((int) getResources().getDimension(R.dimen.y120))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed first so the row is not left open after it is removed.
            menuBridge.closeMenu();
            int direction = menuBridge.getPosition();
            // Position 0 is the only item swipeMenuCreator adds, the delete entry.
            if (direction == 0) {
                // 这个position 就是 product 的 position
                int index = toListIndex(adapterPosition);
                // A new line (id 0) has nothing to delete on the server and is simply dropped. An
                // existing line gets its id negated instead, e.g. 42 becomes -42, so the adapter
                // and the counts skip it while saveClick still sends it.
                if (list.get(index).getId() == 0) {
                    list.remove(index);
                } else {
                    list.get(index).setId(-list.get(index).getId());
                }
                allocateProductAdapter.removeProduct(adapterPosition);
                // The count input follows the selection, which the adapter shifted or cleared.
                curPosition = allocateProductAdapter.getSelectPos();
                resetAllocateNumber();
            }
        }
    };

    /**
     * Maps an adapter position to its list index by counting only lines whose id is not negative.
     * Example: ids [5, -7, 0] and adapter position 1; i=0 makes live 0, i=1 is skipped, i=2 makes
     * live 1 and returns index 2.
     */
    private int toListIndex(int adapterPosition) {
        int live = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() < 0) {
                continue;
            }
            if (++live == adapterPosition) {
                return i;
            }
        }
        // Returned when the position is negative, such as curPosition -1, or past the last live
        // line; callers check for it.
        return -1;
    }

    /**
     * Replaces list with the adapter's saved list, then appends the removed lines that the adapter
     * no longer holds, so the entries with negated ids are kept for saving.
     */
    private void reloadListFromAdapter() {
        List<AllocateProductBody> deleted = new ArrayList<>();
        for (AllocateProductBody bean : list) {
            // The contains check keeps a removed line from appearing twice when the adapter's
            // saved list still holds it.
            if (bean.getId() < 0 && !allocateProductAdapter.getSavedList().contains(bean)) {
                deleted.add(bean);
            }
        }
        list.clear();
        list.addAll(allocateProductAdapter.getSavedList());
        list.addAll(deleted);
    }

    /**
     * Shows SKU and quantity for each file line that could not be imported; a null or empty list
     * shows nothing.
     */
    private void showFailedSkus(List<InventoryImportFailedAdapter.ImportRawResult> failedSkus) {
        if (failedSkus == null || failedSkus.isEmpty()) {
            return;
        }
        InventoryImportFailedAdapter adapter = new InventoryImportFailedAdapter(this, failedSkus);
        List<String> headers = new ArrayList<>();
        headers.add(getString(R.string.text_product_sku));
        headers.add(getString(R.string.text_number));
        CommPopup.popListDialog(this, getString(R.string.inventory_products_list_import_error_title), adapter, headers, null, null, null);
    }

    @OnClick(R.id.back_img)
    public void backClick() {
        // With unsaved changes the user confirms before the screen closes; otherwise it closes at
        // once.
        if (isEdit) {
            CommPopup.suitablePopup(this, "损溢单有修改,是否取消本次损溢?", true, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void cancelListener() {
        // Returns the right pane to the search fragment when encode import is cancelled.
        switchFragment(ProductSearchFragment.class);
    }

    /**
     * Walks backwards so removing an index does not shift the entries still to be visited. New
     * lines are dropped, existing lines get negated ids, and lines that are already negated are
     * left as they are.
     */
    protected void clearProducts() {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == 0) {
                list.remove(i);
            } else if (list.get(i).getId() > 0) {
                list.get(i).setId(-list.get(i).getId());
            }
        }
        allocateProductAdapter.clearProduct();
        resetAllocateNumber();
        // The count keypad has no selected line after clearing, so input goes back to SKU mode.
        productSearchFragment.switch2SKUInputMode();
    }

    /**
     * Posts scrapCreateBean; the progress dialog shows in onStart and closes on error or success.
     * On success the given action is broadcast with the returned scrap_no and the screen finishes.
     */
    public void create(final String action) {
        ApiSubscriber2<StockIdBody> subscriber = new ApiSubscriber2<StockIdBody>(this) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                KLog.d("mjh----->", e.getMessage());
                progressDialog.stopDialog();
                CommUtil.getErrorInfo(StockLossProductActivity.this, e);
            }

            @Override
            public void onStart() {
                super.onStart();

                progressDialog.showDialog();
            }

            @Override
            public void onSuccessfulResponse(StockIdBody bean) {
                super.onSuccessfulResponse(bean);
                progressDialog.stopDialog();
                Intent intent = new Intent(action);
                intent.putExtra("scrap_no", bean.getScrap_no());
                sendBroadcast(intent);
                finish();
            }
        };
        GetData.creatReportLossList(this, subscriber, scrapCreateBean);
    }

    /**
     * Copies SKU, name, id and sale price from the Realm product. A variant takes its unit id from
     * its parent product, and the unit name comes from UomRealm. The parent and the unit must
     * exist in the Realm, because both lookups are used without a null check.
     */
    protected AllocateProductBody createRequestBody(Realm realm, IProductRealm iProductRealm) {
        AllocateProductBody body = new AllocateProductBody();
        body.setSku(iProductRealm.getSku());
        body.setProduct_name(iProductRealm.getName());
        body.setProduct_id(iProductRealm.getId());
        if (iProductRealm instanceof VariantProductRealm) {
            ProductRealm productRealm = realm.where(ProductRealm.class)
                    .equalTo("id", ((VariantProductRealm) iProductRealm).getParent_id()).findFirst();
            body.setUom_id(productRealm.getUom_id());
            body.setProperty(ProductManager.getProductProperty(iProductRealm));
        } else if (iProductRealm instanceof ProductRealm) {
            body.setUom_id(((ProductRealm) iProductRealm).getUom_id());
        }
        UomRealm uomRealm = realm.where(UomRealm.class)
                .equalTo("id", body.getUom_id())
                .findFirst();
        body.setUom_name(uomRealm.getName());
        body.setUnit_price(iProductRealm.getSale_price());// 单价
        return body;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_loss_product_layout;
    }

    /**
     * Sums the quantities of the failed lines, not the number of lines; failed lines with numbers
     * 2 and 3 give 5.
     */
    public int getFailTotal(ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult> importBean) {
        int failtotal = 0;
        for (int i = 0; i < importBean.getFailedLines().size(); i++) {
            failtotal += importBean.getFailedLines().get(i).getNumber();
        }
        return failtotal;
    }

    /**
     * Sums allocate_num over the parsed results; results of 4 and -1 give 3, since signs are kept
     * here.
     */
    public int getSucessTotal(ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult> importBean) {
        int count = 0;
        for (int i = 0; i < importBean.getResult().size(); i++) {
            count += importBean.getResult().get(i).getAllocate_num();
        }
        return count;
    }

    /**
     * Adds the absolute quantity of each line that is not removed, so losses and gains both raise
     * the total: lines of 3 and -2 give 5.
     */
    protected int getTotalProductCount() {
        if (list == null) {
            return 0;
        }
        int count = 0;
        for (AllocateProductBody bean : list) {
            if (bean.getId() < 0) {
                continue;
            }
            count += Math.abs(bean.getAllocate_num());
        }
        return count;
    }

    /**
     * A proLineId of 0 marks the product as a new line rather than an existing order line.
     */
    protected void haveFoundProduct(IProductRealm iProductRealm, int alloctNum) {
        haveFoundProduct(iProductRealm, alloctNum, 0);
    }

    /**
     * Rejects BOM products, then enforces productType. A "normal" order refuses accessories and
     * any other order accepts only accessories, with a failure sound and a toast. An accepted
     * product is always passed to the adapter with its count. It is appended to list only when no
     * line that is not removed already has the same product id.
     */
    protected void haveFoundProduct(IProductRealm iProductRealm, int alloctNum, int proLineId) {
        boolean isEnableBom = false;
        if (iProductRealm instanceof ProductRealm) {
            isEnableBom = ((ProductRealm) iProductRealm).getIs_enable_bom();
        } else if (iProductRealm instanceof VariantProductRealm) {
            isEnableBom = ((VariantProductRealm) iProductRealm).getIs_enable_bom();
        }
        if (isEnableBom) {
            CommPopup.showToast(this, "启用BOM的商品不允许进行盘点");
            return;
        }
        if (productType.equals("normal")) {
            if (iProductRealm.isAccessory()) {
                CommUtil.playSounds(StockLossProductActivity.this, mediaPlayer, R.raw.failure);
                Toast.makeText(StockLossProductActivity.this, "此商品为物料", Toast.LENGTH_SHORT).show();
                return;
            }
            allocateProductBody = createRequestBody(realm, iProductRealm);
            allocateProductBody.setId(proLineId);
            allocateProductBody.setAllocate_num(alloctNum);
            // The loop stops at the first live line with the same product id; removed lines are
            // skipped, so re-adding a removed product creates a new line.
            int i = 0;
            for (; i < list.size(); i++) {
                if (list.get(i).getId() < 0) {
                    continue;
                }
                if (list.get(i).getProduct_id() == allocateProductBody.getProduct_id()) {
                    break;
                }

            }
            if (i == list.size()) {
                list.add(allocateProductBody);
            }
        } else {
            if (iProductRealm.isAccessory()) {
                allocateProductBody = createRequestBody(realm, iProductRealm);
                allocateProductBody.setId(proLineId);
                allocateProductBody.setAllocate_num(alloctNum);
                int i = 0;
                for (; i < list.size(); i++) {
                    if (list.get(i).getId() < 0) {
                        continue;
                    }
                    if (list.get(i).getProduct_id() == allocateProductBody.getProduct_id()) {
                        break;
                    }

                }
                if (i == list.size()) {
                    list.add(allocateProductBody);
                }
            } else {
                CommUtil.playSounds(StockLossProductActivity.this, mediaPlayer, R.raw.failure);
                Toast.makeText(StockLossProductActivity.this, "请输入辅料", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Reached only after the product was accepted: the order is marked as changed, the success
        // sound plays and the summary text is refreshed.
        isEdit = true;
        allocateProductAdapter.addProduct(allocateProductBody, alloctNum);
        CommUtil.playSounds(StockLossProductActivity.this, mediaPlayer, R.raw.success);
        resetAllocateNumber();
    }

    /**
     * Opens the file chooser; the chosen file is parsed in onActivityResult under
     * IMPORT_REFUND_REQUEST_CODE.
     */
    @OnClick(R.id.import_txt)
    public void importClick() {
        PiwikHelper.event("添加损益商品", "损溢-导入", true);
        Importer.showFileChooser(this, IMPORT_REFUND_REQUEST_CODE);
    }

    /**
     * Stores the encode number, then on a worker thread loads that encode's enabled rows and runs
     * them through EncodeProductParser. The subscriber decides how the results join the order: if
     * it already has lines the user chooses replace or add, otherwise the results are added
     * directly. Any failed row routes through showImportFailed first.
     */
    public void importEncode(final String no) {
        encodeNo = no;
        WorkerHandler.getInstance().postOnWorkThread(new Runnable() {

            @Override
            public void run() {
                // This Realm belongs to the worker thread and is closed after startImport returns.
                Realm realm = MyApplication.getRealm();
                RealmResults<EncodeProductRealm> rawData = DBUtil.queryEnableProduct(realm, no);
                Importer.startImport(StockLossProductActivity.this, rawData, new EncodeProductParser(),
                        new SyncProcessSubscriber<ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult>>(StockLossProductActivity.this) {
                            @Override
                            public void onNext(final ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult> importBean) {
                                super.onNext(importBean);
                                if (importBean == null) {
                                    return;
                                }
                                if (allocateProductAdapter.getItemCount() > 0) {
                                    // The prompt is given the total quantity of the import,
                                    // successes plus failures.
                                    CommPopup.importAddTipPop(StockLossProductActivity.this, getSucessTotal(importBean) + getFailTotal(importBean), new CommPopup.ImportAddTipListener() {

                                        @Override
                                        public void onReplaceAll() {
                                            if (importBean.hasFailedResult()) {
                                                // "replace" makes showImportFailed clear the current
                                                // lines before it adds the successful ones.
                                                showImportFailed(importBean, "replace");
                                            } else {
                                                // Clearing first turns the existing lines into
                                                // removals, so after the replace the order holds
                                                // only the imported lines.
                                                clearProducts();
                                                if (importBean.hasResult()) {
                                                    isEdit = true;
                                                    allocateProductAdapter.addProduct(importBean.getResult());
                                                    list.addAll(importBean.getResult());
                                                    resetAllocateNumber();
                                                    // After the clear, getTotalProductCount counts only
                                                    // the imported lines, as absolute quantities.
                                                    MyToast.makeText(StockLossProductActivity.this, "已导入商品 " + getTotalProductCount() + "件", Toast.LENGTH_SHORT);
                                                }
                                            }

                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onAddAll() {
                                            if (importBean.hasFailedResult()) {
                                                showImportFailed(importBean, "");
                                            } else {
                                                if (importBean.hasResult()) {
                                                    isEdit = true;
                                                    allocateProductAdapter.addProduct(importBean.getResult());
                                                    // list is rebuilt from the adapter's saved list
                                                    // rather than appended, so it holds whatever the
                                                    // adapter kept after adding, plus deleted lines.
                                                    reloadListFromAdapter();
                                                    resetAllocateNumber();
                                                    MyToast.makeText(StockLossProductActivity.this, "已导入商品 " + getSucessTotal(importBean) + "件", Toast.LENGTH_SHORT);
                                                }
                                            }


                                        }

                                    });
                                } else {
                                    // With no lines yet there is nothing to replace, so results
                                    // are added directly, unless some rows failed.
                                    if (importBean.hasFailedResult()) {
                                        showImportFailed(importBean, "");
                                    } else {
                                        if (importBean.hasResult()) {
                                            isEdit = true;
                                            allocateProductAdapter.addProduct(importBean.getResult());
                                            list.addAll(importBean.getResult());
                                            resetAllocateNumber();
                                            MyToast.makeText(StockLossProductActivity.this, "已导入商品 " + getTotalProductCount() + "件", Toast.LENGTH_SHORT);
                                        }
                                    }
                                }

                            }
                        });
                realm.close();
            }
        });
    }

    @Override
    public void importEncodeListener(String no) {
        switchFragment(ProductSearchFragment.class);
        importEncode(no);

    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        onSwitchListener = this;
        productSearchFragment = new ProductSearchFragment();
        mediaPlayer = new MediaPlayer();
        progressDialog = new CustomProgressDialog(this);
        productSearchFragment.setkeyboardType("loss");
        productSearchFragment.setOnSearchProductListener(this);
        productSearchFragment.setModeChangeListener(this);
        productSearchFragment.setTextChangeListener(this);
        productSearchFragment.setOnImportListener(this);
        productSearchFragment.setDefaultResultCnt(-1, true);

        // "body" carries a new order and "info" an existing one; when "info" is present its
        // product type and scrap id replace what "body" gave.
        scrapCreateBean = (ScrapCreateBean) getIntent().getSerializableExtra("body");
        stockLossDetailBean = (InventoryLossDetail) getIntent().getSerializableExtra("info");
        numBuffer = new StringBuffer();
        realm = MyApplication.getRealm();
        if (null != scrapCreateBean) {
            productType = scrapCreateBean.getProduct_type();
        }
        //设置单个属性启用Item侧滑菜单。
        productRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        productRecyclerView.setHasFixedSize(true);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productRecyclerView.setItemAnimator(new DefaultItemAnimator());
        productRecyclerView.addItemDecoration(new SpacesItemDecoration(this));
        productRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        allocateProductAdapter = new AllocateProductAdapter(this, 1);//1为损益标志
        productRecyclerView.setAdapter(allocateProductAdapter);
        if (stockLossDetailBean != null) {
            productType = stockLossDetailBean.getProduct_type();
            scrapCreateBean = new ScrapCreateBean();
            scrapCreateBean.setScrap_id(stockLossDetailBean.getScrap_id());
            for (InventoryLossDetail.ScrapLinesBean pro : stockLossDetailBean.getScrap_lines()) {
                // The variant table is checked first, so an id found in both tables is treated as
                // a variant; an id found in neither is skipped.
                VariantProductRealm productRealm = realm.where(VariantProductRealm.class)
                        .equalTo("id", pro.getProduct_id()).findFirst();
                ProductRealm productRealm2 = realm.where(ProductRealm.class)
                        .equalTo("id", pro.getProduct_id()).findFirst();
                if (productRealm != null) {
                    // Passing the scrap line id keeps the existing line's positive id, so
                    // saveClick sends it back as the same line.
                    haveFoundProduct(productRealm, pro.getScrap_qty(), pro.getScrap_line_id());
                } else if (productRealm2 != null) {
                    haveFoundProduct(productRealm2, pro.getScrap_qty(), pro.getScrap_line_id());
                }
            }
        }

        // On the first call mContent is null, so the search fragment is added to the right pane.
        switchFragment(productSearchFragment.getClass());
    }

    @Override
    protected void initListener() {
        allocateProductAdapter.setChangePromotionClickListener(new MyItemClickListener() {

            @Override
            public void onItemClick(View view, int posotion) {
                curPosition = posotion;
                allocateProductAdapter.setSelection(curPosition);

                numBuffer.delete(0, numBuffer.length());
                productSearchFragment.switch2CountInputMode();
            }
        });
    }

    /**
     * Scans every entry, including removed ones, and returns the first with the product id, or
     * null.
     */
    public AllocateProductBody isProductExists(long product_id) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getProduct_id() == product_id) {
                return list.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results go to the superclass unhandled.
        if (resultCode == RESULT_CANCELED || data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode == IMPORT_REFUND_REQUEST_CODE) {
            Importer.startImport(StockLossProductActivity.this, data.getData(), new RefundParser(),
                    new SyncProcessSubscriber<ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult>>(StockLossProductActivity.this) {
                        @Override
                        public void onNext(ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult> importBean) {
                            if (importBean == null) {
                                return;
                            }
                            // Successful lines are added before the failed SKUs popup appears, so
                            // the order is already updated behind it.
                            if (importBean.hasResult()) {
                                isEdit = true;
                                allocateProductAdapter.addProduct(importBean.getResult());
                                list.addAll(importBean.getResult());
                                resetAllocateNumber();
                            }
                            if (importBean.hasFailedResult()) {
                                showFailedSkus(importBean.getFailedLines());
                            }
                            super.onNext(importBean);
                        }
                    });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackspace() {// 键盘上点击删除一个字符
        if (numBuffer.length() > 0) {
            numBuffer.delete(numBuffer.length() - 1, numBuffer.length());
        } else {
            numBuffer.append("");
        }
        onInputNumber();
    }

    @Override
    public void onChange2Mode(int mode) {
        // Mode 0 drops the selection and the typed digits; other modes keep the current selection.
        allocateProductAdapter.setMode(mode);
        if (mode == 0) {
            numBuffer.delete(0, numBuffer.length());
            curPosition = -1;
            allocateProductAdapter.setSelection(curPosition);
        }
    }

    @Override
    public void onClearInput() {// 键盘上点击清空
        // Clearing empties the buffer, so onInputNumber sets the selected line to 0.
        numBuffer.delete(0, numBuffer.length());
        onInputNumber();
    }

    @Optional
    @OnClick(R.id.clear_btn)
    public void onClickClear() {
        PiwikHelper.event("添加损益商品", "损溢-清空", true);
        CommPopup.suitablePopup(this, getString(R.string.allocate_clear_products_confirm_msg), true, new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                isEdit = true;
                clearProducts();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, releases the media player and closes the Realm opened in
        // initData.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (realm != null) {
            realm.close();
        }
    }

    @Subscribe
    public void onEventMainThread(BatchFromH5Bean bean) {
        if (productSearchFragment != null) {
            productSearchFragment.switch2SKUInputMode();
        }
        if (bean != null) {
            // This local list shadows the field, so within this block list means the event's
            // product list.
            List<BatchFromH5Bean.ProductListBean> list = bean.getProduct_list();
            if (list != null && list.size() > 0) {
                for (BatchFromH5Bean.ProductListBean SelectedProductBean : list) {
                    if (SelectedProductBean.getApply_qty() > 0) {
                        IProductRealm rawProduct = ProductManager.searchProductFromLocal(realm,
                                SelectedProductBean.getProduct_code());
                        if (rawProduct != null && rawProduct instanceof VariantProductRealm) {
                            haveFoundProduct(rawProduct, 0 - SelectedProductBean.getApply_qty());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onImportClick() {
        // Switches the right pane to the encode import fragment; switchFragment finds or creates
        // the fragment it shows.
        new ImportEncodeFragment(onSwitchListener);
        switchFragment(ImportEncodeFragment.class);
    }

    /**
     * Writes the typed number into the selected line. curPosition is an adapter position, so it is
     * translated first, and a translation of -1 (no selection) leaves everything unchanged.
     */
    protected void onInputNumber() {// 点击键盘上面的数字
        String strNum = numBuffer.toString();
        // A selection past the displayed lines has no line to write to.
        int index = toListIndex(curPosition);
        if (index < 0) {
            return;
        }
        // Accepts an optional minus sign and digits, at most 4 characters including the sign:
        // "-12" sets -12 and "12345" is ignored. A lone "-" matches nothing, so the line keeps its
        // value until a digit follows.
        if (strNum.matches("^[-]?[0-9]+$") && !TextUtils.isEmpty(strNum) && numBuffer.length() <= 4) {
            list.get(index).setAllocate_num(Integer.valueOf(strNum));
            allocateProductAdapter.notifyItemChanged(curPosition);
            resetAllocateNumber();
        }
        // An empty buffer resets the line to 0 instead of leaving the old quantity.
        if (numBuffer.length() == 0) {
            list.get(index).setAllocate_num(0);
            allocateProductAdapter.notifyItemChanged(curPosition);
            resetAllocateNumber();
        }
    }

    @Override
    public boolean onPreSearchProduct(String keyword) {
        return false;
    }

    @Override
    public boolean onProductNotSearched(ProductSearchFragment fragment, String keyword) {
        return false;
    }

    @Override
    protected void onResume() {
        // The search fragment's import icon is turned on each time the screen resumes.
        super.onResume();
        PiwikHelper.screen("进入-添加损溢商品页面");
        productSearchFragment.setImportImg(true);
    }

    @Override
    public void onSearchProduct(String sku, ProductRealm productRealm, VariantProductRealm variantProductRealm, int number) {
        if (variantProductRealm != null) {
            haveFoundProduct(variantProductRealm, number);
        } else if (productRealm != null) {
            haveFoundProduct(productRealm, number);
        }
    }

    @Override
    public void onSwitchProduct(boolean isNext) {// 切换下一个或者上一个 point
        if (isNext) {
            curPosition++;
            if (curPosition >= list.size()) {
                curPosition--;//到最后一个就为原来的值
            }
        } else {
            if (curPosition > 0)
                curPosition--;
        }
        productRecyclerView.smoothScrollToPosition(curPosition);
        allocateProductAdapter.setSelection(curPosition);
        numBuffer.delete(0, numBuffer.length());
    }

    @Override
    public void onTextChanged(String text) {
        numBuffer.append(text);
        onInputNumber();
    }

    /**
     * Counts lines that are not removed and shows that with the absolute quantity total, e.g.
     * quantities 3 and -2 plus one removed line give 2 products and 5 items.
     */
    protected void resetAllocateNumber() {
        int proCount = 0;
        for (AllocateProductBody bean : list) {
            if (bean.getId() < 0)
                continue;
            proCount++;
        }
        stockLossNum.setText(getString(R.string.inventory_products_list_tips, proCount, getTotalProductCount()));
    }

    @OnClick(R.id.stock_loss_save)
    public void saveClick() {
        PiwikHelper.event("添加损益商品", "损溢-保存", true);
        int productCount = 0;
        String action = "";
        if (stockLossDetailBean == null) {
            action = "com.next.carbon_jw.stockloss.upload";
            List<ScrapCreateBean.ScrapLinesBean> lists = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ScrapCreateBean.ScrapLinesBean bean = new ScrapCreateBean.ScrapLinesBean();
                bean.setProduct_id(list.get(i).getProduct_id());
                productCount = list.get(i).getAllocate_num();
                bean.setQuantity(productCount);
                bean.setScrap_line_id(0);
                lists.add(bean);
            }
            scrapCreateBean.setScrap_lines(lists);
        } else {
            action = "com.next.carbon_jw.stockloss.refresh";
            List<ScrapCreateBean.ScrapLinesBean> lists = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ScrapCreateBean.ScrapLinesBean bean = new ScrapCreateBean.ScrapLinesBean();
                bean.setProduct_id(list.get(i).getProduct_id());
                productCount = list.get(i).getAllocate_num();
                bean.setQuantity(productCount);
                bean.setScrap_line_id(list.get(i).getId());
                lists.add(bean);
            }
            scrapCreateBean.setScrap_lines(lists);
        }
        create(action);
    }

    /**
     * Shows the success and failure totals before anything is added. Save adds only the successful
     * lines, after clearing the current ones when type is "replace", and then rebuilds list from
     * the adapter.
     */
    public void showImportFailed(final ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult> importBean, final String type) {
        int total = getSucessTotal(importBean) + getFailTotal(importBean);
        int successTotal = getSucessTotal(importBean);
        int failTotal = getFailTotal(importBean);
        CommPopup.importFailPop(this, total, successTotal, failTotal, new CommPopup.ImportFailTipListener() {

            @Override
            public void onSave() {
                if (TextUtils.equals(type, "replace")) {
                    clearProducts();
                }
                if (importBean.hasResult()) {
                    isEdit = true;
                    allocateProductAdapter.addProduct(importBean.getResult());
                    reloadListFromAdapter();
                    resetAllocateNumber();
                    MyToast.makeText(StockLossProductActivity.this, "已导入商品 " + getSucessTotal(importBean) + "件", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onDetail() {
                // Opens the encode detail screen in failure mode for the encode number last
                // imported.
                Intent intent = new Intent(StockLossProductActivity.this, SingleFragmentActivity.class);
                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", EncodeDetailFragment.class.getName());
                intent.putExtra("encode_no", encodeNo);
                intent.putExtra("import_fail", true);
                StockLossProductActivity.this.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Shows one of two fragments in the right pane: ImportEncodeFragment, found again by its tag
     * or created, or productSearchFragment for any other key. A fragment that was not added yet is
     * added under its class name and put on the back stack; one already added is only shown. The
     * pane that was showing is hidden first.
     */
    public void switchFragment(Class<? extends Fragment> key) {
        Fragment to = null;
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.setCustomAnimations(R.anim.pop_anim_in, R.anim.pop_anim_out);

        // Looking the fragment up by tag reuses the instance added earlier, so its state survives
        // repeated switches.
        if (key.getName().equals(ImportEncodeFragment.class.getName())) {
            to = getSupportFragmentManager().findFragmentByTag(key.getName());
            if (to == null) {
                to = new ImportEncodeFragment(onSwitchListener);
            }
        } else {
            to = productSearchFragment;
        }
        if (mContent != null && mContent != to) {
            if (!to.isAdded()) { // 先判断是否被add过
                trans.hide(mContent).add(R.id.right_pane, to, key.getName()).addToBackStack(null).commit();
            } else {
                trans.hide(mContent).show(to).commit();
            }
        } else {
            // Covers the first display and switching to the fragment already showing; an added
            // fragment needs no transaction then.
            if (!to.isAdded()) { // 先判断是否被add过
                trans.add(R.id.right_pane, to, key.getName()).addToBackStack(null).commit();
            }
        }
        mContent = to;
    }

    /**
     * Parses one stored encode row. A rejected row gets an error text, prefixed with the current
     * year and month, written inside its own Realm transaction and yields null. Checks run in
     * order: product not found, BOM enabled, parent variant, product type mismatch.
     */
    private class EncodeProductParser implements ImportParser<EncodeProductRealm> {
        @Override
        public ImportResultBean parse(EncodeProductRealm line) {
            if (line == null) {
                return null;
            }
            AllocateProductBody ret = null;
            Realm realm = MyApplication.getRealm();
            if (realm == null) {
                return null;
            }

            // The row's SKU is resolved against the local product tables in this parser's own
            // Realm, which is closed before returning.
            IProductRealm iProductRealm = ProductManager.searchProductFromLocal(realm, line.getSku());
            if (iProductRealm == null) {
                realm.beginTransaction();
                line.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "导入商品不存在");
                realm.commitTransaction();
            } else {
                boolean isEnableBom = false;
                if (iProductRealm instanceof ProductRealm) {
                    isEnableBom = ((ProductRealm) iProductRealm).getIs_enable_bom();
                } else if (iProductRealm instanceof VariantProductRealm) {
                    isEnableBom = ((VariantProductRealm) iProductRealm).getIs_enable_bom();
                }
                if (isEnableBom) {
                    realm.beginTransaction();
                    line.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "启用BOM的商品不允许进行盘点");
                    realm.commitTransaction();
                } else if (iProductRealm.isVariantProduct() && iProductRealm.getParent_id() == -1) {
                    realm.beginTransaction();
                    line.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "父商品不能导入");
                    realm.commitTransaction();
                } else {
                    if (productType.equals("normal")) {
                        if (!iProductRealm.isAccessory()) {
                            realm.beginTransaction();
                            // An accepted row gets its error text reset to empty, so an earlier
                            // error does not remain on it.
                            line.setImport_error("");
                            realm.commitTransaction();
                            ret = createRequestBody(realm, iProductRealm);
                            ret.setAllocate_num(line.getProduct_num());
                        } else {
                            realm.beginTransaction();
                            line.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "导入商品类型不一致");
                            realm.commitTransaction();
                        }
                    } else {
                        if (iProductRealm.isAccessory()) {
                            realm.beginTransaction();
                            line.setImport_error("");
                            realm.commitTransaction();
                            ret = createRequestBody(realm, iProductRealm);
                            ret.setAllocate_num(line.getProduct_num());
                        } else {
                            realm.beginTransaction();
                            line.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "导入商品类型不一致");
                            realm.commitTransaction();
                        }
                    }
                }
            }
            realm.close();
            return ret;
        }

        @Override
        public RawResult parseToRawResult(EncodeProductRealm line) {
            if (line == null) {
                return null;
            }
            InventoryImportFailedAdapter.ImportRawResult importRawResult = new InventoryImportFailedAdapter.ImportRawResult();
            importRawResult.setSku(line.getSku());
            try {
                importRawResult.setNumber(line.getProduct_num());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return importRawResult;
        }
    }

    /**
     * Parses one text-file line of "SKU quantity", split on tabs, spaces or commas, and returns
     * null when the line is empty, has a different shape, has a non-integer quantity, resolves to
     * a BOM product or fails the product-type check.
     */
    private class RefundParser implements ImportParser<String> {
        @Override
        public AllocateProductBody parse(String line) {
            if (TextUtils.isEmpty(line)) {
                return null;
            }
            Realm realm = MyApplication.getRealm();
            // Runs of separators count as one, so "A1, 5" gives ["A1", "5"], while "A1 5 x" gives
            // three items and is rejected.
            String[] items = TextUtils.split(line, "[\t ,]+");
            if (items == null || items.length != 2) {
                realm.close();
                return null;
            }
            int num;
            try {
                // A non-integer quantity such as "5.5" makes Integer.valueOf throw, and the line
                // is rejected.
                num = Integer.valueOf(items[1]);
            } catch (NumberFormatException e) {
                realm.close();
                return null;
            }

            IProductRealm iProductRealm = ProductManager.searchProductFromLocal(realm, items[0]);
            if (iProductRealm != null) {
                boolean isEnableBom = false;
                if (iProductRealm instanceof ProductRealm) {
                    isEnableBom = ((ProductRealm) iProductRealm).getIs_enable_bom();
                } else if (iProductRealm instanceof VariantProductRealm) {
                    isEnableBom = ((VariantProductRealm) iProductRealm).getIs_enable_bom();
                }
                if (isEnableBom) {
                    return null;
                }
            }
            AllocateProductBody ret = null;
            // An unknown SKU leaves iProductRealm null, so either branch returns null for it.
            if (productType.equals("normal")) {
                if (iProductRealm != null && !iProductRealm.isAccessory()) {
                    ret = createRequestBody(realm, iProductRealm);
                    ret.setAllocate_num(num);
                }
            } else {
                if (iProductRealm != null && iProductRealm.isAccessory()) {
                    ret = createRequestBody(realm, iProductRealm);
                    ret.setAllocate_num(num);
                }
            }
            realm.close();
            return ret;
        }

        @Override
        public RawResult parseToRawResult(String line) {
            if (TextUtils.isEmpty(line)) {
                return null;
            }
            String[] items = TextUtils.split(line, "[\t ,]+");
            if (items == null || items.length != 2) {
                return null;
            }
            InventoryImportFailedAdapter.ImportRawResult importRawResult = new InventoryImportFailedAdapter.ImportRawResult();
            importRawResult.setSku(items[0]);
            try {
                importRawResult.setNumber(Integer.valueOf(items[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return importRawResult;
        }
    }
}
