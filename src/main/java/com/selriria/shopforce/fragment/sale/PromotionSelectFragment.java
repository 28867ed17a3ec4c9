/*
 * Shows the promotion and coupon chosen for a shop-cart order and carries the order on to payment
 * or into a saved draft. init reads the promotion calculation, order request, member, salesman and
 * offline flag from the arguments, starts on the optimal promotion's order info and fills the
 * views. The shared orderInfos and promotionIndex are replaced when the promotion list or a coupon
 * choice reports a new result, followed by resetView. Coupons can be picked from a list, typed in
 * or scanned, and each path leads to selectCalcEngine. Settling locks the receipt when online and
 * checks member points. saveOrder2Local then writes the order to the local database, uploads it
 * when online and opens payment; the submit button takes the same save path into a draft.
 */
package com.selriria.shopforce.fragment.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.filter.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.JSPromotionRequest;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.event.RemoveLackLogoEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.OrderManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.CheckCouponRequest;
import com.selriria.shopforce.network.request.CouponBody;
import com.selriria.shopforce.network.request.GetCouponsListRequest;
import com.selriria.shopforce.network.request.OrderNo;
import com.selriria.shopforce.network.request.OrderNoReturn;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.response.CheckCouponAvaliableResponse;
import com.selriria.shopforce.network.response.CheckCouponResponse;
import com.selriria.shopforce.network.response.Coupon;
import com.selriria.shopforce.network.response.GetCouponsResponse;
import com.selriria.shopforce.network.response.GetPointsResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.JSUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.fragment.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subscribed on the default EventBus from init until onDestroy, so a FinishPageEvent posted while
 * it is registered closes it.
 */
public class PromotionSelectFragment extends BaseShopCartFragment {

    /**
     * Argument key under which the current promotionIndex is handed to the promotion and coupon
     * list fragments.
     */
    public static final String PROMOTION_INTENT_KEY = "com.selriria.shopforce.fragment.sale.PROMOTION_INTENT_KEY";

    /**
     * Tag placed on the FinishPageEvent posted after a draft is saved.
     */
    public static final String FINISH_PAGE_TAG = "finish_page_tag";
    @BindView(R.id.member_container)
    View memberLayout;
    @BindView(R.id.member_headimg)
    ImageView memberAvatar;
    @BindView(R.id.member_name)
    TextView memberNameView;
    @BindView(R.id.promotion_name)
    TextView promotionNameView;
    @BindView(R.id.amount_after_discount_view)  // 折后应收
    TitleLabel amountAfterDiscountView;
    @BindView(R.id.promotion_coupon_name)
    TextView couponNameView;
    @BindView(R.id.promotion_coupon_input)
    EditText couponInputView;
    @BindView(R.id.product_count_tips_view)
    TextView productsInfoView;

    @BindView(R.id.coupon_arrow_img)
    ImageView couponImg;

    @BindView(R.id.coupon_info_container)
    RelativeLayout couponInfoLayout;

    /**
     * Salesman passed in the arguments; when present, saveOrder2Local copies it onto the order.
     */
    private Login.SalesmanBean salesman;
    /**
     * Order number taken from the request or fetched by getOrderNo. It is written onto both
     * request and orderInfos before saving and sent as the main order number when locking.
     */
    private String orderNo;
    /**
     * Position of orderInfos within jsPromotionRequest's order list; it is passed to the child
     * lists together with the calculation.
     */
    private int promotionIndex;

