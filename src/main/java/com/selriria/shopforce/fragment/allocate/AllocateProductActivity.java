/*
 * Shows, edits and submits the product list of a shop allocation order, in a mode read from the
 * launching intent. Products reach the adapter through SKU search and the search fragment's
 * callbacks, a text-file import, an encode import started on a worker thread, a scan screen whose
 * result returns in onActivityResult, and BatchFromH5Bean events. Additions and count edits call
 * resetAllocateNumber to refresh the summary labels. Count entry edits the row at curPosition by
 * collecting typed digits in numBuffer. saveClick turns the adapter's saved list into pick lines
 * and posts them; on success the activity broadcasts an upload action and starts
 * AllocateOutModule.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.customView.MyToast;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.ImportEncodeFragment;
import com.selriria.shopforce.fragment.ProductCountInputFragment;
import com.selriria.shopforce.fragment.ProductSearchFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarActivity;
import com.selriria.shopforce.fragment.collectencode.EncodeDetailFragment;
import com.selriria.shopforce.fragment.goodsreturn.ReturnModule;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.AllocateBody;
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.importer.ImportParser;
import com.selriria.shopforce.tools.importer.ImportResult;
import com.selriria.shopforce.tools.importer.ImportResultBean;
import com.selriria.shopforce.tools.importer.Importer;
import com.selriria.shopforce.tools.importer.RawResult;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.ExceptionProductUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;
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

import rx.Observable;
import rx.functions.Func1;

public class AllocateProductActivity extends ToolbarActivity
        implements ProductSearchFragment.OnModeChangeListener, ProductCountInputFragment.OnSwitchProductListener,
        ProductSearchFragment.OnSearchProductListener, ProductSearchFragment.CountInputListener, ImportEncodeFragment.OnSwitchListener, ProductSearchFragment.ImportListener {
    /**
     * Mode values read from the ALLOCATE_TYPE extra into type; an absent extra means MODE_TYPE_IN.
     * Code in this class compares type only against MODE_TYPE_IN and MODE_TYPE_OUT.
     */
    public static final int MODE_TYPE_OUT = 1;
    public static final int MODE_TYPE_IN = 2;
    public static final int MODE_TYPE_RETURN = 3;
    public static final int MODE_TYPE_ALLOCATE_OUT = 4;
    /**
     * Order state of an existing allocation. When it is "waiting", OUT mode restricts additions
     * through isContainSku and shows the apply and delivery totals.
     */
    protected GetAllocateListResponse.AllocateInfo pickListsBean;
    /**
     * Request body passed in the "body" extra; saveClick fills in its pick lines, action type and
     * terminal fields before posting it.
     */
    protected AllocateBody allocateBody;
    protected int type;
    /**
     * Passed unchanged to the scan screen in willGotoScanActivity.
     */
    protected String moduleType;
    /**
     * Index of the row that count input and backspace edit. It is -1 after switching to SKU_INPUT_MODE.
     */
    protected int curPosition = 0;
    /**
     * Digits typed for the selected row, at most 7 kept. It is emptied whenever the selection, the
     * input mode or the list changes, so old digits never carry over to another row.
     */
    protected StringBuffer numBuffer;
    protected AllocateProductAdapter allocateProductAdapter;
    /**
     * Request codes that let onActivityResult tell a file pick from a scan-screen result.
     */
    private final static int IMPORT_REFUND_REQUEST_CODE = 1;
    private final static int SCAN_ADD_REQUEST = 2;
    @BindView(R.id.product_recyclerview)
    protected SwipeMenuRecyclerView productRecyclerView;
    @Nullable
    @BindView(R.id.title)
    protected TextView titleView;
    @Nullable
    @BindView(R.id.import_txt)
    TextView importBtn;
    @Nullable
    @BindView(R.id.allocate_scan_btn)
    TextView scanBtn;
    @Nullable
    @BindView(R.id.send_text)
    public TextView sendText;
    @Nullable
    @BindView(R.id.apply_num)
    public TitleLabel applyNum;
    @Nullable
    @BindView(R.id.delivery_num)
    public TitleLabel deliveryNum;
    @BindView(R.id.allocate_num)
    public TitleLabel allocateNum;
    @BindView(R.id.allocate_num_sku)
    TitleLabel allocateSku;
    @BindView(R.id.allocate_save)
    TextView allocateSave;
    public ImportEncodeFragment.OnSwitchListener onSwitchListener;
    protected ProductSearchFragment productSearchFragment;
    @BindView(R.id.receive_txt)
    protected TextView receiveTxt;
    /**
     * Realm from MyApplication used for SKU lookups and H5 batch lookups; closed in onDestroy.
     */
    private Realm realm;
    /**
     * Looked up in onCreate only to check that the module exists; without it the activity releases
     * the receipt lock and finishes.
     */
    private ReturnModule returnModule;

    /**
     * Builds the right-hand swipe menu for each row. OUT mode gives every row a delete item. Other
     * modes use viewType as an index into the product list and offer delete only when that row's
     * inventory_num is 0, so rows with stock get no menu.
     */
    protected SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem deleteItem = null;
            if (type == MODE_TYPE_OUT) {
                deleteItem = new SwipeMenuItem(AllocateProductActivity.this)
                        .setBackground(R.drawable.delete_selector)
                        .setText(R.string.text_delete)
                        .setTextColor(Color.WHITE).setTextSize(14)
                        .setWidth((int) getResources().getDimension(R.dimen.y120))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                if (viewType < allocateProductAdapter.getProductList().size()) {
                    if (allocateProductAdapter.getProductList().get(viewType).getInventory_num() == 0) {
                        deleteItem = new SwipeMenuItem(AllocateProductActivity.this)
                                .setBackground(R.drawable.delete_selector)
                                .setText("删 除")
                                .setTextColor(Color.WHITE).setTextSize(18)
                                .setWidth((int) getResources().getDimension(R.dimen.y150))
                                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            }

            if (deleteItem != null) {
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };
    /**
     * Handles the delete item. OUT mode drops the row and recounts, and returns the search pane to
     * SKU input once the list is empty. Other modes move the row from the visible list into the
     * adapter's saved list with its id negated and a count of 0, so saveClick still sends it as a
     * pick line.
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu();
            // 任意操作pos 删除商品  点击右侧删除 menuBridge.getPosition() == 0
            if (menuBridge.getPosition() == 0) {
                // Read before removal so the comparison below uses the old selection.
                int selected = allocateProductAdapter.getSelectPos();
                if (type == MODE_TYPE_OUT) {
                    allocateProductAdapter.removeProduct(position);
                    resetAllocateNumber();
                    //转入SKU输入模式
                    if (allocateProductAdapter.getItemCount() <= 0) {
                        if (productSearchFragment != null) {
                            productSearchFragment.switch2SKUInputMode();
                        }
                    }
                } else {
                    // Example: a body with id 42 goes to the saved list with id -42 and
                    // allocate_num 0, and saveClick sends -42 as its pick_line_id.
                    AllocateProductBody body = allocateProductAdapter.getProductList().remove(position);
                    allocateProductAdapter.notifyDataSetChanged();
                    body.setId(-body.getId());
                    body.setAllocate_num(0);
                    allocateProductAdapter.getSavedList().add(body);
                }
                // The count input follows the selection: shifted when a row above goes, ended with
                // its own row.
                curPosition = position == selected ? -1 : position < selected ? selected - 1 : selected;
                // Example: with row 3 selected, deleting row 1 gives curPosition 2, deleting row 5
                // keeps 3, and deleting row 3 gives -1 and switches back to SKU input.
                allocateProductAdapter.setSelection(curPosition);
                if (position == selected && productSearchFragment != null) {
                    productSearchFragment.switch2SKUInputMode();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so BatchFromH5Bean events reach onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        realm = MyApplication.getRealm();
        returnModule = ModuleManager.getInstance().getModule(ReturnModule.class);
        // Without ReturnModule the receipt lock is released, as onBackPressed also does, before
        // finishing.
        if (null == returnModule) {
            NTOrderLockManager.unLockReceipt(null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A failure to close is logged and swallowed so destroy still completes.
        try {
            realm.close();
        } catch (Exception e) {
            KLog.e("Error to close realm!", e);
        }
    }

    @Override
    public void onImportClick() {
        showEncodeImportFragment();
    }

    /**
     * Opens the encode import pane over the search pane. The tag lookup keeps a second copy from
     * being added while one is showing. The back-stack entry is named after the class, which lets
     * dismissEncodeImportFragment pop it inclusively and bring the hidden search fragment back.
     */
    public void showEncodeImportFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.setCustomAnimations(R.anim.pop_anim_in, R.anim.pop_anim_out);
        ImportEncodeFragment importEncodeFragment = (ImportEncodeFragment) getSupportFragmentManager().findFragmentByTag(ImportEncodeFragment.class.getName());
        if (importEncodeFragment == null) {
            importEncodeFragment = new ImportEncodeFragment(onSwitchListener);
            fragmentTransaction.hide(productSearchFragment).add(R.id.right_pane, importEncodeFragment, ImportEncodeFragment.class.getName()).addToBackStack(ImportEncodeFragment.class.getName()).commit();
        }
    }

    public void dismissEncodeImportFragment() {
        getSupportFragmentManager().popBackStack(ImportEncodeFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Sets up the search fragment, intent data, the list and the mode-specific labels.
     * onSwitchListener is this activity, so the encode pane reports back to importEncodeListener
     * and cancelListener here.
     */
    @Override
    protected void initData() {
        onSwitchListener = this;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only non-phone layouts get the search fragment in right_pane. On phones
        // productSearchFragment stays null, which is why later code null-checks it.
        if (!MyApplication.isPhone()) {
            // A fragment already registered under the tag is reused rather than added again; its
            // listeners are set in both cases.
            productSearchFragment = (ProductSearchFragment) getSupportFragmentManager().findFragmentByTag(ProductSearchFragment.class.getName());
            if (productSearchFragment == null) {
                productSearchFragment = new ProductSearchFragment();
                productSearchFragment.setCountInputFragmentName(ProductCountInputFragment.class.getName());
                fragmentTransaction.add(R.id.right_pane, productSearchFragment, ProductSearchFragment.class.getName()).commit();
            }
            productSearchFragment.setOnSearchProductListener(this);
            productSearchFragment.setModeChangeListener(this);
            productSearchFragment.setTextChangeListener(this);
            productSearchFragment.setOnImportListener(this);
        }
        allocateBody = (AllocateBody) getIntent().getSerializableExtra("body");
        numBuffer = new StringBuffer();
        moduleType = getIntent().getStringExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_TYPE");
        type = getIntent().getIntExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", MODE_TYPE_IN);

        productRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        productRecyclerView.setHasFixedSize(true);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productRecyclerView.setItemAnimator(new DefaultItemAnimator());
        productRecyclerView.addItemDecoration(new SpacesItemDecoration(this));
        productRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        allocateProductAdapter = new AllocateProductAdapter(this, 1);
        productRecyclerView.setAdapter(allocateProductAdapter);
        // Tapping a row selects it for count entry. The buffer is emptied so new digits replace
        // the old count instead of extending it, and tablets switch the pane to count input.
        allocateProductAdapter.setChangePromotionClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                curPosition = postion;
                allocateProductAdapter.setSelection(curPosition);
                numBuffer.delete(0, numBuffer.length());
                if (!MyApplication.isPhone()) {
                    productSearchFragment.switch2CountInputMode();
                }
            }
        });

        if (pickListsBean != null) {
            allocateProductAdapter.setState(pickListsBean.getState());
        }
        // The adapter reports count edits made inside a row, which refresh the totals, and SKUs
        // typed into a row's EditText, which go through searchProduct.
        allocateProductAdapter.setOnSearchSkuListener(new AllocateProductAdapter.OnAllocateChangeListener() {
            @Override
            public void onAllocateNumChanged() {
                resetAllocateNumber();
            }

            @Override
            public void onSearchSku(EditText editText) {
                String sku = editText.getText().toString();
                searchProduct(sku);
                hideSoftKeyboard(editText);
            }
        });

        // Outgoing defaults: the IN and OUT branches below override the labels, visibility and
        // count-input fragment.
        receiveTxt.setText(R.string.receiving_check_allocate_out_num);
        setTitle(R.string.allocate_out_product_list_title);
        if (null != importBtn) {
            importBtn.setVisibility(View.VISIBLE);
        }
        if (sendText != null) {
            sendText.setVisibility(View.INVISIBLE);
        }
        // Incoming mode shows sendText, hides import, relabels the totals and uses
        // AllocateCountInputFragment for count entry.
        if (type == MODE_TYPE_IN) { //调拨入库
            if (sendText != null) {
                sendText.setVisibility(View.VISIBLE);
            }
            if (null != importBtn) {
                importBtn.setVisibility(View.GONE);
            }
            receiveTxt.setText(R.string.receiving_check_receive_count);
            if (null != titleView) {
                titleView.setText(R.string.receive_product_list_title);
            }
            allocateNum.setTitle(R.string.receiving_check_total_count_label);
            if (null != productSearchFragment) {
                productSearchFragment.setCountInputFragmentName(AllocateCountInputFragment.class.getName());
            }

            if (null != scanBtn) {
                scanBtn.setText(R.string.allocate_order_check_product_scan_btn);
            }
        } else if (type == MODE_TYPE_OUT) { //调拨出库
            // OUT mode shows only the allocation total. The receive and total labels read the
            // apply count when the application is in pick mode, and the deliver count otherwise.
            applyNum.setVisibility(View.GONE);
            deliveryNum.setVisibility(View.GONE);
            allocateNum.setVisibility(View.VISIBLE);
            if (MyApplication.getInstance().isPick()) {
                receiveTxt.setText(R.string.text_after_sale_apply_num);
                allocateNum.setTitle(R.string.text_after_sale_apply_num);
            } else {
                receiveTxt.setText(R.string.receiving_check_deliver_count);
                allocateNum.setTitle(R.string.receiving_check_deliver_count);
            }
            sendText.setText(R.string.receiving_check_deliver_count);
            sendText.setVisibility(View.INVISIBLE);
        }
        allocateProductAdapter.setType(type);
        PiwikHelper.screen(getPiwikScreenTitle());
    }

    @Override
    protected void initListener() {

    }

    /**
     * Screen title sent to analytics; subclasses can override it.
     */
    protected String getPiwikScreenTitle() {
        return "新建调拨出库单";
    }

    /**
     * Parses one line of an imported text file. The line must split on tabs, spaces or commas into
     * exactly two fields, SKU then count, so "A100 5" and "A100,5" both give SKU A100 with count
     * 5. Blank lines, lines of any other shape and BOM-enabled products give null.
     */
    private class RefundParser implements ImportParser<String> {

        @Override
        public AllocateProductBody parse(String line) {
            if (TextUtils.isEmpty(line)) {
                return null;
            }
            String[] strings = TextUtils.split(line, "[\t ,]+");
            if (strings == null || strings.length != 2) {
                return null;
            }
            // Uses a separate Realm instance and closes it before returning the body.
            Realm instance = MyApplication.getRealm();
            IProductRealm productRealm = ProductManager.searchProductFromLocal(instance, strings[0]);
            if (productRealm != null) {
                boolean isBom = false;
                if (productRealm instanceof ProductRealm) {
                    isBom = ((ProductRealm) productRealm).getIs_enable_bom();
                } else if (productRealm instanceof VariantProductRealm) {
                    isBom = ((VariantProductRealm) productRealm).getIs_enable_bom();
                }
                if (isBom) {
                    return null;
                }
            }
            AllocateProductBody body = BaseAllocateModule.createRequestBody(productRealm, Integer.valueOf(strings[1]));
            instance.close();
            return body;
        }

        /**
         * Builds the failed-line record shown by showFailedSkus. A count that is not a number is
         * caught and left unset, so the SKU is still reported.
         */
        @Override
        public RawResult parseToRawResult(String s) {
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            String[] strings = TextUtils.split(s, "[\t ,]+");
            if (strings == null || strings.length != 2) {
                return null;
            }
            InventoryImportFailedAdapter.ImportRawResult rawResult = new InventoryImportFailedAdapter.ImportRawResult();
            rawResult.setSku(strings[0]);
            try {
                rawResult.setNumber(Integer.valueOf(strings[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rawResult;
        }
    }

    /**
     * Waits 100 ms on a Handler for the current thread's looper, then sends the upload broadcast
     * before calling onAllocateCreated.
     */
    private void allocateCreated() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("com.next.carbon_jw.allocate.upload");
                sendBroadcast(intent);
                onAllocateCreated();
            }
        }, 100);
    }

    /**
     * Overridable step after an order is created; here it starts AllocateOutModule.
     */
    protected void onAllocateCreated() {
        ModuleManager.getInstance().startModuleByType(AllocateProductActivity.this, AllocateOutModule.class);
    }

    /**
     * The toolbar is shown only on phones; tablets rely on the layout's own title and back views.
     */
    @Override
    protected boolean disableToolbar() {
        return !MyApplication.isPhone();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.allocate_delivery_layout;
    }

    /**
     * While the camera scan is on, back only offers to close the scan. Otherwise a confirmation
     * releases the receipt lock and finishes.
     */
    @Override
    public void onBackPressed() {
        if (productSearchFragment != null && productSearchFragment.getIsScan()) {
            CommPopup.suitablePopup(this, null, getString(R.string.allocate_close_scan_confirm_msg), true, getString(R.string.cancel), getString(R.string.text_close),
                    new Confirm() {
                        @Override
                        public void confirmBtnCallback(View id) {
                            productSearchFragment.closeScan();
                        }
                    });
        } else {
            CommPopup.suitablePopup(this, getString(R.string.allocate_back_confirm_msg), true, new Confirm() {
                @Override
                public void confirmBtnCallback(View id) {
                    NTOrderLockManager.unLockReceipt(null);
                    finish();
                }
            });
        }
    }

    /**
     * A variant takes precedence over its parent product when both are given; with neither,
     * nothing is added.
     */
    @Override
    public void onSearchProduct(final String text, ProductRealm productRealm, VariantProductRealm variantProductRealm, int searchCount) {
        if (variantProductRealm != null) {
            haveFoundProduct(variantProductRealm, searchCount);
        } else if (productRealm != null) {
            haveFoundProduct(productRealm, searchCount);    //添加商品
        }
    }

    @Override
    public boolean onProductNotSearched(ProductSearchFragment productSearchFragment, String text) {
        return false;
    }

    /**
     * Shows a picker of a product's variants. The chosen variant comes back through
     * onSearchProduct, with the picker's total as the count.
     */
    public void initVariantWindow(final String sku, ProductRealm productRealm) {
        // 多包装window
        new VariantProductWindow(this, productRealm,
                false,
                new VariantProductWindow.OnSelectProductListener() {


                    @Override
                    public void onSelectedProduct(VariantProductWindow window, Realm realm,
                                                  ProductRealm productRealm, VariantProductRealm variant,
                                                  int position, int total) {
                        onSearchProduct(sku, productRealm, variant, total);
                    }


                    @Override
                    public void onFinish() {
                    }
                }).show();
    }

    /**
     * Returns false in this class. With a waiting order in OUT mode, haveFoundProduct therefore
     * refuses every product unless a subclass overrides this method.
     */
    public boolean isContainSku(String sku) {
        return false;
    }

    public AllocateProductBody isProductExists(long productId) {
        return allocateProductAdapter.isProductExists(productId);
    }

    /**
     * Adds a found product with total as its count. BOM-enabled products are refused with a toast.
     * After an addition the totals refresh and the list scrolls to the adapter's selected row.
     */
    protected void haveFoundProduct(IProductRealm productRealm, int total) {
        if (productRealm != null) {
            boolean isBom = false;
            if (productRealm instanceof ProductRealm) {
                isBom = ((ProductRealm) productRealm).getIs_enable_bom();
            } else if (productRealm instanceof VariantProductRealm) {
                isBom = ((VariantProductRealm) productRealm).getIs_enable_bom();
            }
            if (isBom) {
                CommPopup.showToast(this, "启用BOM的商品不允许进行调拨");
                return;
            }
        }

        if (pickListsBean != null && TextUtils.equals("waiting", pickListsBean.getState())) {
            if (type == MODE_TYPE_OUT) {
                if (!isContainSku(productRealm.getSku())) {
                    CommPopup.showToast(this, "不能添加明细商品列表外的商品");
                    return;
                }
            }
        }
        allocateProductAdapter.addProduct(BaseAllocateModule.createRequestBody(productRealm, total), total);
        resetAllocateNumber();
        productRecyclerView.scrollToPosition(allocateProductAdapter.getSelectPos());
    }

    /**
     * Moves the selection one row, clamped to the list. With 5 rows, forward from 4 stays at 4,
     * back from 0 stays at 0, and forward from -1 selects row 0. The buffer is cleared so the
     * digits start a new count for the new row.
     */
    @Override
    public void onSwitchProduct(boolean forward) {
        if (forward) {
            curPosition++;
            if (curPosition >= allocateProductAdapter.getItemCount()) {
                curPosition--;
            }
        } else {
            if (curPosition > 0) {
                curPosition--;
            }
        }
        productRecyclerView.smoothScrollToPosition(curPosition);
        allocateProductAdapter.setSelection(curPosition);
        numBuffer.delete(0, numBuffer.length());
    }

    @Override
    public void onChange2Mode(int mode) {
        allocateProductAdapter.setMode(mode);
        // SKU input mode clears the selection to -1.
        if (mode == SKU_INPUT_MODE) {
            curPosition = -1;
            allocateProductAdapter.setSelection(curPosition);
        }
        // A mode change starts count entry from an empty buffer.
        numBuffer.delete(0, numBuffer.length());
    }

    /**
     * Each key press appends its text and re-applies the whole buffer to the selected row.
     */
    @Override
    public void onTextChanged(String text) {
        //监听计数模式下的输入数字
        numBuffer.append(text);
        onInputNumber();
    }

    @Override
    public boolean onPreSearchProduct(String sku) {
        return false;
    }

    /**
     * Applies numBuffer to the row at curPosition. A buffer of 1 to 7 digits sets the count, so
     * "007" gives 7, and an empty buffer sets 0. An 8th digit is not applied and is trimmed off,
     * which leaves the previous 7-digit count. Any non-digit leaves the count unchanged.
     */
    protected void onInputNumber() {
        String str = numBuffer.toString();
        // 数量最多7位
        if (str.matches("[0-9]+") && !TextUtils.isEmpty(str) && numBuffer.length() <= 7) {
            allocateProductAdapter.productAllocateNumChanged(curPosition, Integer.valueOf(str));
            resetAllocateNumber();
        }
        if (numBuffer.length() == 0) {
            allocateProductAdapter.productAllocateNumChanged(curPosition, 0);
            resetAllocateNumber();
        } else if (str.length() > 7) {
            numBuffer.delete(7, numBuffer.length());
        }
    }

    /**
     * Empties the buffer so that onInputNumber sets the selected row to 0.
     */
    @Override
    public void onClearInput() {
        numBuffer.delete(0, numBuffer.length());
        onInputNumber();
    }

    /**
     * Removes the last typed digit. With nothing typed, it starts from the row's stored count with
     * the last digit dropped, so 123 becomes 12 and 5 becomes 0.
     */
    @Override
    public void onBackspace() {
        if (numBuffer.length() > 0) {
            numBuffer.delete(numBuffer.length() - 1, numBuffer.length());
        } else {
            int allocateNum = allocateProductAdapter.getItem(curPosition).getAllocate_num();
            numBuffer.append(allocateNum / 10);
        }
        onInputNumber();
    }

    @OnClick(R.id.back_img)
    @Optional
    public void backClick() {
        onBackPressed();
    }

    /**
     * Opens a file chooser; the chosen file returns to onActivityResult under
     * IMPORT_REFUND_REQUEST_CODE.
     */
    @OnClick(R.id.import_txt)
    @Optional
    public void importClick() {
        Importer.showFileChooser(this, IMPORT_REFUND_REQUEST_CODE);
    }

    /**
     * Clears the whole list after confirmation; while the camera scan runs it only offers to close
     * the scan.
     */
    @OnClick(R.id.clear_btn)
    @Optional
    public void onClickClear() {
        hideSoftKeyboard(allocateNum);
        if (productSearchFragment != null && productSearchFragment.getIsScan()) {
            CommPopup.suitablePopup(this, null, "请先关闭摄像头扫描", true, "取消", "关闭", new Confirm() {
                @Override
                public void confirmBtnCallback(View id) {
                    productSearchFragment.closeScan();
                }
            });
        } else {
            CommPopup.suitablePopup(this, getString(R.string.allocate_clear_products_confirm_msg), true, new Confirm() {
                @Override
                public void confirmBtnCallback(View id) {
                    clearProducts();
                }
            });
        }
    }

    /**
     * Empties the adapter and the typed digits together, so a stale buffer cannot apply to a new
     * row, then recomputes the totals.
     */
    protected void clearProducts() {
        allocateProductAdapter.clearProduct();
        numBuffer.delete(0, numBuffer.length());
        resetAllocateNumber();
    }

    /**
     * Cancelled results and results without data go to the superclass. A file pick is imported
     * line by line with RefundParser. A scan-screen result replaces the whole list with the list
     * it returns.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED || data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == IMPORT_REFUND_REQUEST_CODE) {
            Importer.startImport(this, data.getData(), new RefundParser(), new SyncProcessSubscriber<ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult>>(this) {
                @Override
                public void onNext(ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult> importBean) {
                    if (importBean == null) {
                        return;
                    }
                    // Parsed rows are added and failed lines are listed in a dialog; a single file
                    // can produce both.
                    if (importBean.hasResult()) {
                        allocateProductAdapter.addProduct(importBean.getResult());
                        resetAllocateNumber();
                    }
                    if (importBean.hasFailedResult()) {
                        showFailedSkus(importBean.getFailedLines());
                    }
                    super.onNext(importBean);
                }
            });
        } else if (requestCode == SCAN_ADD_REQUEST && resultCode == RESULT_OK) {
            ArrayList<AllocateProductBody> list = (ArrayList<AllocateProductBody>) data.getSerializableExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_PRODUCTS");
            allocateProductAdapter.resetProducts(list);
            resetAllocateNumber();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Refreshes the summary labels: the SKU count, then the allocation total. OUT mode shows the
     * total product count and, for a waiting order, sums apply_num and transfer_qty over all rows,
     * so rows with 3/1 and 2/2 show 5 applied and 3 delivered. Other modes show the total send-out
     * count.
     */
    protected void resetAllocateNumber() {
        allocateSku.setContent(allocateProductAdapter.getSkuCount() + "");
        if (type == MODE_TYPE_OUT) {
            allocateNum.setContent(allocateProductAdapter.getTotalProductCount() + "");
            if (pickListsBean != null) {
                if ("waiting".equals(pickListsBean.getState())) {
                    int applyNums = 0;
                    int allocateNums = 0;
                    for (AllocateProductBody body : allocateProductAdapter.getProductList()) {
                        applyNums += body.getApply_num();
                        allocateNums += body.getTransfer_qty();
                    }
                    applyNum.setContent(applyNums + "");
                    deliveryNum.setContent(allocateNums + "");
                }
            }
        } else {
            allocateNum.setContent(allocateProductAdapter.getTotalSendOutProductCount() + "");
        }
    }

    /**
     * Looks up a typed SKU in the local Realm. Observable.just has no scheduler here, so the
     * lookup and onNext run on the calling thread. Blank text only shows a prompt.
     */
    protected void searchProduct(final String finalText) {
        try {
            if (TextUtil.isBlank(finalText)) {
                CommPopup.suitablePopup(this, getString(R.string.product_search_empty_sku_prompt), false, null);
                return;
            }
            Observable.just(finalText).map(new Func1<String, IProductRealm>() {
                        @Override
                        public IProductRealm call(String sku) {
                            return ProductManager.searchProductFromLocal(realm, sku);
                        }
                    }).subscribe(new SyncProcessSubscriber<IProductRealm>(this) {
                @Override
                public void onNext(IProductRealm iProductRealm) {
                    super.onNext(iProductRealm);
                    if (iProductRealm == null) {
                        // For an unknown SKU, ExceptionProductUtil may return another SKU, which
                        // is searched again; an empty answer ends in productNotSearched.
                        ExceptionProductUtil.getExceptionProduct(getActivity(), finalText, new ExceptionProductUtil.SearchExceptionProductListener() {

                            @Override
                            public void searchProductListener(String sku) {
                                if (TextUtils.isEmpty(sku)) {
                                    productNotSearched(finalText);
                                } else {
                                    searchProduct(sku);
                                }
                            }
                        });
                    } else {
                        // A product with variants opens the variant picker, and a plain product is
                        // added with count 1. A variant hit is paired with its parent, found by
                        // parent_id.
                        if (iProductRealm instanceof ProductRealm && iProductRealm.isVariantProduct()) {
                            initVariantWindow(finalText, (ProductRealm) iProductRealm);
                        } else if (iProductRealm instanceof ProductRealm) {
                            onSearchProduct(finalText, (ProductRealm) iProductRealm, null, 1);
                        } else {
                            ProductRealm productRealm = realm.where(ProductRealm.class).equalTo("id", iProductRealm.getParent_id()).findFirst();
                            onSearchProduct(finalText, productRealm, (VariantProductRealm) iProductRealm, 1);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overridable reaction to a SKU that is not found; here it shows a prompt.
     */
    protected void productNotSearched(String text) {
        CommPopup.suitablePopup(this, getString(R.string.shop_card_fragment_product_not_searched), false, null);
    }

    /**
     * Adds the products of a BatchFromH5Bean, each with apply_qty as its count. Only lines with
     * apply_qty above 0 whose code resolves to a VariantProductRealm are added; other lines are
     * skipped without notice.
     */
    @Subscribe
    public void onEventMainThread(BatchFromH5Bean batch) {
        if (batch != null) {
            List<BatchFromH5Bean.ProductListBean> list = batch.getProduct_list();
            if (list != null && list.size() > 0) {
                for (BatchFromH5Bean.ProductListBean bean : list) {
                    if (bean.getApply_qty() > 0) {
                        IProductRealm product = ProductManager.searchProductFromLocal(realm, bean.getProduct_code());
                        if (product != null && product instanceof VariantProductRealm) {
                            haveFoundProduct(product, bean.getApply_qty());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void cameraPermissionSuccess() {

    }

    /**
     * Saving while the camera scan runs only offers to close the scan. Otherwise each row of the
     * adapter's saved list becomes one pick line: its confirm, transfer and apply quantities all
     * equal allocate_num, and its pick_line_id is the row id, negative for rows swiped away
     * outside OUT mode.
     */
    @OnClick(R.id.allocate_save)
    public void saveClick() {
        if (productSearchFragment != null && productSearchFragment.getIsScan()) {
            CommPopup.suitablePopup(this, null, getString(R.string.allocate_close_scan_confirm_msg), true, getString(R.string.cancel), getString(R.string.text_close),
                    new Confirm() {
                        @Override
                        public void confirmBtnCallback(View id) {
                            productSearchFragment.closeScan();
                        }
                    });
        } else {
            List<AllocateBody.PickLineBean> pickLines = new ArrayList<>();
            for (int i = 0; i < allocateProductAdapter.getSavedList().size(); i++) {
                AllocateProductBody body = allocateProductAdapter.getSavedList().get(i);
                AllocateBody.PickLineBean bean = new AllocateBody.PickLineBean();
                bean.setConfirm_qty(body.getAllocate_num());
                bean.setTransfer_qty(body.getAllocate_num());
                bean.setUom_id(body.getUom_id());
                bean.setProduct_id(body.getProduct_id());
                bean.setUnit_price(body.getUnit_price());
                bean.setApply_qty(body.getAllocate_num());
                bean.setPick_line_id(body.getId());
                pickLines.add(bean);
            }
            allocateBody.setPick_lines(pickLines);
            // IN mode posts the order as shop_pick_in; every other mode posts it as shop_pick_out.
            if (type == MODE_TYPE_IN) {
                allocateBody.setAction_type("shop_pick_in");
            } else {
                allocateBody.setAction_type("shop_pick_out");
            }
            allocateBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
            allocateBody.setTerminal_uuid(ConstantUtil.deviceUUID());
            // On success the pick number is logged and allocateCreated moves on; failures are left
            // to ApiSubscriber2.
            GetData.createAllocate(this, new ApiSubscriber2<PickBody>(this) {
                @Override
                public void onSuccessfulResponse(PickBody pickBody) {
                    super.onSuccessfulResponse(pickBody);
                    KLog.d("tqw----->", pickBody.getPick_no());
                    allocateCreated();
                }
            }, allocateBody, true, "shop_pick_out");
        }
    }

    /**
     * Both setTitle overloads mirror the title into the layout's own title view, which matters on
     * tablets where the toolbar is hidden.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Lists failed import lines in a dialog with two columns, SKU and number; a null or empty list
     * shows nothing.
     */
    private void showFailedSkus(List<InventoryImportFailedAdapter.ImportRawResult> failedLines) {
        if (failedLines == null || failedLines.isEmpty()) {
            return;
        }
        InventoryImportFailedAdapter adapter = new InventoryImportFailedAdapter(this, failedLines);
        List<String> lables = new ArrayList<>();
        lables.add(getString(R.string.text_product_sku));
        lables.add(getString(R.string.text_number));
        CommPopup.popListDialog(this, getString(R.string.inventory_products_list_import_error_title), adapter, lables, null, null, null);
    }

    /**
     * The encode pane is dismissed before the import starts, so the search pane is back when the
     * results arrive.
     */
    @Override
    public void importEncodeListener(String encode) {
        dismissEncodeImportFragment();
        importEncode(encode);
    }

    @Override
    public void cancelListener() {
        dismissEncodeImportFragment();
    }

    /**
     * Turns one stored encode row into a request body and records the outcome in the row's
     * import_error inside a Realm transaction: a message prefixed with the current year-month on
     * failure, an empty string on success. A row fails for an unknown SKU, for a product missing
     * from the list in IN mode, for a BOM-enabled product, and for a variant whose parent_id is
     * -1.
     */
    private class EncodeProductParser implements ImportParser<EncodeProductRealm> {

        @Override
        public ImportResultBean parse(EncodeProductRealm line) {
            if (line == null) {
                return null;
            }
            Realm instance = MyApplication.getRealm();
            IProductRealm productRealm = ProductManager.searchProductFromLocal(instance, line.getSku());
            if (productRealm == null) {
                instance.beginTransaction();
                line.setImport_error("" + NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "导入商品不存在");
                instance.commitTransaction();
                return null;
            }

            // In incoming mode, only products the list already holds can be counted; the match is
            // by product id.
            if (type == MODE_TYPE_IN) {
                if (allocateProductAdapter.isProductExists(productRealm.getId()) == null) {
                    instance.beginTransaction();
                    line.setImport_error("" + NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "在该调拨单中未找到该商品");
                    instance.commitTransaction();
                    return null;
                }
            }
            boolean isBom = false;
            if (productRealm instanceof ProductRealm) {
                isBom = ((ProductRealm) productRealm).getIs_enable_bom();
            } else if (productRealm instanceof VariantProductRealm) {
                isBom = ((VariantProductRealm) productRealm).getIs_enable_bom();
            }
            if (isBom) {
                instance.beginTransaction();
                line.setImport_error("" + NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "启用BOM的商品不允许进行调拨");
                instance.commitTransaction();
                instance.close();
                return null;
            }

            if (productRealm.isVariantProduct()) {
                if (productRealm.getParent_id() == -1) {
                    instance.beginTransaction();
                    line.setImport_error("" + NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "父商品不能导入");
                    instance.commitTransaction();
                    return null;
                }
            }

            AllocateProductBody body = BaseAllocateModule.createRequestBody(productRealm, Integer.valueOf(line.getProduct_num()));
            instance.beginTransaction();
            line.setImport_error("");
            instance.commitTransaction();
            instance.close();
            return body;
        }

        /**
         * Builds the failed-line record of SKU and number; an error reading the number is caught
         * so the SKU is still reported.
         */
        @Override
        public RawResult parseToRawResult(EncodeProductRealm productRealm) {
            if (productRealm == null) {
                return null;
            }
            InventoryImportFailedAdapter.ImportRawResult rawResult = new InventoryImportFailedAdapter.ImportRawResult();
            rawResult.setSku(productRealm.getSku());
            try {
                rawResult.setNumber(productRealm.getProduct_num());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rawResult;
        }
    }

    public int getType() {
        return 1;
    }

    private String encodeNo;

    /**
     * Stores encodeNo for the detail screen opened by showImportFailed. It then queries the
     * encode's rows and starts the import on the worker thread with its own Realm, which is closed
     * once startImport returns.
     */
    public void importEncode(String encodeNo) {
        this.encodeNo = encodeNo;
        WorkerHandler.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                Realm realm = MyApplication.getRealm();
                RealmResults<EncodeProductRealm> list = DBUtil.queryEnableProduct(realm, AllocateProductActivity.this.encodeNo);
                Importer.startImport(AllocateProductActivity.this, list, new EncodeProductParser(), new SyncProcessSubscriber<ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult>>(AllocateProductActivity.this) {
                    @Override
                    public void onNext(final ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult> importBean) {
                        if (importBean == null) {
                            return;
                        }
                        // When the list already has rows, a popup offers replace or add and shows
                        // the quantity of succeeded plus failed lines. When the list is empty, the
                        // import is applied directly.
                        if (allocateProductAdapter.getItemCount() > 0) {
                            CommPopup.importAddTipPop(AllocateProductActivity.this, getSucessTotal(importBean) + getFailTotal(importBean), new CommPopup.ImportAddTipListener() {
                                @Override
                                public void onReplaceAll() {
                                    // If any line failed, the import goes through
                                    // showImportFailed, which applies it only when the user saves;
                                    // "replace" makes that step clear the list first.
                                    if (importBean.hasFailedResult()) {
                                        showImportFailed(importBean, "replace");
                                    } else {
                                        clearProducts();
                                        if (importBean.hasResult()) {
                                            allocateProductAdapter.addProduct(importBean.getResult());
                                            resetAllocateNumber();
                                            MyToast.makeText(AllocateProductActivity.this, "已导入商品 " + getSucessTotal(importBean) + "件", Toast.LENGTH_SHORT);
                                        }
                                    }
                                }

                                @Override
                                public void onAddAll() {
                                    if (importBean.hasFailedResult()) {
                                        showImportFailed(importBean, "");
                                    } else if (importBean.hasResult()) {
                                        allocateProductAdapter.addProduct(importBean.getResult());
                                        resetAllocateNumber();
                                        MyToast.makeText(AllocateProductActivity.this, "已导入商品 " + getSucessTotal(importBean) + "件", Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            if (importBean.hasFailedResult()) {
                                showImportFailed(importBean, "");
                            } else if (importBean.hasResult()) {
                                allocateProductAdapter.addProduct(importBean.getResult());
                                resetAllocateNumber();
                                MyToast.makeText(AllocateProductActivity.this, "已导入商品 " + allocateProductAdapter.getTotalProductCount() + "件", Toast.LENGTH_SHORT);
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
     * Summarises an encode import by quantity. Saving adds the parsed rows, clearing the list
     * first when type is "replace". Detail opens EncodeDetailFragment on the failures of this
     * encodeNo. The type parameter here is that string, not the mode field.
     */
    public void showImportFailed(final ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult> importBean, final String type) {
        int successTotal = getSucessTotal(importBean);
        int failTotal = getFailTotal(importBean);
        CommPopup.importFailPop(this, successTotal + failTotal, successTotal, failTotal, new CommPopup.ImportFailTipListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onSave() {
                if (TextUtils.equals(type, "replace")) {
                    clearProducts();
                }
                if (importBean.hasResult()) {
                    allocateProductAdapter.addProduct(importBean.getResult());
                    resetAllocateNumber();
                    MyToast.makeText(AllocateProductActivity.this, "已导入商品 " + getSucessTotal(importBean) + "件", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onDetail() {
                Intent intent = new Intent(AllocateProductActivity.this, SingleFragmentActivity.class);
                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", EncodeDetailFragment.class.getName());
                intent.putExtra("encode_no", encodeNo);
                intent.putExtra("import_fail", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Sums allocate_num over the parsed rows, so rows of 3 and 2 give 5; the popups therefore show
     * quantities, not line counts.
     */
    public int getSucessTotal(ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult> importBean) {
        int total = 0;
        for (int i = 0; i < importBean.getResult().size(); i++) {
            total += importBean.getResult().get(i).getAllocate_num();
        }
        return total;
    }

    /**
     * Same quantity sum, taken over the number of each failed line.
     */
    public int getFailTotal(ImportResult<AllocateProductBody, InventoryImportFailedAdapter.ImportRawResult> importBean) {
        int totaly = 0;
        for (int i = 0; i < importBean.getFailedLines().size(); i++) {
            totaly += importBean.getFailedLines().get(i).getNumber();
        }
        return totaly;
    }

    @Optional
    @OnClick(R.id.allocate_scan_btn)
    void onClickScanBtn() {
        willGotoScanActivity();
    }

    /**
     * Opens the scan screen with the current list, mode-specific labels, the mode and moduleType.
     * Its result comes back under SCAN_ADD_REQUEST and replaces the list.
     */
    void willGotoScanActivity() {
        Intent intent = new Intent(this, SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", AllocateScanFragment.class.getName());
        intent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_PRODUCTS", allocateProductAdapter.getProductList());
        intent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_TITLE", R.string.allocate_out_scan_add_product_title);
        intent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_LABLES", getResources().getStringArray((type == MODE_TYPE_IN)
                ? R.array.allocate_in_scan_add_label : R.array.allocate_out_scan_add_label));
        intent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_MODE", type);
        intent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_TYPE", moduleType);
        startActivityForResult(intent, SCAN_ADD_REQUEST);
    }
}
