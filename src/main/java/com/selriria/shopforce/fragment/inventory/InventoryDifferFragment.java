/*
 * Shows one inventory's lines, paged from the server, grouped by SKU or SPU, either all lines or
 * only differing ones, with summary totals on top. init reads the inventory id and flags, then
 * builds four detail requests (all or diff, times SKU or SPU), each paired with a cached list, and
 * starts in SPU mode. refreshData zeroes the active request and fetches. getInventoryLines appends
 * each page to the matching list, moves that request's offset to the list size, and calls setData
 * for the totals. Tapping a line first takes a receipt lock and then may open the correction
 * screen.
 */
package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.StockDiffAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.DrawableClickableTextView;
import com.selriria.shopforce.customView.SegmentControlView;
import com.selriria.shopforce.customView.SmoothCheckBox;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiStatusCode;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.InventoryDetailsRequest;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.request.RefreshInventoryRequest;
import com.selriria.shopforce.network.response.InventoryLine;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.network.response.RefreshInventoryResponse;
import com.selriria.shopforce.network.response.StatusResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.InventoryDifferPrintable;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InventoryDifferFragment extends ToolbarFragment {

    /**
     * Argument key carrying the inventory id; the same key is reused to pass the id on to the
     * correction screen.
     */
    public static final String INVENTORY_INTENT_KEY = "com.selriria.carbon.activity.INVENTORY_ID_INTENT_KEY";

    /**
     * The two request codes let onActivityResult tell a correction result from a search result.
     */
    public static final int INVENTORY_CORRECT_REQUEST_CODE = 1;
    public static final int SEARCH_REQUEST_CODE = 2;

    /**
     * Fields marked Nullable may be missing from the inflated layout, and most uses of them check
     * for null first.
     */
    @Nullable
    @BindView(R.id.tv_search_key)
    DrawableClickableTextView tvSearchKey;
    /**
     * A pull-to-refresh list; init enables both pull directions, one to reload and one to page.
     */
    @BindView(R.id.differ_list)
    PullToRefreshListView diffList;
    @Nullable
    @BindView(R.id.differ_back)
    ImageView differBack;
    @Nullable
    @BindView(R.id.differ_search)
    ImageView searchBtn;
    /**
     * These four labels are required bindings and are filled in by setData after every non-empty
     * page.
     */
    @BindView(R.id.inventory_differ_count)
    TitleLabel countView;
    @BindView(R.id.inventory_differ_real_count)
    TitleLabel realCountView;
    @BindView(R.id.inventory_differ_diff_count)
    TitleLabel diffCountView;
    @BindView(R.id.inventory_differ_diff_money)
    TitleLabel moneyDiffView;
    @Nullable
    @BindView(R.id.differ_sku_tab)
    TextView skuTab;
    @Nullable
    @BindView(R.id.differ_skc_tab)
    TextView skcTab;
    @Nullable
    @BindView(R.id.differ_spu_tab)
    TextView spuTab;
    @Nullable
    @BindView(R.id.pro_color_title)
    TextView colorTitle;
    @Nullable
    @BindView(R.id.pro_size_title)
    TextView sizeTitle;
    @Nullable
    @BindView(R.id.show_differ_check)
    SmoothCheckBox differCheckBox;
    @Nullable
    @BindView(R.id.inventory_correct_btn)
    TextView correctBtn;

    @Nullable
    @BindView(R.id.inventory_differ_title_segment)
    SegmentControlView segments;
    @Nullable
    @BindView(R.id.inventory_reverse_btn)
    TextView reverseBtn;
    @Nullable
    @BindView(R.id.refresh_inventory_txt)
    TextView refreshInventory;
    @Nullable
    @BindView(R.id.table_tv4)
    TextView tableTv4;
    @Nullable
    @BindView(R.id.normal_ll)
    LinearLayout normalLL;
    @Nullable
    @BindView(R.id.shortage_ll)
    LinearLayout shortageLL;

    /**
     * Both flags come from the fragment arguments and only decide which prompt
     * willReserveInventory shows.
     */
    private boolean hasInProgressInventory;
    private boolean isLastFinishInventory;
    private InventoryModule mInventoryModule;
    /**
     * Null when the id from the arguments matches no inventory; init then returns before the
     * requests are built.
     */
    private InventoryList.ListBean inventory;
    private StockDiffAdapter diffAdapter;
    /**
     * Cached pages, one list per request, for SKU all or diff and SPU all or diff. After each
     * loaded page, a list's size equals its request's offset.
     */
    private List<InventoryLine> differProductList;
    private List<InventoryLine> allProductList;
    private List<InventoryLine> differSpuProductList;
    private List<InventoryLine> allSpuProductList;
    /**
     * The four requests differ only in onlyDiff. Each keeps its own offset, so switching mode or
     * filter does not lose another list's paging position.
     */
    private InventoryDetailsRequest allProductRequest;
    private InventoryDetailsRequest diffProductRequest;
    private InventoryDetailsRequest allSpuProductRequest;
    private InventoryDetailsRequest diffSpuProductRequest;
    /**
     * Set only by modeChanged and read by getInventoryLines to choose which request to send.
     */
    private boolean isShowDiff;
    /**
     * An empty string means no filter; refreshView and a correction result reset it to empty.
     */
    private String searchKey;
    /**
     * Taken from the latest loaded page and sent with the receipt lock request.
     */
    private String versionTime;
    /**
     * Starts as SPU in init. Only SKU and SPU have their own lists and requests.
     */
    private ViewMode mCurrentMode;
    /**
     * When true, init shows the shortage header instead of the normal one, and setData sums
     * stock-control totals line by line.
     */
    private boolean isComeControlStock=false;


    /**
     * SKC has a tab but no list or request of its own. getInventoryLines treats it like SKU,
     * because only SPU is tested there.
     */
    public enum ViewMode {
        SKU,
        SKC,
        SPU
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.stock_differ_layout;
    }

    @Override
    protected int getToolbarCustomViewResId() {
        return R.layout.inventory_differ_title_segment_layout;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar, with its segment control, is shown only on phones; on other devices the
        // checkbox and tab views drive the screen.
        return MyApplication.isPhone();
    }

    @Override
    protected void init(Bundle bundle) {
        // Binding must come before any field use below, or the view fields would still be null.
        ButterKnife.bind(this, mContentView);
        mInventoryModule = ModuleManager.getInstance().getModule(InventoryModule.class);
        // Without the inventory module nothing can load, so the screen shows a toast and closes
        // before any list or request is created.
        if (mInventoryModule == null) {
            CommPopup.showToast(getContext(), R.string.app_inventory_module_not_setup);
            finish();
            return;
        }
        Bundle args = getArguments();
        if (args != null) {
            // The default of -1 is used when the id is missing. getInventoryById may then return
            // null, which is handled further down.
            int id = args.getInt(INVENTORY_INTENT_KEY, -1);
            inventory = mInventoryModule.getInventoryById(id);
            hasInProgressInventory = args.getBoolean("com.selriria.carbon.fragment.inventory.HAS_INPROGRESS_INVENTORY_INTENT_KEY", false);
            isLastFinishInventory = args.getBoolean("com.selriria.carbon.fragment.inventory.IS_LAST_FINISHED", false);
            isComeControlStock = args.getBoolean("com.selriria.carbon.fragment.inventory.IS_STOCK_CONTROL", false);
        }
        if (isComeControlStock) {
            normalLL.setVisibility(View.GONE);
            shortageLL.setVisibility(View.VISIBLE);
        } else {
            normalLL.setVisibility(View.VISIBLE);
            shortageLL.setVisibility(View.GONE);
        }
        // The adapter gets the stock-control flag so its rows match the header shown above.
        diffAdapter = new StockDiffAdapter(getActivity(), isComeControlStock);
        diffList.setAdapter(diffAdapter);
        // The lists are created before the inventory null check, so they are non-null even when
        // init returns early.
        differProductList = new ArrayList<>();
        allProductList = new ArrayList<>();
        differSpuProductList = new ArrayList<>();
        allSpuProductList = new ArrayList<>();
        // With no inventory, the requests stay null and nothing is loaded.
        if (inventory == null) {
            return;
        }
        if (refreshInventory != null) {
            if (!mInventoryModule.hasRefreshInventoryPermission()) {
                refreshInventory.setVisibility(View.GONE);
            } else {
                refreshInventory.setVisibility(View.VISIBLE);
            }
        }
        if(correctBtn!=null) {
            correctBtn.setSelected(true);
            // Correction is offered only while the inventory is in progress, matching the check in
            // gotoCorrectActivity.
            correctBtn.setVisibility(inventory.isInProgress() ? View.VISIBLE : View.GONE);
        }
        if(spuTab!=null) {
            // The SPU tab starts selected to match the initial mCurrentMode set below.
            spuTab.setSelected(true);
        }
        if (differCheckBox != null) {
            differCheckBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    // The checkbox and the segment control both feed modeChanged, each on the
                    // layout that has it.
                    modeChanged(isChecked);
                }
            });
        }
        View summaryContainer = mContentView.findViewById(R.id.inventory_diff_summary_container);
        if (summaryContainer != null && MyApplication.isPhone()) {
            summaryContainer.setBackgroundColor(
                    getContext().getResources().getColor(R.color.phone_background_color)
            );
        }

        if (segments != null) {
            segments.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
                @Override
                public void onSegmentChanged(int index) {
                    // Segment index 1 means differences only; every other index shows all lines.
                    boolean isShowDiff = (index == 1);
                    modeChanged(isShowDiff);
                }
            });
        }
        diffList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row opens only after the server grants a receipt lock for this inventory.
                lockInventoryReceipt(position);
            }
        });

        // Pulling down reloads from offset zero, and pulling up fetches the next page at the
        // current request's offset.
        diffList.setMode(PullToRefreshBase.Mode.BOTH);
        diffList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // setSearchKeyParam keeps the key but zeroes all offsets and clears all lists, so
                // this fetch replaces the rows rather than appending.
                setSearchKeyParam(searchKey);
                getInventoryLines();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is left alone, so the page that arrives is appended after the rows
                // already loaded.
                getInventoryLines();
            }
        });
        tvSearchKey.setOnClickDrawableListener(new DrawableClickableTextView.OnClickDrawableListener() {
            @Override
            public void onClickDrawable(DrawableClickableTextView textView, int location) {
                searchCloseClick();
            }
        });

        // Every request carries the inventory id; only the onlyDiff flag separates the diff
        // requests from the all requests.
        allProductRequest = new InventoryDetailsRequest();
        allProductRequest.setOnlyDiff(false);
        allProductRequest.setInventoryId(inventory.getId());
        diffProductRequest = new InventoryDetailsRequest();
        diffProductRequest.setOnlyDiff(true);
        diffProductRequest.setInventoryId(inventory.getId());

        allSpuProductRequest = new InventoryDetailsRequest();
        allSpuProductRequest.setOnlyDiff(false);
        allSpuProductRequest.setInventoryId(inventory.getId());
        diffSpuProductRequest = new InventoryDetailsRequest();
        diffSpuProductRequest.setOnlyDiff(true);
        diffSpuProductRequest.setInventoryId(inventory.getId());

        // The mode is set before refreshView so the first fetch uses an SPU request.
        mCurrentMode = ViewMode.SPU;
        refreshView();
        PiwikHelper.screen("盘点差异页面");
    }

    protected void lockInventoryReceipt(final int position) {
        ReceiptLockRequest request = new ReceiptLockRequest();
        request.setBusiness_type("inventory");
        // The lock is scoped to this inventory and this device. versionTime from the last page
        // lets the server detect that the data has changed since it was loaded.
        request.setMain_order_id(inventory.getId());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        request.setVersion_time(versionTime);
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());
        NTOrderLockManager.getReceiptLock(request, new NTOrderLockManager.OnReceiptLockListener<ReceiptLockResponse>() {
            @Override
            public void onFail(final HttpResponse<ReceiptLockResponse> receiptLockResponse) {
                // A null failure response shows nothing. Otherwise the server message is shown,
                // and only the version-changed code reloads the list after the dialog is
                // confirmed.
                if (receiptLockResponse != null) {
                    CommPopup.suitablePopup(getActivity(), receiptLockResponse.getMessage(), false, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            //刷新列表
                            if (receiptLockResponse.getCode() == ApiStatusCode.RECEIPT_VERSION_TIME_HAS_CHANGED) {
                                refreshData();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(ReceiptLockResponse receiptLockResponse) {
                // position is the one captured at tap time and is resolved against the adapter
                // only after the lock succeeds.
                onClickItem(position);
            }
        }, 0);
    }

    private void onClickItem(int position) {
        // getItem may return null, in which case nothing opens.
        InventoryLine selectedProduct = diffAdapter.getItem(position);
        if (selectedProduct != null) {
            gotoCorrectActivity(selectedProduct.getCode(), mCurrentMode);
        }
    }
    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.differ_back)
    @Optional
    public void back() {
        // The cached lists are dropped before the screen closes.
        allProductList = null;
        differProductList = null;
        finish();
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.differ_search)
    @Optional
    public void onClickSearchBtn() {
        // Opens SkuSearchFragment in a host activity; the chosen key comes back through
        // onActivityResult with SEARCH_REQUEST_CODE.
        Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", SkuSearchFragment.class.getName());
        startActivityForResult(intent, SEARCH_REQUEST_CODE);
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick({R.id.differ_sku_tab, R.id.differ_skc_tab, R.id.differ_spu_tab})
    @Optional
    public void onClickTab(View tab) {
        // Each comparison selects exactly the clicked tab and deselects the other two.
        skuTab.setSelected(tab.getId() == R.id.differ_sku_tab);
        skcTab.setSelected(tab.getId() == R.id.differ_skc_tab);
        spuTab.setSelected(tab.getId() == R.id.differ_spu_tab);
        switch (tab.getId()) {
            case R.id.differ_sku_tab:
                sizeTitle.setVisibility(View.VISIBLE);
                colorTitle.setVisibility(View.VISIBLE);
                diffAdapter.setViewMode(ViewMode.SKU);
                mCurrentMode = ViewMode.SKU;
                // A non-empty key clears all four lists, so the size checks below fall through to
                // a fetch. For example, with key "abc" differProductList is emptied and
                // getInventoryLines runs.
                if (!TextUtils.isEmpty(searchKey)) {
                    setSearchKeyParam(searchKey);
                }
                // Diff versus all is read from the segment index or the checkbox, whichever exists
                // in this layout.
                if ((segments != null && segments.getSelectedIndex() == 1) || (differCheckBox != null && differCheckBox.isChecked())) {
                    // A non-empty cached list is shown without a network call; an empty one
                    // triggers a fetch.
                    if (differProductList.size() > 0) {
                        diffAdapter.setOriginalData(differProductList);
                    }else{
                        getInventoryLines();
                    }

                } else {
                    if (allProductList.size() > 0) {
                        diffAdapter.setOriginalData(allProductList);
                    }else{
                        getInventoryLines();
                    }

                }
                break;
            // SKC only changes the visible columns and the adapter mode; it loads nothing and
            // keeps the rows already shown.
            case R.id.differ_skc_tab:
                sizeTitle.setVisibility(View.GONE);
                colorTitle.setVisibility(View.VISIBLE);
                diffAdapter.setViewMode(ViewMode.SKC);
                mCurrentMode = ViewMode.SKC;
                break;
            // SPU hides both the colour and size columns, then follows the same cache-or-fetch
            // rule as SKU.
            case R.id.differ_spu_tab:
                sizeTitle.setVisibility(View.GONE);
                colorTitle.setVisibility(View.GONE);
                diffAdapter.setViewMode(ViewMode.SPU);
                mCurrentMode = ViewMode.SPU;
                if (!TextUtils.isEmpty(searchKey)) {
                    setSearchKeyParam(searchKey);
                }
                if ((segments != null && segments.getSelectedIndex() == 1) || (differCheckBox != null && differCheckBox.isChecked())) {
                    if (differSpuProductList.size() > 0) {
                        diffAdapter.setOriginalData(differSpuProductList);
                    }else{
                        getInventoryLines();
                    }

                } else {
                    if (allSpuProductList.size() > 0) {
                        diffAdapter.setOriginalData(allSpuProductList);
                    }else{
                        getInventoryLines();
                    }

                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_search, menu);
        menu.findItem(R.id.action_menu_search);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar search item opens the same search screen as the search button; the super
        // call still runs afterwards.
        if (id == R.id.action_menu_search) {
            onClickSearchBtn();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.inventory_correct_btn)
    @Optional
    void onClickInventoryCorrect() {
        // Both arguments are null, so the correction screen opens with no preselected line.
        gotoCorrectActivity(null,null);
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.inventory_differ_print_btn)
    void onClickPrintDiffer() {
        // The tracking event includes the current printer address from CommUtil.
        PiwikHelper.event("打印","打印盘点差异：" + CommUtil.getPrinterIP(), true);
        if (diffAdapter != null) {
            // The adapter's current rows replace the inventory's lines, so the printout holds only
            // the pages loaded for the current view and filter.
            inventory.setInventory_line(diffAdapter.getOriginalData());
        }
        VoucherPrintHelper.printVoucher(
                new InventoryDifferPrintable(inventory),
                new PrintStateListener.SimplePrinterStateListener(getActivity())
        );
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.inventory_reverse_btn)
    @Optional
    public void onClickReverseBtn() {
        // Reversal is offered only for a completed inventory that has not been reversed yet.
        if (inventory.isCompleted() && !inventory.isReversed()) {
            willReserveInventory();
        }
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.refresh_inventory_txt)
    @Optional
    public void refreshInventory() {
        CommPopup.suitablePopup(getActivity(), getResources().getString(R.string.inventory_refresh_tips),
                true, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View view) {
                        // On confirm the server refreshes the inventory. A status of "success"
                        // clears all offsets and lists and reloads the current view from its first
                        // page.
                        GetData.refreshInventory(getActivity(),
                                new ApiSubscriber2<RefreshInventoryResponse>(getActivity()) {
                                    @Override
                                    public void onSuccessfulResponse(RefreshInventoryResponse response) {
                                        super.onSuccessfulResponse(response);
                                        if (TextUtils.equals(response.getStatus(), "success")) {
                                            setSearchKeyParam(searchKey);
                                            refreshData();
                                        }
                                    }
                                }, new RefreshInventoryRequest(inventory.getId()));
                    }
                });
    }

    /**
     * 纠正库存
     */
    private void gotoCorrectActivity(String selectedSku, ViewMode viewMode) {
        // Nothing happens unless the inventory is in progress. selectedSku is null when this is
        // reached from the correct button.
        if (inventory.isInProgress()) {
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", InventoryCorrectFragment.class.getName());
            intent.putExtra(INVENTORY_INTENT_KEY, inventory.getId());

            intent.putExtra("com.selriria.carbon.fragment.inventory.SELECTED_SKU", selectedSku);
            intent.putExtra("com.selriria.carbon.fragment.inventory.SELECTED_MODEL", "sku");
            intent.putExtra("com.selriria.carbon.fragment.inventory.IS_STOCK_CONTROL", isComeControlStock);
            startActivityForResult(intent, INVENTORY_CORRECT_REQUEST_CODE);
        }
    }

    /**
     * Swaps the adapter to the cached list for the current mode and filter; in SKC mode the
     * adapter keeps its data. It then reloads when that list is empty or a search is active. For
     * example, switching to diff in SPU with differSpuProductList empty shows no rows and then
     * calls refreshData.
     */
    private void modeChanged(boolean showDiff) {
        isShowDiff = showDiff;
        if (showDiff) {
            if (mCurrentMode == ViewMode.SKU) {
                diffAdapter.setOriginalData(differProductList);
            } else if (mCurrentMode == ViewMode.SPU) {
                diffAdapter.setOriginalData(differSpuProductList);
            }
        } else {
            if (mCurrentMode == ViewMode.SKU) {
                diffAdapter.setOriginalData(allProductList);
            } else if (mCurrentMode == ViewMode.SPU) {
                diffAdapter.setOriginalData(allSpuProductList);
            }
        }

        // With a search key set, the cached list may hold filtered rows from another view, so the
        // lists are reset and refetched.
        if (CommonUtil.isEmpty(diffAdapter.getOriginalData()) || !TextUtils.isEmpty(searchKey)) {
            setSearchKeyParam(searchKey);
            refreshData();
        }
    }

    private void reverseInventory() {

        InventoryDetailsFragment.ReserveInventoryRequest request = new InventoryDetailsFragment.ReserveInventoryRequest();
        request.setInventory_plan_id(inventory.getId());
        // This uses the inventory's own version time, not versionTime from the last loaded page.
        request.setVersion_time(inventory.getVersion_time());
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        String jsonRequest = new Gson().toJson(request);
        GetData.reserveInventory(getActivity(), new ApiSubscriber2<StatusResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(StatusResponse response) {
                Toast.makeText(InventoryDifferFragment.this.getContext(), InventoryDifferFragment.this.getString(R.string.inventory_reserve_inventory_success), Toast.LENGTH_SHORT).show();
                // The inventory is marked reversed locally so refreshView hides the reverse
                // button. The event lets other subscribers update their copy of this inventory.
                inventory.setReversed(true);
                refreshView();
                EventBus.getDefault().post(new InventoryDetailsFragment.InventoryUpdateEvent(inventory));
            }
        }, jsonRequest);
    }

    private void willReserveInventory() {
        // Three outcomes: an in-progress inventory blocks reversal with an info popup, the last
        // finished inventory gets a confirm that reverses, and any other gets a different info
        // popup with no action.
        if (hasInProgressInventory) {
            CommPopup.suitablePopup(
                    getActivity(),
                    Html.fromHtml(getString(R.string.inventory_reserve_inventory_confirm1)),
                    false,
                    null
            );
        } else {
            if (isLastFinishInventory) {
                CommPopup.suitablePopup(
                        getActivity(),
                        getString(R.string.inventory_reserve_inventory_confirm),
                        true,
                        new Confirm() {
                            @Override
                            public void confirmBtnCallback(View view) {
                                reverseInventory();
                            }
                        }
                );
            } else {
                CommPopup.suitablePopup(
                        getActivity(),
                        Html.fromHtml(getString(R.string.inventory_reserve_inventory_confirm2)),
                        false,
                        null
                );
            }
        }
    }

    private void refreshView() {
        // All of completed, not reversed, not is_inventory_reverse and the reverse permission must
        // hold for the button to show; otherwise it is hidden whenever present.
        if (reverseBtn != null && inventory.isCompleted() && !inventory.isReversed()
                && !inventory.is_inventory_reverse() && mInventoryModule.hasReversePermission()) {
            reverseBtn.setVisibility(View.VISIBLE);
        } else if (reverseBtn != null) {
            reverseBtn.setVisibility(View.GONE);
        }
        // The search is cleared and the first page of the current view is reloaded.
        searchKey = "";
        setSearchKeyParam(searchKey);
        refreshData();
        setTitle("");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a correction, setSearchKeyParam empties all four lists and zeroes every offset, so
        // refreshData reloads the current view from its first page.
        if (requestCode == INVENTORY_CORRECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if(mCurrentMode==ViewMode.SKU) {
                differSpuProductList.clear();
                allSpuProductList.clear();
                diffSpuProductRequest.setOffset(0);
                allSpuProductRequest.setOffset(0);
            }else if(mCurrentMode==ViewMode.SPU){
                differProductList.clear();
                allProductList.clear();
                diffProductRequest.setOffset(0);
                allProductRequest.setOffset(0);
            }
            searchKey = "";
            setSearchKeyParam(searchKey);
            refreshData();
            // Returning here skips the super call for the correction result.
            return;
        } else if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The key from the search screen becomes the filter, and the visible label shows it
            // with a clear icon.
            String key = data.getStringExtra("com.selriria.carbon.fragment.inventory.RESULT_INTENT_KEY");
            searchProduct(key);
            tvSearchKey.setVisibility(View.VISIBLE);
            tvSearchKey.setText(key);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Zeroes the offset and clears the list for the current mode and filter, then fetches the
     * first page. In SKC mode nothing is reset, but a fetch still runs.
     */
    private void refreshData() {
        List<InventoryLine> productList;
        if ((segments != null && segments.getSelectedIndex() == 1) || (differCheckBox != null && differCheckBox.isChecked())) {
            if (mCurrentMode == ViewMode.SKU) {
                diffProductRequest.setOffset(0);
                productList = differProductList;
                productList.clear();
            } else if (mCurrentMode == ViewMode.SPU) {
                diffSpuProductRequest.setOffset(0);
                productList = differSpuProductList;
                productList.clear();
            }
            getInventoryLines();
        } else {
            if (mCurrentMode == ViewMode.SKU) {
                allProductRequest.setOffset(0);
                productList = allProductList;
                productList.clear();
            } else if (mCurrentMode == ViewMode.SPU) {
                allSpuProductRequest.setOffset(0);
                productList = allSpuProductList;
                productList.clear();
            }
            getInventoryLines();
        }
    }

    private void getInventoryLines() {
        // The request follows the current view and the last mode change.
        InventoryDetailsRequest request;
        // SKC falls into the SKU requests here, because only SPU is tested.
        if (isShowDiff) {
            request = mCurrentMode == ViewMode.SPU ? diffSpuProductRequest : diffProductRequest;
        } else {
            request = mCurrentMode == ViewMode.SPU ? allSpuProductRequest : allProductRequest;
        }
        GetData.getInventoryLines(request, new ApiSubscriber2<InventoryList.ListBean>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<InventoryList.ListBean> response, Throwable e) {
                super.onErrorResponse(response, e);
                // The pull-to-refresh spinner is stopped on errors as well as on success.
                diffList.onRefreshComplete();
            }

            @Override
            public void onSuccessfulResponse(InventoryList.ListBean listBean) {
                diffList.onRefreshComplete();
                // versionTime tracks the latest page so a later lock request can be checked
                // against it.
                versionTime = listBean.getVersion_time();
                if (!CommonUtil.isEmpty(listBean.getInventory_line())) {
                    if ((segments != null && segments.getSelectedIndex() == 1) || (differCheckBox != null && differCheckBox.isChecked())) {
                        if (mCurrentMode == ViewMode.SKU) {
                            // Offset zero marks a first page, so stale rows are cleared before the
                            // new ones are added.
                            if (diffProductRequest.getOffset() == 0) {
                                differProductList.clear();
                            }
                            differProductList.addAll(listBean.getInventory_line());
                            // The next offset is the list size. For example, a first page of 20
                            // sets it to 20, and a following page of 15 sets it to 35.
                            diffProductRequest.setOffset(differProductList.size());
                            diffAdapter.setOriginalData(differProductList);
                        } else if (mCurrentMode == ViewMode.SPU) {
                            if (diffSpuProductRequest.getOffset() == 0) {
                                differSpuProductList.clear();
                            }
                            differSpuProductList.addAll(listBean.getInventory_line());
                            diffSpuProductRequest.setOffset(differSpuProductList.size());
                            diffAdapter.setOriginalData(differSpuProductList);
                        }
                    } else {
                        if (mCurrentMode == ViewMode.SKU) {
                            if (allProductRequest.getOffset() == 0) {
                                allProductList.clear();
                            }
                            allProductList.addAll(listBean.getInventory_line());
                            allProductRequest.setOffset(allProductList.size());
                            diffAdapter.setOriginalData(allProductList);
                        } else if (mCurrentMode == ViewMode.SPU) {
                            if (allSpuProductRequest.getOffset() == 0) {
                                allSpuProductList.clear();
                            }
                            allSpuProductList.addAll(listBean.getInventory_line());
                            allSpuProductRequest.setOffset(allSpuProductList.size());
                            diffAdapter.setOriginalData(allSpuProductList);
                        }
                    }
                    // In stock-control mode setData sums only the lines of this page, not every
                    // loaded page.
                    setData(listBean);

                } else {
                    // An empty reply clears the adapter only when it was a first-page request for
                    // the current mode and filter. After earlier pages, the loaded rows stay and
                    // only the toast is shown.
                    if ((mCurrentMode == ViewMode.SKU && ((isShowDiff && diffProductRequest.getOffset() == 0)
                            || (!isShowDiff && allProductRequest.getOffset() == 0)))
                            || (mCurrentMode == ViewMode.SPU && ((isShowDiff && diffSpuProductRequest.getOffset() == 0)
                            || (!isShowDiff && allSpuProductRequest.getOffset() == 0)))) {
                        diffAdapter.setOriginalData(null);
                    }
                    CommPopup.showToast(InventoryDifferFragment.this.getContext(), R.string.text_no_more_data);
                }
            }
        });
    }

    private void searchProduct(String key) {
        // Storing the key lets later pull-down refreshes and tab switches reuse it.
        searchKey = key;
        setSearchKeyParam(searchKey);
        refreshData();
    }

    private void searchCloseClick() {
        // Hiding the label and searching with an empty key removes the filter and reloads.
        tvSearchKey.setVisibility(View.GONE);
        tvSearchKey.setText("");
        searchProduct("");
    }

    /**
     * The key goes to all four requests and all caches are cleared, so any later mode or filter
     * switch fetches with the same filter from offset zero.
     */
    private void setSearchKeyParam(String searchKey) {
        diffProductRequest.setSearchKey(searchKey);
        diffProductRequest.setOffset(0);
        diffSpuProductRequest.setSearchKey(searchKey);
        diffSpuProductRequest.setOffset(0);
        allProductRequest.setSearchKey(searchKey);
        allProductRequest.setOffset(0);
        allSpuProductRequest.setSearchKey(searchKey);
        allSpuProductRequest.setOffset(0);

        differProductList.clear();
        differSpuProductList.clear();
        allProductList.clear();
        allSpuProductList.clear();
    }

    public void setData(InventoryList.ListBean inventoryBean) {
        if (isComeControlStock) {
            // The total starts from the header's available stock and then adds each line's; the
            // int casts drop any fraction. For example, a header of 10 plus lines of 3 and 4 gives
            // 17.
            int availableStockTotal = (int) inventoryBean.getEnable_stock_qty();
            int curTotal = 0, afterTotal = 0, diffTotal = 0;
            for (InventoryLine inventoryLine : inventoryBean.getInventory_line()) {
                curTotal += inventoryLine.getCur_qty_available();
                afterTotal += inventoryLine.getQty_available();
                diffTotal += inventoryLine.getDiff_qty();
                availableStockTotal+=inventoryLine.getEnable_stock_qty();
            }
            countView.setContent(curTotal + "/" + afterTotal);
            countView.setTitle(R.string.inventory_differ_count_real_label);

            realCountView.setContent(diffTotal + "");
            realCountView.setTitle(R.string.inventory_differ_diff_count_label1);

            // With a shortage, the template gets the available total and that total plus the
            // summed difference. For example, 17 and a difference of -5 give 17 and 12.
            if(diffAdapter.hasShortage()){
                diffCountView.setContent(Html.fromHtml(getString(R.string.inventory_differ_available_stock_html,availableStockTotal+"",(availableStockTotal+diffTotal)+"")));
                diffCountView.setTitle(R.string.inventory_differ_available_stock_label);
                if(tableTv4!=null) {
                    tableTv4.setText(R.string.inventory_differ_available_stock_label);
                }
            }else{
                diffCountView.setTitle("可用");
                diffCountView.setContent(availableStockTotal+"");
                if(tableTv4!=null) {
                    tableTv4.setText("可用");
                }
            }
        } else {
            // The normal header shows total stock over current total as whole numbers, and the
            // separate real-count label is hidden.
            countView.setContent((int) inventoryBean.getStock_all_qty() + "/" + (int) inventoryBean.getCur_all_qty());
            countView.setTitle(R.string.inventory_differ_count_real_label);

            realCountView.setVisibility(View.GONE);

            // A negative total difference uses the red template; zero or positive uses the green
            // one.
            if (inventoryBean.getDiff_all_qty() < 0) {
                diffCountView.setContent(Html.fromHtml(
                        getString(R.string.inventory_differ_diff_money_html_red_white, (int) inventoryBean.getDiff_all_qty() + "", inventoryBean.getDiff_all_money() + "")));
            } else {
                diffCountView.setContent(Html.fromHtml(
                        getString(R.string.inventory_differ_diff_money_html_green_white, (int) inventoryBean.getDiff_all_qty() + "", inventoryBean.getDiff_all_money() + "")));
            }

            diffCountView.setTitle(R.string.inventory_differ_diff_count_label2);
        }
        // The money label is hidden but still filled: red for a negative money difference, green
        // for zero or positive.
        moneyDiffView.setVisibility(View.GONE);
        moneyDiffView.setContent(MoneyUtils.formatToBigDecimalString(inventoryBean.getDiff_all_money()));
        moneyDiffView.setContentColor(
                getResources().getColor(inventoryBean.getDiff_all_money() < 0 ?
                        R.color.red_normal
                        :
                        R.color.green)
        );
    }
}
