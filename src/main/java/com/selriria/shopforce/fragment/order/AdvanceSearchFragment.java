/*
 * Advanced order-search screen that edits an earlier search and returns the new one to its caller.
 * init binds views and reads the prior OrderSearchBean and after-sale flag from the arguments. It
 * then registers listeners on the OrderSearchView and calls refreshView, which shows a removable
 * chip for each filled number, SKU, VIP or RMA criterion. Picking a condition opens a separate
 * activity, whose result onActivityResult turns into a chip and search-view text. Tapping a chip
 * clears that criterion. Running the query packs the choices into a new OrderSearchBean, returns
 * it as an OK result and finishes the activity.
 */
package com.selriria.shopforce.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderSearchBean;
import com.selriria.shopforce.callback.SearchViewCancelClickListener;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.util.SharePreferenceUtil;

import java.util.List;

public class AdvanceSearchFragment extends ToolbarFragment {
    @BindView(R.id.search_view)
    OrderSearchView searchView;
    @BindView(R.id.search_info_layout)
    LinearLayout searchInfoLayout;
    @BindView(R.id.no_layout)
    DrawableCenterTextView nolayout;
    @BindView(R.id.sku_layout)
    DrawableCenterTextView skulayout;
    @BindView(R.id.vip_layout)
    DrawableCenterTextView viplayout;
    @BindView(R.id.rma_layout)
    DrawableCenterTextView rmalayout;

    @BindView(R.id.start_at)
    TextView startAt;
    @BindView(R.id.end_at)
    TextView endAt;


