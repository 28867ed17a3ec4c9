/*
 * Lists micro-mall orders page by page, filtered by status and by the search fields, and sends
 * each order's action buttons to comment, stock-up, shipping, pick-up or logistics screens.
 * Filters reach the shared request body through setParameter and updateBody. refreshOrderList then
 * sends that body, and refreshPager merges each response into the adapter, using the returned
 * offset to tell a first page from a later one. Changing the status filter and a
 * RefreshWeChatOrderEvent both reset page to 1 and load again. The EventBus registration made in
 * init is undone in onDestroy.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.MicroMallOrderListAdapter;
import com.selriria.shopforce.bean.BaseGoodsBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.event.RefreshWeChatOrderEvent;
import com.selriria.shopforce.fragment.BaseMicroMallOrderListFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.MicroMallBody;
import com.selriria.shopforce.network.response.WeChatShopResponse;
import com.selriria.shopforce.util.CommPopup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MicroMallOrderListFragment extends BaseMicroMallOrderListFragment {

    /**
     * Only assigned in getAdapter, so init relies on getAdapter having been called before it.
     */
    protected MicroMallOrderListAdapter mAdapter;
    /**
     * Always false in this class; it selects the starting status, the permission key and the
     * is_point_mall flag in the request.
     */
    protected boolean isPointMall = false;
    /*
   * 公用
   */

    protected MicroMallBody body = new MicroMallBody();

    /**
     *   评价
     */
    private void checkComment(String orderNO) {
        // The comment dialog only needs the order number; it is shown over this fragment's
        // manager.
        CommentFragment commentFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNO);
        commentFragment.setArguments(bundle);
        commentFragment.show(getFragmentManager(), CommentFragment.class.getName());
    }

    /**
     *   检查提货码
     */
    private void goCheckPickUpCode(String orderNo) {
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        // The host activity receives the class name of the fragment to show under this key; every
        // launch in this class uses the same key.
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ScanCodeFragment.class.getName());
        Bundle extras = new Bundle();
        extras.putString("scan_code_type", "pick_up_code");
        // Passed with true to both the pick-up scan and the stock-up scan screens.
        extras.putBoolean("come_from", true);
        extras.putString("order_no", orderNo);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     *   发货
     */
    private void goDeliverGoods(String orderNo) {
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", DeliverGoodsDetailFragment.class.getName());
        Bundle extras = new Bundle();
        extras.putString("order_no", orderNo);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     *   物流
     */
    private void goLogisticsInfo(String orderNo) {
        // Only the order number is passed, so LogisticsInfoFragment reads express id and record id
        // as 0 and logistics number as null.
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", LogisticsInfoFragment.class.getName());
        Bundle extras = new Bundle();
        extras.putString("order_no", orderNo);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 微商城备货
     */
    private void goStocking(ArrayList<BaseGoodsBean> list, String orderNo) {
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", StockUpScanFragment.class.getName());
        Bundle extras = new Bundle();
        // The order's line items are handed over as a parcelable list for scanning.
        extras.putParcelableArrayList("list_data", list);
        extras.putBoolean("come_from", true);
        extras.putString("order_no", orderNo);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 将中文状态改为英文
     *
     * @return 返回英文状态
     */
    private String stateToEnglish(String title) {
        // Matches the displayed status titles against fixed Chinese literals; any title matching
        // none of them, such as a translated string, falls to "all". For example "待发货" becomes
        // "ship", the value rightBtnClick checks.
        switch (title) {
            case "全部":
                return "all";
            case "待付款":
                return "payment";
            case "待备货":
                return "stocking";
            case "待发货":
                return "ship";
            case "待收货":
                return "receiving";
            case "待提货":
                return "pick_up";
            case "已完成":
                return "done";
            case "已取消":
                return "cancel";
            case "已关闭":
                return "closed";
            default:
                return "all";
        }
    }

    /**
     * 根据后台返回数据刷新页面
     *
     * @param response 请求回来的微商城订单数据
     */
    private void refreshPager(WeChatShopResponse response) {
        // offset_size carries the page number, so 1 marks a first page and the old rows are
        // dropped before the new ones are added.
        if (response.getOffset_size() == 1) {
            mAdapter.clear();
        }
        // A first page with no orders shows the empty view instead of the list.
        if (response.getOffset_size() == 1 && response.getOrder_list().size() == 0) {
            orderList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else if (response.getOrder_list().size() == 0) {
            //加载到底，没有更多条目了！
            page--;
            Toast.makeText(getActivity(), R.string.text_no_more_data, Toast.LENGTH_SHORT).show();
            return;
        } else {
            orderList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            mAdapter.addOrders(response.getOrder_list());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重写状态筛选器上的状态
     *
     * @return 状态数组
     */
    @Override
    protected String[] getAllStates() {
        // The order here must match the indexes used in onSelectCategory.
        return new String[]{getString(R.string.micro_mall_order_type_all),
                getString(R.string.micro_mall_order_type_payment),
                getString(R.string.micro_mall_order_type_stocking),
                getString(R.string.micro_mall_order_type_ship),
                getString(R.string.micro_mall_order_type_receiving),
                getString(R.string.micro_mall_order_type_pick_up),
                getString(R.string.micro_mall_order_type_done),
                getString(R.string.micro_mall_order_type_cancel),
                getString(R.string.micro_mall_order_type_closed)};
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_micro_mall_order_list;
    }

    @Override
    protected int getToolbarCustomViewResId() {
        return R.layout.query_list_title_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Chosen before the first load so the first request carries the right status; updateBody
        // copies it into the body.
        state = isPointMall ? "stocking" : "all";
        setTitle("");
        queryOrderTitle.setText(isPointMall?R.string.micro_mall_order_type_stocking:R.string.micro_mall_order_type_all);
        mAdapter.setPointMallOrder(isPointMall);
        postData();
        // Paired with the unregister in onDestroy; without it the event handler below would never
        // run.
        EventBus.getDefault().register(this);
        //适配器的接口实现点击事件
        mAdapter.setOnItemClickListener(new MicroMallOrderListAdapter.ItemClickListener() {
            @Override
            public void itemClick(int section, int row) {
                Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                Bundle bundle = new Bundle();
                // A missing row sends an empty order number rather than failing.
                bundle.putString("order_no", mAdapter.getSectionRow(section, row) != null ? ((WeChatShopResponse.WeChatOrder) mAdapter.getSectionRow(section, row)).getOrder_no() : "");
                intent.putExtras(bundle);
                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", MicroMallOrderInfoFragment.class.getName());
                startActivity(intent);
            }

            @Override
            public void leftBtnClick(int section, int row, String state) {
                // The left button always opens logistics, whatever the order state.
                WeChatShopResponse.WeChatOrder order = (WeChatShopResponse.WeChatOrder) mAdapter.getSectionRow(section, row);
                goLogisticsInfo(order.getOrder_no());
            }

            @Override
            public void rightBtnClick(int section, int row, String state) {
                WeChatShopResponse.WeChatOrder order = (WeChatShopResponse.WeChatOrder) mAdapter.getSectionRow(section, row);
                // The permission key depends on isPointMall.
                boolean checkPermission = PermissionManager.getInstance().checkModulePermission(
                        isPointMall ? "permission_reward_point_mall_order_edit" :
                                "permission_micro_mall_order_edit");

                // "done" orders open the comment dialog without a permission check. Other states
                // need the edit permission, and states other than stocking, ship and pick_up do
                // nothing even when it is granted.
                if (TextUtils.equals("done", state)) {
                    checkComment(order.getOrder_no());
                } else {
                    if(checkPermission) {
                        if ("stocking".equals(state)) {
                            goStocking(order.getLine_list(), order.getOrder_no());
                        } else if ("ship".equals(state)) {
                            goDeliverGoods(order.getOrder_no());
                        } else if ("pick_up".equals(state)) {
                            goCheckPickUpCode(order.getOrder_no());
                        }
                    } else {
                        // Without permission a tip popup is shown; its confirm callback does
                        // nothing.
                        CommPopup.suitableDisappearPopup(getActivity(), R.drawable.icon_tips_failed,getString(R.string.app_sale_module_not_setup), new Confirm() {
                            @Override
                            public void confirmBtnCallback(View v) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(RefreshWeChatOrderEvent event) {
        // An order change elsewhere reloads from the first page, keeping the current state and
        // search fields.
        page = 1;
        postData();
    }

    /**
     * 适配器对应的position，获得相应的数据
     *
     * @param position 适配器中的position
     */
    @Override
    protected void onSelectCategory(ListAdapter adapter, int position) {
        // position indexes the same array the filter shows, so it is mapped back through the
        // titles to the status code.
        state = stateToEnglish(getAllStates()[position]);
        page = 1;
        postData();
    }

    /**
     * 网络请求，加载数据
     */
    @Override
    protected void refreshOrderList(final Object mWeChatBody) {
        // The request sends this class's shared body field.
        GetData.getWeChatShopOrderList(getContext(),
                new ApiSubscriber2<WeChatShopResponse>(getActivity()) {
                    @Override
                    public void onErrorResponse(HttpResponse<WeChatShopResponse> response, Throwable e) {
                        super.onErrorResponse(response, e);
                        // Both outcomes end the refresh so the list's refresh indicator stops even
                        // on errors.
                        orderList.onRefreshComplete();
                    }

                    @Override
                    public void onSuccessfulResponse(WeChatShopResponse response) {
                        super.onSuccessfulResponse(response);
                        refreshPager(response);
                        orderList.onRefreshComplete();
                    }

                }, body);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Each call builds a new adapter and repoints mAdapter at it.
        mAdapter = new MicroMallOrderListAdapter(getContext());
        return mAdapter;
    }


    /**
     * 设置搜索条件参数
     *
     * @param order_no     订单号
     * @param product_code 商品编码
     * @param start_date   起始时间
     * @param end_date     结束时间
     * @param member_key   会员
     * @param saleman_id   业务员ID
     * @param state        状态
     * @param delivery     配送方式
     * @param source       渠道来源
     * @param union_id     楼层
     */
    @Override
    protected void setParameter(String order_no, String product_code, String start_date, String end_date, String member_key, int saleman_id, String state, String delivery, String source, String union_id) {
        // Resets to the first page. The state, source and union_id arguments are not copied; the
        // body's state comes from the state field in updateBody.
        page = 1;
        body.setOrder_no(order_no);
        body.setProduct_code(product_code);
        body.setStart_date(start_date);
        body.setEnd_date(end_date);
        body.setMember_key(member_key);
        body.setSaleman_id(saleman_id);
        // Only the two known delivery labels map to codes; any other value, including null, clears
        // the delivery type.
        if (getString(R.string.shop_delivery_service).equals(delivery)) {
            body.setDelivery_type("online-pick");
        } else if ((getString(R.string.shop_self_mention).equals(delivery))) {
            body.setDelivery_type("pos-pick");
        } else {
            body.setDelivery_type("");
        }
    }

    @Override
    protected void updateBody() {
        // Pages hold 20 orders, and offset_size is the page number, which refreshPager compares
        // with 1.
        body.setLimit_size(20);
        body.setOffset_size(page);
        body.setState(state);
        body.setShop_id(MyApplication.getInstance().getShopId());
        body.setIs_point_mall(isPointMall);
    }
}
