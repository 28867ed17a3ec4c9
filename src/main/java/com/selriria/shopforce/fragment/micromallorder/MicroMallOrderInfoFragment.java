/*
 * Shows the details of one micro-mall order and offers the actions allowed in its state. init
 * reads the order number from the arguments and starts two requests. The order-info response is
 * rendered by refreshPage and kept in data. The online-order response is kept in currentOrder and
 * used only for printing receipts. The order's state string picks the badge style, which detail
 * rows are visible and what the bottom button does; the click handlers check data or currentOrder
 * first. A RefreshWeChatOrderEvent received over EventBus reloads the page and can trigger a
 * print; the fragment registers in init and unregisters in onDestroy.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.OnItemClickListener;
import com.selriria.shopforce.bean.BaseGoodsBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.SpaceDividerItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.RefreshWeChatOrderEvent;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.aftersale.MicroMallAfterSaleInfoFragment;
import com.selriria.shopforce.fragment.vip.MemberActivity;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.GetOrderDetailBody;
import com.selriria.shopforce.network.request.SearchMemberRequest;
import com.selriria.shopforce.network.response.MicroMallOrderInfoResponse;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 微商城订单详情
 */
public class MicroMallOrderInfoFragment extends ToolbarFragment {

    /**
     * Key used both to read this fragment's order number from its arguments and to pass an order
     * number to the screens it opens; jumpAfterSaleDetail stores an int record id under the same
     * key.
     */
    public static final String ORDER_NO = "order_no"; //订单号

    /**
     * Extra key under which the class name of the fragment to show is handed to
     * SingleFragmentActivity by every navigation method below.
     */
    private static final String FRAGMENT_NAME_KEY = "com.selriria.carbon.fragment.inventory.FRAGMENT_NAME";

    @BindView(R.id.id_stickynavlayout_viewpager)
    @Nullable
    RecyclerView orderProductList;

    @BindView(R.id.order_member_text)
    @Nullable
    TitleLabel orderMemberText;

    @BindView(R.id.sale_man)
    @Nullable
    TitleLabel saleMan;

    @BindView(R.id.order_remark)
    @Nullable
    TitleLabel orderRemark;

    @BindView(R.id.payment_text)
    @Nullable
    TitleLabel paymentText;

    @BindView(R.id.payment_line)
    View paymentLine;

    @BindView(R.id.operate_man)
    TitleLabel operateLabel;

    @BindView(R.id.operate_man_line)
    View operateLine;

    @BindView(R.id.cancel_time_label)
    TitleLabel cancelTimeLabel;

    @BindView(R.id.cancel_time_line)
    View cancelTimeLine;

    @BindView(R.id.pay_time)
    TitleLabel payTimeLabel;

    @BindView(R.id.pay_time_line)
    View payTimeLine;

    @BindView(R.id.pay_no_label)
    TitleLabel payNoLabel;

    @BindView(R.id.pay_no_line)
    View payNoLine;

    @BindView(R.id.stock_up_time_label)
    TitleLabel stockUpTimeLabel;

    @BindView(R.id.stock_up_time_line)
    View stockUpTimeLine;

    @BindView(R.id.deliver_goods_text)
    @Nullable
    TitleLabel deliverGoodsTv;

    @BindView(R.id.deliver_goods_line)
    View deliverGoodsLine;

    @BindView(R.id.complete_time_label)
    TitleLabel completeTimeLabel;

    @BindView(R.id.complete_time_line)
    View completeTimeLine;

    @BindView(R.id.order_type)
    TextView orderType;

    @BindView(R.id.order_money_text)
    TitleLabel orderMoneyText;

    @BindView(R.id.order_no_text)
    TitleLabel orderNoText;

    @BindView(R.id.order_time)
    TitleLabel orderTime;

    @BindView(R.id.sales_num)
    TitleLabel salesNum;

    @BindView(R.id.goods_list)
    RecyclerView goodsList;

    @BindView(R.id.function_btn)
    TextView functionBtn;

    @BindView(R.id.receipts)
    TextView receiptsBtn;

    @BindView(R.id.query_order_line13)
    View bottomLine;

    @BindView(R.id.btn_container)
    FrameLayout frameLayoutContainer;

    @BindView(R.id.close_detail)
    DrawableCenterTextView closeDetailTv;

