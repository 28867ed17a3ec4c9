/*
 * Shows the shop's after-sale records as a paged list filtered by state and search fields, and
 * opens a detail screen for a tapped record. Page and state are base-class fields. updateBody
 * copies them, with a page size of 20 and the shop code, into the one request body that
 * refreshOrderList sends, and setParameter writes the search fields into that same body. Each
 * response passes through refreshPager, and a RefreshRefundBean event reloads from page 1.
 */
package com.selriria.shopforce.fragment.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.MicroMallOrderAfterSaleAdapter;
import com.selriria.shopforce.bean.RefreshRefundBean;
import com.selriria.shopforce.fragment.BaseMicroMallOrderListFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.MicroMallAfterSaleBody;
import com.selriria.shopforce.network.response.AfterSaleResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MicroMallAfterSaleListFragment extends BaseMicroMallOrderListFragment {

    MicroMallOrderAfterSaleAdapter mAdapter;
    private MicroMallAfterSaleBody body = new MicroMallAfterSaleBody();

    private void jumpDetail(int section, int row) {
        // The record's id, not an order number, is what gets passed under the "order_no" key.
        AfterSaleResponse.RefundBean refundBean = (AfterSaleResponse.RefundBean) mAdapter.getSectionRow(section, row);
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", MicroMallAfterSaleInfoFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("order_no", refundBean.getRecord_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void refreshPager(AfterSaleResponse response) {
        // Offset 1 marks the first page, so a new query or a reload drops the old rows before the
        // new ones are added.
        if (response.getOffset_size() == 1) {
            mAdapter.clear();
        }
        if (response.getOffset_size() == 1 && response.getRefund_list().size() == 0) {
            orderList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            // An empty later page means the list has already reached its end. Page steps back, for
            // example from 3 to 2, so it names the last page that had rows, and the adapter is
            // left untouched.
            if (response.getRefund_list().size() == 0) {
                page--;
                Toast.makeText(getActivity(), R.string.text_no_more_data, Toast.LENGTH_SHORT).show();
                return;
            }
            orderList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            mAdapter.addOrders(response.getRefund_list());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a picker label into the server's state key; the "all" label and any unknown label both
     * give an empty string.
     */
    private String stateChineseToEnglish(String chinese) {
        if (chinese.equals(getString(R.string.micro_mall_after_sale_type_all))) {
            return "";
        }
        if (chinese.equals(getString(R.string.micro_mall_after_sale_type_processed))) {
            return "progress";
        }
        if (chinese.equals(getString(R.string.micro_mall_after_sale_type_rejected))) {
            return "reject";
        }
        if (chinese.equals(getString(R.string.micro_mall_after_sale_type_done))) {
            return "done";
        } else {
            return "";
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // mAdapter is assigned only here, so init and jumpDetail need this to have run before they
        // use it.
        mAdapter = new MicroMallOrderAfterSaleAdapter(getContext());
        return mAdapter;
    }

    @Override
    protected String[] getAllStates() {
        // The order here must match the picker positions, since onSelectCategory indexes this
        // array by position.
        return new String[] {getString(R.string.micro_mall_after_sale_type_all),getString(R.string.micro_mall_after_sale_type_processed),
                getString(R.string.micro_mall_after_sale_type_rejected),getString(R.string.micro_mall_after_sale_type_done)};
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_micro_mall_after_sale;
    }

    @Override
    protected int getToolbarCustomViewResId() {
        return R.layout.query_list_title_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus throws if the same instance is
        // registered twice.
        EventBus.getDefault().register(this);
        isShowSearch = true;
        isAfterSale = true;
        setTitle("");
        queryOrderTitle.setText(getString(R.string.micro_mall_after_sale_type_processed));
        state = "progress";//默认显示处理中的售后
        page = 1;
        postData();
        mAdapter.setOnItemClickListener(new MicroMallOrderAfterSaleAdapter.ItemClickListener() {
            @Override
            public void itemClick(int section, int row) {
                jumpDetail(section, row);
            }

            @Override
            public void btnClick(int section, int row, String actionName) {
                jumpDetail(section, row);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefreshRefundBean event) {
        page = 1;
        postData();
    }

    @Override
    protected void onSelectCategory(ListAdapter adapter, int position) {
        page = 1;
        // For example, position 2 gives the rejected label, so state becomes "reject" and loading
        // restarts at page 1.
        state = stateChineseToEnglish(getAllStates()[position]);
        postData();
    }

    @Override
    protected void refreshOrderList(Object body) {
        GetData.getRefundOrderList(getContext(), new ApiSubscriber2<AfterSaleResponse>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<AfterSaleResponse> response, Throwable error) {
                super.onErrorResponse(response, error);
                // Both callbacks end the refresh state, so it stops on failure as well as on
                // success.
                orderList.onRefreshComplete();
            }

            @Override
            public void successfulResponse(AfterSaleResponse data) {
                super.successfulResponse(data);
                refreshPager(data);
                orderList.onRefreshComplete();
            }
        }, this.body);
    }

    @Override
    protected void setParameter(String orderNo, String productCode, String startDate, String endDate, String customerName, int statusPosition, String orderState, String paymentState, String afterSaleType, String afterSaleNo) {
        // A new search restarts at page 1, and the fields set here stay in the body until the next
        // call.
        page = 1;
        this.body.setOrder_no(orderNo);
        this.body.setProduct_code(productCode);
        this.body.setStart_date(startDate);
        this.body.setEnd_date(endDate);
        this.body.setMember_key(customerName);


        // The type label becomes rma_type "refund" or "return"; any other label, including null,
        // gives an empty string.
        if (getString(R.string.refund).equals(afterSaleType)) {
            this.body.setRma_type("refund");
        } else if (getString(R.string.return_goods).equals(afterSaleType)) {
            this.body.setRma_type("return");
        } else {
            this.body.setRma_type("");
        }
        this.body.setRefund_no(afterSaleNo);
    }

    @Override
    protected void updateBody() {
        // The page number is sent as the offset, so offset 1 is what refreshPager treats as the
        // first page.
        body.setLimit_size(20);
        body.setOffset_size(page);
        body.setState(state);
        body.setShop_code(MyApplication.getInstance().getShopCode());
    }
}
