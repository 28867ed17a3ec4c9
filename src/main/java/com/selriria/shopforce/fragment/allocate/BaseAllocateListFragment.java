/*
 * Shows a paged list of allocation orders, lets the user pick one, and reloads the list after
 * searches, scans, pull gestures, EventBus events and an in-app broadcast. Every load goes through
 * the long getAllocateList overload. It builds a GetAllocateListRequest for 20 rows at offset
 * page*20 and, on success, either replaces the list and restores a selection or appends the next
 * page. page, currentPosition and state are shared by all of these paths, and each full reload
 * resets the first two to the first page. Subclasses supply the list type, the action type, the
 * category menu and the reaction to a selected item. init must run before any load, because it
 * binds the views, takes the parent fragment as AllocatePresentation and creates the adapter.
 */
package com.selriria.shopforce.fragment.allocate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.AllocateAdapter;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.event.RefreshAllocateListEvent;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.CaptureActivity;
import com.selriria.shopforce.fragment.HMSCaptureActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.goodsreturn.AllocatePresentation;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.GetAllocateListRequest;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseAllocateListFragment extends ToolbarFragment {

    /**
     * This is the action handled by ResultReceive; any intent carrying it triggers a list reload.
     */
    public static final String ALLOCATE_UPDATE_ACTION = "com.next.carbon_jw.allocate.upload";

    public static final  String RELOAD_FLAG_KEY = "com.selriria.carbon.fragment.allocate.RELOAD_FLAG_KEY";
    public static final String ORDER_WILL_SHOWN_KEY = "com.selriria.carbon.fragment.allocate.ORDER_WILL_SHOWN_KEY";
    public static final String RELOAD_TYPE_KEY = "com.selriria.carbon.fragment.allocate.RELOAD_TYPE_KEY";
    protected AllocatePresentation presentation;
    /**
     * Index of the selected row in the adapter; it is reset to 0 whenever the list restarts from
     * the first page.
     */
    protected int currentPosition = 0;
    /**
     * Zero-based page counter with 20 rows per page, so the request offset is page * 20 (page 2
     * gives offset 40).
     */
    protected int page = 0;
    /**
     * State filter sent with normal loads, set once in initData; searches send an empty state
     * instead.
     */
    protected String state = "";
    /**
     * Registered in initBroadcastReceiver and unregistered in onDestroy, which only does so when
     * it is non-null.
     */
    public ResultReceive receiver;

    @BindView(R.id.title)
    protected TextView mTitleView;
    // 调拨列表
    @BindView(R.id.allocate_list)
    protected PullToRefreshListView allocateList;
    protected AllocateAdapter allocateListAdapter;
    // 为空显示图片
    @BindView(R.id.no_allocate_img)
    protected ImageView noAllocateImg;
    @Nullable
    @BindView(R.id.order_search)
    ImageView orderSearch;
    @BindView(R.id.search_info_txt)
    TextView searchTxt;
    @BindView(R.id.search_info_layout)
    View searchInfoLayout;

    /**
     * Matched in onActivityResult to recognise the scanner's result.
     */
    private static final int CAPTURE_REQUEST_CODE = 1;

    protected GetAllocateListResponse.AllocateInfo allocateInfo;

    private boolean hasUpdated = false;   // 是否收到了更新此页面的广播
    private String updatePickNo;    // 接收到更新此页面广播时的携带的 pick_no(从接收广播的Intent中获取)
    protected String mReloadNo;
    protected String mSelectedPickNo;

    @BindView(R.id.scan_layout)
    TextView txtScan;

    @Override
    protected int getToolbarCustomViewResId() {
        return R.layout.layout_inventory_fragment_toolbar;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @OnClick(R.id.title)
    public void titleClick() {
        initOrderCategory(mTitleView);
    }

    @Optional
    @OnClick(R.id.order_search)
    public void searchClick() {
        // A selected search icon means the search screen is already shown, so a second click is
        // ignored; searchCloseClick clears the selection.
        if (orderSearch != null) {
            boolean isSelected = orderSearch.isSelected();
            if (isSelected) {
                return;
            }
        }
        presentation.go2SearchScreen();
    }

    @Optional
    @OnClick(R.id.search_info_close)
    public void searchCloseClick() {
        if (orderSearch != null) {
            orderSearch.setSelected(false);
        }
        // Closing a search hides the condition bar and reloads the first page with the normal
        // state filter, dropping the search criteria.
        searchInfoLayout.setVisibility(View.GONE);
        presentation.closeSearchScreen();
        resetListPage();
        getAllocateList(page * 20, state, true);
    }

    @Optional
    @OnClick(R.id.scan_layout)
    public void scanClick() {
        // A non-empty scan type from CodeUtils picks CaptureActivity, otherwise
        // HMSCaptureActivity; both report back with CAPTURE_REQUEST_CODE.
        startActivityForResult(new Intent(getActivity(), !TextUtils.isEmpty(CodeUtils.getScanType()) ? CaptureActivity.class : HMSCaptureActivity.class), CAPTURE_REQUEST_CODE);
    }

    @Override
    public void setTitle(int titleRes) {
        mTitleView.setText(titleRes);
    }

    @Override
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A search starts only after a successful scan that carries a non-empty "result_string"
        // extra; that text becomes the fuzzy keyword.
        if (requestCode == CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("result_string");
            if (TextUtils.isEmpty(result)) {
                return;
            }
            searchAllocate(result);
        }
    }

    abstract protected int getType();

    abstract protected String getActionType();

    @Override
    public boolean onBackPressed() {
        // On phones the host is finished before the default back handling runs.
        if (MyApplication.isPhone()) {
            finish();
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(MyApplication.isPhone());
        if (savedInstanceState != null) {
            // Restores the pending-refresh flag. updatePickNo is not saved, so a refresh after a
            // restore carries no pick number.
            hasUpdated = savedInstanceState.getBoolean("BaseAllocateListFragment:hasUpdated", false);
        }
        // This registration pairs with the unregister in onDestroy, so the two EventBus handlers
        // below receive events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in init and is released here together with the EventBus
        // subscription. A list whose module is missing returns before init and has none.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("BaseAllocateListFragment:hasUpdated", hasUpdated);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A broadcast that arrived while the page was not visible is applied now. The list reloads
        // from the first page and selects updatePickNo if the new list contains it; the flag is
        // then cleared so this runs once.
        if (isVisibleToUser && hasUpdated) {
            page = 0;
            currentPosition = 0;
            getAllocateList(page * 20, state, true, updatePickNo);
            hasUpdated = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This is the same deferred refresh as in setUserVisibleHint, but it does not pass
        // updatePickNo.
        if (!hidden && hasUpdated) {
            page = 0;
            currentPosition = 0;
            getAllocateList(page * 20, state, true);
            hasUpdated = false;
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, getRootView());
        // The parent fragment must implement AllocatePresentation, otherwise this cast throws;
        // opening and closing the search screen both go through it.
        presentation = (AllocatePresentation) getParentFragment();
        allocateList.setMode(PullToRefreshBase.Mode.BOTH);
        // initData sends the first request before initListener creates the adapter, so its
        // response handler relies on arriving after init returns.
        initData();
        initListener();
        initBroadcastReceiver();
        // Calls the toolbar's own setTitle, not the overrides in this class that write to
        // mTitleView.
        super.setTitle("");
    }

    protected void initData() {
        // Lists for shop_pick_out and refund start in the "default" state; every other action type
        // uses "confirm".
        state = TextUtils.equals(getActionType(), "shop_pick_out") || TextUtils.equals("refund", getActionType()) ? "default" : "confirm";
        allocateList.setEmptyView(noAllocateImg);
        getAllocateList(page * 20, state, true);
    }

    abstract public void initOrderCategory(View view);

    protected void initListener() {

        allocateList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is ended at once rather than when the reload finishes.
                allocateList.onRefreshComplete();
                page = 0;
                currentPosition = 0;
                getAllocateList(page * 20, state, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page and appends it. If that request fails, onError steps page
                // back so the next pull asks for the same page again.
                page += 1;
                getAllocateList(page * 20, state, false);
            }
        });

        allocateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's header rows shift the positions, so they are subtracted; with
                // one header, tapping position 1 selects adapter index 0.
                clickAllocateItem(position - allocateList.getRefreshableView().getHeaderViewsCount());
            }
        });

        // The adapter starts without data and is filled by the first successful response.
        allocateListAdapter = new AllocateAdapter(getActivity(), null);
        allocateListAdapter.setType(getType());
        allocateListAdapter.setActionType(getActionType());
        allocateList.setAdapter(allocateListAdapter);
    }

    /**
     * 点击调拨列表中的某一项
     */
    private void clickAllocateItem(int position) {
        KLog.d("mjh----->", "调拨列表   " + position);
        currentPosition = position;
        allocateListAdapter.setSelection(currentPosition);
        onSelectAllocateItem(allocateListAdapter.getData(currentPosition));
    }

    /**
     * 被选择的调拨单有所变化时调用
     */
    protected abstract void onSelectAllocateItem(GetAllocateListResponse.AllocateInfo item);

    /**
     * Hook called with every successful response before the list is updated; it is empty here.
     */
    public void refreshState(GetAllocateListResponse response) {

    }

    public void eventBusRefreshPager(RefreshInventoryEvent event) {
        // Events that arrive before init has created the adapter are ignored.
        if (event == null || allocateListAdapter == null) {
            return;
        }
        page = 0;
        currentPosition = 0;
        // Reloads the first page and tries to reselect mSelectedPickNo.
        getAllocateList(page * 20, state, true, mSelectedPickNo);
    }

    abstract protected void refreshView();

    @Subscribe
    public void onEventMainThread(RefreshAllocateListEvent event) {
        // Sends this event through the same first-page reload as RefreshInventoryEvent.
        eventBusRefreshPager(new RefreshInventoryEvent());
    }

    @Subscribe
    public void onEventMainThread(RefreshInventoryEvent event) {
        eventBusRefreshPager(event);
    }

    /**
     * 调拨单相关页面接收刷新广播
     */
    private void initBroadcastReceiver() {
        receiver = new ResultReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ALLOCATE_UPDATE_ACTION);
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    public void getAllocateList(int offset, int limit, String state, String keyword, String product_code, String operate, String start_at, String end_at, int saleman_id, String return_sub_type, String pickReason, String inDate, int startDay, String org_str, String reserved, boolean autoSelected, String pickNo, String typePick, int orderReturnType) {

        GetAllocateListRequest request;

        // Both branches build the same request and differ only in pickType: pickReason when it is
        // non-empty, otherwise typePick.
        if (!TextUtils.isEmpty(pickReason)) {
            request = GetAllocateListRequest.newBuilder().actionType(getActionType()).offset(offset).limit(limit).states(state).pickNo(keyword).product_code(product_code).org_str(operate).start_at(start_at).end_at(end_at).saleman_id(saleman_id).operate(return_sub_type).pickType(pickReason).dateType(inDate).return_reason_id(startDay).jointSealCode(org_str).pick_reason_id(orderReturnType).build();
        } else {
            request = GetAllocateListRequest.newBuilder().actionType(getActionType()).offset(offset).limit(limit).states(state).pickNo(keyword).product_code(product_code).org_str(operate).start_at(start_at).end_at(end_at).saleman_id(saleman_id).operate(return_sub_type).pickType(typePick).dateType(inDate).return_reason_id(startDay).jointSealCode(org_str).pick_reason_id(orderReturnType).build();
        }
        // Plain loads hide the search condition bar, so it shows only while a search is active.
        if (request.isNotSearch()) searchInfoLayout.setVisibility(View.GONE);

        GetData.getAllocateList(getActivity(), request, new ApiSubscriber2<GetAllocateListResponse>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                allocateList.onRefreshComplete();
                // A failed append rolls page back by one (page 2 becomes 1); a failed full reload
                // leaves page as it is.
                if (!autoSelected && page > 0) {
                    page -= 1;
                }
                super.onError(e);
            }

            @Override
            public void onSuccessfulResponse(GetAllocateListResponse response) {
                super.onSuccessfulResponse(response);
                allocateList.onRefreshComplete();
                refreshState(response);
                // A reload number set through setReloadNo takes over this response. A search for
                // that number starts, the number is cleared so it runs only once, and the list is
                // not filled from this response.
                if (!TextUtils.isEmpty(mReloadNo)) {
                    searchAllocate(mReloadNo);
                    mReloadNo = "";
                    return;
                }
                if (response.getPick_lists().size() > 0) {
                    if (autoSelected) {
                        // 只有为首页数据时才会刷新
                        allocateListAdapter.clearData();
                        allocateListAdapter.setData(response.getPick_lists());
                        // The row for the requested pick number is selected if present; when
                        // findItemPosition returns -1, selection falls back to row 0.
                        currentPosition = allocateListAdapter.findItemPosition(pickNo);
                        if (currentPosition == -1) {
                            currentPosition = 0;
                        }
                        allocateListAdapter.setSelection(currentPosition);
                        // On tablets the detail view is updated with the selected order right
                        // away; on phones it is left alone.
                        if (!MyApplication.isPhone()) {
                            onSelectAllocateItem(allocateListAdapter.getItem(currentPosition));
                        }
                    } else {
                        allocateListAdapter.appendData(response.getPick_lists());
                    }
                } else {
                    // An empty first page clears the list and, on tablets, the detail view. An
                    // empty appended page keeps the rows already loaded. The message is shown in
                    // both cases.
                    if (autoSelected) {
                        allocateListAdapter.clear();
                        if (!MyApplication.isPhone()) {
                            onSelectAllocateItem(null);
                        }
                    }
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lets the caller choose the page size; ResultReceive uses this to reload every row loaded so
     * far in one request.
     */
    public void getAllocateList(int offset, int limit, String state, boolean autoSelected, String pickNo) {
        getAllocateList(offset, limit, state, "", "", "", "", "", 0, "", "", "", 0, "", "", autoSelected, pickNo, "", 0);
    }

    public void getAllocateList(int offset, String state, String keyword, String product_code, String operate, String start_at, String end_at, int saleman_id, String return_sub_type, String pickReason, String inDate, int startDay, String org_str, String reserved, boolean autoSelected, String pickNo, String typePick, int orderReturnType) {
        getAllocateList(offset, 20, state, keyword, product_code, operate, start_at, end_at, saleman_id, return_sub_type, pickReason, inDate, startDay, org_str, reserved, autoSelected, pickNo, typePick, orderReturnType);
    }

    /**
     * Uses the default page size of 20, sends no search criteria and passes no pick number to
     * select.
     */
    public void getAllocateList(int offset, String state, boolean autoSelected) {
        getAllocateList(offset, 20, state, "", "", "", "", "", 0, "", "", "", 0, "", "", autoSelected, null, "", 0);
    }

    public void getAllocateList(int offset, String state, boolean autoSelected, String pickNo) {
        getAllocateList(offset, 20, state, "", "", "", "", "", 0, "", "", "", 0, "", "", autoSelected, pickNo, "", 0);
    }

    public void resetListPage() {
        page = 0;
        currentPosition = 0;
    }

    /**
     * 接收广播并处理
     */
    class ResultReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ALLOCATE_UPDATE_ACTION)) {
                // The pick number comes from the serialized AllocateInfo extra when present,
                // otherwise from the "pick_no" string extra, with an empty string turned into
                // null.
                GetAllocateListResponse.AllocateInfo allocateInfo = (GetAllocateListResponse.AllocateInfo) intent.getSerializableExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY");
                String pickNo = intent.getStringExtra("pick_no");
                if (allocateInfo == null) {
                    pickNo = TextUtils.isEmpty(pickNo) ? null : pickNo;
                } else {
                    pickNo = allocateInfo.getPick_no();
                }
                // While the page is hidden or not visible, the refresh is deferred: the flag and
                // pick number are kept for onHiddenChanged or setUserVisibleHint.
                if (isHidden() || !getUserVisibleHint()) {
                    hasUpdated = true;
                    updatePickNo = pickNo;
                    return;
                }
                // Reloads all rows loaded so far from offset 0: page 0 gives 20 rows, page 2 gives
                // 60. page itself is unchanged, so the next pull-up continues after them.
                int page_size = page == 0 ? 20 : page * 20 + 20;
                getAllocateList(0, page_size, state, true, pickNo);
            }
        }
    }

    public void searchAllocate(OrderSearchView orderSearchView, String keyword, String operate, String org_str, String start_at, String end_at, String fuzzKeyword, int saleman_id, String return_sub_type, String pickReason, String inDate, int startDay, String org_str1, String reserved, String product_code, String operate1, String start_at1, String end_at1, String typePick, int orderReturnType) {
        // Shows the search condition text, resets to the first page, clears the selected row and
        // loads with an empty state instead of the list's state.
        searchInfoLayout.setVisibility(View.VISIBLE);
        searchTxt.setText(orderSearchView.getCondition());
        page = 0;
        currentPosition = 0;
        allocateListAdapter.setSelection(0);
        getAllocateList(page * 20, "", keyword, operate, org_str, start_at, end_at, saleman_id, return_sub_type, pickReason, inDate, startDay, org_str1, reserved, true, null, typePick, orderReturnType);
    }

    public void searchAllocate(String fuzzKeyword) {
        // The scanned or typed keyword is shown as the condition and sent in the org_str slot,
        // which the request builder receives as jointSealCode; the state is empty.
        searchTxt.setVisibility(View.VISIBLE);
        searchTxt.setText(CommUtil.formatCondition(fuzzKeyword));
        searchInfoLayout.setVisibility(View.VISIBLE);
        page = 0;
        currentPosition = 0;
        allocateListAdapter.setSelection(0);
        getAllocateList(page * 20, "", "", "", "", "", "", 0, "", "", "", 0, fuzzKeyword, "", true, null, "", 0);

    }

    public void setReloadNo(String reloadNo) {
        // The next successful list response consumes this value and searches for this number
        // instead of showing its own rows.
        mReloadNo = reloadNo;
    }


}
