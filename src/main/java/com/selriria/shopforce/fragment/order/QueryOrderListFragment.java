/*
 * Shows a paged, sectioned list of sales orders that the user can filter by category, by a scanned
 * order number or by an advanced search. On phones the category picker sits in the toolbar title;
 * on tablets the list is the left pane beside a detail pane owned by the parent
 * QueryOrderMainFragment. Every filter writes into the shared requestBody and then calls
 * refreshOrderList, which resets paging and calls getOrderList. In offline mode that reads the
 * first page from the local database; otherwise it fetches from the server and caches the results
 * locally before they reach the adapter. After a load, onFinishRetrieveOrders may select an order
 * so the parent shows its detail, using an id passed in or kept in orderWillBeShown. Reloads are
 * also triggered by EventBus events, a broadcast on tablets, new intents and visibility changes,
 * and switching between offline and online mode resets all filters.
 */
package com.selriria.shopforce.fragment.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.QueryAdapter;
import com.selriria.shopforce.bean.OrderSearchBean;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.DrawableClickableTextView;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.PullToRefreshSLMRecyclerView;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.customView.slm.SLMDecoration;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.event.RefreshOrderEvent;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.CaptureActivity;
import com.selriria.shopforce.fragment.HMSCaptureActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.OrderManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.OnlineBody;
import com.selriria.shopforce.network.response.OnlineOrderList;
import com.selriria.shopforce.task.UpOrderService;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class QueryOrderListFragment extends ToolbarFragment {
    @BindView(R.id.order_list_view)
    PullToRefreshSLMRecyclerView queryOrderList;
    @BindView(R.id.no_order_data_img)
    ImageView noDataView;
    /**
     * These views are absent from some layouts, and the binder then leaves the field null.
     */
    @Nullable
    @BindView(R.id.query_order_unupload_count)
    TextView unuploadCountView;
    @Nullable
    @BindView(R.id.query_order_mode_switcher)
    TextView viewModeFlag;
    @Nullable
    @BindView(R.id.query_order_title)
    DrawableCenterTextView queryOrderTitle;
    @Nullable
    @BindView(R.id.order_search)
    ImageView orderSearch;
    @Nullable
    @BindView(R.id.search_info_layout)
    DrawableClickableTextView searchTxt;
    private QueryAdapter queryAdapter;
    private ListPopupWindow categoryWindow;
    private OrderSearchView searchView;
    private RelativeLayout detailLayout;
    private static final int CAPTURE_REQUEST_CODE = 2;
    private ResultReceive receiver;
    /**
     * The last advanced-search criteria, passed back to the search screen so it can prefill them;
     * searchCloseClick clears it.
     */
    private OrderSearchBean hasSearchedBean;
    private SearchClick searchClickListener;
    /**
     * True when the list shows locally stored orders. init copies it from SettingsModule and
     * onHiddenChanged re-syncs it.
     */
    private boolean offlineViewMode;
    private SettingsModule settingsModule;
    /**
     * Id of an order to select after the next load. It is set from the arguments, from intents or
     * while the fragment is hidden, and reset to null when a load finishes or fails.
     */
    private String orderWillBeShown;

    public static final int ADVANCE_SEARCH_REQUEST = 100;
    public static final String ORDER_WILL_SHOWN_KEY = "com.selriria.action.ORDER_WILL_SHOWN_KEY";

    /**
     * Shared query state: category, search filters and paging. Every online load sends it
     * serialized with Gson.
     */
    public OnlineBody requestBody = new OnlineBody();

    @Override
    protected int getContentViewResourceId() {
        return R.layout.order_list_fragment_layout;
    }

    @Override
    protected int getToolbarCustomViewResId() {
        return R.layout.query_list_title_layout;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because everything below uses the bound views.
        ButterKnife.bind(this, mContentView);
        final Bundle b = getArguments();
        if (null != b) {
            orderWillBeShown = b.getString(ORDER_WILL_SHOWN_KEY, null);
        }
        // On tablets the parent fragment is cast to SearchClick, so it must implement that
        // interface. A broadcast receiver is also registered here so other screens can request a
        // refresh.
        if (MyApplication.isPhone()) {
            setTitle("");
            queryOrderTitle.setText(getActivity().getResources().getString(R.string.order_category_all));
        } else {
            searchClickListener = (SearchClick) getParentFragment();
            registReceiver();
        }
        // BOTH enables pull-down, which resets to the unfiltered list, and pull-up, which loads
        // the next page.
        queryOrderList.setMode(PullToRefreshBase.Mode.BOTH);
        queryAdapter = new QueryAdapter(getContext(), null);
        queryOrderList.setAdapter(queryAdapter);
        queryOrderList.setLayoutManager(new LayoutManager(getContext()));
        queryOrderList.addItemDecoration(new SLMDecoration(getContext(), 1, MyApplication.isPhone()));
        initListener();
        // offlineViewMode stays false when no SettingsModule is registered.
        settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        if (null != settingsModule) {
            offlineViewMode = settingsModule.isOfflineMode();
        }
        // switchMode performs the first load, so init sends no separate request.
        switchMode();

        // Tapping the drawable on the search summary clears the active search.
        searchTxt.setOnClickDrawableListener(new DrawableClickableTextView.OnClickDrawableListener() {
            @Override
            public void onClickDrawable(DrawableClickableTextView view, int drawablePosition) {
                searchCloseClick();
            }
        });
    }

    @OnClick(R.id.shopcar_title)
    @Optional
    public void categoryClick() {
        popOrderCategory();
    }


    @OnClick(R.id.query_order_title)
    @Optional
    public void orderTitleClick() {
        PiwikHelper.event("查询订单页面", "选择订单状态", true);
        popOrderCategory();
    }

    /**
     * Maps the chosen label to a category number, then maps that number to the state and type
     * filters on requestBody, and reloads from the first page. A label outside the switch leaves
     * category at -1 and the filters unchanged. Example: picking "退货订单" gives category 2, state
     * "default" and type "return".
     */
    public void onSelectCategory(ListAdapter adapter, int position) {
        String value = (String) adapter.getItem(position);
        queryOrderTitle.setText(value);
        int category = -1;
        switch (value) {
            case "全部订单":
                category = 0;//0表示全部
                break;
            case "普通订单":
                category = 1;
                break;
            case "退货订单":
                category = 2;
                break;
            case "换货订单":
                category = 3;
                break;
            case "已上传订单":
                category = 4;
                break;
            case "待支付订单":
                category = 5;
                break;
            case "未完成订单":
                category = 6;
                break;
            case "已完成订单":
                category = 7;
                break;
            case "未上传订单":
                category = 8;
                break;
        }
        // Categories 5 and 6 both set state "process", and 7 and 8 both set "done", so within each
        // pair only the title text differs.
        switch (category) {
            case 0:
                requestBody.setState("default"); //0表示全部
                requestBody.setType("");
                break;
            case 1:
                requestBody.setState("default");
                requestBody.setType("normal");
                break;
            case 2:
                requestBody.setState("default");
                requestBody.setType("return");
                break;
            case 3:
                requestBody.setState("default");
                requestBody.setType("exchange");
                break;
            case 4:
                requestBody.setState("draft");
                requestBody.setType("");
                break;
            case 5:
            case 6:
                requestBody.setState("process");
                requestBody.setType("");
                break;
            case 7:
            case 8:
                requestBody.setState("done");
                requestBody.setType("");
                break;
        }
        refreshOrderList(null);
    }

    /**
     * Offline mode offers a different set of labels. A label has an effect only if it also appears
     * in onSelectCategory's switch.
     */
    public String[] getAllStates() {
        if (offlineViewMode) {
            return new String[]{"全部订单", "已上传订单", "未完成订单", "未上传订单"};
        } else {
            return new String[]{"全部订单", "普通订单", "退货订单", "换货订单"};
        }
    }

    /**
     * The popup is built once and anchored under the title. Later calls only swap in a fresh
     * adapter, so the labels follow the current offline or online mode.
     */
    public void popOrderCategory() {
        int width = (int) getResources().getDimension(R.dimen.dp200);
        if (null == categoryWindow) {
            categoryWindow = new ListPopupWindow(getActivity());
            String[] categorys = getAllStates();
            categoryWindow.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.layout_popup_list_item, categorys));
            categoryWindow.setWidth(width);
            categoryWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            Log.e("haha", " ++ " + -queryOrderTitle.getMeasuredWidth() / 2);
            // Shifts the popup left by half the title's measured width. Before layout that width
            // is 0, so no shift applies.
            categoryWindow.setHorizontalOffset(-queryOrderTitle.getMeasuredWidth() / 2);
            categoryWindow.setAnchorView(queryOrderTitle);
            categoryWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    categoryWindow.dismiss();
                    android.widget.ListAdapter listAdapter = (android.widget.ListAdapter) parent.getAdapter();
                    // A null adapter ends the click without changing any filter.
                    if (listAdapter == null) return;
                    onSelectCategory(listAdapter, position);
                }
            });
        } else {
            String[] categorys = getAllStates();
            categoryWindow.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.layout_popup_list_item, categorys));
        }
        categoryWindow.show();
    }

    /**
     * Looks up the order at the given adapter position and asks the parent to show its detail. A
     * position that getSectionRow does not resolve to an order returns early. On tablets the row
     * is also highlighted and scrolled into view.
     */
    public void clickItem(int position) {
        PiwikHelper.screen("订单详情页");

        OnlineOrderList.OrdersBean bean = (OnlineOrderList.OrdersBean) queryAdapter.getSectionRow(position);
        if (null == bean) return;
        if (!MyApplication.isPhone()) {
            queryAdapter.setSelectItem(position);
            queryOrderList.scrollToPosition(position);
        }
        ((QueryOrderMainFragment) getParentFragment()).switchRightPane(bean, offlineViewMode);
    }

    public void initListener() {
        // Pull-down clears the search and reloads. Pull-up advances requestBody by one page and
        // fetches online; in offline mode it only ends the refresh indicator.
        queryOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                searchCloseClick();//下拉刷新，请求全部数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!offlineViewMode) {
                    requestBody.nextPage();
                    getOrderList(null);
                } else {
                    queryOrderList.onRefreshComplete();
                }
            }
        });

        // Converts section and row to a flat adapter position for clickItem. Any exception from
        // the lookup or from the parent cast is printed and swallowed.
        queryAdapter.setOnClickItemListener(new SLMAdapter.OnClickItemListener() {
            @Override
            public void onClickRow(SLMAdapter adapter, Object item, int section, int row) {
                try {
                    int position = adapter.getPosition(section, row);
                    clickItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickSection(SLMAdapter adapter, Object item, int section) {

            }
        });

        // Registered here and unregistered in onDestroy. This must run only once per instance,
        // because EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    /**
     * Caches the parent's search view and detail layout. Until this is called both stay null, and
     * the tablet search/detail toggling in the load callbacks is skipped.
     */
    public void getSearchView() {
        searchView = ((QueryOrderMainFragment) getParentFragment()).getSearchView();
        detailLayout = ((QueryOrderMainFragment) getParentFragment()).getDetailView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan result replaces all filters with the scanned order number over a fixed wide date
        // range ending now, shows that number as the search text and reloads. A cancelled scan or
        // empty text changes nothing.
        if (requestCode == CAPTURE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                String scanResult = data.getStringExtra("result_string");
                if (TextUtils.isEmpty(scanResult)) return;
                requestBody.clear();
                requestBody.setOrder_no(scanResult);
                requestBody.setStart_date("2010-01-01");
                requestBody.setEnd_date(CommUtil.format(NTTimeUtils.now()));
                searchTxt.setVisibility(View.VISIBLE);
                searchTxt.setText(CommUtil.formatCondition(scanResult));
                if (null != searchView) {
                    searchView.setSearchText(CommUtil.formatCondition(scanResult));
                }
                refreshOrderList(null);
            }
            return;
        } else if (requestCode == ADVANCE_SEARCH_REQUEST && null != data) {
            // Filters are cleared even when the returned bean is null, but only a non-null bean
            // triggers a reload.
            if (getActivity().RESULT_OK == resultCode) {
                requestBody.clear();
                OrderSearchBean info = (OrderSearchBean) data.getSerializableExtra("has_searched_info");
                if (null != info) {
                    hasSearchedBean = info;
                    String no = info.getNo();
                    String sku = info.getSku();
                    String start = info.getStart();
                    String end = info.getEnd();
                    String vip = info.getVip();
                    int saleMan = info.getSaleman_id();
                    String pay = info.getPay();
                    String orderState = info.getOrderState();

                    // The summary shows the salesman and payment display names, while setParameter
                    // below receives the saleman id and the pay value.
                    StringBuffer searchInfo = new StringBuffer();
                    searchInfo.append(CommUtil.formatCondition(no));
                    searchInfo.append(CommUtil.formatCondition(sku));
                    searchInfo.append(CommUtil.formatCondition(start));
                    searchInfo.append(CommUtil.formatCondition(end));
                    searchInfo.append(CommUtil.formatCondition(vip));
                    searchInfo.append(CommUtil.formatCondition(null == info.getSalesmanBean()? "" : info.getSalesmanBean().getName()));
                    searchInfo.append(CommUtil.formatCondition(null == info.getPaymentBean() ? "" : info.getPaymentBean().getName()));
                    searchInfo.append(CommUtil.formatCondition(orderState));

                    // If every condition formats to blank, the summary is hidden.
                    if (TextUtils.isEmpty(searchInfo.toString().trim())) {
                        searchTxt.setVisibility(View.GONE);
                    } else {
                        searchTxt.setVisibility(View.VISIBLE);
                        searchTxt.setText(searchInfo.toString());
                    }
                    setParameter(no, sku, start, end, vip, saleMan, pay, orderState);
                    refreshOrderList(null);
                }
            }
        }
        // The scan branch returns before this line, so the superclass only sees other request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_order, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens advanced search in a generic host activity, naming the fragment class and passing
        // the previous criteria. The result comes back to onActivityResult under
        // ADVANCE_SEARCH_REQUEST.
        if (item.getItemId() == R.id.action_menu_nav) {
            Intent advanceSearch = new Intent(getContext(), SingleFragmentActivity.class);
            advanceSearch.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", AdvanceSearchFragment.class.getName());
            advanceSearch.putExtra("has_searched_info", hasSearchedBean);
            startActivityForResult(advanceSearch, ADVANCE_SEARCH_REQUEST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only tablets registered the receiver in init, so only they unregister it.
        if (!MyApplication.isPhone()) {
            getActivity().unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PiwikHelper.screen("查询订单（销售单）页面");
    }

    @Subscribe
    public void onEventMainThread(FinishPageEvent event) {
        // Closes the page only for events tagged "finish_page_tag".
        if (null != event && TextUtils.equals(event.getSendPageTag(), "finish_page_tag")) {
            this.finish();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshOrderEvent event) {
        // Any refresh event reloads from the first page without selecting a particular order.
        if (null != event) {
            refreshOrderList(null);
        }
    }


    /**
     * Implemented by the parent fragment on tablets, which receives true when the search icon is
     * tapped.
     */
    interface SearchClick {
        void searchClickListener(boolean isSearchClick);
    }

    /**
     * With isCurrentShop the scope becomes "brand". With false the scope is left as it was, not
     * reset.
     */
    public void setParameter(boolean isCurrentShop, String order_no) {
        if (isCurrentShop) {
            requestBody.setScope("brand");
        }
        requestBody.setOrder_no(order_no);
    }

    /**
     * Copies the advanced-search fields into requestBody. The pay type becomes a one-element list,
     * or an empty list when saleStatus is empty. A null sellStatus makes the string switch throw,
     * and an unknown label leaves the state unchanged.
     */
    public void setParameter(String order_no, String product_code, String start_date, String end_date, String member_key, int
            saleman_id, String saleStatus, String sellStatus) {
        requestBody.setOrder_no(order_no);
        requestBody.setProduct_code(product_code);
        requestBody.setStart_date(start_date);
        requestBody.setEnd_date(end_date);
        requestBody.setMember_key(member_key);
        requestBody.setSaleman_id(saleman_id);
        ArrayList<String> paytypes = new ArrayList<String>();

        if (!TextUtils.isEmpty(saleStatus)) {
            paytypes.add(saleStatus);
        }

        requestBody.setPay_type(paytypes);
        switch (sellStatus) {
            case "全部状态":
                requestBody.setState("");
                break;
            case "草稿":
                requestBody.setState("draft");
                break;
            case "待支付":
                requestBody.setState("process");
                break;
            case "已完成":
                requestBody.setState("done");
                break;
            case "已取消":
                requestBody.setState("cancel");
                break;
        }
    }

    /**
     * Only the first page in offline mode is read locally; later pages and every online request go
     * to the server. The response is written to the local database inside map, before results move
     * to the main thread.
     */
    public void getOrderList(final String idToBeOringinated) {
        if (requestBody.isFirstPage() && offlineViewMode) {
            getOrderListFromLocal(idToBeOringinated);
        } else {
            GetData.getOnlineOrder(getActivity(), new Gson().toJson(requestBody))
                    .map(new Func1<HttpResponse<OnlineOrderList>, HttpResponse<OnlineOrderList>>() {
                        @Override
                        public HttpResponse<OnlineOrderList> call(HttpResponse<OnlineOrderList> onlineOrderListHttpResponse) {
                            if (null != onlineOrderListHttpResponse) {
                                online2offline(onlineOrderListHttpResponse.getData());
                            }
                            return onlineOrderListHttpResponse;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber2<OnlineOrderList>(getActivity()) {

                        @Override
                        public void onErrorResponse(HttpResponse<OnlineOrderList> response, Throwable t) {
                            super.onErrorResponse(response, t);
                            queryOrderList.onRefreshComplete();
                            // Steps back the page advanced by a pull-up, so a retry asks for the
                            // same page. Any pending selection is dropped.
                            requestBody.previousPage();
                            orderWillBeShown = null;
                        }

                        @Override
                        public void onSuccessfulResponse(OnlineOrderList data) {
                            queryOrderList.onRefreshComplete();
                            if (null != searchView) {
                                // The search summary is hidden only when no filter is set and none
                                // of the three select-all options in the search view is chosen.
                                if (requestBody.isNotSearch() && !searchView.isSelectAllSale() && !searchView.isSelectAllPayment() && !searchView.isSelectAllOrderState()) {
                                    searchTxt.setVisibility(View.GONE);
                                    orderSearch.setImageResource(R.drawable.order_search_unselect);
                                } else {
                                    searchTxt.setVisibility(View.VISIBLE);
                                    orderSearch.setImageResource(R.drawable.order_search);
                                    searchTxt.setText(searchView.getSearchText());
                                }
                            }
                            // A non-empty page is appended, replacing the list only on the first
                            // page. An empty first page clears the list, shows the empty image and
                            // resets the detail pane. The no-more-data toast appears for any empty
                            // page.
                            if (data.getOrders().size() > 0) {
                                noDataView.setVisibility(View.GONE);
                                if (requestBody.isFirstPage()) {
                                    queryAdapter.clearData();
                                }
                                queryAdapter.addOrders(data.getOrders());
                                onFinishRetrieveOrders(idToBeOringinated, data.getOrders());
                            } else {
                                if (requestBody.isFirstPage()) {
                                    queryAdapter.clearData();
                                    queryAdapter.notifyDataSetChanged();
                                    noDataView.setVisibility(View.VISIBLE);
                                    if (null != searchView && null != detailLayout) {
                                        searchView.setVisibility(View.GONE);
                                        detailLayout.setVisibility(View.VISIBLE);
                                        ((QueryOrderMainFragment) getParentFragment()).resetDetailToInitState();
                                    } else {
                                        if (!MyApplication.isPhone()) {//平板 清空右侧视图（订单详情）
                                            ((QueryOrderMainFragment) getParentFragment()).switchRightPane(null, offlineViewMode);
                                        }
                                    }
                                }
                                Toast.makeText(getActivity(), R.string.text_no_more_data, Toast.LENGTH_SHORT).show();
                            }

                            // Reset after each successful load, so a later refresh does not select
                            // the same order again.
                            orderWillBeShown = null;
                        }
                    });
        }
    }

    /**
     * Replaces the adapter data in one step, then runs the same selection after loading as the
     * online path.
     */
    private void getOrderListFromLocal(String idToBeOringinated) {
        List<OnlineOrderList.OrdersBean> localOrders = DBUtil.getOrdersFromLocal(offlineViewMode, requestBody);
        queryAdapter.setData(localOrders);
        queryOrderList.onRefreshComplete();
        onFinishRetrieveOrders(idToBeOringinated, localOrders);
        orderWillBeShown = null;
    }

    /**
     * Selection happens only on a first page that has orders. Without an id, tablets open position
     * 1 and phones open nothing. With an id, its position is looked up and position 1 is used when
     * queryOrder returns -1, so an id missing from the list opens position 1.
     */
    private void onFinishRetrieveOrders(String idToBeOringinated, List<OnlineOrderList.OrdersBean> orders) {
        queryAdapter.notifyDataSetChanged();
        if (!CommonUtil.isEmpty(orders)  //数据不为空
                && requestBody.isFirstPage()) {   //第一页时
            if (TextUtils.isEmpty(idToBeOringinated)) {
                if (!MyApplication.isPhone()) {
                    clickItem(1);  //当为全部数据的时候，模拟点击第一条 打开详情页
                }
            } else {
                int selectPosition = queryAdapter.queryOrder(idToBeOringinated);
                clickItem(selectPosition == -1 ? 1 : selectPosition);
            }
        }
        // When the tablet search view is cached, the search panel is closed and the detail pane is
        // shown only if orders were loaded.
        if (null != searchView && null != detailLayout) {
            searchView.setVisibility(View.GONE);
            detailLayout.setVisibility(CommUtil.isEmpty(orders) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 线上数据存到本地
     */
    private void online2offline(OnlineOrderList body) {
        // Converts each order to its database form. The first page first deletes the stored online
        // orders, so the cache holds only the latest query; later pages are appended.
        if (null != body && !CommonUtil.isEmpty(body.getOrders())) {
            int size = body.getOrders().size();
            List<OrderRealm> orders = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                orders.add(body.getOrders().get(i).toOrderRealm());
            }
            if (requestBody.isFirstPage()) {
                DBUtil.deleteOnlineOrders();
            }
            DBUtil.insertOrdersList(orders);
        }
    }

    /**
     * Resets paging to offset 0. The limit is 20 unless an order to show is given and the list
     * already has rows; then the current row count is used, so the reload keeps the list's length
     * and can still contain that order. Example: 45 orders loaded with willBeShown set gives limit
     * 45, and an empty list gives 20.
     */
    public void refreshOrderList(String willBeShown) {
        requestBody.setOffset(0);
        requestBody.setLimit(queryAdapter.getOrderCount() == 0 ? 20 : (TextUtils.isEmpty(willBeShown)? 20 : queryAdapter.getOrderCount()));
        KLog.e("order_request>>>", requestBody.toString());
        getOrderList(willBeShown);
    }

    /**
     * Registered on the activity rather than the fragment, which is why onDestroy unregisters it
     * through getActivity().
     */
    public void registReceiver() {
        receiver = new ResultReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selriria.action.refresh_order_list");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @OnClick(R.id.scan_layout)
    @Optional
    public void scanClick() {
        ((QueryOrderMainFragment) getParentFragment()).closeHasOpenCamera();
        // Chooses the capture activity by whether CodeUtils reports a scan type, after the parent
        // closes any camera it has open. The result returns under CAPTURE_REQUEST_CODE.
        Intent scanIntent = new Intent(getActivity(), TextUtils.isEmpty(CodeUtils.getScanType()) ? HMSCaptureActivity.class : CaptureActivity.class);
        startActivityForResult(scanIntent, CAPTURE_REQUEST_CODE);
    }

    @Optional
    @OnClick(R.id.order_search)
    public void queryOrderByOrderNo() {

        // Phones never set searchClickListener, so on a phone this tap does nothing.
        if (null != searchClickListener) {
            searchClickListener.searchClickListener(true);
        }

    }

    /**
     * Resets the filters to the unfiltered "default" state, drops the saved advanced-search bean,
     * clears the parent's search info and reloads. On tablets with the search view cached, it also
     * clears that view and shows the icon as unselected. Pull-down refresh calls this too.
     */
    public void searchCloseClick() {
        searchTxt.setVisibility(View.GONE);
        requestBody.clear();
        requestBody.setState("default");
        if (!MyApplication.isPhone()) {
            if (null != searchView) {
                searchView.clearClick();
                orderSearch.setImageResource(R.drawable.order_search_unselect);
            }
        }
        if (null != hasSearchedBean) {
            hasSearchedBean = null;
        }
        ((QueryOrderMainFragment) getParentFragment()).clearSearchInfo();
        refreshOrderList(null);
    }

    /**
     * Handles the refresh broadcast. The order number in the extra, if present, is selected after
     * the reload.
     */
    class ResultReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.selriria.action.refresh_order_list".equals(intent.getAction())) {
                String printOrderNo = intent.getStringExtra("com.selriria.carbon.fragment.order.CATEGORY_PRINT_ORDER");
                refreshOrderList(printOrderNo);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UpOrderService.OrderUploadEvent orderUploadEvent) {
        // Only offline mode shows the unuploaded count, so an upload event just hides the badge.
        // post runs the change on the view's thread, because EventBus delivers on the posting
        // thread by default.
        if (offlineViewMode) {//上传服务跑 在线上数据不需要改变
            unuploadCountView.post(new Runnable() {
                @Override
                public void run() {
                    unuploadCountView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows the count as a badge, capped at "99+" above 99, and hides it at 0. offlineViewMode is
     * checked again in onNext because the mode can change while the count loads.
     */
    private void refreshUnuploadCount() {
        if(offlineViewMode) {
            OrderManager.getUnuploadOfflineOrderCount(
                    new BaseFragment.SyncProcessSubscriber<Integer>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onNext(Integer count) {
                            if(offlineViewMode && count > 0) {
                                unuploadCountView.setVisibility(View.VISIBLE);
                                unuploadCountView.setText(count > 99 ? "99+" : count.toString());
                            } else {
                                unuploadCountView.setVisibility(View.GONE);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-syncs with the current settings mode; a change triggers switchMode, which resets
        // filters and reloads.
        if(offlineViewMode != settingsModule.isOfflineMode()) {
            offlineViewMode = settingsModule.isOfflineMode();
            switchMode();
        }

        // Whenever the fragment becomes visible, the badge and the list are refreshed, selecting
        // any order queued in orderWillBeShown.
        if(!hidden) {
            refreshUnuploadCount();

            refreshOrderList(orderWillBeShown);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a module-start intent carrying this module's category is handled. Its order id is
        // stored and the list reloaded to select it.
        if("com.selriria.shopforce.manager.ACTION_MODULE_START".equals(intent.getAction())
                && intent.hasCategory(OrderQueryModule.class.getName())) {
            orderWillBeShown = intent.getStringExtra(ORDER_WILL_SHOWN_KEY);
            refreshOrderList(orderWillBeShown);
        }
    }

    /**
     * Updates the mode icon, hides the badge, resets all filters and the title to all orders, and
     * reloads. Only then does it update the adapter's mode flag and the badge count.
     */
    void switchMode() {
        viewModeFlag.setCompoundDrawablesWithIntrinsicBounds(offlineViewMode ? R.drawable.ic_shopcart_offline : R.drawable.ic_shopcart_online, 0, 0, 0);
        unuploadCountView.setVisibility(View.GONE);

        requestBody.clear();
        requestBody.setType("");
        requestBody.setState("default");
        queryOrderTitle.setText(R.string.order_category_all);

        refreshOrderList(orderWillBeShown);

        queryAdapter.setOfflineMode(offlineViewMode);

        refreshUnuploadCount();
    }

    /**
     * While the fragment is detached or hidden, the id is only queued for onHiddenChanged.
     * Otherwise an order already in the list is opened directly, and a missing one triggers a
     * reload that selects it.
     */
    public void viewOrderInfo(String orderId) {
        if(!isAdded() || isHidden()) {
            orderWillBeShown = orderId;
        } else {
            final int pos = queryAdapter.queryOrder(orderId);
            if(pos == -1) {
                refreshOrderList(orderId);
            } else {
                clickItem(pos);
            }

            refreshUnuploadCount();
        }
    }
}
