/*
 * Runs the payment step for one order. It reads the order and member from the fragment arguments,
 * lists the allowed payment methods from the local Realm database in a grid, and on a pick pushes
 * a method-specific child panel (a BasePaymentFragment) onto a named back stack. The confirm
 * button dispatches on the method code and builds a PayBody for a new payment or an UpdatePay for
 * an existing one. Online these go to the server, uploading the order first if needed. In offline
 * mode they are applied locally under generated negative ids. All paths share notPaidMoney,
 * totalMoney, currentPaymentMethod, mPaymentFragment and mVersionTime; each result either opens
 * the success screen or pops back to the grid for a further partial payment.
 */
package com.selriria.shopforce.fragment.sale;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Optional;

import com.baiiu.filter.util.CommonUtil;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.PaymentAdapter;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.PaymentRealm;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.OrderManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.CouponsCardVerifyBody;
import com.selriria.shopforce.network.request.PayBody;
import com.selriria.shopforce.network.request.StoredvalueCardBody;
import com.selriria.shopforce.network.request.UpdatePay;
import com.selriria.shopforce.network.request.VerifyBody;
import com.selriria.shopforce.network.response.BooleanResponse;
import com.selriria.shopforce.network.response.CompanyCard;
import com.selriria.shopforce.network.response.GetPointsResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.OrderPay;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.UPOrder;
import com.selriria.shopforce.network.response.UpdatePayResult;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NoFastClickUtils;
import com.selriria.shopforce.util.PiwikHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

public class PayFragment extends ToolbarFragment implements BasePaymentFragment.OnPaymentFinishListener {
    /**
     * Argument key under which the caller stores the serialized OrderInfosBean that init reads;
     * without it init finishes the page.
     */
    public static final String ORDERINFOS = "com.selriria.carbon.activity.ORDERINFOS";
    /**
     * Origin flag read from the "from" argument: 1 makes navigation and back unlock the receipt, 0
     * picks the clear broadcast in saveOrder, and the value is passed on to the success screen.
     */
    private int from;
    /**
     * Amount entered for the current method; -1 means nothing entered yet (set on each method
     * switch), 0 after a partial payment completes.
     */
    private double currentPayMoney = -1;
    /**
     * Change due when cash or OTHER exceeds the unpaid amount; reset to 0 for card, point and
     * partial results and handed to the success screen.
     */
    private double changeMoney = 0.0;
    /**
     * Remaining unpaid amount. It starts from the order's unclear amount, is replaced by the
     * server's value after each online payment, and is reduced locally in offline mode.
     */
    private double notPaidMoney = 0.0;
    /**
     * Order total used for the paid label (total minus unpaid) and for deciding whether anything
     * has been paid yet (unpaid equals total).
     */
    private double totalMoney = 0.0;


    /**
     * Header showing paid and unpaid amounts; filled only by resetBalanceView.
     */
    @BindView(R.id.pay_money_txt)
    TitleLabel payMoney;
    /**
     * Sub-label showing wipe-zero and point information, chosen in resetBalanceView.
     */
    @BindView(R.id.pay_points_txt)
    TextView pointView;

    @BindView(R.id.grid_payMethod)
    GridView gridPayMethod;

    /**
     * Grid entries built in init from the stored payments, plus an optional combined scan entry
     * with an empty code.
     */
    List<Login.PaymentsBean> paymentList;

    @BindView(R.id.confirm_pay)
    TextView confirmPay;
    @BindView(R.id.cancel_pay)
    TextView cancelPay;
    /**
     * Text of this label doubles as state: while it reads R.string.back, switchPayTypeClick closes
     * the page instead of returning to the grid.
     */
    @Nullable
    @BindView(R.id.select_type_txt)
    TextView selectTypeTxt;
    @BindView(R.id.pay_type)
    TextView payType;

    @BindView(R.id.scan_btn)
    TextView scanBtn;
    @BindView(R.id.cancel_scan)
    TextView cancelScan;

    @Nullable
    @BindView(R.id.switch_paytype_layout)
    LinearLayout switchPayType;

    @Nullable
    @BindView(R.id.scan_tip_text)
    TextView scanTipText;
    @Nullable
    @BindView(R.id.pay_result_refresh)
    TextView payResultRefresh;

    @Nullable
    @BindView(R.id.scan_tip_container)
    FrameLayout scanTipContainer;

    private OrderInfosBean orderInfos;

    private Person person = null;
    /**
     * Version stamp sent with every pay and update request; each successful server response
     * replaces it, so requests must go out in sequence.
     */
    private String mVersionTime;

    private PaymentAdapter payMethodAdapter;

    /**
     * Method whose panel is open; null while the grid is shown. The confirm paths dereference it,
     * which is why confirmClick rejects a null value first.
     */
    private Login.PaymentsBean currentPaymentMethod;
    private FragmentManager mFragmentManager;
    /**
     * Child panel currently on the "PaymentFragment" back stack entry, or null when the grid is
     * shown.
     */
    private BasePaymentFragment mPaymentFragment;
    private RealmResults<PaymentRealm> payments;
    /**
     * Obtained in onCreate and closed in onDestroy; the same instance is handed to PaymentAdapter,
     * so the adapter must not outlive this fragment.
     */
    private Realm realm;

    /**
     * When true, no payment is sent to the server; amounts are subtracted locally and stored with
     * negative ids from generatePaymentId.
     */
    private boolean isOfflineMode;
    /**
     * Number of payOrder retries after a -1044 error; reset to 0 on success or once the retries
     * are used up.
     */
    private int PAY_RETRY_COUNT = 0;
    private static final int PHONE_STATE_PERMISSION_REQUEST_CODE = 1;
    /**
     * Set when a POINT_PAY payment exists (found in init or after a successful upload); it hides
     * the switch-method row and changes the point label.
     */
    private boolean hadPointPay;
    /**
     * Points recorded for the POINT_PAY payment, shown in the point label once hadPointPay is set.
     */
    private double hadPonitPayAmount;
    private LayoutInflater inflater;

    /**
     * Lets a caller replace the version stamp so the next pay or update request carries the newer
     * value.
     */
    public void refreshVersionTime(String versionTime) {
        mVersionTime = versionTime;
    }


    // App Indexing API client
    private GoogleApiClient client;

