/*
 * Lists stock loss orders page by page, with a detail panel for the selected order, and lets the
 * user filter by state, search, create, edit, cancel, submit and print orders. getStockLossInfo
 * posts a query built from the state filter or the search fields. Its success handler fills or
 * extends the list adapter and reportLossList, picks currentPosition and calls getLossDetail,
 * whose reply becomes lossDetail and is shown by refreshView. The fields page, currentPosition,
 * state, reportLossList and lossDetail are shared across these handlers. Broadcasts, EventBus
 * events and finished cancel or submit calls trigger reloads; onCreateView registers the receiver
 * and onDestroy unregisters it.
 */
package com.selriria.shopforce.fragment.inventroyLoss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ReportLossInfoAdapter;
import com.selriria.shopforce.adapter.StockStateListAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.SearchViewCancelClickListener;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.GetInventoryLossBody;
import com.selriria.shopforce.network.request.StockIdBody;
import com.selriria.shopforce.network.response.InventoryLossDetail;
import com.selriria.shopforce.network.response.InventoryLossList;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.StockLossPrintable;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.PiwikHelper;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Its ViewBinder injects views into the package-private fields below, so those fields must stay
 * non-private and keep their types.
 */
public class InventoryStockLossFragment extends BaseFragment {
    /**
     * Page size: a request for page n starts at offset n * LIMIT, so page 2 asks for rows 60 to
     * 89.
     */
    private static final int LIMIT = 30;
    /**
     * Zero-based page of the last request: pull-up raises it, a failed pull-up lowers it back, and
     * full reloads reset it to 0.
     */
    private int page = 0;
    @BindView(R.id.fold_image)
    ImageView foldImage;
    @BindView(R.id.stock_loss_sub_layout)
    LinearLayout stockLossSubLayout;
    @BindView(R.id.stock_loss_title)
    TextView stockLossTitle;
    @BindView(R.id.stock_loss_list)
    PullToRefreshListView stockLossList;
    @BindView(R.id.no_stock_loss_img)
    ImageView noStockLossImg;
    @BindView(R.id.stock_loss_info)
    RelativeLayout stockLossInfoLayout;
    @BindView(R.id.stock_loss_info_list)
    ListView stockLossInfoList;
    @BindView(R.id.search_view)
    OrderSearchView searchView;
    @BindView(R.id.stock_loss_edit)
    TextView stockLossEdit;
    @BindView(R.id.details_text)
    TextView detailsText;
    @BindView(R.id.stock_loss_num)
    TextView stockLossNum;
    @BindView(R.id.stock_loss_out_date)
    TextView stockLossOutDate;
    @BindView(R.id.out_shop)
    TextView outShop;
    @BindView(R.id.product_type)
    TextView productType;
    @BindView(R.id.stock_loss_type)
    TextView stockLossType;
    @BindView(R.id.stock_loss_number)
    TextView stockLossNumber;
    @BindView(R.id.stock_loss_total)
    TextView stockLossTotal;
    @BindView(R.id.stock_loss_operater)
    TextView stockLossOperater;
    @BindView(R.id.stock_loss_weight)
    TextView stockLossWeight;
    @BindView(R.id.stock_loss_volume)
    TextView stockLossVolume;
    @BindView(R.id.stock_loss_reason)
    TextView stockLossReason;
    @BindView(R.id.stock_loss_remark)
    TextView stockLossRemark;
    @BindView(R.id.btn_layout)
    LinearLayout btnLayout;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.confirm_stock_loss_txt)
    TextView confirmStockLossTxt;
    @BindView(R.id.stock_loss_ok_layout)
    LinearLayout stockLossOkLayout;
    @BindView(R.id.stock_loss_send_layout)
    LinearLayout stockLossSendLayout;
    @BindView(R.id.stock_loss_check_btn_layout)
    LinearLayout stockLossCheckLayout;
    @BindView(R.id.order_search)
    ImageView orderSearch;
    /**
     * These three are looked up as optional, so they may be null on a layout that omits them.
     */
    @BindView(R.id.search_info_close)
    @Nullable
    ImageView searchCloseImg;
    @BindView(R.id.search_info_layout)
    @Nullable
    RelativeLayout searchInfoLayout;
    @BindView(R.id.search_info_txt)
    @Nullable
    TextView searchTxt;
    @BindView(R.id.stock_loss_add)
    @Nullable
    View createBtn;

    /**
     * Index of the selected order in reportLossList and of the adapter's highlighted row; cancel,
     * submit and detail loading read the order at this index.
     */
    private int currentPosition = 0;
    /**
     * Server state code sent with list queries; getParameter maps the filter label to it, and
     * initData starts it at default.
     */
    private String state = "";
    /**
     * Rows loaded so far: a refresh stores the whole first-page response, and later pages append
     * their rows to its list.
     */
    private InventoryLossList reportLossList;
    private ReportLossInfoAdapter reportLossInfoAdapter;
    /**
     * Detail of the order shown in the panel; it is null until the first detail reply, which is
     * why detailsClick and printClick check it.
     */
    private InventoryLossDetail lossDetail;
    /**
     * Formats the total amount to two decimal places, so 14.5 becomes 14.50.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private StockStateListAdapter stockListAdapter;
    private InventoryLossModule mModule;
    /**
     * Created on the first title click and reused afterwards.
     */
    ListPopupWindow mStateSelectPopup;


    /**
     * ResultReceive handles both actions in the same way.
     */
    public static final String STOCK_UPDATE_ACTION = "com.next.carbon_jw.stockloss.upload";
    public static final String STOCK_REFRESH_ACTION = "com.next.carbon_jw.stockloss.refresh";
    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroy.
     */
    public ResultReceive receiver;

    // Reloads the first page and selects the order given by "scrap_no" when a loss order changes elsewhere
    class ResultReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action resets paging and reloads page 0 with the current state, selecting the
            // order named by the scrap_no extra; without that extra the selection falls back to
            // the first row.
            if (TextUtils.equals(intent.getAction(), STOCK_UPDATE_ACTION)) {
                page = 0;
                currentPosition = 0;
                getStockLossInfo(LIMIT, page * LIMIT, state, true, intent.getStringExtra("scrap_no") == null ? null : intent.getStringExtra("scrap_no"));
            } else if (TextUtils.equals(intent.getAction(), STOCK_REFRESH_ACTION)) {
                page = 0;
                currentPosition = 0;
                getStockLossInfo(LIMIT, page * LIMIT, state, true, intent.getStringExtra("scrap_no") == null ? null : intent.getStringExtra("scrap_no"));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root takes no layout params from the container.
        View view = inflater.inflate(R.layout.stock_loss_list_layout, null);
        // Binding must come first because initData and initListener use the bound views.
        ButterKnife.bind(this, view);
        // The receiver is registered before the module check, so it already exists for onDestroy
        // even when the fragment finishes early.
        initRegistReceiver();
        mModule = ModuleManager.getInstance().getModule(InventoryLossModule.class);
        // A missing or disabled loss module stops setup here, so no data load, listeners or
        // EventBus registration happen.
        if(mModule == null || !mModule.isModuleEnable()) {
            CommPopup.showToast(getContext(), R.string.app_inventory_loss_module_not_setup);
            finish();
            return view;
        }
        initData();
        initListener();
        EventBus.getDefault().register(this);
        return view;
    }

    private void initData() {
        // The default state code and its label are set together; after this, the label comes from
        // the state popup.
        state = "default";
        stockLossTitle.setText("默认状态");
        stockLossList.setEmptyView(noStockLossImg);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        stockLossList.setMode(PullToRefreshBase.Mode.BOTH);
        // First load: page 0 at offset 0, replacing the list, with no order to preselect.
        getStockLossInfo(LIMIT, page * LIMIT, state, true, null);
        // INVISIBLE rather than GONE keeps the create button's space in the layout when editing is
        // not permitted.
        createBtn.setVisibility(mModule.hasEditPermission() ? View.VISIBLE : View.INVISIBLE);
    }

    private void initListener() {
        stockLossList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down drops the cached rows and clears the adapter before asking for page 0
                // again.
                page = 0;
                reportLossList = null;
                if (stockListAdapter != null) {
                    stockListAdapter.clear();
                }
                getStockLossInfo(LIMIT, page * LIMIT, state, true, null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page and appends it; for example, going from page 1 to
                // page 2 requests offset 60 with isRefresh false.
                page++;
                getStockLossInfo(LIMIT, page * LIMIT, state, false, null);
            }
        });
        stockLossList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                currentPosition = position - stockLossList.getRefreshableView().getHeaderViewsCount();
                // The highlighted row and the detail panel both follow the clicked order.
                stockListAdapter.setSelectedPostion(currentPosition);
                // Switches from the search panel to the detail panel, the reverse of what
                // searchClick does.
                searchView.setVisibility(View.GONE);
                stockLossInfoLayout.setVisibility(View.VISIBLE);
                // The click position, less the header rows, is the index into the cached list.
                getLossDetail(reportLossList.getList().get(currentPosition).getScrap_id(), reportLossList.getList().get(currentPosition).getScrap_no());
            }
        });
        searchView.setSearchClickLisetner(new SearchViewCancelClickListener() {

            @Override
            public void setSearchQueryClick(OrderSearchView orderSearchView, String code,
                                            String productName, String productCode, String startDate,
                                            String endDate, String customerName, int status, String channel,
                                            String customerMobile, String state, int orderType,
                                            String orderSource, String sellerName, String productBrand,
                                            String productType, String paymentStatus, String shipmentStatus,
                                            String paymentPlan, int departId, String storeId, String userId, String operater) {

                // Starting a search resets paging, the highlighted row and the cached rows, so the
                // results replace the list.
                page = 0;
                currentPosition = 0;
                if (stockListAdapter != null) {
                    stockListAdapter.setSelectedPostion(0);
                    stockListAdapter.clear();
                }
                reportLossList = null;
                // Search fields map onto the request by position: code to scrap number,
                // productName to product code, productBrand to product type, productType to scrap
                // type code and channel to operator. The state argument is empty rather than the
                // current filter.
                getStockLossInfo(LIMIT, page * LIMIT, "", code, productName, productBrand, productType, startDate, endDate, channel, true, null);
            }

            @Override
            public void setSearchCancelClick(OrderSearchView orderSearchView) {

                // Cancelling the search reloads page 0 with the current state filter and switches
                // back to the detail panel.
                page = 0;
                currentPosition = 0;
                reportLossList = null;
                if (stockListAdapter != null) {
                    stockListAdapter.clear();
                }
                getStockLossInfo(LIMIT, page * LIMIT, state, true, null);
                orderSearchView.setVisibility(View.GONE);
                stockLossInfoLayout.setVisibility(View.VISIBLE);
            }

        });
    }


    /**
     * Closing the search banner drops the filter and reloads page 0 with the state filter; the
     * search view's inputs are cleared only on non-phone devices.
     */
    @OnClick(R.id.search_info_close)
    @Optional
    public void searchCloseClick() {
        searchInfoLayout.setVisibility(View.GONE);
        if (!MyApplication.isPhone()) {
            searchView.clearClick();
        }
        page = 0;
        reportLossList = null;
        if (stockListAdapter != null) {
            stockListAdapter.clear();
        }
        getStockLossInfo(LIMIT, page * LIMIT, state, true, null);

    }

    @OnClick(R.id.stock_loss_add)
    public void addClick() {
        // Logs the event, then opens the create screen with no extras, unlike editClick, which
        // passes the detail.
        PiwikHelper.event("损溢页面", "创建损溢", true);
        Intent intent = new Intent(getActivity(), CreateStockLossActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.fold_image)
    public void foldImgClick() {
        // Toggles the sub layout and rotates the arrow; setFillAfter keeps the icon at the
        // animation's end angle instead of snapping back.
        if (stockLossSubLayout.getVisibility() == View.GONE) {
            stockLossSubLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.widget_rotate1);
            animation.setFillAfter(true);
            foldImage.startAnimation(animation);
        } else {
            stockLossSubLayout.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.widget_rotate2);
            animation.setFillAfter(true);
            foldImage.startAnimation(animation);
        }

    }

    /**
     * Builds a GetInventoryLossBody from the arguments, sends it as JSON and handles the page
     * reply. isRefresh true replaces the list and false appends a page; curNo names the order to
     * select after a refresh. Note that the supplier argument fills the scrap type code.
     */
    public void getStockLossInfo(int limit, int offset, String state, String scrapNo, String productCode, String productType, String supplier, String startDate, String endDate, String operator, boolean isRefresh, final String curNo) {

        GetInventoryLossBody getInventoryLossBody = new GetInventoryLossBody();
        getInventoryLossBody.setState(state);
        getInventoryLossBody.setLimit(limit);
        getInventoryLossBody.setOffset(offset);
        getInventoryLossBody.setEnd_date(endDate);
        getInventoryLossBody.setOperator(operator);
        getInventoryLossBody.setProduct_code(productCode);
        getInventoryLossBody.setProduct_type(productType);
        getInventoryLossBody.setScrap_no(scrapNo);
        getInventoryLossBody.setStart_date(startDate);
        getInventoryLossBody.setScrap_type_code(supplier);
        // needDismissDialogOnFinish returns false, so the progress dialog stays up for the detail
        // request that follows; the error and empty paths dismiss it themselves.
        GetData.getReportLossList(getActivity(), new ApiSubscriber2<InventoryLossList>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onErrorResponse(HttpResponse<InventoryLossList> response, Throwable t) {
                // A failed reload empties the visible list; a failed pull-up for a later page
                // keeps the rows and steps the page back.
                if (!isRefresh) {
                    page--;
                } else if (stockListAdapter != null) {
                    stockListAdapter.clear();
                }
                // The pull indicator is stopped on both outcomes so the list can be pulled again.
                stockLossList.onRefreshComplete();
                CommPopup.dismissProgressDialog();
            }

            @Override
            public void onSuccessfulResponse(InventoryLossList response) {
                KLog.d("dev----->", "损溢  " + response.getList().size());
                stockLossList.onRefreshComplete();

                // When a search is active, this shows the search banner with the condition text
                // and swaps the search icon to match.
                if (searchView != null) {
                    if (searchView.isNotSearch()) {
                        searchInfoLayout.setVisibility(View.GONE);
                        orderSearch.setImageResource(R.drawable.order_search_unselect);
                    } else {
                        searchInfoLayout.setVisibility(View.VISIBLE);
                        orderSearch.setImageResource(R.drawable.order_search);
                        searchTxt.setText(searchView.getCondition());
                    }
                }
                // A non-empty page shows the detail panel and ends with a detail request for the
                // selected row.
                if (response.getList().size() > 0) {
                    searchView.setVisibility(View.GONE);
                    stockLossInfoLayout.setVisibility(View.VISIBLE);
                    detailsText.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        // The adapter is created on the first non-empty page and reused
                        // afterwards.
                        if (stockListAdapter == null) {

                            stockListAdapter = new StockStateListAdapter(getActivity(), response.getList());
                            stockLossList.setAdapter(stockListAdapter);
                        } else {
                            stockListAdapter.clear();
                            stockListAdapter.refreshAdapter(response.getList());
                        }
                        // The response itself becomes the cache, so later pages append to its
                        // list.
                        reportLossList = response;
                        // Selects curNo's row; when findItemPosition returns -1, because curNo is
                        // not among the rows, the first row is used.
                        currentPosition = stockListAdapter.findItemPosition(curNo);
                        if (currentPosition == -1) {
                            currentPosition = 0;
                        }
                        stockListAdapter.setSelectedPostion(currentPosition);


                    } else {
                        if (stockListAdapter == null) {

                            stockListAdapter = new StockStateListAdapter(getActivity(), response.getList());
                            stockLossList.setAdapter(stockListAdapter);
                        } else {
                            stockListAdapter.refreshAdapter(response.getList());
                        }
                        // Appending keeps currentPosition, so the detail request below reloads the
                        // same selected order.
                        reportLossList.getList().addAll(response.getList());
                    }
                    getLossDetail(reportLossList.getList().get(currentPosition).getScrap_id(), reportLossList.getList().get(currentPosition).getScrap_no());
                } else {
                    // No detail request follows this path, so the progress dialog is closed here.
                    dismissDialog();
                    // An empty first page empties the cached rows and the adapter; an empty later
                    // page leaves the earlier rows in place.
                    if (page == 0 && reportLossList != null) {
                        reportLossList.getList().clear();
                        if (stockListAdapter != null) {
                            stockListAdapter.refreshAdapter(reportLossList.getList());
                        }

                    }
                    // The detail panel stays visible only while the adapter still holds rows.
                    if (stockListAdapter != null && stockListAdapter.getCount() > 0) {
                        stockLossInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        stockLossInfoLayout.setVisibility(View.GONE);
                    }
                    // The no-more-data toast appears on any empty reply, including an empty first
                    // page.
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Gson().toJson(getInventoryLossBody));
    }

    /**
     * Plain list query: all search fields are empty and only the state filter applies.
     */
    public void getStockLossInfo(int limit, int offset, String state, boolean isRefresh, String curNo) {

        getStockLossInfo(limit, offset, state, "", "", "", "", "", "", "", isRefresh, curNo);

    }

    /**
     * Fetches one order's detail by id and number. The reply becomes lossDetail, fills the header
     * through refreshView and feeds the line adapter, which is created on first use.
     */
    public void getLossDetail(int scrapId, String scrapNo) {
        StockIdBody stock = new StockIdBody();
        stock.setScrap_id(scrapId);
        stock.setScrap_no(scrapNo);
        GetData.getInventoryLossDetail(getActivity(), new ApiSubscriber2<InventoryLossDetail>(getActivity()) {
            @Override
            public void successfulResponse(InventoryLossDetail response) {
                super.successfulResponse(response);
                lossDetail = response;
                refreshView(lossDetail);
                if (reportLossInfoAdapter == null) {
                    reportLossInfoAdapter = new ReportLossInfoAdapter(getActivity(), response.getScrap_lines());
                    stockLossInfoList.setAdapter(reportLossInfoAdapter);
                } else {
                    reportLossInfoAdapter.refreshAdapter(response.getScrap_lines());
                }

            }

        }, new Gson().toJson(stock));
    }

    /**
     * Fills the detail header; it expects a non-null product type and state, since both are
     * compared with equals.
     */
    public void refreshView(InventoryLossDetail lossDetail) {
        // The cancel button follows edit permission and the submit button follows submit
        // permission.
        cancelBtn.setVisibility(mModule.hasEditPermission() ? View.VISIBLE : View.GONE);
        confirmStockLossTxt.setVisibility(mModule.hasSubmitPermission() ? View.VISIBLE : View.GONE);
        stockLossNum.setText(lossDetail.getScrap_no());
        stockLossOutDate.setText("损溢日期: " + lossDetail.getScrap_create_time());
        outShop.setText("损溢门店: " + lossDetail.getOrg_name());
        productType.setText("物品类型: " + (lossDetail.getProduct_type().equals("accessory") ? "物料" : "商品"));
        stockLossType.setText("损溢类型: " + lossDetail.getScrap_type_name());
        int totalNum = 0;
        double totalMoney = 0;
        // Totals are summed over the lines: quantities 2 and 3 with amounts 10.5 and 4 show 5 and
        // 14.50.
        for (int i = 0; i < lossDetail.getScrap_lines().size(); i++) {
            totalNum += lossDetail.getScrap_lines().get(i).getScrap_qty();
            totalMoney += lossDetail.getScrap_lines().get(i).getLine_amount();
        }
        stockLossNumber.setText("损溢总数: " + totalNum);
        stockLossTotal.setText("总金额: " + df.format(totalMoney));
        stockLossOperater.setText("操作人: " + lossDetail.getModified_user_name());
        stockLossReason.setText("损溢原因: " + lossDetail.getReason());
        stockLossRemark.setText("备注: " + lossDetail.getNotes());
        stockLossVolume.setText("重量: " + lossDetail.getTotal_volume() + "KG");
        stockLossWeight.setText("体积: " + lossDetail.getTotal_weight() + "m³");

        // Draft orders show the edit and approval buttons, while any other state hides them and
        // shows the OK layout; the send layout is hidden in both cases.
        if (lossDetail.getState().equals("draft")) {
            btnLayout.setVisibility(View.VISIBLE);
            stockLossOkLayout.setVisibility(View.GONE);
            stockLossSendLayout.setVisibility(View.GONE);
            stockLossEdit.setVisibility(View.VISIBLE);
            stockLossCheckLayout.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
            stockLossOkLayout.setVisibility(View.VISIBLE);
            stockLossSendLayout.setVisibility(View.GONE);
            stockLossEdit.setVisibility(View.GONE);
            stockLossCheckLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before cancel() runs.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelClick() {
        PiwikHelper.event("损溢页面", "取消损溢", true);
        CommPopup.suitablePopup(getActivity(), "是否确认不再调整本单损溢", true, new Confirm() {
            @Override
            public void confirmBtnCallback(View v) {
                cancel();
            }
        });
    }

    @OnClick(R.id.confirm_stock_loss_txt)
    public void confirmClick() {
        PiwikHelper.event("损溢页面", "提交损溢", true);
        // Submitting needs at least one detail line, and the check reads the line adapter, so a
        // detail must already have loaded.
        if (reportLossInfoAdapter.getCount() > 0) {
            CommPopup.suitablePopup(getActivity(), "是否确认损溢", true, new Confirm() {
                @Override
                public void confirmBtnCallback(View v) {
                    StockIdBody stock = new StockIdBody();
                    // The order to submit comes from the selected list row, not from lossDetail.
                    stock.setScrap_id(reportLossList.getList().get(currentPosition).getScrap_id());
                    stock.setScrap_no(reportLossList.getList().get(currentPosition).getScrap_no());
                    GetData.draftToDone(getActivity(), new ApiSubscriber2<StockIdBody>(getActivity()) {
                        @Override
                        public boolean needDismissDialogOnFinish() {
                            return false;
                        }

                        @Override
                        public void onSuccessfulResponse(StockIdBody response) {
                            // After the state change, page 0 is reloaded and the row for the
                            // returned order number is reselected.
                            page = 0;
                            getStockLossInfo(LIMIT, page * LIMIT, state, true, response.getScrap_no());
                        }

                        @Override
                        public void errorResponse(HttpResponse<StockIdBody> response, Throwable t) {
                            // The dialog is not dismissed on finish, so the error path closes it.
                            super.errorResponse(response, t);
                            dismissDialog();
                        }
                    }, new Gson().toJson(stock));

                }
            });
        } else {
            CommPopup.suitablePopup(getActivity(), "明细行不能为空", false, null);
        }
    }

    /**
     * Filter labels in popup order; in scrap mode the pending-approval label is left out.
     * getParameter maps each label to a state code.
     */
    public static String[] getAllStates() {
        if (MyApplication.getInstance().isScrap()) {
            return new String[]{"默认状态", "草稿", "已完成", "已取消"};
        } else {
            return new String[]{"默认状态", "草稿", "待审批", "已完成", "已取消"};
        }
    }

    @OnClick(R.id.stock_loss_title)
    public void titleClick() {
        PiwikHelper.event("损溢页面", "单据状态筛选", true);
        popupInventoryCategoryWindow();
    }

    /**
     * Resets paging and selection and clears the rows, then getParameter sets the state and
     * reloads.
     */
    private void onSelectCategory(ListAdapter adapter, int position) {
        String item = (String) adapter.getItem(position);

        currentPosition = 0;
        page = 0;
        if (stockListAdapter != null) {
            stockListAdapter.clear();
        }

        getParameter(item);
        stockLossTitle.setText(item);

    }


    private void popupInventoryCategoryWindow() {
        int width = (int) getResources().getDimension(R.dimen.dp200);
        // The popup is built once and reused, so its labels come from the first getAllStates call.
        if (mStateSelectPopup == null) {
            mStateSelectPopup = new ListPopupWindow(getActivity());

            mStateSelectPopup.setAdapter(new ArrayAdapter<>(getContext(), R.layout.layout_popup_list_item, getAllStates()));
            mStateSelectPopup.setWidth(width);
            mStateSelectPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Shifts the popup left of the anchor by half the title's measured width.
            mStateSelectPopup.setHorizontalOffset(-stockLossTitle.getMeasuredWidth() / 2);
            mStateSelectPopup.setAnchorView(stockLossTitle);
            mStateSelectPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    mStateSelectPopup.dismiss();

                    ListAdapter adapter = (ListAdapter) parent.getAdapter();
                    // Ignores a click when there is no adapter to read the label from.
                    if (adapter == null) {
                        return;
                    }

                    onSelectCategory(adapter, position);

                }
            });

        }
        mStateSelectPopup.show();

    }

    @OnClick(R.id.order_search)
    public void searchClick() {
        PiwikHelper.event("损溢页面", "损溢-高级搜索", true);
        // The search panel opens only when a network connection is available; otherwise a popup
        // reports the failure.
        if (CommUtil.isNetworkAvailable(getActivity())) {
            searchView.setVisibility(View.VISIBLE);
            stockLossInfoLayout.setVisibility(View.GONE);
        } else {
            CommPopup.suitablePopup(getActivity(), "网络连接失败，请检查网络连接", false, null);
        }
    }

    @OnClick(R.id.details_text)
    public void detailsClick() {
        // Needs a loaded detail and a configured page URL; if either is missing, the click does
        // nothing.
        if (lossDetail == null) {
            return;
        }
        PiwikHelper.event("损益商品详情", "损溢修改", true);
        String url = CommUtil.getH5Url(getActivity(), "menu_mobile_pad_stock_scrap");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Hosts StockScrapEditH5Fragment in SingleFragmentActivity, passing the URL, order number
        // and product type as extras.
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", StockScrapEditH5Fragment.class.getName());
        intent.putExtra("com.selriria.shopforce.fragment.inventroyloss.STOCK_SCRAP_URL_KEY", url);
        intent.putExtra("com.selriria.shopforce.fragment.inventroyloss.STOCK_SCRAP_NO_KEY", lossDetail.getScrap_no());
        intent.putExtra("com.selriria.shopforce.fragment.inventroyloss.PRODUCT_TYPE_KEY", lossDetail.getProduct_type());
        startActivity(intent);
    }

    @OnClick(R.id.stock_loss_edit)
    public void editClick() {
        PiwikHelper.event("损溢页面", "损溢修改", true);

        Intent intent = new Intent(getActivity(), CreateStockLossActivity.class);
        // Passes the current detail under the edit key, together with type 1.
        intent.putExtra("edit", lossDetail);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Cancels the order at the selected row. On success it reloads page 0 and reselects the order
     * by number; on error it closes the dialog that was left open.
     */
    private void cancel() {

        StockIdBody stock = new StockIdBody();
        stock.setScrap_id(reportLossList.getList().get(currentPosition).getScrap_id());
        stock.setScrap_no(reportLossList.getList().get(currentPosition).getScrap_no());
        GetData.cancelReportLossList(getActivity(), new ApiSubscriber2<StockIdBody>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(StockIdBody response) {
                page = 0;
                getStockLossInfo(LIMIT, page * LIMIT, state, true, response.getScrap_no());
            }

            @Override
            public void errorResponse(HttpResponse<StockIdBody> response, Throwable t) {
                super.errorResponse(response, t);
                dismissDialog();
            }

        }, new Gson().toJson(stock));
    }

    /**
     * Maps a filter label to its state code (draft, waiting, done, cancel or default) and reloads
     * from the current page, which onSelectCategory has just set to 0; an unknown label keeps the
     * previous code.
     */
    public void getParameter(String type) {
        if (type.equals("草稿")) {
            state = "draft";
        } else if (type.equals("待审批")) {
            state = "waiting";
        } else if (type.equals("已完成")) {
            state = "done";
        } else if (type.equals("已取消")) {
            state = "cancel";
        } else if (type.equals("默认状态")) {
            state = "default";
        }
        getStockLossInfo(LIMIT, page * LIMIT, state, true, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view each time the fragment resumes.
        PiwikHelper.screen("进入-损溢页面");
    }

    @OnClick(R.id.print)
    public void printClick() {
        PiwikHelper.event("打印", "打印库存损溢单：" + CommUtil.getPrinterIP(), true);
        // There is nothing to print until a detail has loaded; the progress dialog is shown before
        // printing starts.
        if(lossDetail == null) {
            return;
        }
        CommPopup.showProgressDialog(getActivity());
        VoucherPrintHelper.printVoucher(new StockLossPrintable(lossDetail), new PrintStateListener.SimplePrinterStateListener(getActivity()));
    }

    private void initRegistReceiver() {

        // Listens for both the update and refresh actions through the host activity.
        receiver = new ResultReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(STOCK_UPDATE_ACTION);
        filter.addAction(STOCK_REFRESH_ACTION);
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver and EventBus registrations made in onCreateView.
        getActivity().unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefreshInventoryEvent event) {
        if(event != null && lossDetail != null && TextUtils.equals(lossDetail.getState(), "draft")) {
            getLossDetail(lossDetail.getScrap_id(), lossDetail.getScrap_no());
        }
    }
}
