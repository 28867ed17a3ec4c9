package com.selriria.shopforce.fragment.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.OnItemClickListener;
import com.selriria.shopforce.adapter.RefundImageAdapter;
import com.selriria.shopforce.bean.AddressBean;
import com.selriria.shopforce.bean.BaseGoodsBean;
import com.selriria.shopforce.bean.RefreshRefundBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.SpaceDividerItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.RefreshWeChatOrderEvent;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.ZoomFragment;
import com.selriria.shopforce.fragment.micromallorder.DetailInfoAdapter;
import com.selriria.shopforce.fragment.micromallorder.EditAddressFragment;
import com.selriria.shopforce.fragment.micromallorder.LogisticsInfoFragment;
import com.selriria.shopforce.fragment.vip.MemberActivity;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.LogisticsInfoBody;
import com.selriria.shopforce.network.request.RefundDetailRequest;
import com.selriria.shopforce.network.request.ReturnPaymentStateRequest;
import com.selriria.shopforce.network.request.SearchMemberRequest;
import com.selriria.shopforce.network.response.CheckResponse;
import com.selriria.shopforce.network.response.LogisticsInfoResponse;
import com.selriria.shopforce.network.response.PaymentStateResponse;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.RefundDetailResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.Constants;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 微商城售后申请单详情
 */
@SuppressWarnings({"FieldCanBeLocal"})
public class MicroMallAfterSaleInfoFragment extends ToolbarFragment {