    /**
     * Builds the App Indexing client that onStart connects and onStop disconnects; the Realm is
     * fetched here so it exists before init queries payments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = new GoogleApiClient.Builder(getActivity()).addApi(AppIndex.API).build();
        realm = MyApplication.getRealm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Realm opened in onCreate is released here; the adapter and the payments results use
        // it, so neither may be touched after this point.
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before anything below writes to them; the layout comes from
        // getContentViewResourceId.
        ButterKnife.bind(this, mContentView);
        PiwikHelper.screen("支付页面（选择支付方式）");
        inflater = LayoutInflater.from(getActivity());
        mFragmentManager = getChildFragmentManager();

        Bundle argument = getArguments();
        // Without arguments or an order there is nothing to pay, so the page closes before any
        // field that later code dereferences is set.
        if (argument == null) {
            finish();
            return;
        }
        orderInfos = (OrderInfosBean) argument.getSerializable(ORDERINFOS);
        person = (Person) argument.getSerializable("person");
        from = argument.getInt("from", 0);
        isOfflineMode = argument.getBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE", false);
        if (orderInfos == null) {
            finish();
            return;
        }
        // Initial version stamp for the first pay request; later responses overwrite it.
        mVersionTime = orderInfos.getVersion_time();
        notPaidMoney = orderInfos.getUnclearAmount();
        totalMoney = orderInfos.getActual_amount();

        // An actual amount of 0 falls back to the unpaid amount so paid = total - unpaid stays
        // meaningful; e.g. actual 0, unclear 58.0 gives total 58.0.
        if(totalMoney==0){
            totalMoney=notPaidMoney;
        }

        // Each stored PaymentRealm becomes a plain PaymentsBean so the grid does not hold live
        // Realm objects.
        payments = DBUtil.getPaymentsFromDB(realm, person, orderInfos, orderInfos.isOffline());
        paymentList = new ArrayList<>();
        if (payments != null && payments.size() > 0) {
            for (PaymentRealm realmBean : payments) {
                paymentList.add(new Login.PaymentsBean(realmBean));
            }
        }
        // When both scan services are flagged for identification, a name-only entry is inserted at
        // the index ckeckSmartIdentify recorded for WECHATPAY, so it sits just before that entry;
        // its empty code is what onItemClick treats as the combined scan.
        if(ckeckSmartIdentify(paymentList)){
            Login.PaymentsBean paymentsBean = new Login.PaymentsBean();
            paymentsBean.setName(getResources().getString(R.string.smart_identify));
            paymentList.add(wxPayIndex,paymentsBean);
        }
        payMethodAdapter = new PaymentAdapter(getContext(), realm, paymentList,
                orderInfos.getOrder_no(), orderInfos.getExt_order_no());

        // Point payment is required only while the order is still unpaid ("no") and carries points
        // above 0; onItemClick then blocks every other method until POINT_PAY is paid.
        if (TextUtils.equals(orderInfos.getOrder_pay_state(),"no")&& MoneyUtils.compare(orderInfos.getPoint(), 0) > 0) {
            payMethodAdapter.setNeedPointPay(true);
            payMethodAdapter.setPoint(orderInfos.getPoint());
        } else {
            payMethodAdapter.setNeedPointPay(false);
        }
        // Restores point-pay state for an order reopened after a point payment, so the labels and
        // the back behaviour account for it.
        if (payMethodAdapter.paymentHasPaid("POINT_PAY")) {
            hadPointPay = true;
            PaymentAdapter.PaymentInfo paymentInfo = payMethodAdapter.getPaymentInfo("POINT_PAY");
            if (paymentInfo != null) {
                hadPonitPayAmount = paymentInfo.getPaymentAmount();
            }
        }
        resetBalanceView();
        gridPayMethod.setAdapter(payMethodAdapter);
        if (selectTypeTxt != null) {
            selectTypeTxt.setText(R.string.back);
        }

        // Only online: pending orders are pushed before this one's payments so their upload order
        // is kept.
        if (!isOfflineMode) {
            //先上传先前未上传成功的订单
            ModuleManager.getInstance().getModule(SaleModule.class).uploadOnlineOrder(getContext());
        }
        setTitle(R.string.order_pay_screen_title);

        // An order whose unpaid amount formats to 0 goes straight to the cash panel, because
        // confirmPay accepts a zero CASH payment when the total is also 0; the label is switched
        // so the grid can still be reached.
        if (MoneyUtils.compare(MoneyUtils.moneyFormat(notPaidMoney), 0) == 0) {
            Login.PaymentsBean cashBean = MyApplication.getInstance().getPayment("CASH");
            if (cashBean != null) {
                switch2CashPay(cashBean);
                if (selectTypeTxt != null) {
                    selectTypeTxt.setText(R.string.order_pay_switch_payment_method);
                }
            }
        }

    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.pay_layout;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }


    @Override
    protected void onNavigationClick() {
        if (from == 1) {
            NTOrderLockManager.unLockReceipt(null);
        }
        // onBackPressed returns true on every path, so this call decides the whole navigation
        // behaviour.
        if (!onBackPressed()) {
            super.onNavigationClick();
        }
    }


    @Override
    public boolean onBackPressed() {
        if (MoneyUtils.compare(notPaidMoney, totalMoney) == 0) {
            if (hadPointPay) {
                willSaveOrder();
            } else {
                if (!super.onBackPressed()) {
                    if (from == 1) {
                        NTOrderLockManager.unLockReceipt(null);
                    }

                    finish();
                }
            }

        } else {
            willSaveOrder();
        }
        return true;
    }


    /**
     * Asks for confirmation and only then runs saveOrder; dismissing the popup keeps the page
     * open.
     */
    private void willSaveOrder() {
        CommPopup.suitablePopup(getActivity(), getString(R.string.order_pay_save_order_confirm), true, new Confirm() {
            @Override
            public void confirmBtnCallback(View v) {
                saveOrder();
            }
        });

    }