    @BindView(R.id.express_info_label)
    TitleLabel expressInfoLabel;

    @BindView(R.id.hide_layout)
    LinearLayout hideLayout;

    @BindView(R.id.name_tv)
    TextView nameTv;

    @BindView(R.id.address_label)
    TitleLabel addressLabel;

    @BindView(R.id.phone_label)
    TitleLabel phoneLabel;

    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;

    @BindView(R.id.pick_type)
    TextView pickTypeTv;

    private String orderNo;
    /**
     * The latest order-info response, null until the first successful request; item clicks,
     * onClickMember, functionBtnClick and the go* methods return early while it is null.
     */
    private MicroMallOrderInfoResponse data;
    /**
     * Copied from the response in refreshPage; functionBtnClick uses it to choose which permission
     * module to check.
     */
    private boolean isPointMall;
    /**
     * Order loaded by getOnlineOrderObservable; printClick does nothing until it is set.
     */
    private OnlineOrderInfo currentOrder;

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar is shown only when the app runs as a phone build.
        return MyApplication.isPhone();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_micro_mall_order_info;
    }

    private DetailInfoAdapter mAdapter;

    /**
     * ButterKnife must bind before any field is touched. The order-info request starts only when
     * arguments exist, while the online-order request starts regardless, using whatever orderNo
     * holds.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        setTitle(getString(R.string.order_details_title));
        if (getArguments() != null) {
            orderNo = getArguments().getString(ORDER_NO);
            requestWeChatShopOrderInfo();
        }
        goodsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off so the goods list scrolls with its enclosing layout
        // instead of on its own.
        goodsList.setNestedScrollingEnabled(false);
        goodsList.setHasFixedSize(true);
        // Divider between goods rows in line_color, with 1 as the last constructor argument,
        // shifted 10dp from the left edge via setVerticalLeft.
        SpaceDividerItemDecoration decoration = new SpaceDividerItemDecoration(LinearLayoutManager.VERTICAL, getResources()
                .getColor(R.color.line_color), 1);
        decoration.setVerticalLeft(CommUtil.dp2Px(getContext(), 10.0F));
        goodsList.addItemDecoration(decoration);
        goodsList.setAdapter(mAdapter = new DetailInfoAdapter(getContext(), "show_price", "show_promotion"));

        // Registered here and unregistered in onDestroy, so refresh events reach the fragment only
        // for its lifetime.
        EventBus.getDefault().register(this);
        getOnlineOrderObservable(orderNo, false);
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                if (data == null) {
                    return;
                }
                // The adapter list holds the line_list entries followed by the gift_list entries,
                // so a row index past line_list maps onto gift_list.
                int lineSize = data.getLine_list().size();
                // For example, with 3 line items and 2 gifts, position 4 is past line_list and
                // maps to gift_list index 4 - 3 = 1.
                BaseGoodsBean bean = position < lineSize ? data.getLine_list().get(position)
                        : data.getGift_list().get(position - lineSize);
                jumpAfterSaleDetail(bean.getRecord_id());
            }
        });
    }

    /**
     * Opens the after-sale detail screen, passing the clicked goods record id as an int under
     * ORDER_NO.
     */
    private void jumpAfterSaleDetail(int recordId) {
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra(FRAGMENT_NAME_KEY, MicroMallAfterSaleInfoFragment.class
                .getName());
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_NO, recordId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void requestWeChatShopOrderInfo() {
        // On success the response is rendered by refreshPage; on error only the parent
        // subscriber's handling runs and the page keeps its previous content.
        GetData.getMicroMallOrderInfo(getContext(), new ApiSubscriber2<MicroMallOrderInfoResponse>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<MicroMallOrderInfoResponse> response, Throwable e) {
                super.onErrorResponse(response, e);
            }

            @Override
            public void successfulResponse(MicroMallOrderInfoResponse response) {
                super.successfulResponse(response);
                refreshPage(response);
            }
        }, orderNo);
    }

    private String placeholderIfEmpty(String value) {
        // Returns "----" for null or empty text, so blank order fields show a dash instead of an
        // empty row.
        return TextUtils.isEmpty(value) ? "----" : value;
    }

    private void refreshPage(MicroMallOrderInfoResponse data) {
        // Every optional row is hidden first, so a refresh that moves the order to a new state
        // does not leave rows from the old state visible.
        this.data = data;
        //隐藏UI
        expressInfoLabel.setVisibility(View.GONE);
        paymentText.setVisibility(View.GONE);
        paymentLine.setVisibility(View.GONE);
        operateLabel.setVisibility(View.GONE);
        operateLine.setVisibility(View.GONE);

        cancelTimeLabel.setVisibility(View.GONE);
        cancelTimeLine.setVisibility(View.GONE);

        payTimeLabel.setVisibility(View.GONE);
        payTimeLine.setVisibility(View.GONE);

        payNoLabel.setVisibility(View.GONE);
        payNoLine.setVisibility(View.GONE);

        stockUpTimeLabel.setVisibility(View.GONE);
        stockUpTimeLine.setVisibility(View.GONE);

        deliverGoodsTv.setVisibility(View.GONE);
        deliverGoodsLine.setVisibility(View.GONE);

        completeTimeLabel.setVisibility(View.GONE);
        completeTimeLine.setVisibility(View.GONE);

        //订单类型文字及其颜色
        if ("stocking".equals(data.getState())) {
            orderType.setText(R.string.micro_mall_order_type_stocking);
            orderType.setTextColor(getResources().getColor(R.color.remind_inventory_ing));
            orderType.setBackgroundResource(R.color.canary_orange);
        } else if ("ship".equals(data.getState())) {
            orderType.setText(R.string.micro_mall_order_type_ship);
            orderType.setTextColor(getResources().getColor(R.color.blue1));
            orderType.setBackgroundResource(R.color.canary_blue);
        } else if ("receiving".equals(data.getState())) {
            orderType.setText(R.string.micro_mall_order_type_receiving);
            orderType.setTextColor(getResources().getColor(R.color.remind_wait_confirm));
            orderType.setBackgroundResource(R.color.canary_yellow);
        } else if ("payment".equals(data.getState())) {
            orderType.setText(R.string.micro_mall_order_type_payment);
            orderType.setBackgroundResource(R.color.canary_grey);
            orderType.setTextColor(getResources().getColor(R.color.black_text));
        } else if ("pick_up".equals(data.getState())) {
            orderType.setText(R.string.micro_mall_order_type_pick_up);
            orderType.setTextColor(getResources().getColor(R.color.remind_wait_confirm));
            orderType.setBackgroundResource(R.color.canary_yellow);
        } else if ("done".equals(data.getState())) {
            orderType.setText(R.string.micro_mall_order_type_done);
            orderType.setTextColor(getResources().getColor(R.color.light_green));
            orderType.setBackgroundResource(R.color.canary_green);
        } else if ("closed".equals(data.getState())) {
            orderType.setText(R.string.micro_mall_order_type_closed);
            orderType.setTextColor(getResources().getColor(R.color.remind_wait_diff_deal));
            orderType.setBackgroundResource(R.color.canary_rust_red);
        } else if ("cancel".equals(data.getState())) {
            orderType.setBackgroundResource(R.color.canary_grey1);
            orderType.setTextColor(getResources().getColor(R.color.gray5));
            orderType.setText(R.string.micro_mall_order_type_cancel);
        }

        //根据订单状态显示UI
        String orderState = data.getState(); //订单状态
        // Maps the state to a rank so the switch below can use fall-through; an unknown state
        // stays at -1 and shows no extra rows.
        int position = -1;
        switch (orderState) {
            case "done":
                position = 0;
                break;
            case "closed":
                position = 1;
                break;
            case "receiving":
                position = 2;
                break;
            case "pick_up":
                position = 3;
                break;
            case "ship":
                position = 4;
                break;
            case "stocking":
                position = 5;
                break;
            case "cancel":
                position = 6;
                break;

            default:
                break;
        }
        // Cases deliberately fall through: "receiving" (2) shows the delivery row, then the
        // stock-up row when a stocking time exists, then the payment, operator, pay time and pay
        // number rows. "ship" (4) starts at the stock-up row, "stocking" (5) shows only the
        // payment group, and "cancel" (6) shows only the cancel time.
        switch (position) {
            case 0:
            case 1:
            case 2:
                deliverGoodsTv.setVisibility(View.VISIBLE);
                deliverGoodsLine.setVisibility(View.VISIBLE);
            case 3:
            case 4:
                if (!TextUtils.isEmpty(data.getStocking_time())) { //备货时间不为空时显示
                    stockUpTimeLabel.setVisibility(View.VISIBLE);
                    stockUpTimeLine.setVisibility(View.VISIBLE);
                    stockUpTimeLabel.setContent(data.getStocking_time());
                }
            case 5:
                paymentText.setVisibility(View.VISIBLE);
                paymentLine.setVisibility(View.VISIBLE);
                operateLabel.setVisibility(View.VISIBLE);
                operateLine.setVisibility(View.VISIBLE);
                payTimeLabel.setVisibility(View.VISIBLE);
                payTimeLine.setVisibility(View.VISIBLE);
                payNoLabel.setVisibility(View.VISIBLE);
                payNoLine.setVisibility(View.VISIBLE);
                break;
            case 6:
                cancelTimeLabel.setVisibility(View.VISIBLE);
                cancelTimeLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Total quantity counts both sold lines and gifts; for example, lines of qty 2 and 3 plus
        // one gift of qty 1 show 6.
        int totalNum = 0;
        for (BaseGoodsBean i : data.getLine_list()) { //商品总数量
            totalNum += i.getQty();
        }
        for (BaseGoodsBean i : data.getGift_list()) { //赠品数量
            totalNum += i.getQty();
        }

        orderNoText.setContent(placeholderIfEmpty(data.getOrder_no())); //订单号
        orderTime.setContent(placeholderIfEmpty(data.getOrder_time())); //下单时间
        salesNum.setContent(String.valueOf(totalNum));//总商品数
        // Point orders show the points amount converted to an integer and formatted into the
        // point_amount string; other orders show the amount after discount as money.
        orderMoneyText.setContent(data.isIs_point_order() ? getString(R.string
                .point_amount, MoneyUtils.double2Integer(data.getAmount_after_point())) : MoneyUtils.moneyFormatString(data
                .getAmount_after_discount()));
        paymentText.setContent(data.getPayment_type()); //支付方式
        saleMan.setContent(placeholderIfEmpty(data.getSaleman()));// 销售员
        // Customer notes fall back to an empty string rather than the dash placeholder.
        orderRemark.setContent(TextUtils.isEmpty(data.getNotes()) ? "" : data.getNotes());// 客户留言
        operateLabel.setContent(placeholderIfEmpty(data.getOperator()));//操作人
        payNoLabel.setContent(placeholderIfEmpty(data.getPayment_no()));//支付单号
        payTimeLabel.setContent(placeholderIfEmpty(data.getPayment_time()));//支付时间
        cancelTimeLabel.setContent(placeholderIfEmpty(data.getCancel_at()));//取消时间

        // The express row appears only when an express company id is non-zero and a logistics
        // number is present; otherwise it stays hidden from the reset above.
        if (data.getExpress_id() != 0 && !TextUtils.isEmpty(data.getLogistics_no())) {
            expressInfoLabel.setVisibility(View.VISIBLE);
            expressInfoLabel.setTitle(data.getCompany_name());
            expressInfoLabel.setContent("（" + data.getLogistics_no() + "）");
        }

        // Store pickup shows the pickup time and the shop's name and address; online delivery
        // shows ship time and the recipient's name, phone and address. Any other delivery type
        // leaves these views unchanged.
        if ("pos-pick".equals(data.getDelivery_type())) {
            deliverGoodsTv.setTitle(R.string.self_mention_time);
            deliverGoodsTv.setContent(data.getPick_up_time());
            shopNameTv.setVisibility(View.VISIBLE);
            addressLabel.setVisibility(View.VISIBLE);
            pickTypeTv.setText(R.string.shop_self_mention);
            pickTypeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_self_mention, 0, 0, 0);
            shopNameTv.setText(data.getShop_name());
            addressLabel.setContent(data.getShop_address());
            // Title and separator are blanked so the address row shows only the shop address.
            addressLabel.setTitle("");
            addressLabel.setSeparator("");
        } else if ("online-pick".equals(data.getDelivery_type())) {
            deliverGoodsTv.setTitle(R.string.shipping_time);
            deliverGoodsTv.setContent(placeholderIfEmpty(data.getShip_time()));
            pickTypeTv.setText(R.string.shop_delivery_service);
            pickTypeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_pick_up, 0, 0, 0);
            nameTv.setVisibility(View.VISIBLE);
            phoneLabel.setVisibility(View.VISIBLE);
            addressLabel.setVisibility(View.VISIBLE);
            nameTv.setText(data.getAddress_dic().getAddress_name());
            phoneLabel.setContent(data.getAddress_dic().getMobile());
            addressLabel.setContent(data.getAddress_dic().getAddress());
        }

        //商品列表
        isPointMall = data.isIs_point_order();
        mAdapter.setIsPointMall(data.isIs_point_order());
        // Lines come first and gifts after them; initListener relies on this order to map a row
        // index back to its entry.
        List<BaseGoodsBean> list = new ArrayList<>();
        list.addAll(data.getLine_list());
        list.addAll(data.getGift_list());
        mAdapter.setDatas(list);

        // The bottom bar: "stocking", "ship" and "pick_up" show the action button and hide the
        // receipt button, "receiving" and "done" show only the receipt button with different
        // labels, and any other state, including "payment", "closed" and "cancel", hides the whole
        // bar.
        if ("stocking".equals(data.getState())) { //待备货，可以点击备货
            bottomLine.setVisibility(View.VISIBLE);
            functionBtn.setVisibility(View.VISIBLE);
            functionBtn.setText(R.string.go_stocking);
            frameLayoutContainer.setVisibility(View.VISIBLE);
            receiptsBtn.setVisibility(View.GONE);
        } else if ("ship".equals(data.getState())) { //待发货，可以点击发货
            functionBtn.setVisibility(View.VISIBLE);
            functionBtn.setText(R.string.go_ship);
            bottomLine.setVisibility(View.VISIBLE);
            frameLayoutContainer.setVisibility(View.VISIBLE);
            receiptsBtn.setVisibility(View.GONE);
        } else if ("receiving".equals(data.getState())) {
            functionBtn.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
            frameLayoutContainer.setVisibility(View.VISIBLE);
            receiptsBtn.setVisibility(View.VISIBLE);
            receiptsBtn.setText(R.string.printer_deliver_goods_order);
        } else if ("done".equals(data.getState())) {
            functionBtn.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
            frameLayoutContainer.setVisibility(View.VISIBLE);
            receiptsBtn.setVisibility(View.VISIBLE);
            receiptsBtn.setText(R.string.printer_ticket);
        } else if ("pick_up".equals(data.getState())) {//待提货，可以点击查验提货码
            functionBtn.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            receiptsBtn.setVisibility(View.GONE);
            frameLayoutContainer.setVisibility(View.VISIBLE);
            functionBtn.setText(R.string.check_pick_up_no);
        } else {
            bottomLine.setVisibility(View.GONE);
            frameLayoutContainer.setVisibility(View.GONE);
        }

        // A member name is shown underlined in blue to mark it as tappable; with no name, the
        // member row keeps its previous content.
        if (!TextUtils.isEmpty(data.getMember_name())) {
            SpannableString spannable = new SpannableString(data.getMember_name());
            spannable.setSpan(new UnderlineSpan(), 0, spannable
                    .length(), 0);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderMemberText.setContent(spannable);
        }
    }

    @Optional
    @OnClick(R.id.order_member_text)
    void onClickMember() {
        // Needs loaded data and a member code. It looks up the member by that code within the
        // current shop, then opens MemberActivity with the returned Person.
        if (data == null) {
            return;
        }

        if (TextUtils.isEmpty(data.getMember_code())) {
            return;
        }

        SearchMemberRequest request = new SearchMemberRequest();
        request.setValue(data.getMember_code());
        request.setShop_code(MyApplication.getInstance().getShopCode());
        GetData.getPerson(getActivity(), new ApiSubscriber2<Person>(getActivity()) {

            @Override
            public void onSuccessfulResponse(Person person) {
                Intent intent = new Intent(getActivity(), MemberActivity.class);
                intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
                startActivity(intent);
            }
        }, request);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reloads the order details on every event. When the event asks for it, it also refetches the
     * online order and prints it once it arrives.
     */
    @Subscribe
    public void onEventMainThread(RefreshWeChatOrderEvent event) {
        requestWeChatShopOrderInfo();
        if (event.isWhetherDeliverGoodsDetail()) {
            getOnlineOrderObservable(orderNo, true);
        }
    }

    //展开或收起详情的点击事件
    @OnClick(R.id.close_detail)
    public void closeDetailClick() {
        // Toggles the collapsible section and swaps the button's label and arrow so the label
        // always offers the opposite action.
        if (hideLayout.getVisibility() == View.GONE) {
            hideLayout.setVisibility(View.VISIBLE);
            closeDetailTv.setText(R.string.close_detail);
            closeDetailTv.setDrawable(2, R.drawable.arrow_top);
        } else {
            hideLayout.setVisibility(View.GONE);
            closeDetailTv.setText(R.string.open_detail);
            closeDetailTv.setDrawable(2, R.drawable.arrow_bottom1);
        }
    }

    /**
     * The result replaces currentOrder before printClick runs, so a print requested through the
     * event uses the freshly loaded order rather than the earlier one.
     */
    private void getOnlineOrderObservable(String orderNo, final boolean isPrint) {
        GetOrderDetailBody body = new GetOrderDetailBody();
        body.setOrder_no(orderNo);

        GetData.getOnlineOrderInfo(getActivity(), new ApiSubscriber2<OnlineOrderInfo>(getActivity()) {
            @Override
            public void successfulResponse(OnlineOrderInfo responseData) {
                super.successfulResponse(responseData);

                currentOrder = responseData;
                if (isPrint) {
                    printClick();
                }
            }
        }, body);
    }

    @OnClick(R.id.receipts)
    public void printClick() {
        // Nothing is printed until an online order has loaded.
        if (currentOrder == null) {
            return;
        }

        SaleOrderPrintable printable = new SaleOrderPrintable();
        // Printed as a reprint of a sale order with its recorded payments, not marked as returned
        // or exchanged.
        printable.setReprint(true);
        printable.setOrderInfo(currentOrder);
        printable.setPayments(currentOrder.getPayments());
        printable.setReturnedOrExchanged(false);

        VoucherPrintHelper.printSaleVoucher(getActivity(), printable, new PrintStateListener
                .SimplePrinterStateListener(getActivity()));
    }

    @OnClick(R.id.express_info_label)
    public void expressClick() {
        // Opens the logistics screen for the order number of the currently shown response.
        goLogisticsInfo(data.getOrder_no());
    }

    private void goLogisticsInfo(String orderNo) {
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra(FRAGMENT_NAME_KEY, LogisticsInfoFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_NO, orderNo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.function_btn)
    void functionBtnClick() {
        if (data == null) {
            return;
        }
        String module = isPointMall ? "permission_reward_point_mall_order_edit"
                : "permission_micro_mall_order_edit";
        if (PermissionManager.getInstance().checkModulePermission(module)) {
            if ("stocking".equals(data.getState())) {
                //待备货，可以点击备货
                goStocking();
            } else if ("ship".equals(data.getState())) {
                goDeliverGoods();
            } else if ("pick_up".equals(data.getState())) {
                //待提货，可以点击查验提货码
                goCheckPickUpCode();
            }
        } else {
            CommPopup.suitableDisappearPopup(getActivity(), R.drawable.icon_tips_failed,
                    getString(R.string.app_sale_module_not_setup), new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {

                        }
                    });
        }
    }

    private void goStocking() {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra(FRAGMENT_NAME_KEY, StockUpScanFragment.class.getName());
        Bundle bundle = new Bundle();
        // Only the sold lines are handed to the stock-up scan screen; gifts are not included.
        bundle.putParcelableArrayList("list_data", data.getLine_list());
        bundle.putString(ORDER_NO, data.getOrder_no());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //查验提货码
    private void goCheckPickUpCode() {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra(FRAGMENT_NAME_KEY, ScanCodeFragment.class.getName());
        Bundle bundle = new Bundle();
        // Tells the scan screen to treat the scanned code as a pickup code for this order.
        bundle.putString("scan_code_type", "pick_up_code");
        bundle.putString(ORDER_NO, data.getOrder_no());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //发货
    private void goDeliverGoods() {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        // Opens the delivery screen for this order number.
        intent.putExtra(FRAGMENT_NAME_KEY, DeliverGoodsDetailFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_NO, data.getOrder_no());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
