/*
 * Screen where a return or online-order refund amount is split across the order's original payment
 * methods. initData reads the order from intent extras or from an online order and counts items,
 * then getPointsRule optionally loads the member's points rule before getReturnPayment builds one
 * input row per payment. Each row's input is kept in editList and tagged with its index and
 * payment bean. The custom keyboard edits the focused row, and each edit clamps that bean's
 * real_return_amount and recomputes remainAmount. sureClick requires the rows to sum to
 * originalprice, then upReturn submits a refund or a return, may poll payment state, and opens the
 * result screen.
 */
package com.selriria.shopforce.fragment.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ReturnReasonAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.event.RefreshOrderEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.OrderId;
import com.selriria.shopforce.network.request.ReturnPaymentStateRequest;
import com.selriria.shopforce.network.request.UPRMAOrder;
import com.selriria.shopforce.network.response.GetPointsResponse;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.PaymentStateResponse;
import com.selriria.shopforce.network.response.RefundOrderRequest;
import com.selriria.shopforce.network.response.RefundOrderResponse;
import com.selriria.shopforce.network.response.ReturnPayment;
import com.selriria.shopforce.network.response.ReturnProduct;
import com.selriria.shopforce.network.response.ReturnReason;
import com.selriria.shopforce.network.response.UploadRmaResponse;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NoFastClickUtils;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReturnFinishActivity extends BaseActivity {

    @BindView(R.id.return_img)
    ImageView returnImg;
    @BindView(R.id.return_reason)
    TextView returnReason;
    @BindView(R.id.reason_listview)
    ListView reasonListview;
    @BindView(R.id.pay_remark)
    EditText payRemark;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.sure)
    TextView sure;
    @BindView(R.id.return_money)
    TitleLabel returnMoney;
    @BindView(R.id.return_payt_layout)
    LinearLayout returnPayLayout;
    @BindView(R.id.keyboard)
    KeyBoardView keyboard;
    @BindView(R.id.reset)
    TextView reset;
    @BindView(R.id.product_num)
    TitleLabel productNum;
    @BindView(R.id.return_money_txt)
    TextView returnTextView;
    @BindView(R.id.pop_container)
    View fragmentContainer;
    @BindView(R.id.return_title_txt)
    TextView returnTitle;
    private String returnNo;

    private ReturnReasonAdapter returnReasonAdapter;
    private String refundType;
    private String returnMsg;
    private String returnType;
    private int saleman_id;
    /**
     * Caller marker read from the intent. A value of 1 makes finishReturn close the order-detail
     * page and refresh orders, and any non-zero value is forwarded to the result screen.
     */
    private int fromTag;
    private String orderNo;
    private int orderId;
    private String memberCode;
    private String productName = "";
    /**
     * Number of units being returned or cancelled, shown in productNum.
     */
    private int pNum = 0;
    /**
     * Amount still to distribute. It equals originalprice minus the sum of all rows'
     * real_return_amount after onReturnValueAmountChanged, and returnValueAmountChanged uses it to
     * cap input.
     */
    private double remainAmount;

    /**
     * Sum of the currency refund of all POINT rows. It is accumulated in initPaymentItems and
     * subtracted from the amount shown in returnMoney.
     */
    double pointReturnAmount;
    private boolean isPrint;
    /**
     * 点数支付退款金额
     */
    private double pointPayReturnAmount;

    private boolean isExternalOrder;

    private OnlineOrderInfo onlineOrderInfo = null;
    private ReturnProduct returnProduct;

    /**
     * One input per payment row in creation order. Each list position matches the row's
     * R.id.return_activity_item_index tag, which is what selectInput refers to.
     */
    private List<NonSoftInputEditText> editList;
    private LayoutInflater inflater;
    private OrderQueryModule orderModule;
    /**
     * Index into editList of the row the keyboard writes to. Focusing a row updates it, and it
     * starts at 0.
     */
    private int selectInput = 0;
    /**
     * Sum of refundable amounts of every non-POINT_PAY payment. It is compared with originalprice
     * to decide whether rows are filled in automatically.
     */
    private double refundableTotalAmount;
    /**
     * Target total for the return. It is rounded with moneyFormat so later MoneyUtils.compare
     * checks see the same precision.
     */
    private double originalprice;


    private ReturnReason returnReasonBean;

    @Override
    protected int getContentViewId() {
        return R.layout.return_method_layout;
    }

    @Override
    protected void initData() {
        // Without the order module the method stops here, before editList, the intent values and
        // the payment rows are set up.
        orderModule = ModuleManager.getInstance().getModule(OrderQueryModule.class);
        if (orderModule == null) {
            return;
        }
        editList = new ArrayList<>();
        inflater = LayoutInflater.from(this);

        saleman_id = getIntent().getIntExtra("saleman_id", 0);
        fromTag = getIntent().getIntExtra("com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY", 0);
        orderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getIntExtra("orderId", 0);
        memberCode = getIntent().getStringExtra("com.selriria.carbon_jw.activity.MEMBER_ID_INTENT_KEY");
        originalprice = getIntent().getDoubleExtra("originalprice", 0);
        // Rounded once here so later equality checks compare to a money-precision value.
        originalprice = MoneyUtils.moneyFormat(originalprice);
        remainAmount = originalprice;
        returnProduct = (ReturnProduct) getIntent().getSerializableExtra("list");
        onlineOrderInfo = (OnlineOrderInfo) getIntent().getSerializableExtra("return_pay_order");
        isPrint = getIntent().getBooleanExtra("is_print", false);
        isExternalOrder = getIntent().getBooleanExtra("com.selriria.shopforce.fragment.order.IS_EXTERNAL_ORDER", false);
        keyboard.setPointKey();
        if (null != onlineOrderInfo) {
            returnTitle.setText(R.string.query_order_cancel_order);
            orderNo = onlineOrderInfo.getOrder_no();
            orderId = onlineOrderInfo.getOrder_id();
            memberCode = onlineOrderInfo.getMemberCode();
            // For RMA orders the unclear amount is used as a magnitude, so -25.5 becomes 25.5.
            // Other orders use the paid amount.
            originalprice = onlineOrderInfo.is_rma()
                    ? Math.abs(onlineOrderInfo.getUnclear_amount()) : onlineOrderInfo.getPaid_amount();
            remainAmount = originalprice;
            // Online cancellations hide reset, so their prefilled rows cannot be cleared.
            reset.setVisibility(View.GONE);
            for (int i = 0; i < onlineOrderInfo.getItem().size(); i++) {
                pNum += onlineOrderInfo.getItem().get(i).getSale_qty();
            }
        } else {
            returnTitle.setText(R.string.query_order_return);
            // Reset is hidden when there is nothing to return, such as an originalprice of 0.00.
            if (MoneyUtils.compare(originalprice, 0) == 0) {
                reset.setVisibility(View.GONE);
            } else {
                reset.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < returnProduct.getProducts().size(); i++) {
                ReturnProduct.ProductsBean itemProduct = returnProduct.getProducts().get(i);
                // Only items flagged as returned contribute to the unit count and to the gift
                // point amount.
                if (itemProduct.isReturned()) {
                    pNum += itemProduct.getRealQuantity();

                    if (itemProduct.is_gift()) {
                        // The gift's refundable points are shared out per unit and multiplied by
                        // the units returned. For example, 100 points over 4 refundable units is
                        // 25 per unit, so returning 2 adds 50. The double cast keeps that share
                        // fractional.
                        pointPayReturnAmount += itemProduct.getRefundable_point()
                                / (double) itemProduct.getRefundable_qty() * itemProduct.getRealQuantity();
                    }
                }
            }
        }

        // Needs memberCode and isExternalOrder, which are set above. This call leads to the
        // payment rows being built, so the screen has no rows until it completes.
        getPointsRule();

        productNum.setContent(pNum + "");
        // This is the initial display only. retrieveReturnPayment later replaces it with the cash
        // or point split.
        returnMoney.setContent(MoneyUtils.moneyFormatString(originalprice));

        PiwikHelper.screen("订单退款页面");
    }

    @OnClick(R.id.reset)
    public void resetClick() {
        if (null != editList && editList.size() > 0) {
            for (int i = 0; i < editList.size(); i++) {
                EditText input = editList.get(i);
                ReturnPayment.PaymentsBean payment = (ReturnPayment.PaymentsBean) input.getTag(R.id.return_activity_item_payment_type);
                if (!payment.getPayment_type_code().equals("POINT")
                    && !TextUtils.equals(payment.getPayment_type_code(), "POINT_PAY")) {

                    // The bean is zeroed as well as the text, because totals are read from the
                    // bean, not from the field.
                    payment.setReal_return_amount(0.0);
                    input.setBackground(getResources().getDrawable(R.drawable.normal_border));
                    input.setTextColor(getResources().getColor(R.color.normal));
                    input.setText("");
                    input.setEnabled(true);
                    input.clearFocus();
                }
            }
            onReturnValueAmountChanged();
        }
    }


    /**
     * External orders have no server-side payments, so a single CASH row at index 0 is made for
     * the whole amount. Other orders load their payments from the server.
     */
    public void getReturnPayment() {
        if (isExternalOrder) {
            ReturnPayment.PaymentsBean bean = new ReturnPayment.PaymentsBean();
            bean.setReal_amount(originalprice);
            bean.setPayment_type_code("CASH");
            bean.setPayment_type_name(getString(R.string.cash));
            bean.setRefundable_amount(originalprice);
            initPaymentItems(bean, 0);
        } else {
            retrieveReturnPayment();
        }
    }

    /**
     * Inflates one payment row, tags its input with the index and the payment bean, and registers
     * it in editList. It then configures the row by payment type and appends it to
     * returnPayLayout. Callers must pass the index equal to the row's position in editList,
     * because the keyboard looks rows up by that index.
     */
    private void initPaymentItems(ReturnPayment.PaymentsBean paymentsBean, int index) {
        View inflate = inflater.inflate(R.layout.input_money_layout, returnPayLayout, false);
        TextView payName = inflate.findViewById(R.id.pay_name);
        TitleLabel ref_no = inflate.findViewById(R.id.ref_no);
        TitleLabel voucher_no = inflate.findViewById(R.id.voucher_no);
        TitleLabel point_money = inflate.findViewById(R.id.point_money);
        TitleLabel return_point_money = inflate.findViewById(R.id.return_point_money);

        final NonSoftInputEditText payInput = inflate.findViewById(R.id.pay_input);
        payInput.setTag(index);
        payInput.setTag(R.id.return_activity_item_index, index);
        payInput.setTag(R.id.return_activity_item_payment_type, paymentsBean);
        payInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                NonSoftInputEditText nonSoftInputEditText = (NonSoftInputEditText) v;
                if (hasFocus) {
                    // Focus is what chooses the keyboard's target row.
                    selectInput = (int) nonSoftInputEditText.getTag(R.id.return_activity_item_index);
                    nonSoftInputEditText.setBackground(getResources().getDrawable(R.drawable.bluehintbg));

                    ReturnPayment.PaymentsBean tag = (ReturnPayment.PaymentsBean) nonSoftInputEditText
                            .getTag(R.id.return_activity_item_payment_type);
                    // A CARD row is not typed into directly. Focusing it opens the bank-card
                    // fragment instead.
                    if ("CARD".equals(tag.getPayment_type_code())) {
                        switch2BankcardReturn(tag, nonSoftInputEditText);
                    }

                } else {
                    // On losing focus the border is restored and the padding set again, because
                    // replacing the background can change the padding.
                    nonSoftInputEditText.setBackground(getResources().getDrawable(R.drawable.bg_white_bottom_gray_border));
                    int padding = (int) getResources().getDimension(R.dimen.y13);
                    nonSoftInputEditText.setPadding(padding, padding, padding, padding);
                }
            }
        });
        editList.add(payInput);
        if ("CARD".equals(paymentsBean.getPayment_type_code())) {
            ref_no.setVisibility(View.VISIBLE);
            voucher_no.setVisibility(View.VISIBLE);
            point_money.setVisibility(View.GONE);
            return_point_money.setVisibility(View.GONE);
            payInput.setHint(R.string.return_bankcard_return_hint);
            payInput.setGravity(Gravity.RIGHT);
            payInput.setHintTextColor(getResources().getColor(R.color.text_color));
            ref_no.setContent(paymentsBean.getReference());
            voucher_no.setContent(paymentsBean.getVoucher());
        } else {
            ref_no.setVisibility(View.GONE);
            voucher_no.setVisibility(View.GONE);
            point_money.setVisibility(View.GONE);
            return_point_money.setVisibility(View.GONE);
            payInput.setHint(R.string.return_item_hint);
            payInput.setGravity(Gravity.LEFT);
            payInput.setHintTextColor(getResources().getColor(R.color.normal));
        }
        // Rows with nothing refundable are hidden, except POINT_PAY rows, whose visibility depends
        // on their point value below. Hidden rows stay in editList and still count in the totals.
        if (MoneyUtils.compare(paymentsBean.getRefundable_amount(), 0) <= 0
            && !"POINT_PAY".equals(paymentsBean.getPayment_type_code())) {
            inflate.setVisibility(View.GONE);
        }
        if ("CARD".equals(paymentsBean.getPayment_type_code())) {
            String payText;
            // Offline and online card payments get different labels, both showing the refundable
            // amount.
            if (paymentsBean.getIs_offline() == 1) {
                payText = getString(R.string.return_details_item_amount_offline_card_pay, paymentsBean.getRefundable_amount());
            } else {
                payText = getString(R.string.return_details_item_amount_online_card_pay, paymentsBean.getRefundable_amount());
            }
            payName.setText(payText);
        } else if ("POINT".equals(paymentsBean.getPayment_type_code())
                || "POINT_PAY".equals(paymentsBean.getPayment_type_code())) {
            //禁用编辑功能
            payInput.setEnabled(false);
            payInput.setFocusable(false);
            payInput.setTextColor(Color.RED);
            if (TextUtils.equals("POINT", paymentsBean.getPayment_type_code())) {
                //点数扣减退款金额
                double refundAmount = paymentsBean.getRefundable_amount() > originalprice
                        ? originalprice : paymentsBean.getRefundable_amount();
                // When the points rule loaded, the shown value is the currency amount times
                // getDeductionFixValue(). With a factor of 10, 50 shows as 500. Without the rule
                // the currency amount is shown.
                payInput.setText(MoneyUtils.moneyFormat(getPointsResponse != null
                        ?
                        refundAmount * getPointsResponse.getDeductionFixValue()
                        : refundAmount
                ) + "");
                //更新点数支付可退款金额
                paymentsBean.setReal_return_amount(refundAmount);

                //累加
                pointReturnAmount += refundAmount;
                point_money.setVisibility(View.VISIBLE);
                return_point_money.setVisibility(View.VISIBLE);

                point_money.setContent(MoneyUtils.moneyFormatString(refundAmount) + ")");
                return_point_money.setContent(MoneyUtils.moneyFormatString(refundAmount) + ")");
            } else if (TextUtils.equals("POINT_PAY",
                    paymentsBean.getPayment_type_code())) {

                if (onlineOrderInfo != null) {
                    // For online orders the server's point value replaces the gift-based sum
                    // computed in initData.
                    pointPayReturnAmount = paymentsBean.getPoint();
                }

                payInput.setText(pointPayReturnAmount + "");

                // A POINT_PAY row with zero points is hidden.
                if (MoneyUtils.compare(pointPayReturnAmount, 0) == 0) {
                    inflate.setVisibility(View.GONE);
                }
            }

            // The label repeats the value just written into the input.
            payName.setText(getString(R.string.return_details_item_amount_point,
                    paymentsBean.getPayment_type_name(), payInput.getText()));

        } else {
            payName.setText(getString(R.string.return_details_item_amount, paymentsBean.getPayment_type_name(),
                    paymentsBean.getRefundable_amount()));
            // Offline returns and exchange orders leave the row editable. Other online orders are
            // refunded in full per payment, so the row is prefilled with its refundable amount and
            // locked.
            if (null == onlineOrderInfo || TextUtils.equals(onlineOrderInfo.getType(), "exchange")) {
                payInput.setEnabled(true);
            } else {
                paymentsBean.setReal_return_amount(paymentsBean.getRefundable_amount());
                payInput.setText(paymentsBean.getRefundable_amount() + "");
                payInput.setEnabled(false);
            }
        }

        refundType = "immediately";
        returnPayLayout.addView(inflate);
    }

    private GetPointsResponse getPointsResponse;

    /**
     * Without a member code, or for external orders, no points lookup is made. Otherwise both the
     * success and the error callbacks continue to getReturnPayment, so rows are built either way.
     * After an error getPointsResponse stays null and point values are not converted.
     */
    private void getPointsRule() {
        if (TextUtils.isEmpty(memberCode) || isExternalOrder) {
            getReturnPayment();
        } else {
            GetData.getPoints(this, memberCode, new ApiSubscriber2<GetPointsResponse>(this) {
                @Override
                public boolean needDismissDialogOnFinish() {
                    // Returns false so the dialog is not dismissed when this request finishes,
                    // since the payment request follows immediately.
                    return false;
                }

                @Override
                public void onErrorResponse(HttpResponse<GetPointsResponse> response, Throwable throwable) {
                    getReturnPayment();
                }

                @Override
                public void successfulResponse(GetPointsResponse response) {
                    getPointsResponse = response;
                    getReturnPayment();
                }
            });
        }


    }


    @Override
    protected void initListener() {
        keyboard.setOnItemClickListener(new KeyboardItemClickListener() {
            @Override
            public void onItemClick(String num) {
                // Ignores keys when there are no rows, when selectInput is out of range, or when
                // the selected row is disabled.
                if (CommUtil.isEmpty(editList) || selectInput >= editList.size()
                        || !editList.get(selectInput).isEnabled()) {
                    return;
                }
                NonSoftInputEditText editText = editList.get(selectInput);
                ReturnPayment.PaymentsBean tag = (ReturnPayment.PaymentsBean) editText
                        .getTag(R.id.return_activity_item_payment_type);
                // POINT rows take no keys. Keys on a CARD row go to the open bank-card fragment,
                // if there is one.
                if ("POINT".equals(tag.getPayment_type_code())) {
                    return;
                } else if ("CARD".equals(tag.getPayment_type_code())) {
                    if (mBankcardFragment != null) {
                        mBankcardFragment.onValueInputted(num);
                    }
                    return;
                }
                String content = editText.getText().toString();
                if (CommUtil.isNumeric(num) || TextUtils.equals(".", num)) {
                    // A "." is only accepted after at least one digit.
                    if (!TextUtils.equals(".", num) || !content.isEmpty()) {

                        if (!CommUtil.isNumeric(num) && !TextUtils.equals(".", num)) {
                            return;
                        }

                        // Rejects a second decimal point.
                        if (content.contains(".") && num.equals(".")) {
                            return;
                        }
                        // Stops input once two decimals exist. For "12.34" the dot is at 2, which
                        // is the length 5 minus 3, so further keys are dropped. The check looks at
                        // the whole text, not at the cursor position.
                        if (content.lastIndexOf(".") > 0 && content.lastIndexOf(".") == content
                                .length() - 3) {
                            return;
                        }

                        editText.appendText2Cursor(num);
                        // Each key is followed by clamping and a total refresh.
                        returnValueAmountChanged(editText);
                    }
                }


            }

            @Override
            public void onDelClick() {

                // Same guards as key input: a missing or stale row index, or a locked row, does nothing.
                if (CommUtil.isEmpty(editList) || selectInput >= editList.size()
                        || !editList.get(selectInput).isEnabled()) {
                    return;
                }
                NonSoftInputEditText editText = editList.get(selectInput);
                ReturnPayment.PaymentsBean tag = (ReturnPayment.PaymentsBean) editText
                        .getTag(R.id.return_activity_item_payment_type);
                if ("POINT".equals(tag.getPayment_type_code())) {
                    return;
                } else if ("CARD".equals(tag.getPayment_type_code())) {
                    if (mBankcardFragment != null) {
                        mBankcardFragment.onDelClick();
                    }
                    return;
                }
                // Deletion is clamped and re-totalled the same way as typing.
                editText.deleteTextBeforeCursor();
                returnValueAmountChanged(editText);
            }
        });

    }


    @OnClick(R.id.return_img)
    public void returnClick() {
        finish();
    }

    @OnClick(R.id.return_reason)
    public void selectReasonClick() {
        // Toggles the reason list between shown and hidden.
        reasonListview.setVisibility(reasonListview.getVisibility() == View.VISIBLE
                ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.cancel)
    public void returnCancelClick() {
        finish();
    }

    @OnClick(R.id.sure)
    public void sureClick() {
        // Rapid repeat taps only show a toast and change nothing else.
        if (NoFastClickUtils.isFastClick()) {
            Toast.makeText(this, "正在退款", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled while a submission is pending, and each early exit below
        // re-enables it.
        sure.setEnabled(false);
        // An open bank-card fragment means a card amount has not been confirmed, so submission is
        // refused.
        if (mBankcardFragment != null) {
            //处理银行卡输入
            CommPopup.showToast(this, R.string.order_return_bank_card_not_confirmed);
            sure.setEnabled(true);
            return;
        }

        int i = 0;
        double amount = 0;
        // The loop breaks at the first row whose amount exceeds its refundable amount. Hidden and
        // point rows are checked too, and i stopping short of the row count signals the failure.
        for (i = 0; i < editList.size(); i++) {
            NonSoftInputEditText editText = editList.get(i);
            ReturnPayment.PaymentsBean paymentsBean = (ReturnPayment.PaymentsBean) editText
                    .getTag(R.id.return_activity_item_payment_type);
            if (paymentsBean.getReal_return_amount() > paymentsBean.getRefundable_amount()) { //退款金额不能比原始支付金额大
                break;
            }
            amount += paymentsBean.getReal_return_amount();
        }

        if (i != editList.size()) {
            CommPopup.suitablePopup(this,
                    getString(R.string.order_return_input_amount_more_than_sale_amount), false, null);
            sure.setEnabled(true);
            return;
        }

        // The entered amounts must equal originalprice at money precision. For an originalprice of
        // 100, 60 cash plus 40 card passes, and 60 plus 39.99 fails.
        if (MoneyUtils.compare(amount, originalprice) != 0) {
            CommPopup.suitablePopup(this,
                    getString(R.string.order_return_input_amount_not_equal_to_sale_amount), false, null);
            sure.setEnabled(true);
            return;
        }

        // The wording depends on refund or return. Confirming submits, and cancelling re-enables
        // the button.
        CommPopup.suitablePopup(this, getString(null == onlineOrderInfo
                ? R.string.order_return_return_confirm : R.string.order_return_refund_confirm),
                true, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View v) {
                        upReturn();
                    }

                    @Override
                    public void onClickCancel(View v) {
                        super.onClickCancel(v);
                        sure.setEnabled(true);
                    }
                });
    }

    @OnItemClick(R.id.reason_listview)
    public void reasonItemClick(int posiiton) {
        // returnReasonBean is only assigned in getReturnReason. With an empty reason list a tap
        // leaves the list open.
        if (returnReasonBean.getData().size() > 0) {
            reasonListview.setVisibility(View.GONE);
            returnReason.setText(returnReasonBean.getData().get(posiiton).getName());
        }
    }

    /**
     * Online orders send a refund request built from the rows. Other orders upload a return order
     * and then poll its payment state.
     */
    public void upReturn() {
        //判断是退货还是退款
        if (null != onlineOrderInfo) {
            //退款
            RefundOrderRequest refundOrderRequest = orderModule.upRefundOrder(saleman_id, editList, onlineOrderInfo);
            GetData.refundOrder(this, new ApiSubscriber2<RefundOrderResponse>(this) {
                @Override
                public void errorResponse(HttpResponse<RefundOrderResponse> response, Throwable throwable) {
                    CommPopup.dismissProgressDialog();
                    sure.setEnabled(true);
                    // For error code 700809 the default error handling is skipped, after the
                    // dialog is dismissed and the button re-enabled.
                    if (null != response && response.getCode() == 700809) {
                        //特殊错误
                        return;
                    }
                    super.errorResponse(response, throwable);
                }

                @Override
                public void onSuccessfulResponse(RefundOrderResponse refundOrderResponse) {
                    if (refundOrderResponse == null || refundOrderResponse.getOrder_info() == null || refundOrderResponse
                            .getOrder_info().size() <= 0) {
                        return;
                    }
                    RefundOrderResponse.OrderInfoBean orderInfoBean = refundOrderResponse.getOrder_info().get(0);
                    // Unfinished payments only produce a toast, and the flow still continues.
                    if (!orderInfoBean.areAllPaymentFinished()) {
                        CommPopup.showToast(ReturnFinishActivity.this, R.string.return_failed_refund_dialog_title);
                    }
                    // When printing, a copy of the return is built and passed to the result screen
                    // with the payment states. Otherwise the order list is refreshed and the
                    // screen closes.
                    if (isPrint) {
                        UPRMAOrder rmaOrder = orderModule.copyRetrunInfo(editList, orderNo, saleman_id,
                                onlineOrderInfo, pointReturnAmount, pointPayReturnAmount);
                        PaymentStateResponse response = new PaymentStateResponse();
                        response.setStates(orderInfoBean.getPayment_states());
                        finishReturn(true, orderNo, rmaOrder, response);
                    } else {
                        finishRefund();
                    }
                }
            }, refundOrderRequest);
        } else {
            //退货
            UPRMAOrder upRMAOrder = orderModule.upReturnInfo(editList, orderNo, saleman_id, returnProduct,
                    pointReturnAmount, pointPayReturnAmount);
            GetData.upChangeOrder(this, new ApiSubscriber2<UploadRmaResponse>(this) {
                @Override
                public void errorResponse(HttpResponse<UploadRmaResponse> uploadRmaResponseHttpResponse, Throwable throwable) {
                    CommPopup.dismissProgressDialog();
                    sure.setEnabled(true);
                    if (null != uploadRmaResponseHttpResponse && uploadRmaResponseHttpResponse.getCode() == 700809) {
                        //特殊错误
                        return;
                    }
                    super.errorResponse(uploadRmaResponseHttpResponse, throwable);
                }

                @Override
                public void onSuccessfulResponse(UploadRmaResponse uploadRmaResponse) {
                    // The new order number from the first rma_info entry is polled up to 3 times.
                    if (!CommonUtil.isEmpty(uploadRmaResponse.getRma_info())) {
                        getReturnPaymentState(3, uploadRmaResponse.getRma_info().get(0).getNew_order_no(),
                                upRMAOrder, null);
                    } else {
                        CommPopup.suitablePopup(ReturnFinishActivity.this, getString(R.string.order_return_upload_order_failed),
                                false, null);
                    }
                }

                @Override
                public boolean needDismissDialogOnFinish() {
                    return false;
                }
            }, new Gson().toJson(upRMAOrder));
        }
    }

    private void finishRefund() {
        OrderQueryModule.notifyRefreshList();
        finish();
    }

    /**
     * times is the number of state checks left. Starting from 3, requests run at 3, 2 and 1, about
     * 2 seconds apart, and at 0 the result screen opens as failed with the last state received.
     */
    private void getReturnPaymentState(final int times, final String order_no,
                                       final UPRMAOrder rmaOrder,
                                       final PaymentStateResponse paymentStates) {
        if ((times - 1) < 0) {
            finishReturn(false, order_no, rmaOrder, paymentStates);
            return;
        }
        ReturnPaymentStateRequest req = new ReturnPaymentStateRequest();
        // Offline returns send an empty version time.
        req.setVersion_time(onlineOrderInfo == null ? "" : onlineOrderInfo.getVersion_time());
        req.setTerminal_name(MyApplication.getInstance().getDeviceName());
        req.setTerminal_uuid(ConstantUtil.deviceUUID());
        req.setOrder_no(order_no);

        GetData.checkReturnOrderPaymentState(req, new ApiSubscriber2<PaymentStateResponse>(null) {
            @Override
            public void errorResponse(HttpResponse<PaymentStateResponse> response, Throwable throwable) {
                getReturnPaymentStateDelay(times, order_no, rmaOrder, paymentStates);
            }

            @Override
            public void onSuccessfulResponse(PaymentStateResponse payment) {
                if (payment.areAllPaymentFinished()) {
                    finishReturn(true, order_no, rmaOrder, payment);
                } else {
                    // The latest unfinished response is carried forward so a failed result screen
                    // still gets the last known states.
                    getReturnPaymentStateDelay(times, order_no, rmaOrder, payment);
                }
            }

            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }
        });
    }

    private void getReturnPaymentStateDelay(final int times, final String order_no,
                                            final UPRMAOrder rmaOrder,
                                            final PaymentStateResponse paymentState) {
        // Waits 2000 ms on a worker thread, then retries with one fewer attempt.
        WorkerHandler.getInstance().postOnWorkThreadDelayed(new Runnable() {
            @Override
            public void run() {
                getReturnPaymentState(times - 1, order_no, rmaOrder, paymentState);
            }
        }, 2 * 1000);
    }

    private void finishReturn(final boolean isSuccess, final String orderNo, final UPRMAOrder copyInfo,
                              final PaymentStateResponse paymentState) {
        // Only callers that passed 1 close the order-detail page and trigger an order refresh.
        if (fromTag == 1) {
            EventBus.getDefault().post(new FinishPageEvent("com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY"));
            EventBus.getDefault().post(new RefreshOrderEvent());
        }

        Intent intent = new Intent(ReturnFinishActivity.this, SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ReturnSuccessFragment.class.getName());
        intent.putExtra("com.selriria.shopforce.fragment.order.IS_SUCCESS", isSuccess);
        // ORDER_NO receives the field (the original order), while NEW_ORDER_NO receives the
        // parameter (the order number of the return).
        intent.putExtra("com.selriria.shopforce.fragment.order.ORDER_NO", this.orderNo);
        intent.putExtra("com.selriria.shopforce.fragment.order.NEW_ORDER_NO", orderNo);
        intent.putExtra("com.selriria.shopforce.fragment.order.RMA_ORDER", copyInfo);
        intent.putExtra("com.selriria.shopforce.fragment.order.RETURN_AMOUNT", originalprice);
        intent.putExtra("com.selriria.shopforce.fragment.order.PAYMENT_STATE", paymentState);
        // A zero fromTag is not forwarded.
        if (fromTag != 0) {
            intent.putExtra("com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY", fromTag);
        }
        startActivity(intent);
        finish();
    }


    /**
     * Loads return reasons into the list. An empty result shows a toast, but returnReasonBean is
     * still set.
     */
    public void getReturnReason() {
        GetData.getReason(this, new ApiSubscriber<ReturnReason>() {
            @Override
            public void onNext(final ReturnReason t) {
                super.onNext(t);
                returnReasonBean = t;
                if (t.getData().size() > 0) {
                    returnReasonAdapter = new ReturnReasonAdapter(ReturnFinishActivity.this, t);
                    reasonListview.setAdapter(returnReasonAdapter);
                } else {
                    Toast.makeText(ReturnFinishActivity.this, getString(R.string.order_return_no_return_reason),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Parses the row and clamps it to the smaller of its refundable amount and remainAmount plus
     * its own current amount. For example, with originalprice 100, another row holding 70, and
     * this row at 0 with refundable 80, typing 50 is cut to min(80, 30) = 30 and shown as "30.00".
     * A parse failure is caught, and the total is refreshed anyway.
     */
    private void returnValueAmountChanged(NonSoftInputEditText editText) {
        try {
            double inputAmount = TextUtils.isEmpty(editText.getText()) ? 0
                    : Double.valueOf(editText.getText().toString());
            ReturnPayment.PaymentsBean paymentsBean = (ReturnPayment.PaymentsBean) editText
                    .getTag(R.id.return_activity_item_payment_type);

            // 单个支付退款额不能超过已支付金额
            if (MoneyUtils.compare(paymentsBean.getRefundable_amount(), inputAmount) < 0
                || MoneyUtils.compare(remainAmount + paymentsBean.getReal_return_amount(), inputAmount) < 0) {
                paymentsBean.setReal_return_amount(Math.min(paymentsBean.getRefundable_amount(),
                        remainAmount + paymentsBean.getReal_return_amount()));

                editText.resetText(MoneyUtils.moneyFormatString(paymentsBean.getReal_return_amount()));
            } else {
                // 校验通过则缓存
                paymentsBean.setReal_return_amount(inputAmount);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        onReturnValueAmountChanged();
    }

    /**
     * Returns the row's current real_return_amount, or 0 for a null input or a missing tag.
     */
    private double getCardPayReturnAmount(NonSoftInputEditText editText) {
        double userInputAmount = 0;
        if (null == editText) {
            return userInputAmount;
        }
        ReturnPayment.PaymentsBean payment = (ReturnPayment.PaymentsBean) editText
                .getTag(R.id.return_activity_item_payment_type);
        if (payment == null) {
            return userInputAmount;
        }
        return payment.getReal_return_amount();
    }

    /**
     * 退款金额变化通知
     */
    private double onReturnValueAmountChanged() {
        // Sums every row, including hidden and point rows, so remainAmount reflects all payments.
        double userInputAmount = 0;

        if (!CommonUtil.isEmpty(editList)) {
            for (EditText input : editList) {
                ReturnPayment.PaymentsBean tag = (ReturnPayment.PaymentsBean) input
                        .getTag(R.id.return_activity_item_payment_type);
                userInputAmount += tag.getReal_return_amount();
            }
        }
        remainAmount = originalprice - userInputAmount;
        SpannableStringBuilder builder = new SpannableStringBuilder("已退：");
        String info = MoneyUtils.moneyFormatString(userInputAmount);
        int start = builder.length();
        builder.append(info);
        builder.setSpan(new AbsoluteSizeSpan(40, true), start, start + info.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append("  剩余：");
        start = builder.length();
        // The remainder is shown as a magnitude, so its sign is not displayed.
        info = MoneyUtils.moneyFormatString(Math.abs(remainAmount));
        builder.append(info);
        builder.setSpan(new AbsoluteSizeSpan(40, true), start, start + info.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED),
                start, start + info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        returnTextView.setText(builder);
        return remainAmount;
    }


    /**
     * Non-null while the bank-card fragment is open. Keyboard input is routed to it, and sureClick
     * refuses to submit.
     */
    private BankcardReturnFragment mBankcardFragment;

    /**
     * 切换到银行卡退款中
     */
    private void switch2BankcardReturn(ReturnPayment.PaymentsBean payment, final NonSoftInputEditText inputEdit) {
        // Nothing is opened once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        mBankcardFragment = new BankcardReturnFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.selriria.shopforce.fragment.order.PAYMENT_KEY", payment);
        bundle.putDouble("com.selriria.shopforce.fragment.order.TOTAL_AMOUNT_KEY", originalprice);

        // The card row may take what is left plus its own current amount. With 30 left and the row
        // holding 20, the fragment receives 50.
        bundle.putDouble("com.selriria.shopforce.fragment.order.REMAIN_AMOUNT_KEY", remainAmount + getCardPayReturnAmount(inputEdit));
        mBankcardFragment.setArguments(bundle);
        mBankcardFragment.setOnFinishListener(new BankcardReturnFragment.OnFinishListener() {
            @Override
            public void onFinish(boolean isAllReturned, double returnAmount, String reference, String voucher) {
                // The entered values are applied only when isAllReturned is false. In both cases
                // the fragment is released and the container hidden.
                if (!isAllReturned) {
                    ReturnPayment.PaymentsBean payment = (ReturnPayment.PaymentsBean) inputEdit
                            .getTag(R.id.return_activity_item_payment_type);
                    payment.setReference(reference);
                    payment.setVoucher(voucher);
                    inputEdit.setText(MoneyUtils.moneyFormatString(returnAmount));
                    inputEdit.setGravity(Gravity.LEFT);
                    returnValueAmountChanged(inputEdit);
                }
                mBankcardFragment = null;
                fragmentContainer.setVisibility(View.GONE);
            }
        });
        fragmentContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.pop_anim_in, R.anim.pop_anim_out)
                .add(R.id.pop_container, mBankcardFragment, "bankcardReturn")
                .commitAllowingStateLoss()
        ;
    }

    /**
     * Loads the order's payments by id, rebuilds one row per payment, updates the amount header,
     * and may fill cash-type rows automatically.
     */
    private void retrieveReturnPayment() {
        OrderId orderId = new OrderId();
        orderId.setOrder_id(this.orderId);
        GetData.getReturnPayment(this, new ApiSubscriber2<ReturnPayment>(this) {
            @Override
            public void onSuccessfulResponse(ReturnPayment t) {
                super.onSuccessfulResponse(t);
                KLog.d("xyz----->", "支付方式个数  " + t.getPayments().size());
                // Rows are cleared first so that each row index equals its position in editList.
                editList.clear();
                boolean isAllPoint = true;
                for (int i = 0; i < t.getPayments().size(); i++) {
                    ReturnPayment.PaymentsBean paymentsBean = t.getPayments().get(i);
                    if (!TextUtils.equals(paymentsBean.getPayment_type_code(), "POINT_PAY")) {
                        refundableTotalAmount += paymentsBean.getRefundable_amount();
                    }

                    if (!TextUtils.equals(paymentsBean.getPayment_type_code(), "POINT")
                            && !TextUtils.equals(paymentsBean.getPayment_type_code(), "POINT_PAY")) {
                        isAllPoint = false;
                    }

                    initPaymentItems(paymentsBean, i);
                }

                // When every payment is POINT or POINT_PAY, or there are none, nothing can be
                // reset, so the button is hidden.
                if (isAllPoint) {
                    reset.setVisibility(View.GONE);
                }

                // 点数退款金额
                double pointRefundableAmount = MoneyUtils.moneyFormat((getPointsResponse != null
                        ? getPointsResponse.getDeductionFixValue() * pointReturnAmount
                        : pointReturnAmount) + pointPayReturnAmount);
                if (pointRefundableAmount > 0.00) {
                    // The header reads cash then points. For example, 100 minus 20 and 250 points
                    // shows as "80.00/250.0".
                    String YuanAmount = MoneyUtils.moneyFormatString(originalprice - pointReturnAmount) + "/";
                    String PointAmount = pointRefundableAmount + "";
                    SpannableString spannableString = new SpannableString(YuanAmount + PointAmount);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color7)),
                            YuanAmount.length(), spannableString.length(), 0);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_text)),
                            0, YuanAmount.length(), 0);
                    spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                            R.dimen.lalargesize)), 0, spannableString.length(), 0);
                    returnMoney.setContent(spannableString);
                } else {
                    returnMoney.setContent(MoneyUtils.moneyFormatString(originalprice - pointReturnAmount));
                }

                // 补全退款金额
                if (null == onlineOrderInfo
                        && MoneyUtils.compare(originalprice, refundableTotalAmount) == 0
                        && !CommonUtil.isEmpty(editList)) {
                    for (int i = 0; i < editList.size(); i++) {
                        EditText input = editList.get(i);
                        ReturnPayment.PaymentsBean payment = (ReturnPayment.PaymentsBean) input
                                .getTag(R.id.return_activity_item_payment_type);

                        if (TextUtils.equals(payment.getPayment_type_code(), "POINT_PAY")
                                || TextUtils.equals(payment.getPayment_type_code(), "POINT")
                                || TextUtils.equals(payment.getPayment_type_code(), "CARD")) {
                            continue;
                        }

                        input.setText(payment.getRefundable_amount() + "");
                        payment.setReal_return_amount(payment.getRefundable_amount());
                    }
                }
                // Refreshes remainAmount and the header from the rows as built and prefilled.
                onReturnValueAmountChanged();
            }
        }, new Gson().toJson(orderId));
    }
}
