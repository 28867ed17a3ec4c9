/*
 * Shows a paged, pull-to-refresh list of inventories that can be filtered by a state picked from a
 * popup on the title, or by conditions from the parent InventoryFragment's search panel. onCreate
 * builds the adapter, looks up InventoryModule and fires the first load before any view exists.
 * init(Bundle) then binds the views, takes the parent's search view and wires the list, its paging
 * and EventBus. Every load goes through one shared StateRequest that carries the filters, limit
 * and offset. Picking a row hands it to the parent's right pane. Creating an inventory first
 * checks for reminder lines, then for an inventory already in progress, before opening
 * NewInventoryFragment.
 */
package com.selriria.shopforce.fragment.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import com.google.gson.annotations.SerializedName;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.InventoryAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.SearchViewCancelClickListener;
import com.selriria.shopforce.customView.ListDialog;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.event.ApprovalStatusEvent;
import com.selriria.shopforce.event.RefreshInventoryListEvent;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.InventoryRemindRequest;
import com.selriria.shopforce.network.request.StateRequest;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.InventoryRemindResponse;
import com.selriria.shopforce.network.response.VoucherCheckResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InventoryListFragment extends ToolbarFragment {

    /**
     * onActivityResult refreshes the list only for this request code and RESULT_OK.
     */
    private final static int ADD_INVENTORY_REQUEST_CODE = 100;
    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.stock_list_listview)
    PullToRefreshListView mListView;

    @BindView(R.id.stock_list_empty_img)
    ImageView listEmptyImg;

    @Nullable
    @BindView(R.id.order_search)
    ImageView orderSearch;
    /**
     * Taken from the parent InventoryFragment in init(Bundle), and can be null, so every use is
     * guarded.
     */
    private OrderSearchView orderSearchView;
    @BindView(R.id.search_info_layout)
    @Nullable
    RelativeLayout searchInfoLayout;
    @BindView(R.id.search_info_txt)
    @Nullable
    TextView searchTxt;
    @BindView(R.id.search_info_close)
    @Nullable
    ImageView searchCloseImg;



    @BindView(R.id.stock_list_add_btn)
    @Nullable
    View createInventoryBtn;

    /**
     * Built lazily on the first title click. It is set back to null when the approval setting
     * changes, so the next click rebuilds it with the current list of states.
     */
    ListPopupWindow mStateSelectPopup;

    private InventoryAdapter mAdapter;



    private InventoryModule inventoryModule;
    /**
     * State code sent with each first-page load. onCreate and resetPage set it to "default", and
     * onSelectCategory maps the chosen description to a code.
     */
    private String mInventoryState = "";
    /**
     * Page size. Pull-up loads ask for offset page * LIMIT.
     */
    private final int LIMIT = 20;
    /**
     * Number of pages added by pull-up since the last pull-down or search. refreshList uses it to
     * reload the same number of rows.
     */
    private int page = 0;
    private int selection = 0;

    /**
     * Branches in order: an open inventory voucher shows a blocking prompt, other vouchers show
     * the count dialog, and no vouchers goes straight to the new-inventory screen. A null response
     * counts as no vouchers.
     */
    private void checkVoucher() {
        GetData.voucherCheck(getActivity(), new BaseFragment.ApiSubscriber<VoucherCheckResponse>() {
            @Override
            public void onNext(VoucherCheckResponse response) {
                super.onNext(response);
                if (response != null && response.hasInventoryVoucher()) {
                    CommPopup.suitablePopup(getActivity(), getString(R.string.new_inventory_has_inprogress_inventory_prompt), false, null);
                } else if (response != null && response.hasVouchers()) {
                    showHasVoucherDialog(response);
                } else {
                    gotoNewInventoryScreen();
                }
            }
        }, new Gson().toJson(new VoucherCheckRequest(MyApplication.getInstance().getShopId())));
    }

    /**
     * Plain load: empty filters, LIMIT rows, no inventory to reselect (-1).
     */
    private void getInventoryList(final String state, final int offset) {
        getInventoryList(state, offset, "", "", "", "", "");
    }

    /**
     * Load with a custom limit that should reselect inventory_id after the list is replaced.
     */
    private void getInventoryList(final String state, int limit, final int offset, final long inventory_id) {
        getInventoryList(state, limit, offset, "", "", "", "", "", inventory_id);
    }

    private void getInventoryList(final String state, final int offset, final String inventory_no, final String product_code, final String start_date, final String end_date, final String operator) {
        getInventoryList(state, LIMIT, offset, inventory_no, product_code, start_date, end_date, operator, -1);
    }

    /**
     * Reuses one StateRequest. The filters are written only when offset is 0, so a pull-up page
     * (offset 20, 40, …) keeps the filters of the first page it continues.
     */
    private void getInventoryList(final String state, int limit, final int offset, final String inventory_no, final String product_code, final String start_date, final String end_date, final String operator, final long inventory_id) {
        if (stateRequest == null) {
            stateRequest = new StateRequest(limit, offset);
        } else {
            stateRequest.setLimit(limit);
            stateRequest.setOffset(offset);
        }
        if (offset == 0) {
            stateRequest.setInventory_no(inventory_no);
            stateRequest.setProduct_code(product_code);
            stateRequest.setStart_date(start_date);
            stateRequest.setEnd_date(end_date);
            stateRequest.setState(state);
            stateRequest.setOperator(operator);
        }
        // The lookup is repeated because onCreate may have found no module; without one the load
        // is dropped silently.
        if (inventoryModule == null) {
            inventoryModule = ModuleManager.getInstance().getModule(InventoryModule.class);
        }
        if (inventoryModule == null) {
            return;
        }
        // The second argument tells the module whether this is a first-page load.
        inventoryModule.retrieveInventoryListFromServer(
                stateRequest, offset == 0, new ApiSubscriber2<InventoryList>(getActivity()) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onStart() {
                        // A pull-up or a refresh over a list that is already filled shows no
                        // progress dialog, only the pull-to-refresh indicator.
                        if (offset <= 0 && mAdapter.getCount() <= 0) {
                            // 只在首次加载且列表为空时显示进度条
                            super.onStart();
                        }
                    }

                    @Override
                    public void onSuccessfulResponse(final InventoryList inventoryList) {
                        // The UI work is posted to the list view's message queue, so it runs on
                        // the main thread.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.onRefreshComplete();
                                // When the server's approval flag differs from the app's, the app
                                // flag is updated and the state popup dropped so it is rebuilt.
                                if (inventoryList.isEnable_approve() != MyApplication.getInstance().isInventory()) {
                                    MyApplication.getInstance().setInventory(inventoryList.isEnable_approve());
                                    mStateSelectPopup = null;
                                }
                                // The search banner is shown with the current conditions while a
                                // search is active, and the search icon switches between its
                                // selected and unselected images.
                                if (orderSearchView != null) {
                                if (orderSearchView.isNotSearch()) {
                                    searchInfoLayout.setVisibility(View.GONE);
                                    orderSearch.setImageResource(R.drawable.order_search_unselect);
                                } else {
                                    searchInfoLayout.setVisibility(View.VISIBLE);
                                    orderSearch.setImageResource(R.drawable.order_search);
                                    searchTxt.setText(orderSearchView.getCondition());
                                }
                                }
                                // A first-page load replaces the list and reselects the row
                                // matching inventory_id. If no row matches (position -1) it falls
                                // back to row 0. On tablets the details of that row are shown
                                // right away.
                                if (offset == 0) {
                                    mAdapter.setInventoryList(inventoryList.getList());
                                    selection = mAdapter.getListPosition(inventory_id);
                                    if (selection == -1) {
                                        selection = 0;
                                    }
                                    mAdapter.setSelection(selection);
                                    if (!MyApplication.isPhone()) {
                                        viewInventoryDetails((InventoryList.ListBean) mAdapter.getItem(mAdapter.getSelection()));
                                    }
                                }
                                else {
                                    // An empty extra page only shows a toast; the rows already
                                    // loaded stay as they are.
                                    if (inventoryList.getList() == null || inventoryList.getList().isEmpty()) {
                                        Toast.makeText(getContext(), R.string.text_no_more_data, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    mAdapter.addInventoryList(inventoryList.getList());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Created by the first load in onCreate. refreshList calls clear on it without a null check,
     * so it depends on that load having run.
     */
    private StateRequest stateRequest;

    /**
     * Registers on EventBus; onDestroy unregisters. Needs the views bound and orderSearchView
     * already read from the parent.
     */
    private void init() {
        EventBus.getDefault().register(this);
        mTitleView.setText("默认状态");

        mListView.setEmptyView(listEmptyImg);
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up. Pull-down sets page to 0 and reloads. Pull-up
        // increments page and loads the next offset; for example page 2 gives offset 40.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InventoryList.ListBean result = (InventoryList.ListBean) mAdapter.getItem(position);
                viewInventoryDetails(result);
                mAdapter.setSelection(position);
                selection = position;
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getInventoryList(mInventoryState, page * LIMIT);
            }
        });
        if (orderSearchView != null) {
            // Cancel only toggles the search pane. A query resets paging, reloads from offset 0
            // with a subset of the entered conditions, then closes the pane through the parent.
            orderSearchView.setSearchClickLisetner(new SearchViewCancelClickListener() {
                @Override
                public void setSearchCancelClick(OrderSearchView orderSearchView) {
                    onSearchBtnClicked();
                }

                @Override
                public void setSearchQueryClick(OrderSearchView orderSearchView, String searchContent, String productCode, String state, String dateBeginTxt, String dateEndTxt, String processTimeBegin, int minPrice, String processTimeEnd, String operation_code, String operation_start_date, int maxPrice, String created_by, String customer, String billNo, String wave_no, String addressFilter, String district, String operation_end_date, int page_size, String operator_area, String order, String telephone) {
                    page = 0;
                    getInventoryList(mInventoryState, 0, searchContent, productCode, dateBeginTxt, dateEndTxt, processTimeEnd);
                    ((InventoryFragment) getParentFragment()).switchSearchPane();
                }
            });
        }
        // If onCreate found no module it called finish, but this line still reads inventoryModule.
        if (createInventoryBtn != null) {
            createInventoryBtn.setVisibility(inventoryModule.hasEditPermission() ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * The popup lists state descriptions; the description is turned back into a state code for
     * both the request and the adapter.
     */
    private void onSelectCategory(ListAdapter adapter, int position) {
        String desc = (String) adapter.getItem(position);
        mTitleView.setText(desc);
        mInventoryState = InventoryList.ListBean.getInventoryStateByDesc(desc);
        mAdapter.setInventoryState(mInventoryState);
        refreshList();
    }

    private void popupInventoryCategoryWindow() {

        // The popup is 200dp wide and shifted left by half the title's measured width.
        int width = (int) (getResources().getDimension(R.dimen.dp200));
        if (mStateSelectPopup == null) {
            mStateSelectPopup = new ListPopupWindow(getActivity());
            mStateSelectPopup.setAdapter(
                    new ArrayAdapter<String>(getContext(), R.layout.layout_popup_list_item, InventoryList.ListBean.getAllStates()));
            mStateSelectPopup.setWidth(width);
            mStateSelectPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mStateSelectPopup.setHorizontalOffset(-mTitleView.getMeasuredWidth() / 2);
            mStateSelectPopup.setAnchorView(mTitleView);
            mStateSelectPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is dismissed before the adapter check, so it closes even when
                    // nothing is selected.
                    mStateSelectPopup.dismiss();
                    ListAdapter adapter = (ListAdapter) parent.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    onSelectCategory(adapter, position);
                }
            });
        }
        mStateSelectPopup.show();
    }

    private void showHasVoucherDialog(final VoucherCheckResponse response) {
        String cancelBtnTxt = getContext().getString(R.string.text_cancel);
        String confirmBtnTxt = getContext().getString(R.string.inventory_voucher_check_view_details);
        // The voucher count is formatted into an HTML string resource. Confirming opens the full
        // voucher list.
        Spanned msg = Html.fromHtml(getContext().getString(R.string.inventory_voucher_check_tips, response.voucherCount()));
        CommPopup.suitablePopup(getActivity(), msg, true, cancelBtnTxt, confirmBtnTxt, new Confirm() {
            @Override
            public void confirmBtnCallback(View cView) {
                viewVoucherDetails(response.getResult());
            }
        });
    }

    /**
     * Passes the row, whether any listed inventory is in progress, and whether this row is the
     * last finished one to the parent's right pane.
     */
    private void viewInventoryDetails(InventoryList.ListBean result) {
        ((InventoryFragment) getParentFragment()).switchRightPane(result,
                hasInProgressInventory(), mAdapter.isLastFinishedInventory(result));
    }

    private void viewVoucherDetails(final List<VoucherCheckResponse.VoucherResponseData> results) {
        // The labels must stay in the order type, code, state, because
        // VoucherListAdapter.bindLabelView reads indices 0, 1 and 2. Confirming (ignore) continues
        // to the new-inventory screen.
        VoucherListAdapter adapter = new VoucherListAdapter(getActivity(), results);
        List<String> labels = new ArrayList<>();
        labels.add(getContext().getString(R.string.inventory_voucher_type_label));
        labels.add(getContext().getString(R.string.inventory_voucher_code_label));
        labels.add(getContext().getString(R.string.inventory_voucher_state_label));
        String cancelBtnTxt = getContext().getString(R.string.text_cancel);
        String confirmBtnTxt = getContext().getString(R.string.inventory_voucher_check_ignore);
        Spanned msg = Html.fromHtml(getContext().getString(R.string.inventory_voucher_check_list_dialog_title, results.size()));
        CommPopup.popListDialog(getActivity(), msg, adapter,
                labels, cancelBtnTxt, confirmBtnTxt,
                new Confirm() {
                    @Override
                    public void confirmBtnCallback(View cView) {
                        gotoNewInventoryScreen();
                    }
                });
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_stock_list;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // Only phones get a toolbar and, through onCreate, an options menu. Tablets use the
        // on-screen title and add button instead.
        return MyApplication.isPhone();
    }

    @Override
    protected int getToolbarCustomViewResId() {
        return R.layout.layout_inventory_fragment_toolbar;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        PiwikHelper.screen("盘点列表页面");
        ButterKnife.bind(this, mContentView);
        orderSearchView = ((InventoryFragment) getParentFragment()).orderSearchView;
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_INVENTORY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                refreshList();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.stock_list_add_btn)
    @Optional
    public void onAddStockBtnClicked() {
        PiwikHelper.event("盘点列表", "创建盘点", true);

        getRemindDatas();
    }

    private void getRemindDatas() {
        // On an error, or on a response with no reminder groups, the flow falls back to the
        // in-progress check. Only a non-empty group list opens CreateInventoryRemindFragment with
        // the response as an extra.
        GetData.getInventoryRemindLines(getActivity(), new ApiSubscriber2<InventoryRemindResponse>(getActivity()) {

            @Override
            public void onErrorResponse(HttpResponse<InventoryRemindResponse> response, Throwable exception) {
                super.onErrorResponse(response, exception);
                if (hasInProgressInventory()) {
                    CommPopup.suitablePopup(getActivity(), getString(R.string.new_inventory_has_inprogress_inventory_prompt), false, null);
                } else {
                    gotoNewInventoryScreen();
                }
            }

            @Override
            public void onSuccessfulResponse(InventoryRemindResponse inventoryRemindResponse) {
                super.onSuccessfulResponse(inventoryRemindResponse);
                if (inventoryRemindResponse != null && inventoryRemindResponse.getTypeGroupList() != null && inventoryRemindResponse.getTypeGroupList().size() > 0) {
                    Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                    intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", CreateInventoryRemindFragment.class.getName());
                    intent.putExtra("com.selriria.shopforce.fragment.inventory.REMIND_DATA_KEY", inventoryRemindResponse);
                    InventoryListFragment.this.startActivity(intent);
                } else {
                    if (hasInProgressInventory()) {
                        CommPopup.suitablePopup(getActivity(), getString(R.string.new_inventory_has_inprogress_inventory_prompt), false, null);
                    } else {
                        gotoNewInventoryScreen();
                    }
                }
            }
        }, new InventoryRemindRequest());
    }


    private void gotoNewInventoryScreen() {
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", NewInventoryFragment.class.getName());
        startActivity(intent);
    }

    /**
     * False before onCreate has built the adapter.
     */
    private boolean hasInProgressInventory() {
        return mAdapter != null && mAdapter.hasInProgressInventory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter uses the application context and starts with no data. The first load below
        // fills it when its response arrives.
        mAdapter = new InventoryAdapter(MyApplication.getInstance(), null);
        inventoryModule = ModuleManager.getInstance().getModule(InventoryModule.class);
        // Without the module the fragment toasts and finishes. The load call that follows then
        // returns early, because the module is still null.
        if (inventoryModule == null) {
            CommPopup.showToast(getContext(), R.string.app_inventory_module_not_setup);
            finish();
        }
        mInventoryState = "default";
        // page is 0 here, so it serves as offset 0 and the filters are written.
        getInventoryList(mInventoryState, page);
        setHasOptionsMenu(MyApplication.isPhone());
        setTitle("");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_inventory_list, menu);
        menu.findItem(R.id.action_menu_add_inventory).setVisible(inventoryModule.hasEditPermission());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu_add_inventory) {
            onAddStockBtnClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregisters from EventBus, which init() registered, and clears the module's inventories.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (inventoryModule != null) {
            inventoryModule.clearInventories();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Approval changes drop the cached popup and reset to the default state.
     */
    @Subscribe
    public void onEventMainThread(ApprovalStatusEvent event) {
        mStateSelectPopup = null;
        resetPage();
    }

    @Subscribe
    public void onEventMainThread(RefreshInventoryListEvent event) {
        if (event != null) {
            resetPage();
        }
    }
    /**
     * Reloads and keeps the selection on the given inventory if it is still listed.
     */
    public void onSelectedInventoryChanged(long inventory_id) {
        refreshList(inventory_id);
    }

    @OnClick(R.id.title)
    public void onTitleClicked() {
        PiwikHelper.event("盘点列表", "单据状态筛选", true);

        popupInventoryCategoryWindow();
    }

    public void refreshList() {
        refreshList(-1);
    }
    /**
     * Clears the request filters and the search view, then reloads from offset 0 with enough rows
     * for every page loaded so far. With page 0 the limit is 20; with page 2 it is 2*20+20 = 60.
     * page itself is left unchanged, so the next pull-up continues after those rows.
     */
    public void refreshList(long inventory_id) {
        stateRequest.clear();
        if (orderSearchView != null) {
        orderSearchView.clearClick();
        }
        getInventoryList(mInventoryState, page == 0 ? LIMIT : page * LIMIT + 20, 0, inventory_id);
    }

    /**
     * Returns the title, state filter and selection to their defaults, then reloads.
     */
    public void resetPage() {
        mTitleView.setText("默认状态");
        mInventoryState = "default";
        selection = 0;
        refreshList();
    }

    @Optional
    @OnClick(R.id.order_search)
    public void onSearchBtnClicked() {
        ((InventoryFragment) getParentFragment()).switchSearchPane();
    }
    @Optional
    @OnClick(R.id.search_info_close)
    public void searchCloseClick(){
        // Closing the banner also clears the search through refreshList.
        searchInfoLayout.setVisibility(View.GONE);
        refreshList();
    }

    /**
     * Orders vouchers with a null type first, then by ascending type value; equal values compare
     * as 0.
     */
    private static class VoucherCheckResponseComparator implements Comparator<VoucherCheckResponse.VoucherResponseData> {

        @Override
        public int compare(VoucherCheckResponse.VoucherResponseData a, VoucherCheckResponse.VoucherResponseData b) {
            if (a.getVoucherType() == null && b.getVoucherType() == null) {
                return 0;
            } else if (a.getVoucherType() == null) {
                return -1;
            } else if (b.getVoucherType() == null) {
                return 1;
            } else if (a.getVoucherType().getValue() > b.getVoucherType().getValue()) {
                return 1;
            } else if (a.getVoucherType().getValue() < b.getVoucherType().getValue()) {
                return -1;
            }

            return 0;
        }
    }

    /**
     * Serialized with Gson as the voucher-check body, with shopId under the key "shop_id".
     */
    private static class VoucherCheckRequest {

        @SerializedName("shop_id")
        int shopId;

        VoucherCheckRequest(int shopId) {
            this.shopId = shopId;
        }
    }

    public static class VoucherListAdapter extends ListDialog.PopupListAdapter {

        private Context mContext;
        private List<VoucherCheckResponse.VoucherResponseData> mData;

        /**
         * The list is sorted in place by voucher type. Callers therefore see their own list
         * reordered.
         */
        public VoucherListAdapter(Context context, List<VoucherCheckResponse.VoucherResponseData> data) {
            mContext = context;
            mData = data;
            if (mData != null) {
                Collections.sort(mData, new VoucherCheckResponseComparator());
            }
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * The header row reuses the item layout through getView(0, …). bindLabelView then
         * overwrites its texts and colors with the labels.
         */
        @Override
        public View createLabelView() {
            return getView(0, null, null);
        }

        @Override
        public void bindLabelView(View labelView, List<String> labels) {
            // With fewer than three labels the header is left untouched.
            if (labels == null || labels.isEmpty() || labels.size() < 3) {
                return;
            }
            TextView typeTxtV = (TextView) labelView.findViewById(R.id.voucher_list_item_type);
            TextView codeTxtV = (TextView) labelView.findViewById(R.id.voucher_list_item_code);
            TextView stateTxtV = (TextView) labelView.findViewById(R.id.voucher_list_item_state);
            typeTxtV.setText(labels.get(0));
            typeTxtV.setTextColor(mContext.getResources().getColor(R.color.white));
            codeTxtV.setText(labels.get(1));
            codeTxtV.setTextColor(mContext.getResources().getColor(R.color.white));
            stateTxtV.setText(labels.get(2));
            stateTxtV.setTextColor(mContext.getResources().getColor(R.color.white));
            labelView.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        }

        @Override
        public VoucherCheckResponse.VoucherResponseData getItem(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled: a new view is inflated only when convertView is null, and its
         * ViewHolder is kept in the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_voucher_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            VoucherCheckResponse.VoucherResponseData data = getItem(position);
            bindView(holder, data);
            return convertView;
        }

        private void bindView(ViewHolder holder, VoucherCheckResponse.VoucherResponseData data) {
            holder.codeView.setText(data.getCode());
            holder.typeView.setText(data.getVoucherTypeDes());
            holder.stateView.setText(data.getVoucherStateDes());
        }

        private static class ViewHolder {
            TextView typeView;
            TextView codeView;
            TextView stateView;

            ViewHolder(View view) {
                typeView = (TextView) view.findViewById(R.id.voucher_list_item_type);
                codeView = (TextView) view.findViewById(R.id.voucher_list_item_code);
                stateView = (TextView) view.findViewById(R.id.voucher_list_item_state);
            }

        }
    }
}
