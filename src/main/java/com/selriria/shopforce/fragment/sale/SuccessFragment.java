/*
 * Shows the result of a finished sale: the change and the amount received, the order number with a
 * barcode, the list of payments, and the state of the automatic receipt print. init reads the
 * arguments, loads the matching payments from the Realm opened in onCreate and fills the views.
 * queryOrderInfo then prints from local Realm records (offline) or from order details fetched from
 * the server (online), and the print listener updates printInfo. Ten seconds after the screen
 * opens, a worker thread notifies the server of the new order on phone builds when a member is
 * set. Leaving by back, by navigation or by the restart button clears the shop cart first.
 */
package com.selriria.shopforce.fragment.sale;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.OrderPaymentRealm;
import com.selriria.shopforce.databases.OrderProductRealm;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.order.OrderQueryModule;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.GetOrderDetailBody;
import com.selriria.shopforce.network.request.NotifyNewOrderRequest;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

import io.realm.Realm;
import io.realm.RealmResults;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SuccessFragment extends ToolbarFragment {

    /**
     * Argument keys read in init; the order number itself comes under the literal key "orderNo".
     */
    public static final String CHANGE_MONEY = "change_money";
    public static final String PAY_MONEY = "pay_money";
    public static final String EXTERNAL_ORDER_NO = "SuccessFragment.EXTERNAL_ORDER_NO";
    public static final String MEMBER_INTENT_KEY = "SuccessFragment.MEMBER_INTENT_KEY";

    @BindView(R.id.text_change) TitleLabel textChange;
    @BindView(R.id.text_get) TitleLabel textGet;
    @BindView(R.id.img_gou) ImageView imgGou;
    @BindView(R.id.text_restart) TextView textRestart;
    @BindView(R.id.pay_list_text) TextView payListText;
    @BindView(R.id.print_info) TextView printInfo;
    @Nullable @BindView(R.id.order_no_view) TitleLabel orderNoView;
    @Nullable @BindView(R.id.order_no_barcode) ImageView orderNoBarcode;

    /**
     * Obtained from ModuleManager in init; used to clear the cart and to restart the sale flow.
     */
    SaleModule saleModule;

    /**
     * Opened in onCreate and closed in onDestroy. Every query in this class runs on it, so init
     * must not run before onCreate.
     */
    private Realm realm;
    /**
     * Payments of this order. Filled in init and used both for the on-screen list and for the
     * offline receipt.
     */
    private RealmResults<OrderPaymentRealm> orderPayment;
    private String orderNo;
    private String externalOrderNo;
    /**
     * Read from the arguments; decides whether queryOrderInfo and print use local Realm data or
     * the server.
     */
    private boolean offlineMode;
    /**
     * Member attached to the sale, if any; sendNewOrderNotification does nothing while it is null.
     */
    private Person member;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.success_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because every view access below depends on these fields being
        // set.
        ButterKnife.bind(this, mContentView);
        PiwikHelper.screen("支付成功");
        saleModule = ModuleManager.getInstance().getModule(SaleModule.class);
        Bundle data = getArguments();
        // Without arguments, no amounts, order numbers or payments are set, and the later steps
        // run with null values and offline mode off.
        if (data != null) {
            // A missing amount defaults to 0 and is still shown through the money formatter.
            double changeMoney = data.getDouble(CHANGE_MONEY, 0);
            textChange.setContent(MoneyUtils.moneyFormatString(changeMoney));
            double payMoney = data.getDouble(PAY_MONEY, 0);
            textGet.setContent(MoneyUtils.moneyFormatString(payMoney));
            orderNo = data.getString("orderNo");
            externalOrderNo = data.getString(EXTERNAL_ORDER_NO);

            // Depends on realm having been opened in onCreate. Payments must match both the
            // internal and the external order number (an offline order's is stored empty).
            orderPayment = realm.where(OrderPaymentRealm.class)
                    .equalTo("orderNo", TextUtil.stringNotNull(orderNo).toString())
                    .equalTo("extOrderNo", externalOrderNo).findAll();

            // An absent flag means online mode.
            offlineMode = data.getBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE", false);
            member = (Person) data.getSerializable(MEMBER_INTENT_KEY);
            // Assumes orderNoBarcode exists whenever orderNoView does. The barcode is drawn at the
            // image's measured width and a height of 60dp. An offline order has no order number
            // yet: its local (external) number is shown.
            if (orderNoView != null) {
                String shownNo = TextUtils.isEmpty(orderNo) ? externalOrderNo : orderNo;
                orderNoView.setContent(shownNo);
                orderNoBarcode.setImageBitmap(EncodingHandler.createBarcode(shownNo,
                        orderNoBarcode.getMeasuredWidth(),CommUtil.dp2Px(getContext(),60),false));
            }
        }
        // Must follow the argument parsing, since it lists the payments loaded just above.
        init();
        setTitle(R.string.order_generate_success_title);
        // Starts the receipt print; relies on offlineMode, orderNo and externalOrderNo being set
        // above.
        queryOrderInfo();

        // 10000 ms delay: the notification goes out ten seconds after init, on the worker thread
        // rather than the UI thread.
        WorkerHandler.getInstance().postOnWorkThreadDelayed(new Runnable() {
            @Override
            public void run() {
                sendNewOrderNotification();
            }
        },10000);
        NTOrderLockManager.unLockReceipt(null);
    }

    /**
     * The toolbar is shown only on phone builds.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    /**
     * The cart is cleared before the default back handling, so the finished sale's items are not
     * left in the cart.
     */
    @Override
    public boolean onBackPressed() {
        saleModule.notifyClearShopCart(getContext());
        return super.onBackPressed();
    }

    @Override
    protected void onNavigationClick() {
        saleModule.notifyClearShopCart(getContext());
        super.onNavigationClick();
    }

    /**
     * Serialises a request for one order's details to JSON and returns an Observable that prints
     * the returned order as an automatic receipt. The print happens inside map on the main thread,
     * so it runs only once something subscribes, which processOrderInfo does. A null response
     * passes through without printing.
     */
    private Observable<HttpResponse<OnlineOrderInfo>> getOnlineOrderObservable(String orderNo) {
        GetOrderDetailBody body = new GetOrderDetailBody();
        body.setOrder_no(orderNo);
        String requestBody = new Gson().toJson(body);
        return GetData.getOnlineOrderInfo(getActivity(), requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<HttpResponse<OnlineOrderInfo>, HttpResponse<OnlineOrderInfo>>() {
                    @Override
                    public HttpResponse<OnlineOrderInfo> call(HttpResponse<OnlineOrderInfo> onlineOrderInfoHttpResponse) {
                        if (onlineOrderInfoHttpResponse == null) {
                            return null;
                        }

                        SaleOrderPrintable printable = new SaleOrderPrintable();
                        printable.setOrderInfo(onlineOrderInfoHttpResponse.getData());
                        printable.setIsAutoPrint(true);
                        print(printable);
                        return onlineOrderInfoHttpResponse;
                    }
                });
    }

    /**
     * Builds the payment summary. Each entry is "name: value" followed by four spaces; point
     * payments show their points and all others their amount. A line break is added only after the
     * fourth entry (index 3). For example, five payments give four on the first line and one on
     * the second, and later entries never wrap again.
     */
    private void init() {
        StringBuilder sb = new StringBuilder();
        if (orderPayment != null) {
            for (int i = 0; i < orderPayment.size(); i++) {
                OrderPaymentRealm p = orderPayment.get(i);
                if (TextUtils.equals(p.getCode(),"POINT_PAY")) {
                    sb.append(p.getName()).append(": ").append(MoneyUtils.moneyFormatString(p.getPoint()));
                } else {
                    sb.append(p.getName()).append(": ").append(MoneyUtils.moneyFormatString(p.getAmount()));
                }
                sb.append("    ");
                if (i == 3) {
                    sb.append("\n");
                }
            }
            payListText.setText(sb);
        }
    }

    /**
     * Subscribing is what sends the request and triggers the print in the map step. The response
     * is otherwise unused, and errors go to the base subscriber.
     */
    private void processOrderInfo(Observable<HttpResponse<OnlineOrderInfo>> invokeResponse) {
        invokeResponse
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseFragment.ApiSubscriber<HttpResponse<OnlineOrderInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                    @Override
                    public void onNext(HttpResponse<OnlineOrderInfo> response) {
                    }
                });
    }

    /**
     * Opening Realm here, before init runs, gives init and the print path a database to query.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = MyApplication.getRealm();
    }

    /**
     * Closes the Realm opened in onCreate; results read from it, such as orderPayment, can't be
     * used after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * With auto print off, the status line is hidden and nothing is fetched or printed. Otherwise
     * the line is shown and the order is printed.
     */
    private void queryOrderInfo() {

        if (!PrinterSettingsHelper.enableAutoPrintVoucher()) {
            printInfo.setVisibility(View.GONE);
            return;
        }
        printInfo.setVisibility(View.VISIBLE);
        final SaleOrderPrintable printable = new SaleOrderPrintable();
        if (offlineMode) {
            // An offline order is looked up by its order number when one exists, and otherwise by
            // the external number stored as out_order_no.
            OrderRealm orderToShow = null;
            if (!TextUtils.isEmpty(orderNo)) {
                orderToShow = realm.where(OrderRealm.class)
                        .equalTo("orderNo", orderNo).findFirst();
            }

            if (orderToShow == null) {
                orderToShow = realm.where(OrderRealm.class)
                        .equalTo("out_order_no", externalOrderNo).findFirst();
            }

            // The local order is copied into the same OnlineOrderInfo shape that the online path
            // uses, so one printable type serves both paths.
            OnlineOrderInfo onlineOrderInfo = new OnlineOrderInfo();
            onlineOrderInfo.copyFromRealm(orderToShow);
            printable.setOrderInfo(onlineOrderInfo);
            print(printable);

        } else {
            Observable<HttpResponse<OnlineOrderInfo>> orderInfo = getOnlineOrderObservable(orderNo);
            processOrderInfo(orderInfo);

        }
    }

    /**
     * Offline, the printable gets its payments and products from Realm, matched on both order
     * numbers; online, it already carries the server's order info. A finished or failed print
     * updates printInfo's colour, icon and text. An exception while preparing or starting the
     * print shows the failure state plus a snackbar.
     */
    private void print(SaleOrderPrintable printable) {
        try {
            if (offlineMode) {
                RealmResults<OrderProductRealm> cartGoodsList =
                        realm.where(OrderProductRealm.class)
                                .equalTo("orderNo", TextUtil.stringNotNull(orderNo).toString())
                                .equalTo("extOrderNo", externalOrderNo)
                                .findAll();
                printable.setPayments(orderPayment);
                printable.setProducts(cartGoodsList);
                printable.setIsAutoPrint(true);
            }

            VoucherPrintHelper.printSaleVoucher(getActivity(), printable, new
                    PrintStateListener.SimplePrinterStateListener(getActivity()) {
                        @Override
                        public void onFinishPrint() {
                            super.onFinishPrint();
                            PiwikHelper.event("打印", "打印销售小票：" + CommUtil.getPrinterIP(), false);
                            printInfo.setTextColor(getResources().getColor(R.color.black_text));
                            printInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pay_success, 0, 0, 0);
                            printInfo.setText(R.string.sale_order_voucher_print_success);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            printInfo.setTextColor(getResources().getColor(R.color.red_normal));
                            printInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pay_error, 0, 0, 0);
                            printInfo.setText(R.string.sale_order_voucher_print_failed);
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
            printInfo.setTextColor(getResources().getColor(R.color.red_normal));
            printInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pay_error, 0, 0, 0);
            printInfo.setText(R.string.sale_order_voucher_print_failed);
            CommPopup.showSnackbar(getActivity(), R.string.print_failed_prompt);
        }
    }

    /**
     * Clears the cart, then starts a fresh sale: phones restart the sale module, and other devices
     * send MainActivity an intent with the view-switch action. The fragment finishes in both
     * cases.
     */
    @OnClick(R.id.text_restart)
    public void startNewOrder() {
        PiwikHelper.event("支付", "开始新的订单", true);
        saleModule.notifyClearShopCart(getContext());
        if (MyApplication.isPhone()) {
            saleModule.startModule(getActivity());
        } else {
            Intent iData = new Intent(getContext(), MainActivity.class);
            iData.setAction("com.selriria.carbon.fragment.ACTION_VIEW_SWITCH");
            startActivity(iData);
        }
        finish();
    }

    /**
     * Opens the details of the current order, telling the query module whether the order is
     * offline, then closes this screen.
     */
    @OnClick(R.id.text_view_order)
    public void viewOrderInfo() {
        ModuleManager.getInstance().getModule(OrderQueryModule.class).viewOrderDetails(getActivity(), orderNo, offlineMode);
        finish();
    }

    /**
     * 通知服务器创建了新的订单
     */
    private void sendNewOrderNotification() {
        // Runs only on phone builds and only when a member is set. The request carries the
        // external order number and the member's number.
        if (!MyApplication.isPhone() || member == null) {
            return;
        }
        NotifyNewOrderRequest body = new NotifyNewOrderRequest();
        body.setExt_order_no(externalOrderNo);
        body.setMember_code(member.getMember_no());
        // Errors are ignored and the finished request does not dismiss a dialog, since the call
        // runs in the background from a timer.
        GetData.notifyNewOrder(getContext(),body, new ApiSubscriber2<String>(null) {
            @Override
            public void errorResponse(HttpResponse<String> response, Throwable t) {
            }
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }
        });
    }
}
