/*
 * Shows the outcome of a return order and prints its sale voucher once the refund is complete.
 * onCreate copies the order, the success flag, the order numbers, the amount, the payment state
 * and the version time from the arguments, and init() runs after the views are bound to pick a
 * branch. When the return succeeded and every payment is finished, it shows the amount and
 * auto-prints. Otherwise it shows a refunding state and opens RefundPaymentFailedWindow, which can
 * later lead to printing or to closing the page. Back press and the back image share the same exit
 * notifications.
 */
package com.selriria.shopforce.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.event.RefreshOrderEvent;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.network.request.UPRMAOrder;
import com.selriria.shopforce.network.response.PaymentStateResponse;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class ReturnSuccessFragment extends ToolbarFragment {
    /**
     * Argument keys read in onCreate; callers must use these exact strings.
     */
    public final static String RMA_ORDER = "com.selriria.shopforce.fragment.order.RMA_ORDER";
    public final static String IS_SUCCESS = "com.selriria.shopforce.fragment.order.IS_SUCCESS";
    public final static String NEW_ORDER_NO = "com.selriria.shopforce.fragment.order.NEW_ORDER_NO";
    public final static String ORDER_NO = "com.selriria.shopforce.fragment.order.ORDER_NO";
    public static final String RETURN_AMOUNT = "com.selriria.shopforce.fragment.order.RETURN_AMOUNT";
    public final static String PAYMENT_STATE = "com.selriria.shopforce.fragment.order.PAYMENT_STATE";
    public final static String VERSION_TIME = "com.selriria.shopforce.fragment.order.VERSION_TIME";

    @BindView(R.id.text_return_amount)
    TitleLabel returnMoneyView;
    @BindView(R.id.print_info)
    TextView printInfoView;

    private UPRMAOrder order;
    private boolean isSuccess;
    private String newOrderNo;
    private String orderNo;
    private double returnAmount;
    private PaymentStateResponse paymentState;
    private String versionTime;
    //区分订单详情页面跳转标识，1为来自订单详情页面
    private int fromTag;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default: isSuccess false and paymentState null,
        // so init() takes the refunding branch.
        if (bundle != null) {
            fromTag = bundle.getInt("com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY", 0);
            order = (UPRMAOrder) bundle.getSerializable(RMA_ORDER);
            isSuccess = bundle.getBoolean(IS_SUCCESS);
            newOrderNo = bundle.getString(NEW_ORDER_NO);
            orderNo = bundle.getString(ORDER_NO);
            // Missing amount reads as 0.0, which would display as a zero refund on the success
            // path.
            returnAmount = bundle.getDouble(RETURN_AMOUNT);
            paymentState = (PaymentStateResponse) bundle.getSerializable(PAYMENT_STATE);
            versionTime = bundle.getString(VERSION_TIME);
        }
    }

    @Override protected int getContentViewResourceId() {
        return R.layout.layout_return_success;
    }

    @Override protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override protected void init(Bundle savedInstanceState) {
        // Binding must happen before init(), because init() writes to returnMoneyView and
        // printInfoView at once.
        ButterKnife.bind(this, getRootView());
        init();
    }

    private void init() {
        // All three checks must pass. For example, isSuccess true with a null paymentState still
        // shows the refunding text and the window.
        if (isSuccess && paymentState != null && paymentState.areAllPaymentFinished()) {
            returnMoneyView.setContent(MoneyUtils.moneyFormatString(returnAmount));
            printInfoView.setVisibility(View.VISIBLE);
            printReturnOrder();
        } else {
            printInfoView.setVisibility(View.GONE);
            returnMoneyView.setTextColor(getContext().getResources().getColor(R.color.order_state_process));
            returnMoneyView.setText(R.string.text_refunding);
            // After 500 ms the fragment may be detached, so the runnable returns early when there
            // is no activity for the window to attach to.
            returnMoneyView.postDelayed(new Runnable() {
                @Override public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    RefundPaymentFailedWindow refundPaymentFailedWindow =
                            new RefundPaymentFailedWindow(getActivity(), newOrderNo, paymentState, false, "");
                    refundPaymentFailedWindow.setVersionTime(versionTime);
                    refundPaymentFailedWindow.setPaymentStateChangedListener(
                            new RefundPaymentFailedWindow.OnPaymentStateChangedListener() {
                                // Repeats the success-branch steps, so a payment that completes
                                // later still ends in the amount display and the voucher print.
                                @Override public void onPaymentChanged(RefundPaymentFailedWindow window) {
                                    window.dismiss();
                                    returnMoneyView.setContent(MoneyUtils.moneyFormatString(returnAmount));
                                    printInfoView.setVisibility(View.VISIBLE);
                                    printReturnOrder();
                                }

                                @Override public void onOrderCanceled(RefundPaymentFailedWindow window) {
                                    finish();
                                }
                            });
                    refundPaymentFailedWindow.show();
                }
            }, 500);
        }
        // Runs in both branches; the window path does not change the title.
        setTitle(R.string.query_order_cancel_order);
    }

    private void printReturnOrder() {
        SaleOrderPrintable printable = new SaleOrderPrintable();
        printable.setIsAutoPrint(true);
        // When no Realm is available nothing prints, and printInfoView keeps whatever text the
        // layout gives it.
        Realm localRealm = MyApplication.getRealm();
        if (localRealm == null) {
            return;
        }
        // Realm's findFirst returns null when no stored order matches orderNo, and that null is
        // passed on unchanged with the request order and the new order number.
        printable.setOrderInfo(
                localRealm.where(OrderRealm.class).equalTo("orderNo", orderNo).findFirst(), order,
                newOrderNo);
        // The listener reports the outcome in printInfoView. An error shows the failure style and
        // stays on the page, while success shows the success style and leaves later.
        VoucherPrintHelper.printSaleVoucher(getActivity(), printable,
                new PrintStateListener.SimplePrinterStateListener(getActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        printInfoView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.red_normal));
                        printInfoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pay_error, 0, 0, 0);
                        printInfoView.setText(R.string.sale_order_voucher_print_failed);

                    }

                    @Override
                    public void onFinishPrint() {
                        super.onFinishPrint();
                        // Records an analytics event that includes the configured printer IP.
                        PiwikHelper.event("打印", "打印销售小票：" + CommUtil.getPrinterIP(), false);
                        printInfoView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.black_text));
                        printInfoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pay_success, 0, 0, 0);
                        printInfoView.setText(R.string.sale_order_voucher_print_success);
                        // Waits 3000 ms so the success message stays readable before leaving the
                        // page through the back-image path.
                        printInfoView.postDelayed(new Runnable() {
                            @Override public void run() {
                                onClickBackImg();
                            }
                        }, 3000);
                    }
                });
        localRealm.close();
    }

    void finishReturn() {
        // Broadcasts an app-wide intent whose action asks order-list screens to refresh.
        MyApplication.getInstance().sendBroadcast(new Intent("com.selriria.action.refresh_order_list"));
    }

    @Override
    public boolean onBackPressed() {
        // FinishPageEvent and the list-refresh broadcast go out only while the activity is alive,
        // but RefreshOrderEvent below depends only on fromTag.
        if (getActivity() != null && !getActivity().isFinishing()) {
            EventBus.getDefault().post(new FinishPageEvent());
            finishReturn();
        }
        if (fromTag == 1) {
            EventBus.getDefault().post(new RefreshOrderEvent());
        }
        // The parent decides whether the back press is consumed.
        return super.onBackPressed();
    }

    @Optional
    @OnClick(R.id.back_img)
    void onClickBackImg() {
        // Matches onBackPressed but ends with finish(). It also runs from the debounced back-image
        // listener and from the print-success timer.
        if (getActivity() != null && !getActivity().isFinishing()) {
            EventBus.getDefault().post(new FinishPageEvent());
            finishReturn();
        }
        if (fromTag == 1) {
            EventBus.getDefault().post(new RefreshOrderEvent());
        }
        finish();
    }
}