    private ArrayList<Coupon> coupons = new ArrayList<>();    //用户下所有可用的优惠券
    private List<CouponBody> couponList = new LinkedList<>();       //用户选中的优惠券
    private List<Integer> ruleId = new ArrayList<>();
    /**
     * When true, settling skips the receipt lock and saving skips the upload, going straight from
     * the local database to payment or draft handling.
     */
    private boolean isOfflineMode;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.promotion_select_fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; onEventMainThread receives FinishPageEvent only
        // while this registration holds.
        EventBus.getDefault().register(this);
        // Binds the annotated fields through the generated view binder, which throws if a required
        // id is absent from the layout.
        ButterKnife.bind(this, mContentView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            jsPromotionRequest = (JSPromotionRequest) bundle.getSerializable("jsPromotionRequest");
            request = (OrderInfosBean) bundle.getSerializable("js_request");
            // The engine's optimal index picks the starting promotion; for example, an optimal
            // index of 2 selects the third order info.
            promotionIndex = jsPromotionRequest.getOptimal_index();
            orderInfos = jsPromotionRequest.getOrderInfoByIndex(promotionIndex);
            person = (Person) bundle.getSerializable("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
            salesman = (Login.SalesmanBean) bundle.getSerializable("com.selriria.shopforce.fragment.sale.SALES_INTENT_KEY");
            // If the flag is absent from the arguments, the page runs in online mode.
            isOfflineMode = bundle.getBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE", false);

        }

        //顾客信息显示
        if (person != null) {
            memberNameView.setText(person.getMember_name());
            Glide.with(this)
                    .load(person.getAvatar_url())
                    .dontAnimate()
                    .placeholder(R.drawable.member_little_head)
                    .error(R.drawable.member_little_head)
                    .dontAnimate()
                    .into(memberAvatar);
        } else {
            // Without a member, the whole member row is hidden rather than shown empty.
            memberLayout.setVisibility(View.GONE);
        }

        //订单信息
        if (orderInfos == null) {
            // With no order info for the chosen index there is nothing to display or settle, so
            // the page closes before request is read.
            finish();
            return;
        } else {
            resetView();
        }

        //获取订单号
        if (TextUtils.isEmpty(request.getOrder_no())) {
            // A retry count of 1 means a single request. On failure orderNo stays null, and
            // gotoPayActivity then stops at its empty-number check.
            getOrderNo(1);
        } else {
            orderNo = request.getOrder_no();
        }


        setTitle(R.string.promotion_title);
    }