    /**
     * Prior search passed in the arguments. It stays null when there are no arguments, and then
     * every chip starts hidden.
     */
    private OrderSearchBean hasSearchedBean;
    public static final String IS_AFTER_SALE = "is_after_sale";
    private boolean isAfterSale;
    /**
     * The same key carries the prior search into the arguments and the new search back out in the
     * result Intent.
     */
    public static final String HAS_SEARCHED_INFO = "has_searched_info";
    /**
     * Used only to blank a saved criterion when its chip is removed.
     */
    private SharePreferenceUtil sp;

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar is enabled exactly when the application singleton reports a phone.
        return MyApplication.getInstance().isPhone();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.advance_search_layout;
    }

    @Override
    protected void init(Bundle savedInstance) {
        // Binding must come first: every later step in init and refreshView touches the bound
        // fields.
        ButterKnife.bind(this, mContentView);
        setTitle("高级选项");
        sp = new SharePreferenceUtil(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves hasSearchedBean null and isAfterSale false.
            hasSearchedBean = (OrderSearchBean) bundle.getSerializable(HAS_SEARCHED_INFO);
            isAfterSale = bundle.getBoolean(IS_AFTER_SALE);
        }

        searchView.setSearchClickLisetner(new SearchViewCancelClickListener() {
            @Override
            public void setSearchCancelClick(OrderSearchView view) {

            }

            @Override
            public void setSearchQueryClick(OrderSearchView view, String searchNo, String searchSku, String searchContactTel, String startTime, String endTime
                    , String searchVip, int salesman, String paytime_start
                    , String paytime_end, String categroy, int size, String time_range
                    , String keyword, String region, String order_cat, String pay, String orderState
                    , String orderType, int userId
                    , String deliveryTxt, String afterSaleTypeTxt, String rmaNo) {

                // Only some of the query values are copied into the bean, and the result carries
                // just this bean under HAS_SEARCHED_INFO.
                Intent intent = new Intent();
                OrderSearchBean orderSearchBean = new OrderSearchBean();
                orderSearchBean.setNo(searchNo);
                orderSearchBean.setSku(searchSku);
                orderSearchBean.setStart(startTime);
                orderSearchBean.setEnd(endTime);
                orderSearchBean.setVip(searchVip);
                orderSearchBean.setSaleman_id(salesman);
                orderSearchBean.setPay(pay);
                orderSearchBean.setOrderState(orderState);
                orderSearchBean.setDeliveryTxt(deliveryTxt);
                orderSearchBean.setAfterSaleTypeTxt(afterSaleTypeTxt);
                orderSearchBean.setRmaNo(rmaNo);
                // TextUtils.equals is null-safe, so a null orderState simply records that not all
                // states are selected.
                if (TextUtils.equals(orderState, "全部状态")){
                    orderSearchBean.setSelectAllOrderState(true);
                }else {
                    orderSearchBean.setSelectAllOrderState(false);
                }
                if (!view.isSelectAllSale()) {//不是全部销售人员
                    // Finds the salesman whose id equals the chosen one. For example, salesman 7
                    // picks the list entry with getId() 7. If no entry matches, no salesman bean
                    // is set, though selectAllSale is still false.
                    List<Login.SalesmanBean> list = MyApplication.getInstance().getSalemanList();
                    for (Login.SalesmanBean salesmanBean : list) {
                        if (salesmanBean.getId() == salesman) {//取出对应的对象
                            orderSearchBean.setSalesmanBean(salesmanBean);
                            break;
                        }
                    }
                    orderSearchBean.setSelectAllSale(false);
                } else {//如果是全部销售人员，name 置为请选择销售员
                    Login.SalesmanBean salesmanBean = new Login.SalesmanBean();
                    salesmanBean.setName("请选择销售员");
                    orderSearchBean.setSalesmanBean(salesmanBean);
                    orderSearchBean.setSelectAllSale(true);
                }
                if (!view.isSelectAllPayment()) {
                    List<Login.PaymentsBean> list = MyApplication.getInstance().getPayments();
                    for (Login.PaymentsBean paymentsBean : list) {
                        // Payments are matched by code, not by name. If no code matches pay, no
                        // payment bean is set.
                        if (TextUtils.equals(pay, paymentsBean.getCode())) {//取出对应的对象
                            orderSearchBean.setPaymentBean(paymentsBean);
                            break;
                        }
                    }
                    orderSearchBean.setSelectAllPayment(false);
                } else {//如果选择了全部付款方式，code 置为空字符串，name置为全部付款方式
                    Login.PaymentsBean paymentsBean = new Login.PaymentsBean();
                    paymentsBean.setCode("");
                    paymentsBean.setName("全部付款方式");
                    orderSearchBean.setPaymentBean(paymentsBean);
                    orderSearchBean.setSelectAllPayment(true);
                }
                intent.putExtra(HAS_SEARCHED_INFO, orderSearchBean);
                // setResult must come before finish so the caller receives the bean.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        searchView.setSearchConditionListener(new OrderSearchView.SearchConditionListener() {
            @Override
            public void searchConditionClick(String searchType) {
                Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
                // Hosts QueryOrderSearchFragment in a generic single-fragment activity.
                // search_type tells it which criterion to collect, and the same key is read back
                // in onActivityResult.
                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", QueryOrderSearchFragment.class.getName());
                intent.putExtra("search_type", searchType);
                // Request code 100 has to match the check in onActivityResult, or the picked value
                // is ignored.
                startActivityForResult(intent, 100);
            }
        });
        refreshView();
    }

    @OnClick({R.id.no_layout, R.id.sku_layout, R.id.vip_layout, R.id.rma_layout})
    public void clickLayout(View view) {
        // The keys "no", "sku", "vip" and "rma" are the same ones onActivityResult and refreshView
        // use. Clearing a chip therefore hides it, blanks the saved value and empties the search
        // view's entry for that key.
        switch (view.getId()) {
            case R.id.no_layout:
                nolayout.setVisibility(View.GONE);
                sp.putString("no", "");
                searchView.setSearchInfo("no", "");
                break;

            case R.id.sku_layout:
                skulayout.setVisibility(View.GONE);
                sp.putString("sku", "");
                searchView.setSearchInfo("sku", "");
                break;
            case R.id.vip_layout:
                viplayout.setVisibility(View.GONE);
                sp.putString("vip", "");
                searchView.setSearchInfo("vip", "");
                break;
            case R.id.rma_layout:
                rmalayout.setVisibility(View.GONE);
                sp.putString("rma", "");
                searchView.setSearchInfo("rma", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data for request 100 is handled. Anything else falls through to
        // super unchanged.
        if (data != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {

            String searchType = data.getStringExtra("search_type");
            String str = data.getStringExtra("str");
            if (TextUtils.equals(searchType, "no")) {
                nolayout.setVisibility(View.VISIBLE);
                // Re-applying a chip's own visibility keeps VISIBLE as it is and turns INVISIBLE
                // or GONE into GONE. The other chips therefore stay as the user left them.
                skulayout.setVisibility(skulayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                viplayout.setVisibility(viplayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                rmalayout.setVisibility(rmalayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                // For example, searchType "no" with str "A12" shows the chip text "No. A12".
                nolayout.setText("No. " + str);
                searchView.setSearchInfo("no", str);
            } else if (TextUtils.equals(searchType, "sku")) {
                nolayout.setVisibility(nolayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                viplayout.setVisibility(viplayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                rmalayout.setVisibility(rmalayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                skulayout.setVisibility(View.VISIBLE);
                skulayout.setText("SKU: " + str);
                searchView.setSearchInfo("sku", str);
            } else if (TextUtils.equals(searchType, "vip")) {
                nolayout.setVisibility(nolayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                skulayout.setVisibility(skulayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                rmalayout.setVisibility(rmalayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                viplayout.setVisibility(View.VISIBLE);
                viplayout.setText("VIP: " + str);
                searchView.setSearchInfo("vip", str);
            } else {//rma
                nolayout.setVisibility(nolayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                skulayout.setVisibility(skulayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                viplayout.setVisibility(viplayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                rmalayout.setVisibility(View.VISIBLE);
                rmalayout.setText("rmaNo. " + str);
                searchView.setSearchInfo("rma", str);
            }
        }
        // super is called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the chips from hasSearchedBean. TextUtils.isEmpty treats null and "" alike, so a
     * criterion shows only when it has text, and is otherwise hidden. Visible values are also
     * pushed into the search view under the same keys clickLayout and onActivityResult use.
     */
    public void refreshView() {
        if (hasSearchedBean != null && !TextUtils.isEmpty(hasSearchedBean.getNo())) {//有输入No.
            nolayout.setVisibility(View.VISIBLE);
            nolayout.setText("No. " + hasSearchedBean.getNo());
            searchView.setSearchInfo("no", hasSearchedBean.getNo());
        } else {
            nolayout.setVisibility(View.GONE);
        }
        if (hasSearchedBean != null && !TextUtils.isEmpty(hasSearchedBean.getSku())) {
            skulayout.setVisibility(View.VISIBLE);
            skulayout.setText("SKU: " + hasSearchedBean.getSku());
            searchView.setSearchInfo("sku", hasSearchedBean.getSku());
        } else {
            skulayout.setVisibility(View.GONE);
        }
        if (hasSearchedBean != null && !TextUtils.isEmpty(hasSearchedBean.getVip())) {
            viplayout.setVisibility(View.VISIBLE);
            viplayout.setText("VIP: " + hasSearchedBean.getVip());
            searchView.setSearchInfo("vip", hasSearchedBean.getVip());
        } else {
            viplayout.setVisibility(View.GONE);
        }
        if (hasSearchedBean != null && !TextUtils.isEmpty(hasSearchedBean.getRmaNo())) {
            rmalayout.setVisibility(View.VISIBLE);
            rmalayout.setText("rmaNo. " + hasSearchedBean.getRmaNo());
            searchView.setSearchInfo("rma", hasSearchedBean.getRmaNo());
        } else {
            rmalayout.setVisibility(View.GONE);
        }
        // Whole-bean restore happens only when a prior search exists, after the per-field
        // setSearchInfo calls above.
        if (hasSearchedBean != null) {
            searchView.setHasSearchedOrderInfo(hasSearchedBean);
        }
        // The after-sale flag is always passed on, so it is false when no arguments were given.
        searchView.setAfterSale(isAfterSale);
    }

}