    // Bundle key for the int record id this page loads. The same key carries data.getRecord_id()
    // to RefuseRefundFragment and EditAddressFragment, so the id means the same thing on both
    // sides.
    public static final  String ORDER_NO = "order_no";
    @BindView(R.id.order_type)
    TextView orderType;
    @BindView(R.id.type_text)
    TitleLabel typeLabel;
    @BindView(R.id.refund_reason_text)
    TitleLabel refundReasonLabel;
    @BindView(R.id.refund_ant_text)
    TitleLabel refundAntLabel;
    @BindView(R.id.refund_point_text)
    TitleLabel refundPointLabel;
    @BindView(R.id.refund_cash_coupon_text)
    TitleLabel refundCashCoupon;
    @BindView(R.id.apply_qty_text)
    TitleLabel applyNumLabel;
    @BindView(R.id.apply_time_text)
    TitleLabel applyTimeLabel;
    @BindView(R.id.refund_no_text)
    TitleLabel refundNoLabel;
    @BindView(R.id.query_order_line8)
    View line8;
    @BindView(R.id.refund_explain_text)
    TitleLabel refundExplainLabel;
    @BindView(R.id.contact_text)
    TitleLabel contactLabel;
    @BindView(R.id.order_no_text)
    TitleLabel orderNoLabel;
    @BindView(R.id.order_member_text)
    TitleLabel orderMemberLabel;
    @BindView(R.id.goods_list)
    RecyclerView goodsList;
    @BindView(R.id.query_order_line13)
    View bottomLine;
    @BindView(R.id.btn_container)
    RelativeLayout frameLayoutContainer;
    @BindView(R.id.images_list)
    RecyclerView imageList;
    @BindView(R.id.refund_text)
    TextView refundTxt;
    @BindView(R.id.express_rl)
    RelativeLayout expressRl;
    @BindView(R.id.express_time_tv)
    TextView expressTimeTv;
    @BindView(R.id.express_name_tv)
    TextView expressNameTv;
    @BindView(R.id.express_no_tv)
    TextView expressNoTv;
    @BindView(R.id.express_state_tv)
    TextView expressStateTv;
    @BindView(R.id.no_data)
    TextView noData;
    @BindView(R.id.left_btn)
    TextView leftBtn;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.reject_ll)
    LinearLayout rejectLL;
    @BindView(R.id.reject_time_text)
    TitleLabel rejectTimeLabel;
    @BindView(R.id.reject_reason_text)
    TitleLabel rejectReasonLabel;
    @BindView(R.id.reject_note_text)
    TitleLabel rejectNoteLabel;
    @BindView(R.id.query_order_line5)
    View line5;
    @BindView(R.id.refund_explain_text1)
    TitleLabel refundExplainLabel1;
    @BindView(R.id.query_order_line)
    View line;

    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.address_label)
    TitleLabel addressLabel;
    @BindView(R.id.phone_label)
    TitleLabel phoneLabel;

    @BindView(R.id.tips2)
    RelativeLayout tipsRL;

    @BindView(R.id.express_state_iv)
    ImageView expressStateIv;
    @BindView(R.id.refund_time_label)
    TitleLabel refundTimeLabel;
    @BindView(R.id.refund_time_line)
    View refundTimeLine;
    private DetailInfoAdapter mAdapter;
    // Record id sent as record_id in the detail request. It is 0 when the arguments lack ORDER_NO,
    // because Bundle.getInt falls back to 0.
    private int recordId;

    // Last detail response. It stays null until the first successful load, which is why the click
    // handlers return early when it is null.
    private RefundDetailResponse data;
    private RefundImageAdapter  imageAdapter;
    // Armed only by RefreshRefundBean. It is consumed by the next refreshPage that lands in a
    // refunding state, so each event triggers at most one payment-state check.
    private boolean reTryFlag;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_micro_mall_after_sale_order_info;
    }

    // Binding must come first because every later step touches bound views. Both adapters are
    // created here because refreshPage writes into them when the detail response arrives.
    @Override
    protected void init(Bundle bundle) {

        ButterKnife.bind(this, mContentView);

        setTitle(getString(R.string.refund_detail));
        // With no arguments, no detail request is made and the page keeps its layout defaults.
        if (getArguments() != null) {
            recordId = getArguments().getInt(ORDER_NO);
            requestRefundDetail();
        }

        goodsList.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsList.setNestedScrollingEnabled(false);
        goodsList.setHasFixedSize(true);
        SpaceDividerItemDecoration divider = new SpaceDividerItemDecoration(LinearLayoutManager.VERTICAL, getResources()
                .getColor(R.color.line_color), 1);
        divider.setVerticalLeft(CommUtil.dp2Px(getContext(), 10));
        goodsList.addItemDecoration(divider);
        goodsList.setAdapter(mAdapter = new DetailInfoAdapter(getContext()));
        // Refund photos are laid out five per row.
        imageList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        imageList.setNestedScrollingEnabled(false);
        imageList.setHasFixedSize(true);
        imageList.setAdapter(imageAdapter = new RefundImageAdapter(getContext()));

        // Paired with the unregister in onDestroy. Both subscribed events reload the detail.
        EventBus.getDefault().register(this);

        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Taps that arrive before the first response, when there is no image list yet, are
                // ignored.
                if (data == null) return;
                Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                // Every SingleFragmentActivity launch in this class uses this same FRAGMENT_NAME
                // key.
                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ZoomFragment.class.getName());
                Bundle bundle1 = new Bundle();
                // The whole list and the tapped index are passed, so the zoom view opens on that
                // photo.
                bundle1.putStringArrayList("com.selriria.shopforce.fragment.ZoomFragment.imageurl", data.getImage_list());
                bundle1.putInt("com.selriria.shopforce.fragment.ZoomFragment.currentpostion", position);
                intent.putExtras(bundle1);
                startActivity(intent);
            }
        });

    }

    // Asks for confirmation and then calls agreeRefund with the record id and outer code. Callers
    // must check that data is non-null first.
    private void agreesRefund() {
        CommPopup.suitablePopup(getActivity(), getString(R.string.confirm_order_refund), true, new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                GetData.agreeRefund(getActivity(), new ApiSubscriber2<CheckResponse>(getActivity()) {
                    @Override
                    public void successfulResponse(CheckResponse result) {
                        super.successfulResponse(result);
                        CommPopup.showProgressDialog(getActivity());
                        // The progress dialog stays up for 2000 ms. The refresh events are posted
                        // and the dialog dismissed only after that delay.
                        mContentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This fragment also subscribes to both events. That arms
                                // reTryFlag and starts a detail reload for each event.
                                EventBus.getDefault().post(new RefreshRefundBean());
                                EventBus.getDefault().post(new RefreshWeChatOrderEvent());
                                CommPopup.dismissProgressDialog();
                            }
                        }, 2000);
                    }
                }, data.getRecord_id(), data.getOuter_code());
            }
        });
    }

    // Renders every section from one detail response. Most branches key on outer_code, and a code
    // that matches no branch leaves the status badge colours as they were.
    private void refreshPage(RefundDetailResponse data) {
        this.data = data;
        //售后状态
        orderType.setText(data.getState());
        if (Constants.AFTER_SALE_TYPE_REFUND_PROCESSING.equals(data.getOuter_code())) {       //待处理退款
            // States that mean the same thing to the user share a colour. Pending refund and
            // pending return use orange; refunding and awaiting receipt use yellow.
            orderType.setTextColor(getResources().getColor(R.color.remind_inventory_ing));
            orderType.setBackgroundResource(R.color.canary_orange);
        } else if (Constants.AFTER_SALE_TYPE_REFUNDING.equals(data.getOuter_code()) || TextUtils.equals(Constants.AFTER_SALE_TYPE_RETURN_REFUNDING, data.getOuter_code())) {//待退款
            orderType.setTextColor(getResources().getColor(R.color.remind_wait_confirm));
            orderType.setBackgroundResource(R.color.canary_yellow);
            // The payment-state check runs only in the two refunding states, and the flag is
            // cleared right away. The reload that follows the check therefore sees false and does
            // not check again.
            if (reTryFlag) {
                requestRmaPayState(data.getOrder_no());
                reTryFlag = false;
            }
        } else if (Constants.AFTER_SALE_TYPE_REFUND_SUCCESS.equals(data.getOuter_code())) {     //退款成功
            orderType.setTextColor(getResources().getColor(R.color.light_green));
            orderType.setBackgroundResource(R.color.canary_green);
        } else if (Constants.AFTER_SALE_TYPE_REFUND_FAILED.equals(data.getOuter_code())) {     //退款失败
            orderType.setTextColor(getResources().getColor(R.color.gray5));
            orderType.setBackgroundResource(R.color.canary_grey1);
        } else if (Constants.AFTER_SALE_TYPE_REFUND_REFUSE.equals(data.getOuter_code())     //拒绝退款
                ) {
            orderType.setTextColor(getResources().getColor(R.color.remind_wait_diff_deal));
            orderType.setBackgroundResource(R.color.canary_rust_red);
        } else if (Constants.AFTER_SALE_TYPE_RETURN_PROCESSING.equals(data.getOuter_code())) {    //待处理退货
            orderType.setTextColor(getResources().getColor(R.color.remind_inventory_ing));
            orderType.setBackgroundResource(R.color.canary_orange);
        } else if (Constants.AFTER_SALE_TYPE_RETURN_WAITIONG_BUYER.equals(data.getOuter_code())) {//待买家退货
            orderType.setTextColor(getResources().getColor(R.color.blue1));
            orderType.setBackgroundResource(R.color.canary_blue);
        } else if (Constants.AFTER_SALE_TYPE_RETURN_CONFIRM_DELIVERY.equals(data.getOuter_code())) {//待商家确认收货
            orderType.setTextColor(getResources().getColor(R.color.remind_wait_confirm));
            orderType.setBackgroundResource(R.color.canary_yellow);
        } else if (Constants.AFTER_SALE_TYPE_RETURN_REFUND_SUCCESS.equals(data.getOuter_code())) {//退货退款成功
            orderType.setTextColor(getResources().getColor(R.color.light_green));
            orderType.setBackgroundResource(R.color.canary_green);
        } else if (Constants.AFTER_SALE_TYPE_RETURN_REFUND_FAILED.equals(data.getOuter_code())) {//退货退款失败
            orderType.setTextColor(getResources().getColor(R.color.gray5));
            orderType.setBackgroundResource(R.color.canary_grey1);
        } else if (Constants.AFTER_SALE_TYPE_RETURN_REFUSE_REFUND.equals(data.getOuter_code()) || Constants.AFTER_SALE_TYPE_RETURN_REFUSE.equals(data.getOuter_code())) {//拒绝退货退款
            orderType.setTextColor(getResources().getColor(R.color.remind_wait_diff_deal));
            orderType.setBackgroundResource(R.color.canary_rust_red);
        } else if (TextUtils.equals(data.getOuter_code(), "closed")) {
            orderType.setTextColor(getResources().getColor(R.color.white));
            orderType.setBackgroundResource(R.color.remind_wait_diff_deal);
        }
        //单号
        orderNoLabel.setContent(placeholderIfEmpty(data.getOrder_no()));
        //售后类型
        if ("refund".equals(data.getAfter_sales_type())) {
            // Types other than "refund" and "return" leave the type label unchanged.
            typeLabel.setContent(R.string.refund);
        } else if ("return".equals(data.getAfter_sales_type())) {
            typeLabel.setContent(R.string.return_goods);
        }
        // Action buttons appear only in these three states. refuseRefundClick and agreeRefundClick
        // branch on the same three codes, so the lists must stay in sync.
        if (Constants.AFTER_SALE_TYPE_RETURN_CONFIRM_DELIVERY.equals(data.getOuter_code())) {//待商家确认收货，显示按钮
            frameLayoutContainer.setVisibility(View.VISIBLE);
            leftBtn.setText(R.string.reject_refund);
            rightBtn.setText(R.string.confirm_delivery);
        } else if (Constants.AFTER_SALE_TYPE_REFUND_PROCESSING.equals(data.getOuter_code())) {//待处理退款
            frameLayoutContainer.setVisibility(View.VISIBLE);
            leftBtn.setText(R.string.reject_refund);
            rightBtn.setText(R.string.agree_refund);
        } else if (Constants.AFTER_SALE_TYPE_RETURN_PROCESSING.equals(data.getOuter_code())) {//待处理退货
            frameLayoutContainer.setVisibility(View.VISIBLE);
            leftBtn.setText(R.string.reject_return_goods);
            rightBtn.setText(R.string.agree_return_goods);
        } else {
            frameLayoutContainer.setVisibility(View.GONE);
        }
        //拒绝原因
        if (Constants.AFTER_SALE_TYPE_RETURN_REFUSE_REFUND.equals(data.getOuter_code()) ||
                Constants.AFTER_SALE_TYPE_REFUND_REFUSE.equals(data.getOuter_code()) ||
                Constants.AFTER_SALE_TYPE_RETURN_REFUSE.equals(data.getOuter_code())) {
            // In refusal states, the description appears in refundExplainLabel next to the refusal
            // details, and the refund number row is hidden. In all other states it appears in
            // refundExplainLabel1 instead. Exactly one of the two labels is visible.
            rejectLL.setVisibility(View.VISIBLE);
            rejectReasonLabel.setContent(data.getRefuse_reason());
            rejectTimeLabel.setContent(data.getRefuse_time());
            rejectNoteLabel.setContent(data.getRefuse_description());
            line5.setVisibility(View.VISIBLE);
            refundExplainLabel.setVisibility(View.VISIBLE);
            refundExplainLabel.setContent(data.getDescription());
            refundNoLabel.setVisibility(View.GONE);
            line8.setVisibility(View.GONE);
            refundExplainLabel1.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            rejectLL.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            refundExplainLabel.setVisibility(View.GONE);
            refundNoLabel.setVisibility(View.VISIBLE);
            line8.setVisibility(View.VISIBLE);
            refundExplainLabel1.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            refundExplainLabel1.setContent(data.getDescription());
        }

        // While waiting for the buyer to send goods back, the shop's return address is shown. This
        // branch does not change the express row's visibility.
        if (Constants.AFTER_SALE_TYPE_RETURN_WAITIONG_BUYER.equals(data.getOuter_code())) {//待买家退货 ，显示收货地址
            tipsRL.setVisibility(View.VISIBLE);
            shopNameTv.setText(data.getShop_name());
            addressLabel.setContent(data.getAddress());
            phoneLabel.setContent(data.getMobile());
        } else {
            // Tracking needs both a logistics number and a non-zero express id. Missing either one
            // hides the express row and the address tips.
            if (TextUtils.isEmpty(data.getLogistics_no()) || data.getExpress_id() == 0) {
                expressRl.setVisibility(View.GONE);
                tipsRL.setVisibility(View.GONE);
            } else {
                tipsRL.setVisibility(View.GONE);
                expressRl.setVisibility(View.VISIBLE);
                expressNameTv.setText(data.getCompany_name());
                // The tracking number is wrapped in full-width parentheses, e.g. "（SF123）".
                expressNoTv.setText("（" + data.getLogistics_no() + "）");
                //请求物流信息
                getLogisticsInfo(data.getExpress_id(), data.getLogistics_no());
            }
        }
        //退款时间
        if (!TextUtils.isEmpty(data.getRefund_time())) {
            refundTimeLabel.setContent(data.getRefund_time());
            refundTimeLine.setVisibility(View.VISIBLE);
            refundTimeLabel.setVisibility(View.VISIBLE);
        } else {
            refundTimeLine.setVisibility(View.GONE);
            refundTimeLabel.setVisibility(View.GONE);
        }
        //可退金额
        refundAntLabel.setContent(MoneyUtils.moneyFormatString(data.getRefundable_amount()));
        // Points are shown as a raw integer. Both money values go through MoneyUtils formatting.
        refundPointLabel.setContent(String.valueOf(data.getRefundable_point()));
        refundCashCoupon.setContent(MoneyUtils.formatToBigDecimalString(data.getRefundable_cash_coupon()));
        //申请商品数量
        int applyNum = 0;
        // Sums qty across all product lines. Lines with qty 2 and 3 show 5, and an empty list
        // shows 0.
        for (BaseGoodsBean bean : data.getProduct_list()) {
            applyNum += bean.getQty();
        }
        applyNumLabel.setContent(String.valueOf(applyNum));
        //申请时间
        applyTimeLabel.setContent(data.getApplication_time());
        //退货单号
        refundNoLabel.setContent(data.getRefund_no());
        //退货或退款原因说明
        refundExplainLabel.setContent(data.getDescription());
        //联系电话
        contactLabel.setContent(data.getContact_mobile());
        //退货原因
        refundReasonLabel.setContent(data.getReason_name());
        //商品列表
        mAdapter.setDatas(data.getProduct_list());

        // The image adapter is updated only when there are photos. Otherwise the header and grid
        // are hidden.
        if (data.getImage_list() != null && data.getImage_list().size() > 0) {
            imageAdapter.setImages(data.getImage_list());
            refundTxt.setVisibility(View.VISIBLE);
            imageList.setVisibility(View.VISIBLE);
        } else {
            refundTxt.setVisibility(View.GONE);
            imageList.setVisibility(View.GONE);
        }

        // The underline and blue colour make the name look like a link to onClickMember. An empty
        // name leaves the label's previous content.
        if (!TextUtils.isEmpty(data.getMember_name())) {
            final SpannableString spannableString = new SpannableString(data.getMember_name());
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderMemberLabel.setContent(spannableString);
        }
    }

    // Opens the member screen for the record's member code. No request is sent when the code is
    // empty.
    @Optional
    @OnClick(R.id.order_member_text)
    void onClickMember() {
        SearchMemberRequest request = new SearchMemberRequest();
        request.setValue(data.getMember_code());
        request.setShop_code(MyApplication.getInstance().getShopCode());
        if (TextUtils.isEmpty(data.getMember_code())) return;//会员信息不存在
        GetData.getPerson(getActivity(), new ApiSubscriber2<Person>(getActivity()) {
            @Override
            public void onSuccessfulResponse(Person response) {
                Intent intent = new Intent(getActivity(), MemberActivity.class);
                intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", response);
                startActivity(intent);
            }
        }, request);
    }


    // Reloads the detail whether the payment-state check succeeds or fails, so the badge shows
    // whatever state the server now reports.
    private void requestRmaPayState(final String orderNo) {
        final ReturnPaymentStateRequest request = new ReturnPaymentStateRequest();
        request.setOrder_no(orderNo);
        GetData.checkReturnOrderPaymentState(request, new ApiSubscriber2<PaymentStateResponse>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<PaymentStateResponse> response, Throwable e) {
                super.onErrorResponse(response, e);
                requestRefundDetail();
            }

            @Override
            public void onSuccessfulResponse(PaymentStateResponse result) {
                super.onSuccessfulResponse(result);
                requestRefundDetail();
            }
        });
    }

    // Loads the detail for recordId with source "mobile". On error the page keeps what it last
    // showed; on success refreshPage redraws it.
    private void requestRefundDetail() {
        RefundDetailRequest request = new RefundDetailRequest();
        request.setRecord_id(recordId);
        request.setSource("mobile");
        GetData.getRefundDetail(getContext(), new ApiSubscriber2<RefundDetailResponse>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<RefundDetailResponse> response, Throwable e) {
                super.onErrorResponse(response, e);
            }

            @Override
            public void successfulResponse(RefundDetailResponse detail) {
                super.successfulResponse(detail);
                refreshPage(detail);
            }
        }, request);

    }

    /************************************************************
     *    处理的事件
     ************************************************************/
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(RefreshRefundBean event) {
        // The flag must be set before the request, because the refreshPage triggered by this
        // reload reads it.
        reTryFlag = true;
        requestRefundDetail();
    }

    // Reloads the detail only, without arming the payment-state check.
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(RefreshWeChatOrderEvent event) {
        requestRefundDetail();
    }


    // Unregisters before super.onDestroy so the bus stops delivering to this fragment.
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar is shown only on phones.
        return MyApplication.isPhone();
    }

    // Returns "----" for null or empty input and the input unchanged otherwise. Example: "" gives
    // "----" and "R001" gives "R001".
    private String placeholderIfEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "----";
        }
        return str;
    }

    /**************************************************************
     *    点击事件
     **************************************************************/

    //拒绝退款
    @OnClick(R.id.left_btn)
    void refuseRefundClick() {
        // Without the edit permission, a failure popup is shown instead and its confirm button
        // does nothing.
        if (data== null) return;
        if (PermissionManager.getInstance().checkModulePermission("permission_mall_after_sale_edit")) {
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", RefuseRefundFragment.class.getName());
            Bundle bundle = new Bundle();
            // "type" is "refund" for awaiting receipt and pending refund, and "return" for pending
            // return. Other states put no type, but the button is hidden in them anyway.
            bundle.putInt(ORDER_NO,data.getRecord_id());
            bundle.putString("outer_code",data.getOuter_code());
            if (Constants.AFTER_SALE_TYPE_RETURN_CONFIRM_DELIVERY.equals(data.getOuter_code()) ||
                    Constants.AFTER_SALE_TYPE_REFUND_PROCESSING.equals(data.getOuter_code())) {
                bundle.putString("type", "refund");
            } else if (Constants.AFTER_SALE_TYPE_RETURN_PROCESSING.equals(data.getOuter_code())) {
                bundle.putString("type", "return");
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            CommPopup.suitableDisappearPopup(getActivity(), R.drawable.icon_tips_failed,
                    getString(R.string.app_sale_module_not_setup),
                    new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {

                        }
                    });
        }
    }

    //同意退款
    @OnClick(R.id.right_btn)
    void agreeRefundClick() {
        // For awaiting receipt and pending refund, agreeing goes straight to the refund
        // confirmation. For a pending return it opens the address editor first.
        if (data == null) return;
        if (PermissionManager.getInstance().checkModulePermission("permission_mall_after_sale_edit")) {
            if (Constants.AFTER_SALE_TYPE_RETURN_CONFIRM_DELIVERY.equals(data.getOuter_code()) ||
                    Constants.AFTER_SALE_TYPE_REFUND_PROCESSING.equals(data.getOuter_code())) {
                agreesRefund();
            } else if (Constants.AFTER_SALE_TYPE_RETURN_PROCESSING.equals(data.getOuter_code())) {
                gotoEidtAddress();
            }
        } else {
            CommPopup.suitableDisappearPopup(getActivity(), R.drawable.icon_tips_failed,
                    getString(R.string.app_sale_module_not_setup),
                    new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {

                        }
                    });
        }
    }

    // Prefills the editor with the record's current shop name, address and phone. Callers must
    // ensure data is non-null.
    private void gotoEidtAddress() {

        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", EditAddressFragment.class.getName());
        Bundle bundle = new Bundle();
        AddressBean addressBean = new AddressBean();
        addressBean.setAddress(data.getAddress());
        addressBean.setPhone(data.getMobile());
        addressBean.setShopName(data.getShop_name());
        bundle.putInt(ORDER_NO, data.getRecord_id());
        bundle.putParcelable("edit_address", addressBean);
        bundle.putString("outer_code",data.getOuter_code());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //物流信息
    @OnClick(R.id.express_rl)
    public void expressClick() {
        // Passes the same express id and logistics number that refreshPage used for the tracking
        // preview.
        if (data == null) return;
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", LogisticsInfoFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("express_id", data.getExpress_id());
        bundle.putString("logistics_no", data.getLogistics_no());
        bundle.putInt("record_id", data.getRecord_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 获取物流信息
    public void getLogisticsInfo(int express_id, String logistics_no) {
        // Shows only the first entry of the returned list. An empty list or a request error shows
        // the no-data text instead.
        LogisticsInfoBody body = new LogisticsInfoBody();
        body.setExpress_id(express_id);
        body.setLogistics_no(logistics_no);
        GetData.getLogisticsInfo(getContext(), new ApiSubscriber2<LogisticsInfoResponse>(getActivity()) {

            // Hides all the state views on error so a failed lookup never leaves stale tracking
            // text on screen.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                expressStateIv.setVisibility(View.GONE);
                expressStateTv.setVisibility(View.GONE);
                expressTimeTv.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }

            @Override
            public void successfulResponse(LogisticsInfoResponse response) {
                super.successfulResponse(response);
                List<LogisticsInfoResponse.Info> infos = response.getInfo_list();
                // The response list must be non-null, since size() is called on it directly.
                if (infos.size() > 0) {
                    noData.setVisibility(View.GONE);
                    expressStateIv.setVisibility(View.VISIBLE);
                    expressStateTv.setVisibility(View.VISIBLE);
                    expressTimeTv.setVisibility(View.VISIBLE);
                    expressStateTv.setText(infos.get(0).getContext());
                    expressTimeTv.setText(infos.get(0).getTime());
                } else {
                    expressStateIv.setVisibility(View.GONE);
                    expressStateTv.setVisibility(View.GONE);
                    expressTimeTv.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }

            }

        }, body);
    }

}