    private void saveOrder() {

        NTOrderLockManager.unLockReceipt(null);
        PiwikHelper.event("支付", "取消支付/挂单", true);
        Intent updateBroadCast = new Intent();
        updateBroadCast.setAction(from == 0 ? "com.selriria.action.clear" : "com.selriria.action.refresh_order_list");
        getActivity().sendBroadcast(updateBroadCast);
        if (MyApplication.isPhone()) {
            EventBus.getDefault().post(new FinishPageEvent("finish_page_tag"));
        }
        goBack(false);
        MyApplication.getInstance().getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommPopup.toastTip(BaseActivity.getForegroundActivity(), R.drawable.bluegou, R.string.order_pay_order_has_saved);
            }
        }, 500);
    }


    private void goBack(boolean isAddNew) {
        // An order carrying a coupon code asks the server to unlock the coupon; a false result is
        // only logged and does not stop the page from closing.
        if (orderInfos != null && !TextUtils.isEmpty(orderInfos.getCoupon_code())) {
            GetData.unlockCoupon(getActivity(), orderInfos.getExt_order_no(), new ApiSubscriber2<BooleanResponse>(getActivity()) {
                @Override
                public void onSuccessfulResponse(BooleanResponse response) {
                    if (!response.result()) {
                        KLog.e("Can not unlock coupon of order " + orderInfos.getOrder_no());
                    }
                }
            });
        }
        // Posted before finish so listening pages close together with this one.
        EventBus.getDefault().post(new FinishPageEvent());
        finish();
    }

    private void forwardToPointPayView(GetPointsResponse points) {
        // pointPayView is created in switch2InternalGiftPay before the points request, so it is
        // set by the time this callback runs.
        pointPayView.setInitData(person, points, orderInfos);
        switchPaymentFragment(pointPayView);
    }


    private int generatePaymentId(){
        // Offline payment ids lie in -1 to -100000 (nextInt 0 gives -1, 99999 gives -100000);
        // negative ids are what finishOfflineCardPay uses to tell locally recorded card items from
        // server ones.
        return -1 - paymentIdRandom.nextInt(100000);
    }


    /**
     * 部分支付完成后,面板切换回选择支付方式界面
     */
    private void finishPartialPay(boolean isCashCancel) {
        // Clears the entered amount; the panel is popped by its back stack name, or the grid view
        // is reset if no panel was open.
        currentPayMoney = 0.0;
        if (mPaymentFragment != null) {
            mFragmentManager.popBackStack("PaymentFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            return2PaymentSelectView();
        }
        mPaymentFragment = null;

        // After a confirmed payment with a method that does not round, the wipe-zero amount was
        // charged, so it moves into the total and is cleared on the order and in the database;
        // e.g. total 100.0 with wipe 0.3 becomes 100.3 and wipe 0.
        if (isCashCancel && !currentPaymentMethod.isRound()) {
            totalMoney += orderInfos.getWipe_zero_amount();
            orderInfos.setWipe_zero_amount(0);
            DBUtil.updateOrderSmallChangeMoney(orderInfos.getOrder_no(), orderInfos.getExt_order_no(), 0);
        }
        currentPaymentMethod = null;
        resetBalanceView();
    }

    private void finishCardPay(BankCardPayFragment.PaymentHistoryItem payItem, int mode) {
        // Card payments never give change. Only mode 0 (online key-in) is uploaded here, with the
        // card's reference and voucher numbers; mode 1 is routed to finishOfflineCardPay by the
        // listener in switch2CardPay.
        changeMoney = 0;
        if (mode == 0) { //online keyin
            upPay(MoneyUtils.moneyFormat(payItem.paymentAmount),
                    MoneyUtils.moneyFormat(payItem.paymentAmount), currentPaymentMethod.getCode(),
                    payItem.referenceNO, payItem.voucherMO, 0f, false);
        }
    }

    private void finishOfflineCardPay() {
        // Acts only while the card method and its BankCardPayFragment are current; otherwise there
        // is no history to read.
        if (currentPaymentMethod == null || !currentPaymentMethod.getCode().equals("CARD")) {
            return;
        }
        if (mPaymentFragment == null || !(mPaymentFragment instanceof BankCardPayFragment)) {
            return;
        }
        List<BankCardPayFragment.PaymentHistoryItem> items = ((BankCardPayFragment) mPaymentFragment)
                .getPaidHistoryItems();
        if (items == null || items.size() <= 0) {
            return;
        }
        PayBody payBody = new PayBody();
        // The server order number is preferred; the external number stands in while the order has
        // none.
        payBody.setOrder_no(TextUtils.isEmpty(orderInfos.getOrder_no()) ? orderInfos.getExt_order_no() : orderInfos.getOrder_no());
        List<UPOrder.Orders.PaymentsBean> payments = new ArrayList<>();
        for (BankCardPayFragment.PaymentHistoryItem item : items) {
            // Items with a positive id already came back from the server; only locally recorded
            // ones are uploaded here.
            if (item.paymentId > 0) {
                continue; //非离线支付项
            }
            UPOrder.Orders.PaymentsBean paymentsBean = new UPOrder.Orders.PaymentsBean();
            paymentsBean.setAmount(MoneyUtils.BigDecimal2Double(item.paymentAmount)); //amount是刷了多少钱，用来记录
            paymentsBean.setReal_amount(MoneyUtils.BigDecimal2Double(item.paymentAmount)); //real_amount是实际收了多少钱，amount和real_amount始终保持一样
            paymentsBean.setPayment_type_code(currentPaymentMethod.getCode());
            paymentsBean.setReference(item.referenceNO);
            paymentsBean.setVoucher(item.voucherMO);
            paymentsBean.setIsOffline(!currentPaymentMethod.is_online());
            payments.add(paymentsBean);
        }
        // All items may be server items, in which case nothing is sent.
        if (CommonUtil.isEmpty(payments)) {
            return;
        }
        payBody.setPayments(payments);
        uploadPaymentInfo(payBody);
    }

    /**
     * 按当前支付方式提交本次支付金额
     */
    public void confirmPay() {
        // Both amounts are formatted before comparing, so float noise cannot make a full payment
        // look partial.
        notPaidMoney = MoneyUtils.moneyFormat(notPaidMoney);
        currentPayMoney = MoneyUtils.moneyFormat(currentPayMoney);
        // A zero or negative entry is rejected unless the method is CASH and the formatted total
        // is 0, the free-order case init opens directly.
        if (currentPayMoney <= 0) {
            //现金支付为0,也允许提交.
            if (!TextUtils.equals(currentPaymentMethod.getCode(), "CASH")
                    || MoneyUtils.compare(MoneyUtils.moneyFormat(totalMoney), 0) != 0) {
                Toast.makeText(getActivity(), getString(R.string.card_pay_no_payment_amount_hint), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        currentPayMoney = currentPayMoney < 0 ? 0 : currentPayMoney;
        String paymentTypeCode;
        // Entry covers the whole unpaid amount; an excess needs a method that allows change.
        if (MoneyUtils.compare(currentPayMoney, notPaidMoney) >= 0) {
            if (MoneyUtils.compare(currentPayMoney, notPaidMoney) > 0) {
                if (!currentPaymentMethod.isChange_ok()) {
                    CommPopup.suitablePopup(getActivity(), "当前支付方式不支持找零", false, null);
                    return;
                }
            }
            // These two codes are always charged exactly the unpaid amount with no change. If the
            // order already has a payment of this type in the database, that record is updated by
            // its id instead of adding another.
            if (currentPaymentMethod.getCode().equals("CASH_TICKET")
                    || currentPaymentMethod.getCode().equals("STORE_CARD")) {
                //非现金，不会找零
                changeMoney = 0;
                paymentTypeCode = currentPaymentMethod.getCode();
                if (DBUtil.isPaid(orderInfos.getOrder_no(), orderInfos.getExt_order_no(), paymentTypeCode)) {
                    updatePay(notPaidMoney, notPaidMoney, DBUtil.getPaymentId(
                                    orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                                    paymentTypeCode),
                            currentPaymentMethod.getCode());
                } else {
                    upPay(notPaidMoney, notPaidMoney, currentPaymentMethod.getCode(), 0f);
                }
                return;
            }
            // Change due, e.g. unpaid 87.5 and 100 handed over gives 12.5.
            changeMoney = MoneyUtils.moneyFormat(currentPayMoney - notPaidMoney);
            paymentTypeCode = currentPaymentMethod.getCode();
            if (currentPaymentMethod.getCode().equals("CASH")
                    || currentPaymentMethod.getCode().equals("OTHER")) {
                if (DBUtil.isPaid(orderInfos.getOrder_no(), orderInfos.getExt_order_no(), paymentTypeCode)) {
                    updatePay(notPaidMoney, notPaidMoney, DBUtil.getPaymentId(
                                    orderInfos.getOrder_no(), orderInfos.getExt_order_no(), paymentTypeCode),
                            currentPaymentMethod.getCode());
                } else {
                    // A non-rounding method also collects the wipe-zero tail; e.g. unpaid 87.5
                    // with wipe 0.3 uploads 87.8.
                    double payAmount = notPaidMoney + (!currentPaymentMethod.isRound() ? orderInfos.getWipe_zero_amount() : 0);
                    upPay(payAmount, payAmount, currentPaymentMethod.getCode(), 0f);
                }

            } else {
                // Other methods send entry minus change, which equals the unpaid amount.
                upPay(currentPayMoney - changeMoney, currentPayMoney - changeMoney,
                        currentPaymentMethod.getCode(), 0f);
            }

        } else {
            // Partial payment: leaving now would strand money, so the cancel button becomes save
            // order; CASH and STORE_CARD amend an existing record of the same type if there is
            // one.
            cancelPay.setText(R.string.save_order);
            paymentTypeCode = currentPaymentMethod.getCode();
            if (currentPaymentMethod.getCode().equals("STORE_CARD")
                    || currentPaymentMethod.getCode().equals("CASH")) {
                if (DBUtil.isPaid(orderInfos.getOrder_no(), orderInfos.getExt_order_no(), paymentTypeCode)) {
                    updatePay(currentPayMoney, currentPayMoney, DBUtil.getPaymentId(
                                    orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                                    paymentTypeCode),
                            currentPaymentMethod.getCode());
                } else {
                    upPay(currentPayMoney, currentPayMoney, currentPaymentMethod.getCode(), 0f);
                }
            } else {
                upPay(currentPayMoney, currentPayMoney, currentPaymentMethod.getCode(), 0f);
            }

        }

    }

    @OnClick(R.id.confirm_pay)
    public void confirmClick() {
        PiwikHelper.event("支付", "确认支付", true);
        // Repeated taps inside the guard window only show a toast, so a payment is not sent twice.
        if (NoFastClickUtils.isFastClick()) {
            KLog.d("confirmClick----->", "正在支付");
            Toast.makeText(getActivity(), "正在支付", Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentPaymentMethod == null) {
            Toast.makeText(getActivity(), R.string.card_pay_no_payment_amount_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Dispatch by code: point methods and card-like methods build their own requests, while
        // CASH, CASH_TICKET and the rest read the entered amount from the open panel and go
        // through confirmPay.
        if (currentPaymentMethod.getCode().equals("POINT")) {
            pointAsCash();
        } else if (currentPaymentMethod.getCode().equals("POINT_PAY")) {
            pointPay();
        } else if (currentPaymentMethod.getCode().equals("CASH_COUPON")
                || currentPaymentMethod.getCode().equals("COMPANY_CODE")
                || currentPaymentMethod.getCode().equals("STORE_CARD")) {
            finishCompanyCardPay();
        }  else if("CASH".equals(currentPaymentMethod.getCode()) ||
                "CASH_TICKET".equals(currentPaymentMethod.getCode())){
            //现金
            currentPayMoney = mPaymentFragment.getCurrentPayMoney();
            confirmPay();
        } else if (currentPaymentMethod.getCode().equals("CARD")) {
            // The card reader needs runtime permissions, so the payment starts from the
            // PermissionGen success callback.
            startOnlineBankCardPayWithCheck();
        } else {
            currentPayMoney = mPaymentFragment.getCurrentPayMoney();
            confirmPay();
        }
    }

    private void finishCompanyCardPay() {
        // The panel returns the verified cards to charge; nothing is sent when there are none.
        if (mPaymentFragment == null) {
            return;
        }
        List<CompanyCardPayFragment.CardItem> cardList = ((CompanyCardPayFragment)mPaymentFragment)
                .confirmPay();
        if (cardList == null || cardList.isEmpty()) {
            return;
        }
        PayBody payBody = new PayBody();
        payBody.setOrder_no(TextUtils.isEmpty(orderInfos.getOrder_no()) ? orderInfos.getExt_order_no() : orderInfos.getOrder_no());
        List<UPOrder.Orders.PaymentsBean> payments = new ArrayList<>();
        // One payment entry per card, charged its realAmount and identified by its card number in
        // store_code.
        for (int i = 0; i < cardList.size(); ++i) {
            CompanyCardPayFragment.CardItem cardItem = cardList.get(i);
            UPOrder.Orders.PaymentsBean paymentsBean = new UPOrder.Orders.PaymentsBean();
            paymentsBean.setAmount(MoneyUtils.BigDecimal2Double(cardItem.realAmount));
            paymentsBean.setReal_amount(MoneyUtils.BigDecimal2Double(cardItem.realAmount));
            paymentsBean.setPayment_type_code(currentPaymentMethod.getCode());
            paymentsBean.setStore_code(cardItem.cardNumber + "");
            paymentsBean.setIsOffline(!currentPaymentMethod.is_online());
            payments.add(paymentsBean);
        }
        payBody.setPayments(payments);
        uploadPaymentInfo(payBody);
    }

    private void pointPay() {
        // Negative (unset) amounts are sent as 0; the order's point count goes with the request.
        currentPayMoney = currentPayMoney < 0 ? 0 : currentPayMoney;
        upPay(currentPayMoney, currentPayMoney, currentPaymentMethod.getCode(), (float) orderInfos.getPoint());
    }

    private void pointAsCash() {
        // Point-as-cash is computed by its panel; the result comes back through
        // onFinishPointAsCash and then finishPointAsCash.
        if (currentPaymentMethod == null || !currentPaymentMethod.getCode().equals("POINT")) {
            return;
        }
        if (mPaymentFragment == null || !(mPaymentFragment instanceof PointAsCashFragment)) {
            return;
        }
        ((PointAsCashFragment) mPaymentFragment).deductionPoint();
    }

    @OnClick(R.id.scan_btn)
    public void scanBtnClick() {
        // Only the scan panel can scan, so the button does nothing for other panels.
        if (mPaymentFragment == null || !(mPaymentFragment instanceof AliWeChatPayFragment))
            return;
        // On tablets the scan button is swapped for a cancel button, shown only when a camera is
        // available.
        if (!MyApplication.isPhone()) {
            scanBtn.setVisibility(View.GONE);
            cancelScan.setVisibility(CommUtil.isSupportCamera() ? View.VISIBLE : View.GONE);
            if (scanTipContainer != null) {
                scanTipContainer.setVisibility(View.GONE);
            }
        }
        ((AliWeChatPayFragment) mPaymentFragment).startScanView();
        // Analytics labels are chosen from the current method code.
        String eventName;
        String eventActionName;
        if ("WECHATPAY".equals(currentPaymentMethod.getCode())) {
            eventName = "支付宝支付";
            eventActionName = "支付宝支付扫描";
        } else {
            eventName = "微信支付";
            eventActionName = "微信支付扫描";
        }
        PiwikHelper.event(eventName, eventActionName, true);
    }

    @OnClick(R.id.cancel_scan)
    @Optional
    public void cancelScanClick() {
        // Restores the scan button and tip and hides the refresh link before the panel stops
        // scanning.
        if (mPaymentFragment == null || !(mPaymentFragment instanceof AliWeChatPayFragment))
            return;
        cancelScan.setVisibility(View.GONE);
        scanBtn.setVisibility(View.VISIBLE);
        if (scanTipContainer != null) {
            scanTipContainer.setVisibility(View.VISIBLE);
            scanTipText.setVisibility(View.VISIBLE);
            payResultRefresh.setVisibility(View.GONE);
        }
        ((AliWeChatPayFragment) mPaymentFragment).cancelScanClick();
    }

    @OnClick(R.id.cancel_pay)
    public void cancelPayClick() {
        // With no method open there is nothing to cancel, so the order is saved straight away
        // without a prompt.
        if (currentPaymentMethod == null) {
            saveOrder();
            return;
        }
        // The button's label decides what it does: the save-order label asks to save, while for
        // card-like methods it reads verify card and starts verification if no card has been
        // added.
        if (cancelPay.getText().toString().equals(getString(R.string.save_order))) {
            willSaveOrder();
        } else {
            if (currentPaymentMethod.getCode().equals("CASH_COUPON")
                    || currentPaymentMethod.getCode().equals("COMPANY_CODE")
                    || currentPaymentMethod.getCode().equals("STORE_CARD")) {
                if (mPaymentFragment == null || !(mPaymentFragment instanceof CompanyCardPayFragment)) {
                    return;
                }
                if (!((CompanyCardPayFragment) mPaymentFragment).isCardAdded()) {
                    ((CompanyCardPayFragment) mPaymentFragment).startVerifyCard();
                }
            }
        }

    }

    @OnClick(R.id.pay_result_refresh)
    @Optional
    public void refreshPayResult() {
        // Asks the scan panel to query the payment result again, offered after onPayFailed shows
        // the refresh link.
        if (mPaymentFragment == null || !(mPaymentFragment instanceof AliWeChatPayFragment))
            return;
        ((AliWeChatPayFragment) mPaymentFragment).refreshPayResult();
    }

    @OnClick(R.id.switch_paytype_layout)
    @Optional
    public void switchPayTypeClick() {
        PiwikHelper.event("支付", "切换支付方式", true);
        // The back label is set in init and after leaving a panel with nothing paid; in that state
        // this row closes the page.
        if (selectTypeTxt.getText().equals(getString(R.string.back))) {
            finish();
            return;
        }
        // The switch row stays visible only while nothing has been paid.
        if (notPaidMoney == totalMoney) {
            if (switchPayType != null) {
                switchPayType.setVisibility(View.VISIBLE);
            }
            if (selectTypeTxt != null) {
                selectTypeTxt.setText(R.string.back);
            }
        } else if (switchPayType != null) {
            switchPayType.setVisibility(View.GONE);
        }
        // Card-based methods take the unpaid amount from the card panel. Cash subtracts the value
        // already stored for it, which switch2CashPay added back on entry.
        if (currentPaymentMethod != null && ("CARD".equals(currentPaymentMethod.getCode())
                || "CASH_COUPON".equals(currentPaymentMethod.getCode())
                || "COMPANY_CODE".equals(currentPaymentMethod.getCode())
                || "STORE_CARD".equals(currentPaymentMethod.getCode()))) {
            if (mPaymentFragment != null && (mPaymentFragment instanceof CompanyCardPayFragment)) {
                notPaidMoney = ((CompanyCardPayFragment)mPaymentFragment).getRealNotPaidMoney();
            }
        } else if (currentPaymentMethod != null && TextUtils.equals(currentPaymentMethod.getCode(),"CASH")) {
            notPaidMoney -= DBUtil.getCurrentPaymentValue(orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                    currentPaymentMethod.getCode());
        }
        // Clears the selection so confirmClick and the balance view treat the page as the grid
        // again.
        currentPaymentMethod = null;
        currentPayMoney = -1;
        if (mPaymentFragment != null) {
            // Inclusive pop removes the panel added under this name in switchPaymentFragment.
            mFragmentManager.popBackStack("PaymentFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mPaymentFragment = null;
        } else {
            return2PaymentSelectView();
        }
        resetBalanceView();
    }

    private void return2PaymentSelectView() {
        // Puts the buttons in their grid state: cancel saves the order, confirm is disabled
        // (hidden on phones) until a method is chosen.
        cancelPay.setText(R.string.save_order);
        cancelPay.setVisibility(View.VISIBLE);
        confirmPay.setVisibility(MyApplication.isPhone() ? View.GONE : View.VISIBLE);
        confirmPay.setEnabled(false);
        if (scanTipContainer != null) {
            scanTipContainer.setVisibility(View.GONE);
        }
        scanBtn.setVisibility(View.GONE);
        cancelScan.setVisibility(View.GONE);
        if (switchPayType != null) {
            // After a point payment the switch row stays hidden.
            if (hadPointPay) {
                switchPayType.setVisibility(View.GONE);
            } else {
                switchPayType.setVisibility(MoneyUtils.compare(notPaidMoney, totalMoney) == 0 ? View.VISIBLE : View.GONE);
            }
        }

        payType.setText(R.string.order_pay_select_payment_method);
        mPaymentFragment = null;
        hideSoftKeyboard(gridPayMethod);
    }

    public void upPay(double currentPayMoney, double realPayMoney, String paymentCode, float point) {
        // Short form for payments without card reference or voucher, marked online.
        upPay(currentPayMoney, realPayMoney, paymentCode, null, null, point, false);
    }

    public void upPay(final double currentPayMoney, final double realPayMoney, final String paymentCode,
                      final String reference, final String voucher, final float point, final boolean isOffline) {
        // Offline orders and orders already on the server skip the order upload.
        if (isOfflineMode || OrderManager.isOrderUpload(orderInfos)) { //先上传订单，再上传支付信息
            uploadPayment(currentPayMoney, realPayMoney, paymentCode, reference, voucher, point, isOffline);
            return;
        }
        OrderManager.uploadOrder(new OrderManager.OrderUploadSubscriber(getActivity()) {
            @Override
            protected void onUploadSuccess(String orderNo) {
                uploadPayment(currentPayMoney, realPayMoney, paymentCode, reference, voucher, point, isOffline);
            }

            @Override
            protected void onUploadFailed(String errorMsg) {
                // A failed order upload stops the payment; no payment request is sent.
                super.onUploadFailed(errorMsg);
                CommPopup.suitablePopup(getActivity(), TextUtils.isEmpty(errorMsg) ? "订单上传失败" : errorMsg,
                        false, null);
            }
        }, false);

    }

    private void uploadPayment(final double currentPayMoney, final double realPayMoney, final String paymentCode,
                               final String reference, final String voucher, final float point, final boolean isOffline) {
        // Wraps a single payment into a PayBody. The offline flag comes from the current method,
        // not from the isOffline parameter, so currentPaymentMethod must be set.
        final PayBody payBody = new PayBody();
        payBody.setOrder_no(TextUtils.isEmpty(orderInfos.getOrder_no()) ? orderInfos.getExt_order_no() : orderInfos.getOrder_no());
        List<UPOrder.Orders.PaymentsBean> payments = new ArrayList<>();
        UPOrder.Orders.PaymentsBean paymentsBean = new UPOrder.Orders.PaymentsBean();
        paymentsBean.setAmount(MoneyUtils.BigDecimal2Double(currentPayMoney));//amount是刷了多少钱，用来记录
        paymentsBean.setReal_amount(MoneyUtils.BigDecimal2Double(realPayMoney));//real_amount是实际收了多少钱
        paymentsBean.setPayment_type_code(paymentCode);
        paymentsBean.setReference(reference);
        paymentsBean.setVoucher(voucher);
        paymentsBean.setPoint(point);
        // The member number is attached only when a member was passed in.
        if (person != null) {
            paymentsBean.setMemberCode(person.getMember_no());
        }
        paymentsBean.setIsOffline(!currentPaymentMethod.is_online());
        payments.add(paymentsBean);
        payBody.setPayments(payments);
        uploadPaymentInfo(payBody);
    }

    private void startOnlineBankCardPayWithCheck() {
        // Needs phone-state and fine-location access; the outcome arrives at one of the two
        // annotated methods below.
        PermissionGen.needPermission(this, PHONE_STATE_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION});
    }

    @PermissionFail(requestCode = PHONE_STATE_PERMISSION_REQUEST_CODE)
    void notifyPhoneStatePermissionDenied() {
        Toast.makeText(getActivity(), "未授予权限无法执行刷卡支付", Toast.LENGTH_SHORT).show();
    }

    @PermissionSuccess(requestCode = PHONE_STATE_PERMISSION_REQUEST_CODE)
    void startOnlineBankCardPay() {
        if (mPaymentFragment == null || !(mPaymentFragment instanceof BankCardPayFragment)) {
            return;
        }
        ((BankCardPayFragment) mPaymentFragment).startPay();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this fragment's request code goes to PermissionGen, which calls the annotated
        // methods.
        if (requestCode == PHONE_STATE_PERMISSION_REQUEST_CODE) {
            PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void updatePay(double currentPayMoney, double realPayMoney, int paymentId,
                           final String paymentType) {
        final UpdatePay updatePay = new UpdatePay();
        updatePay.setReal_amount(MoneyUtils.BigDecimal2Double(realPayMoney));
        updatePay.setAmount(MoneyUtils.BigDecimal2Double(currentPayMoney));
        updatePay.setPayment_id(paymentId);
        updatePay.setVersion_time(mVersionTime);
        updatePay.setTerminal_name(MyApplication.getInstance().getDeviceName());
        updatePay.setTerminal_uuid(ConstantUtil.deviceUUID());
        updatePaymentInfo(updatePay);
    }

    public void retryPay(final PayBody payBody) {
        // Up to 3 retries with growing delays: the 1st waits 2000 ms, the 2nd 3000, the 3rd 4000;
        // the next call shows the failure popup and resets the count.
        if (PAY_RETRY_COUNT < 3) {
            PAY_RETRY_COUNT++;
            KLog.d("dev----->", "延迟   " + (PAY_RETRY_COUNT + 1) * 1000);
            WorkerHandler.getInstance().postOnWorkThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay runs on a worker thread; the upload itself is posted back to the
                    // UI thread through a view.
                    confirmPay.post(new Runnable() {
                        @Override
                        public void run() {
                            uploadPaymentInfo(payBody);
                        }
                    });
                }
            }, (PAY_RETRY_COUNT + 1) * 1000);
        } else {
            CommPopup.dismissProgressDialog();
            PAY_RETRY_COUNT = 0;
            CommPopup.suitablePopup(getActivity(), getString(R.string.order_pay_order_upload_failed_prompt), false, null);
        }
    }

    private void cancelOfflinePayment(double cancelAmount) {
        // An undone offline card payment goes back onto the unpaid amount and is entered as a
        // negative amount in the adapter.
        notPaidMoney += cancelAmount;
        payMethodAdapter.addPaymentInfo(currentPaymentMethod.getCode(), -cancelAmount);
        resetBalanceView();
    }

    private void finishPointAsCash(double amount, float point) {
        // Point-as-cash gives no change; the amount is formatted before upload.
        currentPayMoney = amount;
        changeMoney = 0;
        upPay(MoneyUtils.moneyFormat(amount), MoneyUtils.moneyFormat(amount),
                currentPaymentMethod.getCode(), point);
    }


    /**
     * Closes the pages, opening the success screen with the change, total, order numbers, member,
     * origin and mode, then marks the order paid locally and closes this page.
     */
    private void paidFinishedSuccessfully() {
        if (MyApplication.isPhone()) {
            EventBus.getDefault().post(new FinishPageEvent("finish_page_tag"));
        } else {
            EventBus.getDefault().post(new FinishPageEvent());
        }
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", SuccessFragment.class.getName());
        intent.putExtra("change_money", changeMoney);
        intent.putExtra("pay_money", totalMoney);
        intent.putExtra("SuccessFragment.EXTERNAL_ORDER_NO", orderInfos.getExt_order_no());
        intent.putExtra("orderNo", orderInfos.getOrder_no());
        intent.putExtra("SuccessFragment.MEMBER_INTENT_KEY", person);
        intent.putExtra("from", from);
        intent.putExtra("com.selriria.carbon.activity.IS_OFFLINE_MODE", isOfflineMode);
        startActivity(intent);
        DBUtil.updateOrderState(orderInfos.getOrder_no(), orderInfos.getExt_order_no(), "paid");
        finish();

    }

    private void saveOrderPayments2DB(int paymentId, double notPaidMoney,
                                      PayBody payBody, boolean isPaid) {
        // The notPaidMoney parameter, not the field, sets the stored state: above 0 gives
        // "waiting", otherwise "paid". Each PayBody entry becomes its own local record; without
        // entries one record is stored from currentPayMoney.
        if (payBody == null) {
            DBUtil.insertPayment2DB(currentPaymentMethod, currentPayMoney, changeMoney,
                    orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                    paymentId, true, orderInfos.isOffline());
        } else {
            List<UPOrder.Orders.PaymentsBean> payments = payBody.getPayments();
            if (payments != null && payments.size() > 0) {
                for(UPOrder.Orders.PaymentsBean bean : payments) {
                    DBUtil.insertPayment2DB(currentPaymentMethod, bean.getAmount(), changeMoney,
                            orderInfos.getOrder_no(), orderInfos.getExt_order_no(), bean.getReference(),
                            bean.getVoucher(), bean.getStore_code(), bean.getIsOffline() == 1, paymentId,
                            isPaid, bean.getPoint(), orderInfos.isOffline());
                }

            } else {
                DBUtil.insertPayment2DB(currentPaymentMethod, currentPayMoney, changeMoney,
                        orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                        paymentId, true, orderInfos.isOffline());
            }
        }

        DBUtil.updateOrderPayStateByOrderNo(orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                (notPaidMoney > 0 ? "waiting" : "paid"), notPaidMoney);
    }


    public void updatePaymentInfo(final UpdatePay updatePay) {
        if (isOfflineMode) {
            // Offline amendment: COMPANY_CODE takes the unpaid amount from its panel, other
            // methods subtract the amended amount; the record is then stored as unpaid (false)
            // under the existing id.
            notPaidMoney = currentPaymentMethod != null && "COMPANY_CODE".equals(currentPaymentMethod.getCode()) ?
                    mPaymentFragment.getNotPaidMoney() :
                    notPaidMoney - updatePay.getAmount();
            payMethodAdapter.updatePaymentInfo(currentPaymentMethod.getCode(), updatePay.getReal_amount());
            DBUtil.updateOrderPayStateByOrderNo(orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                    (notPaidMoney > 0 ? "waiting" : "paid"), notPaidMoney);

            DBUtil.insertPayment2DB(currentPaymentMethod, updatePay.getReal_amount(), changeMoney,
                    orderInfos.getOrder_no(), orderInfos.getExt_order_no(), DBUtil.getPaymentId(
                            orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                            currentPaymentMethod.getCode()), false, orderInfos.isOffline());
            if (notPaidMoney <= 0) {
                paidFinishedSuccessfully();
            } else {
                finishPartialPay(true);
            }
            return;
        }
        GetData.updatePay(getActivity(), new ApiSubscriber2<UpdatePayResult>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<UpdatePayResult> response, Throwable throwable) {
                // Server code -1090 is treated as the order already being paid, so the success
                // screen opens.
                if (response!=null&&response.getCode()==-1090){
                    paidFinishedSuccessfully();
                }else {
                    super.onErrorResponse(response, throwable);
                }

            }
            @Override
            public void onSuccessfulResponse(UpdatePayResult updatePayResult) {
                KLog.d("dev----->", "请求成功   " + updatePayResult.getStatus());
                mVersionTime = updatePayResult.getVersion_time();
                // Status "1" is success: the unpaid amount comes from the server and the local
                // record is updated before deciding between the success screen and another partial
                // payment.
                if (updatePayResult.getStatus().equals("1")) {
                    notPaidMoney = updatePayResult.getUnclear_amount();
                    payMethodAdapter.updatePaymentInfo(currentPaymentMethod.getCode(), updatePay.getReal_amount());
                    DBUtil.updateOrderPayStateByOrderNo(orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                            (notPaidMoney > 0 ? "waiting" : "paid"), notPaidMoney);

                    DBUtil.insertPayment2DB(currentPaymentMethod, currentPayMoney, changeMoney,
                            orderInfos.getOrder_no(), orderInfos.getExt_order_no(), DBUtil
                                    .getPaymentId(orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                                            currentPaymentMethod.getCode()), true, orderInfos
                                    .isOffline());
                    if (updatePayResult.getUnclear_amount() == 0) {
                        paidFinishedSuccessfully();
                    } else {
                        finishPartialPay(true);
                    }
                } else {
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                }
                super.onSuccessfulResponse(updatePayResult);
            }
        }, new Gson().toJson(updatePay));
    }

    public void uploadPaymentInfo(final PayBody payBody) {
        // Nothing happens without a body or a selected method.
        if (payBody == null) {
            return;
        }
        if (currentPaymentMethod == null) {
            return;
        }
        if (isOfflineMode) {
            // Offline: the total of the body is subtracted locally and the wipe-zero tail added
            // back for non-rounding methods; e.g. unpaid 100.0, wipe 0.3, paying 100.3 leaves 0.
            if ("COMPANY_CODE".equals(currentPaymentMethod.getCode())) {
                notPaidMoney = mPaymentFragment.getNotPaidMoney();
            } else {
                notPaidMoney -= payBody.getTotalPayAmount();
                if (!currentPaymentMethod.isRound()) {
                    notPaidMoney += orderInfos.getWipe_zero_amount();
                }
            }
            payMethodAdapter.addPaymentInfo(currentPaymentMethod.getCode(), payBody.getTotalPayAmount());
            saveOrderPayments2DB(generatePaymentId(), notPaidMoney, payBody, false);
            // Offline payments go to the success screen at 0 or below; otherwise back to the grid.
            if (MoneyUtils.compare(notPaidMoney, 0) <= 0) {
                paidFinishedSuccessfully();
            } else {
                finishPartialPay(true);
            }
            return;
        }
        // Online requests carry the latest version stamp and this terminal's name and id.
        payBody.setVersion_time(mVersionTime);
        payBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
        payBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        PiwikHelper.event(PiwikHelper.Pay.Action.getActionByPaymentCode(currentPaymentMethod.getCode()),
                PiwikHelper.Pay.Name.getConfirmNameByPaymentCode(currentPaymentMethod.getCode()), false);
        GetData.payOrder(getActivity(), new ApiSubscriber2<OrderPay>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void errorResponse(HttpResponse<OrderPay> response, Throwable e) {
                if (currentPaymentMethod == null) {
                    super.errorResponse(response, e);
                    dismissDialog();
                    return;
                }
                // -1044 retries the same body; -1090 means the order is already paid, so the
                // payments are stored as paid with the method's id and the success screen opens.
                if (response != null && response.getCode()== -1044) {
                    retryPay(payBody);
                } else  if (response!=null&&response.getCode()==-1090){//此单已支付
                    saveOrderPayments2DB(currentPaymentMethod.getId(), 0, payBody, true);
                    paidFinishedSuccessfully();
                    PiwikHelper.event(PiwikHelper.Pay.Action.getActionByPaymentCode(currentPaymentMethod.getCode()),
                            PiwikHelper.Pay.Name.getDoneNameByPaymentCode(currentPaymentMethod.getCode()), false);
                }else {
                    dismissDialog();
                    super.errorResponse(response, e);
                }
            }

            @Override
            public void onSuccessfulResponse(OrderPay updatePayResult) {
                KLog.d("dev----->", "请求成功   " + updatePayResult.getUnclear_amount());
                dismissDialog();
                mVersionTime = updatePayResult.getVersion_time();
                // Success ends any retry sequence.
                PAY_RETRY_COUNT = 0;
                // A point payment records points, not money, in the adapter and sets the point-pay
                // state used by the labels and back handling.
                if (currentPaymentMethod.getCode().equals("POINT_PAY")) {
                    hadPointPay = true;
                    hadPonitPayAmount = orderInfos.getPoint();
                    payMethodAdapter.addPaymentInfo(payBody.getPayments().get(0).getPayment_type_code()
                            , payBody.getPayments().get(0).getPoint());
                } else {
                    payMethodAdapter.addPaymentInfo(payBody.getPayments().get(0).getPayment_type_code()
                            , payBody.getTotalPayAmount());
                }

                notPaidMoney = updatePayResult.getUnclear_amount();
                // The first id returned by the server keys the local records.
                saveOrderPayments2DB(updatePayResult.getPayment_ids().get(0), updatePayResult
                        .getUnclear_amount(), payBody, true);
                //保持实际找零金额返回上级页面
                if (updatePayResult.getUnclear_amount() == 0) {
                    paidFinishedSuccessfully();
                } else {
                    // A partial payment gives no change.
                    changeMoney = 0;
                    finishPartialPay(true);
                }
            }
        }, new Gson().toJson(payBody));
    }

    private void verifyCouponsCard(String couponsNo) {
        // An empty code does nothing; otherwise the coupon is checked for the order's member and a
        // result code 0 counts as verified.
        if (TextUtils.isEmpty(couponsNo))
            return;
        CouponsCardVerifyBody cardVerifyBody = new CouponsCardVerifyBody();
        cardVerifyBody.setCoupon_code(couponsNo);
        cardVerifyBody.setMember_code(orderInfos.getMember_code());
        GetData.couponsCardVerify(getActivity(), new BaseFragment.ApiSubscriber<CompanyCard>() {
            @Override
            public void onNext(CompanyCard result) {
                KLog.d("dev----->", "请求成功   " + result.getCode());
                super.onNext(result);
                if (result.getCode() == 0) {
                    cardVerified(result);
                } else {
                    CommPopup.suitablePopup(PayFragment.this.getActivity(), "获取验证码失败", false, null);
                }

            }

        }, new Gson().toJson(cardVerifyBody));
    }

    private void verifyCompanyCard(String cardNo) {
        // Stored-value and company cards are checked by code; every response is passed to
        // cardVerified.
        if (TextUtils.isEmpty(cardNo))
            return;
        StoredvalueCardBody cardVerifyBody = new StoredvalueCardBody();
        cardVerifyBody.setCode(cardNo);
        GetData.companyCard(getActivity(), new BaseFragment.ApiSubscriber<CompanyCard>() {
            @Override
            public void onNext(CompanyCard result) {
                KLog.d("dev----->", "请求成功   " + result.getCode());
                super.onNext(result);
                cardVerified(result);
            }
        }, new Gson().toJson(cardVerifyBody));
    }

    private void cardVerified(CompanyCard card) {
        if (card == null) {
            return;
        }
        // A late response is ignored if the user has left the card method or its panel in the
        // meantime.
        if (currentPaymentMethod == null || (!currentPaymentMethod.getCode().equals("CASH_COUPON")
                && !currentPaymentMethod.getCode().equals("COMPANY_CODE")
                && !currentPaymentMethod.getCode().equals("STORE_CARD"))) {
            return;
        }
        if (mPaymentFragment == null || !(mPaymentFragment instanceof CompanyCardPayFragment)) {
            return;
        }
        onCardVerified(card);
    }

    private void onCardVerified(CompanyCard card) {
        ((CompanyCardPayFragment)mPaymentFragment).cardVerified(card);
        orderInfos.setWipe_zero_amount(0d);
        notPaidMoney = mPaymentFragment.getNotPaidMoney();
        if (notPaidMoney < 0) {
            notPaidMoney = 0;
        }
        resetBalanceView();
        confirmPay.setEnabled(true);
    }

    private void deleteCompanyCard(double notPaidMoney) {
        // A removed card raises the unpaid amount again, capped at the total; e.g. 120 reported
        // against a total of 100 gives 100.
        this.notPaidMoney = notPaidMoney;
        this.notPaidMoney = this.notPaidMoney >= totalMoney ? totalMoney : this.notPaidMoney;
        mPaymentFragment.setNotPaidMoney(this.notPaidMoney);
        resetBalanceView();
    }

    public void getVerify(String mMemberCode, String phone) {

        VerifyBody verifyBody = new VerifyBody();
        verifyBody.setMemberCode(mMemberCode);
        verifyBody.setMobile(phone);

        GetData.getVerify(getActivity(), new ApiSubscriber2<BooleanResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(BooleanResponse response) {
                confirmPay.setEnabled(true);
                confirmPay.setFocusable(true);
            }

            @Override
            public void onError(Throwable e) {
                confirmPay.setEnabled(false);
                confirmPay.setFocusable(false);
                CommPopup.suitablePopup(getActivity(), "获取验证码失败", false, null);
            }

        }, new Gson().toJson(verifyBody));
    }

    private void resetBalanceView() {
        // Wipe-zero is added to the shown unpaid amount only while a non-rounding method is open;
        // e.g. total 100, unpaid 60, wipe 0.3 shows paid 40 and unpaid 60.3.
        double innerWipeZeroAmount = 0;
        if (currentPaymentMethod != null) {
            if (!currentPaymentMethod.isRound()) {
                innerWipeZeroAmount = orderInfos.getWipe_zero_amount();
            }
        }
        payMoney.setTitle(getString(R.string.pay_activity_title_paid_label, totalMoney - notPaidMoney));
        payMoney.setContent(getString(R.string.pay_activity_title_not_paid_label, notPaidMoney
                + innerWipeZeroAmount));
        // The sub-label mentions wipe-zero only when the order has one and the open method rounds;
        // otherwise it shows just the point line, paid or to be deducted.
        if (MoneyUtils.compare(orderInfos.getWipe_zero_amount(), 0) > 0) {
            if (currentPaymentMethod != null && !currentPaymentMethod.isRound()) {
                if (hadPointPay) {
                    pointView.setText(getString(R.string.order_pay_had_deduction_point, hadPonitPayAmount));
                } else {
                    pointView.setText(getString(R.string.order_pay_deduction_point, orderInfos.getPoint()));
                }
            } else {
                if (hadPointPay) {
                    pointView.setText(getString(R.string.order_pay_sub_title_had_point_pay, orderInfos.getWipe_zero_amount(), hadPonitPayAmount));
                } else {
                    pointView.setText(getString(R.string.order_pay_sub_title, orderInfos.getWipe_zero_amount(), orderInfos.getPoint()));
                }
            }
        } else {
            if (hadPointPay) {
                pointView.setText(getString(R.string.order_pay_had_deduction_point, hadPonitPayAmount));
            } else {
                pointView.setText(getString(R.string.order_pay_deduction_point, orderInfos.getPoint()));
            }
        }
    }


    @Optional
    private void switch2WeChatAliPay(Login.PaymentsBean selectedPayment) {
        // Scan payments finish in the panel itself, so confirm and cancel are hidden and the scan
        // button appears when a camera is available.
        if (selectedPayment == null) {
            return;
        }
        onSwitch2PaymentView(selectedPayment);
        confirmPay.setVisibility(View.GONE);
        cancelPay.setVisibility(View.GONE);
        scanBtn.setVisibility(CommUtil.isSupportCamera() ? View.VISIBLE : View.GONE);
        if (scanTipContainer != null) {
            scanTipContainer.setVisibility(View.VISIBLE);
            scanTipText.setVisibility(View.VISIBLE);
            payResultRefresh.setVisibility(View.GONE);
        }
        AliWeChatPayFragment paymentFragment = new AliWeChatPayFragment();
        paymentFragment.setOrderInfos(orderInfos);
        paymentFragment.setVersionTime(mVersionTime);
        paymentFragment.setPayFinishListener(new AliWeChatPayFragment.OnAliWeChatPayListener() {
            @Override
            public void onPayFinished(String finishedPaymentType, AliWeChatPayFragment fragment,
                                      double paidMoney, double remainingNotPaidMoney) {
                // The method is looked up by the type the panel reports, so the combined scan
                // entry (empty code) resolves to the real method.
                currentPaymentMethod = DBUtil.getPaymentRelamByCode(finishedPaymentType);
                // Nothing left and something paid opens the success screen.
                if (MoneyUtils.compare(remainingNotPaidMoney, 0) == 0
                        && MoneyUtils.compare(paidMoney, 0) != 0) {
                    paidFinishedSuccessfully();
                    return;
                }
                boolean handleWipeZeroAmount = false;
                // A paid amount is recorded and wipe-zero is settled in finishPartialPay; with
                // nothing paid, non-rounding methods drop the tail from the remaining amount
                // instead.
                if (MoneyUtils.compare(paidMoney, 0) > 0) {
                    payMethodAdapter.updatePaymentInfo(currentPaymentMethod.getCode(), paidMoney);
                    handleWipeZeroAmount = true;
                } else if (currentPaymentMethod == null || !currentPaymentMethod.isRound()) {
                    remainingNotPaidMoney -= orderInfos.getWipe_zero_amount();
                }
                notPaidMoney = remainingNotPaidMoney;
                finishPartialPay(handleWipeZeroAmount);
                resetBalanceView();
            }

            // On tablets a failed scan shows a refresh link in place of the tip so the result can
            // be queried again.
            @Override
            public void onPayFailed(AliWeChatPayFragment fragment) {
                if (MyApplication.isPhone()) {
                    return;
                }
                cancelScan.setVisibility(View.GONE);
                scanBtn.setVisibility(CommUtil.isSupportCamera() ? View.VISIBLE : View.GONE);
                if (scanTipContainer != null) {
                    scanTipContainer.setVisibility(View.VISIBLE);
                    scanTipText.setVisibility(View.GONE);
                    payResultRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
        // The panel is told which scan services already have a payment.
        if (payMethodAdapter.paymentHasPaid("WECHATPAY")) {
            paymentFragment.setHasWxPay(true);
        }
        if (payMethodAdapter.paymentHasPaid("ALIPAY")) {
            paymentFragment.setHasAliPay(true);
        }

        switchPaymentFragment(paymentFragment);
    }

    private void switch2InternalGiftPay(Login.PaymentsBean selectedPayment) {
        if (selectedPayment == null) {
            return;
        }
        onSwitch2PaymentView(selectedPayment);
        // The panel is only shown if the member has at least the order's points; without a member
        // nothing is requested.
        pointPayView = new PointPayFragment();
        if (person != null) {
            GetData.getPoints(getActivity(), person.getMember_no(), new ApiSubscriber2<GetPointsResponse>(getActivity()) {

                @Override
                public void onSuccessfulResponse(GetPointsResponse getPointsResponse) {
                    if (getPointsResponse != null && MoneyUtils.compare(getPointsResponse.getPointAmount(),
                            orderInfos.getPoint()) >= 0) {
                        forwardToPointPayView(getPointsResponse);
                    } else {
                        CommPopup.suitablePopup(getActivity(), PayFragment.this.getContext().getString(R.string.no_enough_member_point), false, null);
                    }

                }

            });
        }
    }

    private void switch2PointAsCash(Login.PaymentsBean selectedPayment) {
        if (selectedPayment == null) {
            return;
        }
        onSwitch2PaymentView(selectedPayment);
        PointAsCashFragment fragment = new PointAsCashFragment();
        if (person != null) {
            fragment.setVip(person);
        }
        // A positive deduction is uploaded, while 0 just returns to the grid without settling
        // wipe-zero.
        fragment.setOnFinishPointPayListener(new PointAsCashFragment.OnFinishPointAsCashListener() {
            @Override
            public void onFinishPointAsCash(PointAsCashFragment fragment, double amount, float point) {
                if (MoneyUtils.compare(amount, 0) > 0) {
                    finishPointAsCash(amount, point);
                } else {
                    finishPartialPay(false);
                }
            }

        });
        switchPaymentFragment(fragment);
    }

    private void switch2CompanyCardPay(Login.PaymentsBean selectedPayment) {
        if (selectedPayment == null) {
            return;
        }
        onSwitch2PaymentView(selectedPayment);
        // Confirm stays disabled until a card is verified (onCardVerified enables it); the cancel
        // button becomes verify card, which cancelPayClick relies on.
        confirmPay.setEnabled(false);
        cancelPay.setText(R.string.company_card_pay_verify_card);
        CompanyCardPayFragment fragment = new CompanyCardPayFragment();
        // The panel works against the order total with coefficient 1.
        fragment.setTotalMoney(totalMoney);
        fragment.setCardPayCoefficient(1);
        fragment.setOnCardDeleteListener(new CompanyCardPayFragment.OnCardDeleteListener() {
            @Override
            public void onCardDeleted(double notPaidAmount) {
                deleteCompanyCard(notPaidAmount);
            }
        });
        fragment.setOnCardAddListener(new CompanyCardPayFragment.OnCardVerifyListener() {
            @Override
            public void onVerifyCard(String cardNo) {
                // A coupon is verified as a coupon; company and stored-value cards use the card
                // check.
                if (currentPaymentMethod == null) {
                    return;
                }
                if (currentPaymentMethod.getCode().equals("CASH_COUPON")) {
                    verifyCouponsCard(cardNo);
                } else if (currentPaymentMethod.getCode().equals("COMPANY_CODE")
                        || currentPaymentMethod.getCode().equals("STORE_CARD")) {
                    verifyCompanyCard(cardNo);
                }
            }
        });
        switchPaymentFragment(fragment);
    }

    private void switch2CashTicketPay(Login.PaymentsBean selectedPayment) {
        if (selectedPayment == null) {
            return;
        }
        onSwitch2PaymentView(selectedPayment);
        switchPaymentFragment(new CashTicketPayFragment());
    }

    private void switch2CashPay(Login.PaymentsBean selectedPayment) {
        if (selectedPayment == null) {
            return;
        }
        onSwitch2PaymentView(selectedPayment);
        // Cash already stored for this order is added back so the panel asks for the full amount;
        // cancelling subtracts it again, as switchPayTypeClick does.
        if (TextUtils.equals(selectedPayment.getCode(), "CASH")) {
            notPaidMoney += DBUtil.getCurrentPaymentValue(orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                    currentPaymentMethod.getCode());
        }
        CashPayFragment cashPayFragment = new CashPayFragment();
        cashPayFragment.setOnCancelPayListener(new CashPayFragment.OnCancelPayListener() {
            @Override
            public void onCancelPay() {

                if (TextUtils.equals(selectedPayment.getCode(), "CASH")) {
                    notPaidMoney -= DBUtil.getCurrentPaymentValue(orderInfos.getOrder_no(), orderInfos.getExt_order_no(),
                            currentPaymentMethod.getCode());
                }
                resetBalanceView();
            }
        });
        switchPaymentFragment(cashPayFragment);
    }

    private void switch2CardPay(Login.PaymentsBean selectedPayment) {
        if (selectedPayment == null) {
            return;
        }
        onSwitch2PaymentView(selectedPayment);
        // Cancel is hidden and confirm reappears through onWillPay when the panel is ready to take
        // a payment.
        cancelPay.setVisibility(View.GONE);
        confirmPay.setVisibility(MyApplication.isPhone() ? View.GONE : View.VISIBLE);
        BankCardPayFragment cardPayFragment = new BankCardPayFragment();
        if (isOfflineMode) {
            cardPayFragment.setOfflineOrder(true);
        }
        cardPayFragment.clearInput();
        cardPayFragment.setVersionTime(mVersionTime);
        cardPayFragment.setOrderNo(orderInfos.getOrder_no(), orderInfos.getExt_order_no());
        cardPayFragment.setOnPayListener(new BankCardPayFragment.OnPayListener() {
            @Override
            public void onPaid(BankCardPayFragment.PaymentHistoryItem payItem, int mode) {
                // A null item means nothing was paid; the page returns to the grid without
                // settling wipe-zero.
                if (payItem == null) {
                    finishPartialPay(false);
                    return;
                }
                if (mode == 1) {
                    finishOfflineCardPay();
                } else {
                    finishCardPay(payItem, mode);
                }
            }

            @Override
            public void onWillPay() {
                confirmPay.setVisibility(View.VISIBLE);

            }
        });
        cardPayFragment.setOnChangePayModeListener(new BankCardPayFragment.OnChangePayModeListener() {
            @Override
            public void onChangePayMode(int payMode) {

            }
        });
        // An undone offline card item is put back on the unpaid amount.
        cardPayFragment.setOnCancelOfflinePaymentListener(new BankCardPayFragment.OnCancelOfflinePaymentListener() {
            @Override
            public void onCancelOfflinePayment(BankCardPayFragment.PaymentHistoryItem paymentHistoryItem) {
                cancelOfflinePayment(paymentHistoryItem.paymentAmount);
            }
        });
        switchPaymentFragment(cardPayFragment);
    }

    private void switchPaymentFragment(BasePaymentFragment fragment) {
        // Needs currentPaymentMethod set (by onSwitch2PaymentView) because the panel's unpaid
        // amount adds wipe-zero for non-rounding methods. The panel goes on the back stack under
        // "PaymentFragment", the name the other methods pop.
        if (fragment == null) {
            return;
        }
        fragment.setPaymentFinishListener(this);
        mPaymentFragment = fragment;
        mPaymentFragment.setNotPaidMoney(notPaidMoney + (!currentPaymentMethod.isRound() ?
                orderInfos.getWipe_zero_amount() : 0));
        mPaymentFragment.setCurrentPaymentMethod(currentPaymentMethod);
        mFragmentManager.beginTransaction().setCustomAnimations(R.anim.modal_in, R.anim.modal_out)
                .add(R.id.pay_layout, mPaymentFragment)
                .addToBackStack("PaymentFragment").commit();
        resetBalanceView();
    }

    /**
     * Source of the negative offline payment ids.
     */
    private Random paymentIdRandom = new Random();

    /**
     * Point payment panel, created when point pay is chosen and filled once the member's points
     * arrive.
     */
    PointPayFragment pointPayView;

    private void onSwitch2PaymentView(Login.PaymentsBean currentPayMethod) {
        // Sets the method before any panel is built, since the panel and balance view read it;
        // tablets label a non-rounding method as such.
        currentPaymentMethod = currentPayMethod;
        if (!MyApplication.isPhone()) {
            StringBuilder paymentDisplayNameBuilder = new StringBuilder();
            paymentDisplayNameBuilder.append(currentPaymentMethod.getName());
            if (!currentPayMethod.isRound()) {
                paymentDisplayNameBuilder.append('(').append(getContext().getString(R.string.order_pay_not_support_round_tail))
                        .append(')');
            }
            payType.setText(paymentDisplayNameBuilder.toString());
        }
        confirmPay.setVisibility(View.VISIBLE);
        confirmPay.setEnabled(true);
        if (scanTipContainer != null) {
            scanTipContainer.setVisibility(View.GONE);
        }
        scanBtn.setVisibility(View.GONE);
        cancelScan.setVisibility(View.GONE);
        cancelPay.setVisibility(MyApplication.isPhone() ? View.GONE : View.VISIBLE);
        if (switchPayType != null) {
            switchPayType.setVisibility(View.VISIBLE);
        }
        // The amount is cleared so nothing from the previous method carries over.
        currentPayMoney = -1;
    }


    /**
     * App Indexing API action for this page.
     */
    public Action getIndexApiAction() {
        // Describes this page as a completed view for App Indexing; built fresh for each start and
        // end call.
        Thing object = new Thing.Builder()
                .setName("Pay Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the view action is started and disconnected after it ends
        // in onStop.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    public void onFinishPayment() {
        return2PaymentSelectView();
    }

    @OnItemClick(R.id.grid_payMethod)
    public void onItemClick(int which) {
        // Positions past the list are ignored.
        if (paymentList != null && which < paymentList.size()) {
            Login.PaymentsBean selectedPayment = payMethodAdapter.getItem(which);
            // While the order has points and POINT_PAY is unpaid, every other method is refused;
            // e.g. an order with 200 points and no point payment blocks CASH.
            if (MoneyUtils.compare(orderInfos.getPoint(),0)>0&&!payMethodAdapter.paymentHasPaid("POINT_PAY") && !TextUtils.equals(selectedPayment.getCode(),"POINT_PAY")) {
                CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.please_point_pay_first), false, null);
                return;
            } else if (selectedPayment!=null && TextUtils.isEmpty(selectedPayment.getCode())){//智能识别支付方式
                if(payMethodAdapter.paymentHasPaid("WECHATPAY")&&payMethodAdapter.paymentHasPaid("ALIPAY")){
                    return;
                }
                switch2WeChatAliPay(selectedPayment);
            } else if (selectedPayment.getCode().equals("POINT")) { // 积分抵现
                PiwikHelper.screen("积分支付页面");
                // Point-as-cash, point payment and each scan method can be used once; a paid entry
                // ignores the tap.
                if (payMethodAdapter.paymentHasPaid(selectedPayment.getCode())) {
                    return;
                }
                switch2PointAsCash(selectedPayment);
            } else if (selectedPayment.getCode().equals("CARD")) { // 刷卡支付
                PiwikHelper.screen("刷卡支付页面");
                switch2CardPay(selectedPayment);
            } else if (TextUtils.equals(selectedPayment.getCode(), "SHOUQIANBA_CARD")) {//收钱吧支付
                if (payMethodAdapter.paymentHasPaid(selectedPayment.getCode())) {
                    if (!CommUtil.isAvaliable(MyApplication.getInstance(), "com.allinpay.usdk")) {
                        CommPopup.showToast(getActivity(), "该设备不支持收钱吧刷卡");
                        return;
                    }
                }
            } else if (selectedPayment.getCode().equals("CASH_COUPON")
                    || selectedPayment.getCode().equals("COMPANY_CODE")
                    || selectedPayment.getCode().equals("STORE_CARD")) { // 卡券、储值卡支付
                PiwikHelper.screen("储值卡支付页面");
                switch2CompanyCardPay(selectedPayment);
            } else if (selectedPayment.getCode().equals("INTEGRAL_GIFT")
                    || TextUtils.equals(selectedPayment.getCode(), "POINT_PAY")) { // 积分支付
                if (payMethodAdapter.paymentHasPaid(selectedPayment.getCode())) {
                    return;
                }
                switch2InternalGiftPay(selectedPayment);
            } else if (selectedPayment.getCode().equals("WECHATPAY")||selectedPayment.getCode().equals("ALIPAY")
                    ||selectedPayment.getCode().equals("SHOUQIANBA")) { //微信支付\支付宝支付\收钱吧支付
                PiwikHelper.screen(selectedPayment.getCode().equals("WECHATPAY") ? "微信支付页面" : "支付宝支付页面");
                if (payMethodAdapter.paymentHasPaid(selectedPayment.getCode())) {
                    return;
                }
                switch2WeChatAliPay(selectedPayment);

            } else if (selectedPayment.getCode().equals("CASH_TICKET")) { // 现金券
                PiwikHelper.screen("现金劵");
                switch2CashTicketPay(selectedPayment);

            } else {
                PiwikHelper.screen("现金支付页面");
                switch2CashPay(selectedPayment);
            }
            // Any pick swaps the row label from back to switch method, so switchPayTypeClick
            // returns to the grid instead of closing.
            if (selectTypeTxt != null) {
                selectTypeTxt.setText(R.string.order_pay_switch_payment_method);
            }
        }
    }


    private boolean ckeckSmartIdentify(List<Login.PaymentsBean> list){
        // Records in wxPayIndex the position of the last WECHATPAY entry as it scans; returns true
        // only when both scan methods exist and both are flagged for identification.
        Login.PaymentsBean wxPaybean=null;
        Login.PaymentsBean aliPaybean=null;
        for (int i=0;i<list.size();i++){
            Login.PaymentsBean bean=list.get(i);
            if (TextUtils.equals(bean.getCode(),"WECHATPAY")){
               wxPayIndex=i;
                wxPaybean=bean;
            }
            if (TextUtils.equals(bean.getCode(),"ALIPAY")){
                aliPaybean = bean;
            }
        }
        if (wxPaybean!=null&&aliPaybean!=null){
            if (wxPaybean.isIs_pay_identify()&&aliPaybean.isIs_pay_identify()){
                return true;
            }
        }
        return  false;


    }

    /**
     * Insertion index for the combined scan entry, written by ckeckSmartIdentify before init uses
     * it.
     */
    private int wxPayIndex;



}