    /**
     * retryTime is the number of attempts left: getOrderNo(3) issues up to three requests, calling
     * itself with 2 and then 1 after each failure.
     */
    public void getOrderNo(final int retryTime) {
        OrderNo no = new OrderNo();
        no.setShop_code(MyApplication.getInstance().getShopCode());
        GetData.getOrderNo(getContext(), new ApiSubscriber2<OrderNoReturn>(null) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onErrorResponse(HttpResponse<OrderNoReturn> response, Throwable e) {
                super.onErrorResponse(response, e);
                // 失败后按剩余次数重试
                if (retryTime > 1) {
                    getOrderNo(retryTime - 1);
                } else {
                    // Only the final failure closes the dialog; earlier failures leave it open for
                    // the retry.
                    dismissDialog();
                    super.onErrorResponse(response, e);
                }
            }

            @Override
            public void onSuccessfulResponse(OrderNoReturn orderNoReturn) {
                KLog.d("order----->", "请求成功  " + orderNoReturn.getOrder_no());
                // Only the number is stored and nothing on screen changes; a settle started before
                // this returns uses whatever orderNo held at that time.
                orderNo = orderNoReturn.getOrder_no();
            }
        }, new Gson().toJson(no));
    }

    /**
     * Loads the member's coupons for this shop and replaces the coupons list; without a member,
     * the coupon row is disabled and its arrow hidden.
     */
    private void fetchCoupons() {
        if (person == null) {
            couponImg.setVisibility(View.GONE);
            couponInfoLayout.setEnabled(false);
        } else {
            GetData.getCouponsList(getContext(), new GetCouponsListRequest(person.getMember_no(), MyApplication.getInstance().getShopId()), new ApiSubscriber2<GetCouponsResponse>(getActivity()) {
                @Override
                public boolean needDismissDialogOnFinish() {
                    return false;
                }

                @Override
                public void onSuccessfulResponse(GetCouponsResponse response) {
                    // Cleared before filling so that repeated loads do not duplicate entries.
                    coupons.clear();
                    dismissDialog();
                    if (response != null && response.getCoupons() != null && response.getCoupons().size() > 0) {
                        List<Coupon> list = response.getCoupons();
                        coupons.addAll(list);
                        couponImg.setVisibility(View.VISIBLE);
                        couponInfoLayout.setEnabled(true);
                        couponNameView.setText(getResources().getString(R.string.promotion_select_coupon));
                    } else {
                        dismissDialog();
                        couponImg.setVisibility(View.GONE);
                        couponInfoLayout.setEnabled(false);
                        couponNameView.setText(getResources().getString(R.string.promotion_no_coupon));
                    }
                    // resetView runs after the list changes so that a coupon code already on the
                    // order can be matched to its name.
                    resetView();
                }

                @Override
                public void errorResponse(HttpResponse<GetCouponsResponse> response, Throwable e) {
                    dismissDialog();
                    super.errorResponse(response, e);
                }
            });
        }
    }

    // 促销引擎判断优惠券是否可用，并标记到列表中
    private void checkCouponListAvailable(final List<Coupon> couponList, Coupon coupon) {
        // Asks the promotion engine which coupons apply to orderInfos; the coupon argument is not
        // used in the request.
        JSUtil.getInstance();
        JSUtil.checkCouponListAvailable(orderInfos, couponList, new JSUtil.CheckCouponListCallBack() {
            @Override
            public void onCheckCallBack(final CheckCouponAvaliableResponse couponAvaliableResponse) {
                // View updates go through runOnUiThread so they happen on the main thread,
                // whichever thread delivers the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommPopup.dismissProgressDialog();
                        // Flags are applied before the coupons join the shared list, so each added
                        // coupon that found a match already carries the engine's availability.
                        addAvailableFlag(couponList, couponAvaliableResponse);
                        coupons.addAll(couponList);
                        couponImg.setVisibility(View.VISIBLE);
                        couponInfoLayout.setEnabled(true);
                        couponNameView.setText(getResources().getString(R.string.promotion_select_coupon));
                        resetView();
                    }
                });
            }

            @Override
            public void onCheckFailed(Throwable e) {
                // On failure only a toast appears and the progress dialog is closed; the coupons
                // and the coupon row stay unchanged.
                CommPopup.showToast(MyApplication.getInstance(), "促销引擎优惠券判断出错");
                CommPopup.dismissProgressDialog();
            }
        });
    }

    /**
     * Copies is_available from the engine's reply onto matching coupons, comparing coupon code
     * with coupon code and promotion code with rule code; the first matching body wins. For
     * example, coupon C1 under promotion P1 takes its flag from body C1/P1 and ignores body C1/P2.
     * Coupons without a match keep their current flag, as do all coupons when the reply is null or
     * empty.
     */
    private void addAvailableFlag(List<Coupon> list, CheckCouponAvaliableResponse response) {
        if (response != null && response.getCouponList() != null) {
            List<CouponBody> bodies = response.getCouponList();
            if (bodies.size() > 0) {
                for (Coupon coupon : list) {
                    for (CouponBody body : bodies) {
                        if (TextUtils.equals(coupon.getCoupon_code(), body.getCoupon_code())
                                && TextUtils.equals(coupon.getPromotion_code(), body.getRule_code())) {
                            coupon.setIs_available(body.isIs_available());
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onNavigationClick() {
        // Before leaving, listeners get a RemoveLackLogoEvent and the current order request, the
        // same pair that onBackPressed sends.
        EventBus.getDefault().post(new RemoveLackLogoEvent());
        EventBus.getDefault().post(request);
        super.onNavigationClick();
    }

    @Override
    public boolean onBackPressed() {
        EventBus.getDefault().post(new RemoveLackLogoEvent());
        EventBus.getDefault().post(request);
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 1 is the request code that onClickScanBtn uses for the scanner. Its text comes back
        // in the result_string extra and is checked like a typed code.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && null != intent) {
                String result = intent.getStringExtra("result_string");
                if (!TextUtils.isEmpty(result)) {
                    checkCoupon(result);
                }
            }
        } else {
            // Other request codes go to the base fragment.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Redraws the order summary from orderInfos; it is called after the promotion, the coupon or
     * the coupon list changes.
     */
    private void resetView() {
        productsInfoView.setText(getString(R.string.shop_cart_product_count_tips, orderInfos.getProductCount()));

        resetAmountView();

        if (!CommonUtil.isEmpty(orderInfos.getRules())) {
            // Rule names are joined one per line with a trailing newline; for example, rules named
            // A and B give A, newline, B, newline.
            String ruleNames = "";
            for (int i = 0; i < orderInfos.getRules().size(); i++) {
                ruleNames += (orderInfos.getRules().get(i).getName() + "\n");
            }
            promotionNameView.setText(ruleNames);
            amountAfterDiscountView.setContent(MoneyUtils.moneyFormatString(orderInfos.getActual_amount()));
        } else {
            //没有促销时，隐藏字段
            amountAfterDiscountView.setVisibility(View.GONE);
        }

        //设置优惠券
        if (!TextUtils.isEmpty(orderInfos.getCoupon_code())) {
            // A code already on the order is shown by name only when the loaded coupons contain
            // it; otherwise the label keeps its previous text.
            Coupon selectedCoupon = findCoupon(orderInfos.getCoupon_code());
            if (selectedCoupon != null) {
                couponNameView.setText(selectedCoupon.getCoupon_name());
            }
        } else {
            couponNameView.setText(getResources().getString(R.string.promotion_select_coupon));
        }
    }

    /**
     * Linear search that returns the first coupon whose code equals code, or null when the list or
     * the code is empty or nothing matches.
     */
    private Coupon findCoupon(String code) {
        if (CommonUtil.isEmpty(coupons) || TextUtils.isEmpty(code)) {
            return null;
        }
        for (Coupon tempCoupon : coupons) {
            if (tempCoupon.getCoupon_code().equals(code)) {
                return tempCoupon;
            }
        }
        return null;
    }

    //手工输入优惠券码验证
    @OnClick(R.id.promotion_coupon_verify_btn)
    void onClickVerifyBtn() {
        // An empty input shows a prompt and sends no request; otherwise the text is verified
        // through checkCoupon.
        if (TextUtils.isEmpty(couponInputView.getText())) {
            CommPopup.showToast(getContext(), R.string.promotion_coupon_empty_prompt);
        } else {
            checkCoupon(couponInputView.getText().toString());
        }
    }

    @OnClick(R.id.promotion_coupon_scan_btn)
    void onClickScanBtn() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        // Request code 1 ties the scanner's result to onActivityResult.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.promotion_container)
    void onClickPromotion() {
        // Opens the promotion list over this page in popup_container on the back stack, handing it
        // the full calculation and the current index. Its listener swaps in the chosen order info
        // and index and then redraws.
        PromotionListFragment promotionFragment = new PromotionListFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("js_request", jsPromotionRequest);
        bundle.putSerializable(PROMOTION_INTENT_KEY, promotionIndex);
        promotionFragment.setArguments(bundle);

        promotionFragment.setFinishSelectPromotion(new PromotionListFragment.OnFinishSelectPromotionListener() {
            @Override
            public void onSelectPromotionFinished(OrderInfosBean selectOrder, int selectPromotionIndex) {
                orderInfos = selectOrder;
                promotionIndex = selectPromotionIndex;
                resetView();
            }
        });

        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.modal_in, R.anim.modal_out)
                .add(R.id.popup_container, promotionFragment)
                .addToBackStack("PromotionListFragment")
                .commit();
    }

    @OnClick(R.id.coupon_info_container)
    void onClickCoupon() {
        // With no loaded coupons, only a toast appears.
        if (CommonUtil.isEmpty(coupons)) {
            CommPopup.showToast(getContext(), R.string.promotion_no_coupon);
        } else {
            // Sorting happens in place on the shared list, so the order passed to the list
            // fragment is also the order kept here.
            Collections.sort(coupons, new CouponsComparable());

            CouponListFragment couponFragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("js_request", jsPromotionRequest);
            bundle.putSerializable(PROMOTION_INTENT_KEY, promotionIndex);
            bundle.putSerializable("com.selriria.shopforce.fragment.sale.COUPON_INTENT_KEY", coupons);
            couponFragment.setArguments(bundle);

            // When the list reports a previously chosen coupon, selecting the new one is passed as
            // the callback of a recalculation call for the previous one; with no previous coupon,
            // the new one is selected directly.
            couponFragment.setFinishSelectCoupon(new CouponListFragment.OnFinishSelectCouponListener() {
                @Override
                public void onSelectCouponFinished(final Coupon coupon, Coupon preCoupon) {
                    if (preCoupon != null) {
                        selectCalcEngine(null, preCoupon, new SettleActivity.CalcCouponListener() {
                            @Override
                            public void calcCouponSuccess(JSPromotionRequest request) {
                                selectOneCoupon(coupon);
                            }
                        });
                    } else {
                        selectOneCoupon(coupon);
                    }
                }
            });

            // The child fragment manager hosts the list in popup_container, and its back-stack
            // entry lets back close it.
            getChildFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.modal_in, R.anim.modal_out)
                    .add(R.id.popup_container, couponFragment)
                    .addToBackStack("CouponListFragment")
                    .commit();
        }
    }

    // 重新试算金额
    public void selectCalcEngine(List<CouponBody> list2, Coupon coupon1, SettleActivity.CalcCouponListener calcCouponListener) {
        calcAmount(2, list2, null);
    }

    private void selectOneCoupon(final Coupon coupon) {
        // A null coupon, such as a check response without coupon info, ends here without any
        // recalculation.
        if (null == coupon) {
            return;
        }
        selectCalcEngine(null, coupon, new SettleActivity.CalcCouponListener() {
            @Override
            public void calcCouponSuccess(JSPromotionRequest jsRequest) {
                // A non-empty engine message is shown in a popup and the current promotion stays
                // as it was. Otherwise the optimal order info of the new calculation replaces
                // orderInfos and promotionIndex.
                if (!TextUtils.isEmpty(jsRequest.getMsg())) {
                    CommPopup.suitablePopup(getActivity(), jsRequest.getMsg(), false, null);
                } else {
                    promotionIndex = jsRequest.getOptimal_index();
                    orderInfos = jsRequest.getOrder_infos().get(promotionIndex);
                    couponNameView.setText(coupon.getCoupon_name());
                    couponNameView.setTextColor(getResources().getColor(R.color.black_text));
                    resetView();
                }

            }
        });
    }

    private void checkCoupon(String couponCode) {
        if (TextUtils.isEmpty(couponCode)) {
            return;
        } else {
            // Without a member an empty member number is sent. The code is trimmed so that spaces
            // around a typed or scanned code do not break the lookup.
            GetData.checkCoupon(getContext(), new CheckCouponRequest(person != null ? person.getMember_no() : "", MyApplication.getInstance().getShopCode(), couponCode.trim()),
                    new ApiSubscriber2<CheckCouponResponse>(getActivity()) {
                        @Override
                        public void onSuccessfulResponse(CheckCouponResponse response) {
                            // The returned coupon goes through the same selection path as one
                            // picked from the list.
                            selectOneCoupon(response.getCoupon_info());
                        }
                    });
        }
    }

    //保存单据
    @OnClick(R.id.submit_btn)
    void onClickSubmitBtn() {
        // Saving a draft needs confirmation and takes no receipt lock; the confirmed path saves
        // with isClickSaveDraft true, which ends in afterSaveDraft instead of payment.
        CommPopup.suitablePopup(getActivity(), getString(R.string.order_pay_save_order_prompt), true, new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                saveOrder2Local(true);
            }
        });
    }

    @OnClick(R.id.settle_btn)
    public void settleClick() {
        PiwikHelper.event("开单页面", "进入-支付结算", true);

        // Offline orders skip the receipt lock and go straight to the points check.
        if (isOfflineMode) {
            onSettleClckAfterLock();
        } else {
            lockOrder(false);
        }
    }

    private void lockOrder(final boolean isClickSaveDraft) {
        // The heartbeat of any earlier lock is stopped before a new lock is requested.
        NTOrderLockManager.stopReceiptHeartBeat();
        ReceiptLockRequest lockRequest = new ReceiptLockRequest();
        lockRequest
                .setBusiness_type("sale");
        // An order id of 0 means the request has no main order id yet, so the field is left unset.
        // The version time is likewise sent only when known, for example after a previous upload
        // stored it.
        if (request.getOrder_id() != 0) {
            lockRequest.setMain_order_id(request.getOrder_id());
        }
        if (!TextUtils.isEmpty(request.getVersion_time())) {
            lockRequest.setVersion_time(request.getVersion_time());
        }
        // orderNo can still be null here if getOrderNo has not answered.
        lockRequest.setMain_order_no(orderNo);
        String terminal_uuid = ConstantUtil.deviceUUID();
        lockRequest.setTerminal_uuid(terminal_uuid);
        String terminal_name = MyApplication.getInstance().getDeviceName();
        lockRequest.setTerminal_name(terminal_name);
        NTOrderLockManager.getReceiptLock(lockRequest, new NTOrderLockManager.OnReceiptLockListener<ReceiptLockResponse>() {
            @Override
            public void onSuccess(ReceiptLockResponse response) {
                // 请求成功，允许提交订单
                if (!isClickSaveDraft) {
                    // Only settling continues after the lock; with isClickSaveDraft true, a
                    // successful lock does nothing further here.
                    onSettleClckAfterLock();
                }
            }

            @Override
            public void onFail(HttpResponse<ReceiptLockResponse> response) {
                // 错误，给用户提示
                if (response != null) {
                    // A failure without a response shows nothing; otherwise the server's message
                    // appears in a popup whose confirm does nothing.
                    CommPopup.suitablePopup(getActivity(), response.getMessage(), false, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                        }
                    });
                }
            }

        }, 3);
    }

    /**
     * Runs after the lock, or directly in offline mode. Orders that redeem points need a member
     * and enough balance. With 200 points required and 150 available, a popup shows and nothing is
     * saved; 200 or more proceeds to saveOrder2Local. The tracking call at the end runs as soon as
     * the check starts, before the points request or the save finishes, and also when the check
     * fails.
     */
    private void onSettleClckAfterLock() {
        // 结算
        if (orderInfos != null && MoneyUtils.compare(orderInfos.getPoint(), 0.0) > 0) {
            if (person == null) {
                CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.order_need_point_pay_add_member_first), false, null);
            } else {
                GetData.getPoints(getActivity(), person.getMember_no(), new ApiSubscriber2<GetPointsResponse>(getActivity()) {
                    @Override
                    public void onSuccessfulResponse(GetPointsResponse response) {
                        if (response != null && MoneyUtils.compare(response.getPointAmount(), orderInfos.getPoint()) >= 0) {
                            saveOrder2Local(false);
                        } else {
                            CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.no_enough_member_point), false, null);
                        }
                    }
                });
            }
        } else {
            saveOrder2Local(false);
        }

        // 统计
        PiwikHelper.order(orderInfos);
    }

    /**
     * Called once a draft is stored and, when online, uploaded; it releases the receipt lock,
     * clears the cart and closes the page.
     */
    private void afterSaveDraft() {
        // 释放锁定
        NTOrderLockManager.unLockReceipt(null);

        // 通知清空购物车
        SaleModule module = ModuleManager.getInstance().getModule(SaleModule.class);
        module.notifyClearShopCart(getContext());

        // 草稿也触发上传
        module.uploadOnlineOrder(getContext());
        // The event reaches every registered subscriber, including this fragment, which also
        // finishes directly on the next line.
        EventBus.getDefault().post(new FinishPageEvent(FINISH_PAGE_TAG));
        this.finish();
        // The confirmation toast is delayed 500 ms and shown on whichever activity is then in
        // front, since this page has just been closed.
        MyApplication.getInstance().getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommPopup.toastTip(BaseActivity.getForegroundActivity(), R.drawable.bluegou, R.string.order_pay_order_has_saved);
            }
        }, 500L);
    }

    @Subscribe
    public void onEventMainThread(FinishPageEvent event) {
        if (event != null) {
            this.finish();
        }
    }

    /**
     * Completes orderInfos and the request for saving: it fills in numbers, salesman and member,
     * resets discount fields, marks the order unpaid and inserts it into the local database.
     * Offline it continues at once. Online it uploads first and continues only on success, either
     * to payment or, when isClickSaveDraft is true, to afterSaveDraft.
     */
    private void saveOrder2Local(final boolean isClickSaveDraft) {
        request.setOrder_no(orderNo);
        orderInfos.setOrder_no(orderNo);

        // The external order number is taken from the request, or generated when missing and
        // written back to the request, so a second save of the same request reuses it.
        orderInfos.setExt_order_no(request.getExt_order_no());
        if (TextUtils.isEmpty(orderInfos.getExt_order_no())) {
            orderInfos.setExt_order_no(CommUtil.getOrderNo());
            request.setExt_order_no(orderInfos.getExt_order_no());
        }
        // Wipe-zero and point discounts restart at 0, deduction_point equals the points the
        // promotion requires, and the unclear amount is the full actual amount.
        orderInfos.setWipe_zero_discount(0.0);

        // 设置导购员(设置成当前选中的导购)
        if (salesman != null) {
            orderInfos.setSaleman_id(salesman.getId());
            orderInfos.setSalesmanName(salesman.getName());
        }

        // Without a member, the member code, name and mobile are cleared; the member id is set
        // only when a member is present.
        if (person == null) {
            orderInfos.setMember_code(null);
            orderInfos.setMemberName(null);
        } else {
            orderInfos.setMemberName(person.getMember_name());
            orderInfos.setMember_code(person.getMember_no());
            orderInfos.setMemberId(person.getMemberId());
        }
        orderInfos.setMobile(person == null ? null : person.getMobile());

        //重置积分抵现
        orderInfos.setPoint_discount(0.0);
        //抵扣积分修改完成
        orderInfos.setDeduction_point(orderInfos.getPoint());

        orderInfos.setOrder_pay_state("no");
        orderInfos.setUnclearAmount(orderInfos.getActual_amount());
        // The local insert happens before the upload in both modes, so a failed upload still
        // leaves the order in the database.
        DBUtil.insertOrder2DB(orderInfos, isOfflineMode);
        if (isOfflineMode) {
            if (!isClickSaveDraft) {
                gotoPayActivity();
            } else {
                afterSaveDraft();
            }
        } else {
            CommPopup.showProgressDialog(getActivity());
            OrderManager.uploadOnlineOrder(new OrderManager.OrderUploadSubscriber(getActivity()) {
                @Override
                protected void onUploadSuccess(String versionTime) {
                    super.onUploadSuccess(versionTime);
                    CommPopup.dismissProgressDialog();
                    // The server's version time is kept on both objects, so a later lockOrder
                    // sends it with the lock request.
                    request.setVersion_time(versionTime);
                    orderInfos.setVersion_time(versionTime);
                    if (!isClickSaveDraft) {
                        gotoPayActivity();
                    } else {
                        afterSaveDraft();
                    }
                }

                @Override
                protected void onUploadFailed(String errMsg) {
                    super.onUploadFailed(errMsg);
                    CommPopup.dismissProgressDialog();
                    // A failed upload shows the message, or a fallback text, and stays on this
                    // page; the order remains in the local database.
                    CommPopup.suitablePopup(getActivity(), TextUtils.isEmpty(errMsg) ? "订单上传失败" : errMsg, false, null);
                }
            }, orderInfos, String.valueOf(NTTimeUtils.now()));
        }

        KLog.d("promo", "整单折扣 ===== " + orderInfos.getPromotion_discount_amount());
    }


    /**
     * 支付or选择其他支付方式
     *
     */
    private void gotoPayActivity() {
        // Stops with a toast when the order has no number, for example when getOrderNo never
        // answered.
        if (orderInfos != null && TextUtils.isEmpty(orderInfos.getOrder_no())) {
            CommPopup.showToast(getActivity(), "订单号为空，无法进行下一步操作");
        } else {
            forward2Pay();
        }
    }

    private void forward2Pay() {
            // SingleFragmentActivity hosts PayFragment, named by class in the extras, along with
            // the order info, the member and a from value of 0.
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", PayFragment.class.getName());
            intent.putExtra("com.selriria.carbon.activity.ORDERINFOS", orderInfos);
            intent.putExtra("person", person);
            intent.putExtra("from", 0);
            startActivity(intent);

    }

}
