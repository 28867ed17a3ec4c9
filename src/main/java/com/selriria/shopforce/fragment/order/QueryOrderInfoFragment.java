/*
 * Shows the detail pane for one sales order and runs the actions a clerk can take on it: modify,
 * continue payment, cancel, refund, return, exchange, reprint and refund-state checks. A load
 * first reads the order from the local Realm store. Unless offlineViewMode is set, it then fetches
 * the order from the server, merges combo lines into single items, renders it, and writes it back
 * to local storage. currentOrder holds the loaded order and is what the action handlers read.
 * Modify and continue-pay take a server receipt lock and then confirm the order is unchanged;
 * offline mode skips the lock. The pane also hosts the order search form, whose criteria go to the
 * parent QueryOrderMainFragment, and a member-code scanner in a child fragment.
 */
package com.selriria.shopforce.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.adapter.QueryProductAdapter;
import com.selriria.shopforce.bean.OrderIdBean;
import com.selriria.shopforce.bean.OrderSearchBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.SearchViewCancelClickListener;
import com.selriria.shopforce.customView.CustomDialog;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.customView.SimpleDividerItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.OrderPaymentRealm;
import com.selriria.shopforce.databases.OrderProductRealm;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.event.RefreshOrderEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.fragment.vip.MemberActivity;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.manager.MemberManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.OrderManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.CancelOrderRequest;
import com.selriria.shopforce.network.request.CheckCouponRequest;
import com.selriria.shopforce.network.request.GetOrderDetailBody;
import com.selriria.shopforce.network.request.OrderId;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.request.ReturnPaymentStateRequest;
import com.selriria.shopforce.network.request.SearchMemberRequest;
import com.selriria.shopforce.network.response.CheckCouponResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.OnlineOrderList;
import com.selriria.shopforce.network.response.PaymentStateResponse;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.network.response.ReturnProduct;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.NoFastClickUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class QueryOrderInfoFragment extends ToolbarFragment {
    /**
     * Argument key for an int order id. When the value is non-zero, init loads that order straight
     * from the server, shows the back arrow, and return, exchange and refund intents are tagged as
     * coming from history.
     */
    public static final String HISTORY_ORDER_SHOWN_KEY = "com.selriria.action.HISTORY_ORDER_SHOWN_KEY";
    /**
     * Opened in onCreate and closed in onDestroy. The local read in getOfflineOrderObservable and
     * the onlineInfo2OfflineInfo write-back use it; print opens its own instance.
     */
    Realm realm;
    @BindView(R.id.order_type)
    TextView orderType;
    @Nullable
    @BindView(R.id.qorder_no_text)
    TitleLabel qorderNoText;
    @Nullable
    @BindView(R.id.order_member_text)
    TitleLabel orderMemberText;
    @Nullable
    @BindView(R.id.saleman_text)
    TitleLabel salemanTxt;
    @Nullable
    @BindView(R.id.operate_man)
    TitleLabel operateMan;
    @Nullable
    @BindView(R.id.order_remark)
    TitleLabel orderRemark;
    @Nullable
    @BindView(R.id.order_money_text)
    TitleLabel orderMoneyText;
    @Nullable
    @BindView(R.id.order_time)
    TitleLabel orderTime;
    @Nullable
    @BindView(R.id.order_day)
    TitleLabel orderDay;
    @Nullable
    @BindView(R.id.old_order_no)
    TitleLabel oldOrderNo;
    @Nullable
    @BindView(R.id.sales_num)
    TitleLabel salesNum;
    @Nullable
    @BindView(R.id.payment_text)
    TitleLabel paymentText;
    /**
     * Product lines of the order; init sets its layout manager, divider and QueryProductAdapter.
     */
    @Nullable
    @BindView(R.id.id_stickynavlayout_viewpager)
    RecyclerView orderProductList;
    @Nullable
    @BindView(R.id.order_modify_btn)
    TextView modifyBtn;
    @BindView(R.id.pay_continue)
    TextView payContinue;
    @Nullable
    @BindView(R.id.order_cancel)
    TextView orderCancel;
    @Nullable
    @BindView(R.id.order_pay_return)
    TextView orderPayReturn;
    @Nullable
    @BindView(R.id.receipts)
    TextView printBtn;
    @Nullable
    @BindView(R.id.returns_btn)
    TextView returnsBtn;
    @Nullable
    @BindView(R.id.change_btn)
    TextView changeBtn;
    @Nullable
    @BindView(R.id.order_btn_layout)
    LinearLayout orderBtnLayout;
    @Nullable
    @BindView(R.id.order_cancel_btn_layout)
    LinearLayout orderCancelBtnLayout;
    @Nullable
    @BindView(R.id.order_sub_layout)
    LinearLayout subLayout;
    /**
     * Search form sharing the pane with detailLayout; switchSearchView and the form's cancel
     * button swap which of the two is visible.
     */
    @Nullable
    @BindView(R.id.search_view)
    OrderSearchView searchView;
    @Nullable
    @BindView(R.id.detail_layout)
    View detailLayout;
    @Nullable
    @BindView(R.id.fold_image)
    ImageView foldImage;
    @Nullable
    @BindView(R.id.close_detail)
    DrawableCenterTextView closeDetail;

    @Nullable
    @BindView(R.id.back_img)
    ImageView backArrow;
    /**
     * Created in init with no data. It is filled by the load pipelines through toVo/setData and
     * read back by the modify actions as the order's products.
     */
    private QueryProductAdapter productInfoAdapter;
    /**
     * Order most recently loaded, either from Realm or from the server. Each load step replaces it
     * before rendering, and renderView and the action handlers read it.
     */
    private OnlineOrderInfo currentOrder;
    /**
     * Criteria of the last submitted search, reused to refill the form when it is shown again. It
     * is null before the first query and after clearSearchInfo.
     */
    private OrderSearchBean mOrderSearchBean;
    /**
     * Looked up in init; when the module is absent the fragment shows a toast and finishes before
     * any binding.
     */
    private OrderQueryModule orderQueryModule;

    @Nullable
    @BindView(R.id.refund_payment_state_btn)
    TextView paymentStateBtn;

    // 设置是否是离线订单
    private boolean offlineViewMode = false;
    /**
     * List bean that says which order to load. It comes from the arguments or refreshDate. On
     * phone it also supplies the list-level state used for the status tag, falling back to
     * currentOrder when it is null.
     */
    private OnlineOrderList.OrdersBean order;
    /**
     * Zero unless the pane was opened from history through HISTORY_ORDER_SHOWN_KEY.
     */
    private int historyOrderId;

    /**
     * Created once in onCreate and reused by every showCustomizeDialog call; mDialog holds the
     * dialog it last produced.
     */
    private              CustomDialog.Builder builder;
    private CustomDialog mDialog;

    /**
     * Salesperson names built in init in the same order as MyApplication's saleman list, so a
     * popup position also indexes that list to find the id.
     */
    private List<String> salemanList;

    /**
     * Salesperson picked in the exchange dialog's popup. If nothing is picked before confirming,
     * the defaults (null and 0) are sent.
     */
    private String saleman_name;
    private int saleman_id;

    @Nullable
    @BindView(R.id.fl_content_container)
    FrameLayout flContentContainer;
    @Nullable
    @BindView(R.id.capture_layout)
    ViewGroup captureLayout;
    @Nullable
    @BindView(R.id.scan_close)
    ImageView scanClose;
    /**
     * Scanner child fragment currently shown. It is null when no scan is open, and
     * closeHasOpenCamera relies on that.
     */
    private BaseScanFragment captureFragment;
    private SaleModule saleModule;

    /**
     * A successful decode closes the scanner first and then writes the decoded text into the
     * search form's member field. A failed decode is ignored, so the scanner stays open for
     * another try.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            scanClose();
            searchView.setMemberText(result);
        }

        @Override
        public void onAnalyzeFailed() {
        }
    };

    // 展开或收起订单详情
    @Optional
    @OnClick({R.id.fold_image, R.id.close_detail})
    public void foldClick() {
        // The current visibility of subLayout decides the direction. On tablet the fold arrow is
        // rotated by an animation; on phone the text and drawable of closeDetail are swapped
        // instead.
        if (subLayout.getVisibility() == View.GONE) { // 展开
            subLayout.setVisibility(View.VISIBLE);

            if (!MyApplication.isPhone()) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.widget_rotate1);
                // Fill-after keeps the arrow at the rotated end position; without it the arrow
                // would snap back when the animation ends.
                animation.setFillAfter(true);
                foldImage.startAnimation(animation);
            } else {
                closeDetail.setText("收起详情");
                closeDetail.setDrawable(2, R.drawable.phone_query_order_close);
            }

        } else {
            subLayout.setVisibility(View.GONE);

            if (!MyApplication.isPhone()) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.widget_rotate2);
                animation.setFillAfter(true);
                foldImage.startAnimation(animation);
            } else {
                closeDetail.setText("显示详情");
                closeDetail.setDrawable(2, R.drawable.phone_query_order_open);
            }

        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The fragment's own toolbar is used only on phone; on tablet the parent pane supplies the
        // chrome.
        return MyApplication.isPhone();
    }

    @Optional
    @OnClick({R.id.back_img})
    public void ClickBackArrow() {
        // Releases the receipt lock that modify or continue-pay may have taken before leaving the
        // page.
        NTOrderLockManager.unLockReceipt(null);
        this.finish();
    }

    // 扫会员
    public void scan() {
        // Swaps the content area for the capture area. The scanner itself is created only after
        // camera permission is granted, through cameraPermissionSuccess and openScan.
        flContentContainer.setVisibility(View.GONE);
        captureLayout.setVisibility(View.VISIBLE);
        scanClose.setVisibility(View.VISIBLE);
        requestCameraPermission();
    }

    @Override
    public void cameraPermissionSuccess() {
        openScan();
    }

    /**
     * Member of the current order. It is filled by renderView and searchMember, and read by
     * checkCoupon, continue-pay and the exchange dialog. continuePay clears it when the order has
     * no member code.
     */
    private Person person = null;

    // 关闭扫描框
    @Optional
    @OnClick({R.id.scan_close})
    public void scanCloseClick() {
        scanClose();
    }

    /**
     * The commit allows state loss because this can run from the scan callback after the activity
     * has saved its state. There is no captureFragment to remove when the camera was refused.
     */
    public void scanClose() {
        if (captureFragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(captureFragment)
                    .commitAllowingStateLoss();
        }
        captureLayout.setVisibility(View.GONE);
        scanClose.setVisibility(View.GONE);
        flContentContainer.setVisibility(View.VISIBLE);
        // Clearing the field marks that no scanner is open, which closeHasOpenCamera checks before
        // closing.
        captureFragment = null;
    }

    /**
     * Builds a scanner through CodeUtils, sizes it to captureLayout's measured width and height,
     * wires the decode callback, and places it in capture_view_container.
     */
    private void openScan() {
        captureFragment = CodeUtils.initFragment();

        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // The HMS scanner gets its own larger layout; every other scanner type uses the
        // member-code scan layout.
        int layoutId = captureFragment instanceof HMSScanFragment ? R.layout.hms_inventory_scan_large
                : R.layout.layout_member_code_scan;


        CodeUtils.setFragmentArgs(captureFragment, layoutId,
                captureLayout.getMeasuredWidth(), captureLayout.getMeasuredHeight(),
                false);
        // The callback is set before the fragment is committed, so the first decode already
        // reaches analyzeCallback.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // Solvilio 扫描界面被隐藏后重新打开扫描
        if (captureFragment instanceof SolvilioScanFragment) {
            ((SolvilioScanFragment) captureFragment).setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener()  {
                @Override
                public void onHide(boolean hidden) {
                    // Opening again creates a new scanner fragment each time the Solvilio view
                    // becomes visible.
                    if (!hidden){
                        // Each time the Solvilio view becomes visible again, openScan runs, builds
                        // a new scanner fragment and replaces the old one in the container.
                        openScan();
                    }
                }
            });
        }

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.capture_view_container, captureFragment)
                .commit();
    }

    /**
     * History orders skip the local read and go straight to the server by id. The pipeline's own
     * map steps render the order and fill the adapter.
     */
    private void getHistoryOrderDetail() {
        processOrderInfo(getOnlineOrderObservable(historyOrderId));
    }

    /**
     * Two-stage load. With fromLocal true, the observable is the Realm read; its onNext fills the
     * adapter and then, unless in offline view mode, calls this method again with fromLocal false
     * and the server observable. Local data therefore shows first and is then replaced by server
     * data.
     */
    private void processOrderInfo(final OnlineOrderList.OrdersBean order,
                                  final boolean fromLocal,
                                  Observable<List<QueryProductAdapter.ProductVO>> observable) {

        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseFragment.ApiSubscriber<List<QueryProductAdapter.ProductVO>>() {

                    @Override
                    public void onError(Throwable e) {
                        // A server-stage failure only dismisses the progress dialog and skips the
                        // base error handling. A local-stage failure goes to the ApiSubscriber
                        // default.
                        if (!fromLocal) {
                            CommPopup.dismissProgressDialog();
                            return;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<QueryProductAdapter.ProductVO> productVOList) {
                        // A null list from the server stage, as after code 100014, goes to the
                        // base handler without touching the adapter. A null from the local stage,
                        // when the order is not stored locally, still clears the adapter before
                        // the server fetch.
                        if (productVOList == null && !fromLocal) {
                            super.onNext(productVOList);
                            return;
                        }
                        productInfoAdapter.setData(productVOList);
                        // Online example: the local read shows the stored items, then
                        // getOnlineOrderObservable(order) runs and its result arrives here with
                        // fromLocal false, landing in the adapter and in super.onNext.
                        if (!offlineViewMode && fromLocal) {
                            processOrderInfo(order, false,
                                    getOnlineOrderObservable(order));
                        } else {
                            super.onNext(productVOList);
                        }
                    }
                });
    }

    /**
     * The subscription only starts the chain. Rendering, the adapter fill and dismissing the
     * progress dialog all happen in the map steps of getOnlineOrderObservable(int), so onNext has
     * nothing left to do.
     */
    private void processOrderInfo(Observable<List<QueryProductAdapter.ProductVO>> observable) {
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseFragment.ApiSubscriber<List<QueryProductAdapter.ProductVO>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<QueryProductAdapter.ProductVO> productVOList) {
                    }
                });
    }

    @OnClick({R.id.order_modify_btn})
    @Optional
    public void modifyOrder() {
        // The event is recorded before the fast-click check, so taps that the check drops are
        // still counted.
        PiwikHelper.event("查询订单页面", "修改订单", true);
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        // Offline orders go straight to SaleModule with the adapter's products. Online orders
        // first take the receipt lock; lockOrder(1) continues in modifyDraftOrder once the lock is
        // granted.
        if (offlineViewMode) { // 离线模式下修改订单，直接退出到修改订单页面
            ModuleManager.getInstance().getModule(SaleModule.class)
                    .modifyDraftOrder(currentOrder, productInfoAdapter.getData(), offlineViewMode);
        } else {
            lockOrder(1);
        }
    }

    // 点击会员名查看会员信息
    @OnClick({R.id.order_member_text})
    @Optional
    void onClickMember() {
        // Only orders with a member code react. Online, the member is fetched by code and shop
        // code, and MemberActivity opens with the returned Person.
        if (!TextUtils.isEmpty(currentOrder.getMemberCode())) {
            if (!offlineViewMode) {
                if (offlineViewMode) {
                    MemberManager.searchMemberAsyncFromLocal(currentOrder.getMemberCode(),
                            new SyncProcessSubscriber<Person>(getActivity()) {
                                @Override
                                public void onNext(Person person) {
                                    super.onNext(person);
                                    if (person != null) {
                                        Intent intent = new Intent(getActivity(), MemberActivity.class);
                                        intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
                                        intent.putExtra("com.selriria.carbon.activity.IS_OFFLINE_MODE",
                                                offlineViewMode);
                                        QueryOrderInfoFragment.this.startActivity(intent);
                                    }
                                }
                            });
                    return;
                }
                // The request pairs the member code with the current shop, so the lookup is scoped
                // to this shop.
                SearchMemberRequest request = new SearchMemberRequest();
                request.setValue(currentOrder.getMemberCode());
                request.setShop_code(MyApplication.getInstance().getShopCode());
                GetData.getPerson(getActivity(), new ApiSubscriber2<Person>(getActivity()) {
                    @Override
                    public void onSuccessfulResponse(Person person) {
                        Intent intent = new Intent(getActivity(), MemberActivity.class);
                        intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
                        QueryOrderInfoFragment.this.startActivity(intent);
                    }
                }, request);
            }
        }
    }

    @OnClick({R.id.returns_btn})
    @Optional
    public void returnOrderClick() {
        PiwikHelper.event("查询订单页面", "进入-退货", true);
        // Checks first that the order has returnable products; returnOrder runs only when that
        // list is non-empty.
        getOrderChange("return");
    }

    /**
     * Opens the return screen. It passes the order's user id as the salesperson and the order time
     * as epoch milliseconds.
     */
    public void returnOrder() {
        Intent intent = new Intent(getActivity(), ReturnActivity.class);
        intent.putExtra("orderId", currentOrder.getOrder_id());
        intent.putExtra("orderNo", currentOrder.getOrder_no());
        intent.putExtra("saleman_id", currentOrder.getUser_id());
        intent.putExtra("com.selriria.carbon_jw.activity.ORDER_DATE_INTENT_KEY", currentOrder.getOrder_time().getTime());
        intent.putExtra("com.selriria.shopforce.fragment.order.IS_EXTERNAL_ORDER", currentOrder.isIs_ext_order());
        intent.putExtra("com.selriria.carbon_jw.activity.MEMBER_ID_INTENT_KEY", currentOrder.getMemberCode());
        // Lets the return flow know it was entered from a history order detail.
        if (historyOrderId != 0) { // 从历史订单进入到订单详情，需要通知退货页面
            intent.putExtra("com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY", 1);
        }
        startActivity(intent);
    }

    @OnClick({R.id.change_btn})
    @Optional
    public void changeOrderClick() {
        PiwikHelper.event("查询订单页面", "进入-换货", true);
        // Same returnable-product check as for returns; changeOrder runs only when the server
        // lists products.
        getOrderChange("exchange");
    }

    public void changeOrder() {
        // With the "diff" exchange type the price difference needs a salesperson, so a dialog asks
        // for one first. Every other type goes straight to OrderChangeActivity, passing the order
        // time as a Date rather than milliseconds.
        if (TextUtils.equals(MyApplication.getInstance().getShop_exchange_type(), "diff")) { // 换货差价计算需要选择下单员
            showCustomizeDialog(Html.fromHtml(getString(R.string.select_saleman_tip)).toString(), "exchange");
        } else {
            Intent intent = new Intent(getActivity(), OrderChangeActivity.class);
            intent.putExtra("orderId", currentOrder.getOrder_id());
            intent.putExtra("orderNo", currentOrder.getOrder_no());
            intent.putExtra("orderdate", currentOrder.getOrder_time());
            intent.putExtra("saleman_id", currentOrder.getUser_id());
            if (historyOrderId != 0) {
                intent.putExtra("com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY", 1);
            }
            intent.putExtra("com.selriria.shopforce.fragment.order.EXTERNAL_ORDER_NO_KEY",
                    currentOrder.getExt_order_no());
            startActivity(intent);
        }
    }

    // 选择导购后进入换货页面
    private void showCustomizeDialog(String message, String type) {
        // The positive slot carries the "取消" label and only dismisses. The negative slot carries
        // "确定" and launches the exchange. Tapping the selector opens the salesperson popup, which
        // fills saleman_name and saleman_id.
        mDialog = builder.setMessage(message).setContent("").setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        }).setNegativeButton("确定", new CustomDialog.NegativeButtonClickListener() {
            @Override
            public void onClickNegativeButton(View view, String remark) {
                // Hosts OrderChangeFragment in SingleFragmentActivity. It passes the chosen
                // salesperson, and the remark after CommUtil.ToDBC conversion.
                Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                intent.putExtra("orderId", currentOrder.getOrder_id());
                intent.putExtra("orderNo", currentOrder.getOrder_no());
                intent.putExtra("saleman_id", saleman_id);
                intent.putExtra("saleman_name", saleman_name);
                intent.putExtra("shop_id", currentOrder.getShop_id());
                intent.putExtra("remark", CommUtil.ToDBC(remark));
                // The looked-up member is attached only when the order has a member code; person
                // may still be null if renderView's lookup has not returned.
                if (!TextUtils.isEmpty(currentOrder.getMemberCode())) {
                    intent.putExtra("person", person);
                }
                intent.putExtra("com.selriria.carbon_jw.activity.MEMBER_ID_INTENT_KEY",
                        currentOrder.getMemberCode());
                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME",
                        OrderChangeFragment.class.getName());
                startActivity(intent);
                mDialog.dismiss();
            }
        }).setSelectListener(new CustomDialog.SelectFinishListener() {
            @Override
            public void selectListener(View view) {
                showCalcTypeWindow(view);
            }
        }).createTwoButtonDialog();
        mDialog.show();
    }

    // 弹出导购列表供选择
    public void showCalcTypeWindow(final View v) {
        // The popup matches the anchor's width. The anchor is assumed to be a TextView because the
        // chosen name is written into it.
        final ListPopupWindow mListPop = new ListPopupWindow(getActivity());
        mListPop.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.exchange_calc_type_item,
                salemanList));
        mListPop.setWidth(v.getMeasuredWidth());
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setAnchorView(v);
        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saleman_name = salemanList.get(position);
                ((TextView) v).setText(saleman_name);
                // The id comes from the same position in MyApplication's list, which works only
                // while that list matches the order salemanList was built from in init.
                saleman_id = MyApplication.getInstance().getSalemanList().get(position).getId();
                mListPop.dismiss();
            }
        });
        mListPop.show();
    }

    /**
     * Asks the server for the products of the current order that can still be returned or
     * exchanged, and picks returnOrder or changeOrder from operationType.
     */
    public void getOrderChange(final String operationType) {
        OrderId body = new OrderId();
        body.setOrder_id(currentOrder.getOrder_id());
        GetData.getReturnProduct(getActivity(), new ApiSubscriber2<ReturnProduct>(getActivity()) {
            @Override
            public void errorResponse(HttpResponse<ReturnProduct> response, Throwable e) {
                // For code 800916, the popup's confirm button closes this page. Every error,
                // including that one, then goes through the default handling.
                if (response.getCode() == 800916) {
                    CommPopup.suitablePopup(getActivity(), response.getMessage(),
                            false, new Confirm(){
                                @Override
                                public void confirmBtnCallback(View view) {
                                    QueryOrderInfoFragment.this.finish();
                                }
                            });
                }
                super.errorResponse(response, e);
            }
            @Override
            public void onSuccessfulResponse(ReturnProduct response) {
                KLog.d("dev----->", "请求完成");
                dismissDialog();
                // Example: an order whose items were all returned comes back with zero products,
                // so the popup "没有可退换货的商品" shows and no screen opens.
                if (response.getProducts().size() > 0) {
                    if (TextUtils.equals(operationType, "exchange")) {
                        changeOrder();
                    } else {
                        returnOrder();
                    }
                } else {
                    CommPopup.suitablePopup(getActivity(), "没有可退换货的商品",
                            false, null);
                }
            }
        }, new Gson().toJson(body));
    }

    /**
     * Blanks every label and empties the product list. The button rows use INVISIBLE rather than
     * GONE, so they keep their space.
     */
    public void resetDetailToInitState() {
        orderType.setVisibility(View.GONE);
        qorderNoText.setContent("");
        orderMemberText.setContent("");
        salemanTxt.setContent("");
        operateMan.setContent("");
        orderRemark.setContent("");
        orderMoneyText.setContent("");
        orderTime.setContent("");
        orderDay.setContent("");
        oldOrderNo.setContent("");
        salesNum.setContent("");
        if (productInfoAdapter != null) {
            productInfoAdapter.clearData();
        }
        paymentText.setContent("");

        orderBtnLayout.setVisibility(View.INVISIBLE);
        orderCancelBtnLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests a sale receipt lock tied to this terminal, sending version_time so the server can
     * detect a stale order. On success, operation 1 leads to modifyDraftOrder and 2 to
     * continuePayAfterLock.
     */
    private void lockOrder(final int operation) {
        ReceiptLockRequest request = new ReceiptLockRequest();
        request.setBusiness_type("sale");
        request.setMain_order_id(currentOrder.getOrder_id());
        request.setVersion_time(currentOrder.getVersion_time());
        request.setMain_order_no(currentOrder.getOrder_no());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());

        NTOrderLockManager.getReceiptLock(request,
                new NTOrderLockManager.OnReceiptLockListener<ReceiptLockResponse>() {
                    @Override
                    public void onSuccess(ReceiptLockResponse receiptLockResponse) {
                        onLockOrderFinish(operation);
                    }

                    @Override
                    public void onFail(final HttpResponse<ReceiptLockResponse> receiptLockResponse) {
                        onLockOrderFail(receiptLockResponse, operation);
                    }
                }, 0);
    }

    private void onLockOrderFail(final HttpResponse<ReceiptLockResponse> receiptLockResponse,
                                 int operation) {
        // A null failure response shows nothing. Otherwise the server message is shown, and for
        // code 800939 confirming reloads the order through getOnlineInfo with currentOrder as the
        // list bean.
        if (receiptLockResponse != null) {
            CommPopup.suitablePopup(getActivity(), receiptLockResponse.getMessage(), false,
                    new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            if (receiptLockResponse.getCode() == 800939) { // 处理在领单过程中订单被更新
                                getOnlineInfo(currentOrder);
                            }
                        }
                    });
        }
    }

    private void onLockOrderFinish(int operation) {
        // Any value other than 1 or 2 does nothing once the lock is held.
        switch (operation) {
            case 1: // 锁单成功，修改订单
                modifyDraftOrder();
                break;
            case 2: // 锁单成功，继续支付
                continuePayAfterLock();
                break;
        }
    }

    private void checkCoupon(String couponCode) {
        // An order without a coupon continues to payment directly. Otherwise the coupon is
        // validated for the member's number (empty when person is null) and the shop before
        // paying.
        if (TextUtils.isEmpty(couponCode)) {
            ModuleManager.getInstance().getModule(SaleModule.class)
                    .continuePayOrder(this, currentOrder, person, offlineViewMode);  // 继续支付
        } else {
            GetData.checkCoupon(getContext(),
                    new CheckCouponRequest(person != null ? person.getMember_no() : "",
                            MyApplication.getInstance().getShopCode(),
                            couponCode.trim()), // 需要去掉空格
                    new ApiSubscriber2<CheckCouponResponse>(getActivity()) {
                        @Override
                        public void errorResponse(HttpResponse<CheckCouponResponse> response,
                                                  Throwable e) {
                            // A failed coupon check blocks payment. The phone popup only informs,
                            // while the tablet popup's confirm opens the refund screen through
                            // payReturnClick.
                            if (MyApplication.isPhone()) {
                                CommPopup.suitablePopup(getActivity(),
                                        "订单中的优惠券已失效，\n请使用盈力iPOS退款后重新开单",
                                        true, "取消", "知道了", null);
                            } else {
                                CommPopup.suitablePopup(getActivity(),
                                        "订单中的优惠券已失效，请退款后重新开单",
                                        true, "取消", "退款",
                                        new Confirm() {
                                            @Override
                                            public void confirmBtnCallback(View view) {
                                                payReturnClick();
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onSuccessfulResponse(CheckCouponResponse checkCouponResponse) {
                            // The coupon is still valid, so payment continues with the current
                            // order and the looked-up member.
                            SaleModule module = ModuleManager.getInstance().getModule(SaleModule.class);
                            module.continuePayOrder(QueryOrderInfoFragment.this,
                                    QueryOrderInfoFragment.this.currentOrder,
                                    person, offlineViewMode);
                        }
                    });
        }
    }

    /**
     * A member order resolves the member first; searchMember then calls checkCoupon. An order
     * without a member clears person and continues to payment without a coupon check.
     */
    private void continuePay() {
        if (!TextUtils.isEmpty(currentOrder.getMemberCode())) {
            searchMember("" + currentOrder.getMemberCode());
        } else {
            person = null;
            ModuleManager.getInstance().getModule(SaleModule.class)
                    .continuePayOrder(this, currentOrder, person, offlineViewMode);  // 继续支付
        }
    }

    private void continuePayAfterLock() {
        // Runs after the lock is granted. An order changed on the server releases the lock and
        // shows a toast instead of paying.
        OrderManager.checkOrderHasChanged(currentOrder, new OrderManager.OrderCheckListener() {
            @Override
            public void onCheckFinished(boolean noChange) {
                if (noChange) {
                    continuePay();
                } else {
                    NTOrderLockManager.unLockReceipt(null);  //解锁订单
                    CommPopup.showToast(getActivity(),
                            R.string.query_order_order_has_changed);
                }
            }
        });
    }

    public void searchMember(String member_code_id) {
        // Offline reads the member from local storage, online from the server. Both store the
        // result in person before the coupon check, and the local result may be null.
        if (offlineViewMode) {
            MemberManager.searchMemberAsyncFromLocal(member_code_id,
                    new SyncProcessSubscriber<Person>(getActivity()) {
                        @Override
                        public void onNext(Person person) {
                            super.onNext(person);
                            QueryOrderInfoFragment.this.person = person;
                            checkCoupon(currentOrder.getCoupon_code());
                        }
                    });
        } else {
            ApiSubscriber2<Person> apiSubscriber2 = new ApiSubscriber2<Person>(getActivity()) {
                @Override
                public void onSuccessfulResponse(Person person) {
                    QueryOrderInfoFragment.this.person = person;
                    checkCoupon(currentOrder.getCoupon_code());
                }
            };

            SearchMemberRequest request = new SearchMemberRequest();
            request.setValue(member_code_id);
            request.setShop_code(MyApplication.getInstance().getShopCode());
            GetData.getPerson(getActivity(), apiSubscriber2, request);
        }
    }

    private void modifyDraftOrder() {
        // Same changed-order guard as continue-pay. An unchanged order opens SaleModule's modify
        // flow with the adapter's products.
        OrderManager.checkOrderHasChanged(currentOrder, new OrderManager.OrderCheckListener() {
            @Override
            public void onCheckFinished(boolean noChange) {
                if (noChange) {
                    ModuleManager.getInstance().getModule(SaleModule.class)
                            .modifyDraftOrder(currentOrder,
                                    productInfoAdapter.getData(),
                                    offlineViewMode);
                } else {
                    NTOrderLockManager.unLockReceipt(null); //解锁订单
                    CommPopup.showToast(getActivity(),
                            R.string.query_order_order_has_changed);
                }
            }
        });
    }

    /**
     * 删除草稿订单
     */
    private void deleteOrder() {
        // Cancels the order on the server, sending version_time and the terminal identity. Success
        // shows a toast and runs onOrderDeleted; failures use the default handling.
        CancelOrderRequest body = new CancelOrderRequest();
        body.setOrder_no(currentOrder.getOrder_no());
        body.setOrder_id(currentOrder.getOrder_id());
        body.setVersion_time(currentOrder.getVersion_time());
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());

        GetData.cancelOrder(getActivity(), new ApiSubscriber2<OrderIdBean>(getActivity()) {

            @Override
            public void onErrorResponse(HttpResponse<OrderIdBean> response, Throwable e) {
                super.onErrorResponse(response, e);
            }

            @Override
            public void onSuccessfulResponse(OrderIdBean orderIdBean) {
                super.onSuccessfulResponse(orderIdBean);
                CommPopup.showToast(getContext(),
                        R.string.query_order_order_deleted_prompt);
                onOrderDeleted();
            }
        }, body);
    }

    private void onOrderDeleted() {
        // Phone posts RefreshOrderEvent so the list reloads, then closes the page. Tablet asks the
        // parent QueryOrderMainFragment to refresh its left pane with null, so the parent must be
        // that class.
        if (MyApplication.isPhone()) {
            EventBus.getDefault().post(new RefreshOrderEvent());
            finish();
        } else {
            ((QueryOrderMainFragment)getParentFragment()).refreshLeftPane(null);
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Realm instance and the dialog builder are created here; onDestroy closes the Realm.
        realm = MyApplication.getRealm();
        builder = new CustomDialog.Builder(getActivity());
    }

    // 离线模式直接继续支付，否则先锁单
    private void willContinuePay() {
        // Offline orders have no server lock to take, so payment starts at once. Online goes
        // through lockOrder(2).
        if (offlineViewMode) {
            continuePay();
        } else {
            lockOrder(2);
        }
    }

    @OnClick({R.id.pay_continue})
    @Optional
    public void onClickContinuePay() {

        PiwikHelper.event("查询订单页面", "继续支付", true);
        // 如果总的金额大于已付的金额，才可以进行下一步否则弹窗提醒正在处理中
        if (currentOrder.getUnclear_amount() > 0) {
            willContinuePay();
        } else {
            CommPopup.suitablePopup(getActivity(), "订单正在处理中,请稍候", false, null);
        }
    }

    @OnClick({R.id.order_cancel})
    @Optional
    public void orderCancelClick() {
        PiwikHelper.event("查询订单页面", "取消订单", true);
        CommPopup.suitablePopup(
                getActivity(),
                getString(R.string.order_cancel_confirm),
                true,
                new Confirm() {
                    @Override
                    public void confirmBtnCallback(View view) {
                        // Offline cancel deletes the local copy by order number and external
                        // number without a server call. Online cancel first checks that the order
                        // is unchanged and then calls deleteOrder; no lock is taken for cancel.
                        if (offlineViewMode) {
                            DBUtil.deleteOrderByOrderNo(currentOrder.getOrder_no(),
                                    currentOrder.getExt_order_no(), offlineViewMode);
                            QueryOrderInfoFragment.this.onOrderDeleted();
                        } else {
                            OrderManager.checkOrderHasChanged(currentOrder, new OrderManager.OrderCheckListener() {
                                @Override
                                public void onCheckFinished(boolean noChange) {
                                    if (noChange) {
                                        deleteOrder();
                                    } else {
                                        CommPopup.showToast(getActivity(),
                                                R.string.query_order_order_has_changed);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @OnClick({R.id.order_pay_return})
    @Optional
    public void payReturnClick() {
        // A tap before any order is loaded does nothing. Otherwise the whole order is sent as the
        // serialized return_pay_order extra.
        if (currentOrder != null) {
            Intent intent = new Intent(getActivity(), ReturnFinishActivity.class);
            intent.putExtra("return_pay_order", currentOrder);
            if (historyOrderId != 0) {
                intent.putExtra("com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY", 1);
            } // 从历史订单进入到订单详情，需要通知退货页面
            startActivity(intent);
        }
    }

    // 查询退款支付状态
    @OnClick(R.id.refund_payment_state_btn)
    public void showRefundPaymentState() {
        // Asks the server for the refund payment state of the current order and shows the result
        // in RefundPaymentFailedWindow.
        ReturnPaymentStateRequest request = new ReturnPaymentStateRequest();
        request.setVersion_time(currentOrder.getVersion_time());
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        request.setOrder_no(currentOrder.getOrder_no());
        GetData.checkReturnOrderPaymentState(request, new ApiSubscriber2<PaymentStateResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(PaymentStateResponse response) {
                // The list refresh below is keyed on the list bean's order number, or on
                // currentOrder's when there is no list bean.
                final String listOrderNo = order != null ? order.getOrder_no() : currentOrder.getOrder_no();
                RefundPaymentFailedWindow window = new RefundPaymentFailedWindow(getActivity(),
                        listOrderNo, response, true,
                        currentOrder == null ? "" : currentOrder.getState());
                window.setCurrentOrder(currentOrder);
                window.setPaymentStateChangedListener(new RefundPaymentFailedWindow.OnPaymentStateChangedListener() {
                    @Override
                    public void onOrderCanceled(RefundPaymentFailedWindow window) {
                        OrderQueryModule.notifyRefreshList(listOrderNo);
                    }

                    @Override
                    public void onPaymentChanged(RefundPaymentFailedWindow window) {
                        OrderQueryModule.notifyRefreshList(listOrderNo);
                    }
                });
                window.show();
            }
        });
    }

    /**
     * online 表示数据是否来自在线接口
     * @param onlineOrderInfo
     * @param online
     */
    private void renderView(final OnlineOrderInfo onlineOrderInfo, boolean online) {
        // A null order renders nothing and leaves the previous content on screen.
        if (onlineOrderInfo == null) {
            return;
        }

        // Fetches the member in the background so person is ready for continue-pay and exchange.
        // The code is read from currentOrder, which callers set before rendering.
        ApiSubscriber2<Person> apiSubscriber2 = new ApiSubscriber2<Person>(getActivity()) {
            @Override
            public void onSuccessfulResponse(Person person) {
                QueryOrderInfoFragment.this.person = person;
            }
        };

        SearchMemberRequest request = new SearchMemberRequest();
        request.setValue(currentOrder.getMemberCode());
        request.setShop_code(MyApplication.getInstance().getShopCode());
        if (!TextUtils.isEmpty(currentOrder.getMemberCode())) {
            GetData.getPerson(getActivity(), apiSubscriber2, request);
        }

        // Only online orders get the blue underlined member name, matching onClickMember, which
        // acts only online.
        if (!TextUtils.isEmpty(onlineOrderInfo.getMember_name()) && !offlineViewMode) {
            SpannableString s = new SpannableString(onlineOrderInfo.getMember_name());
            s.setSpan(new UnderlineSpan(), 0, s.length(), 0);
            s.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                    0,
                    s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            orderMemberText.setContent(s);
        } else {
            orderMemberText.setContent(onlineOrderInfo.getMember_name());
        }

        if (!TextUtils.isEmpty(onlineOrderInfo.getUser_name())) {
            salemanTxt.setContent(onlineOrderInfo.getUser_name());
        } else {
            salemanTxt.setContent(null);
        }

        if (!TextUtils.isEmpty(onlineOrderInfo.getModified_user_name())) {
            operateMan.setContent(onlineOrderInfo.getModified_user_name());
        } else {
            operateMan.setContent(null);
        }

        orderRemark.setContent(onlineOrderInfo.getNotes());

        orderMoneyText.setContent(getString(R.string.price_label_normal,
                onlineOrderInfo.getAmount_after_discount()));

        // Offline view shows the external order number, online the server order number.
        String orderNo = offlineViewMode ? onlineOrderInfo.getExt_order_no() : onlineOrderInfo.getOrder_no();
        qorderNoText.setContent(orderNo);
        orderTime.setContent(NTTimeUtils.formatDate(onlineOrderInfo.getOrder_time(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        orderDay.setContent(NTTimeUtils.formatDate(onlineOrderInfo.getOrder_date(), "yyyy-MM-dd"));
        String origin_order_no = onlineOrderInfo.getOrigin_order_no();
        oldOrderNo.setContent(TextUtil.stringNotNull(origin_order_no));

        // Sums sale_qty over the items shown. After combo regrouping, only each group's first line
        // counts; example: a normal line of 2 plus a combo head of 1 with two ingredient lines
        // gives "3".
        int totalCount = 0;
        if (!CommonUtil.isEmpty(onlineOrderInfo.getItem())) {
            for (int i = 0; i < onlineOrderInfo.getItem().size(); i++) {  // 计算总的商品数量
                totalCount += onlineOrderInfo.getItem().get(i).getSale_qty();
            }
        }
        salesNum.setContent("" + totalCount);

        // 先隐藏订单类型标签
        orderType.setVisibility(View.GONE);
        // Button matrix. A paid normal order shows the main row with print; return and exchange
        // appear only online and with the module's permissions.
        if (TextUtils.equals(currentOrder.getPayment_state(), "paid") // 支付完成的普通订单
                &&
                TextUtils.equals(currentOrder.getType(), "normal")) {
            orderBtnLayout.setVisibility(View.VISIBLE);
            orderCancelBtnLayout.setVisibility(View.INVISIBLE);
            returnsBtn.setVisibility(offlineViewMode || !orderQueryModule.hasReturnPermission() ? View.GONE : View.VISIBLE); // 离线订单不能退货
            changeBtn.setVisibility(offlineViewMode || !orderQueryModule.hasExchangePermission() ? View.GONE : View.VISIBLE); // 离线订单不能换货
            printBtn.setVisibility(View.VISIBLE); // 支付完成可以打印小票
            paymentStateBtn.setVisibility(View.GONE);  // 普通的订单（支付完成），支付状态就不可见
        } else {
            // Unpaid orders. A draft, or an order with an empty state, gets the cancel row. There,
            // modify depends only on SaleModule being enabled, because the payment state "no" is
            // never "waiting".
            if (TextUtils.equals(currentOrder.getPayment_state(), "no")) { // 未支付
                paymentStateBtn.setVisibility(View.GONE);  // 状态是未支付，支付状态就不可见
                if (TextUtils.equals(currentOrder.getState(), "draft")) { // 草稿订单
                    orderBtnLayout.setVisibility(View.INVISIBLE);
                    orderCancelBtnLayout.setVisibility(View.VISIBLE);
                    modifyBtn.setVisibility(saleModule.isModuleEnable()
                            && !TextUtils.equals(currentOrder.getPayment_state(), "waiting") ? View.VISIBLE : View.GONE);
                    payContinue.setVisibility(View.GONE);
                    // isAllOfflinePayment returns true for an empty list, so an unpaid draft with
                    // no payments can always be deleted.
                    orderCancel.setVisibility(isAllOfflinePayment(onlineOrderInfo.getPayments()) ? View.VISIBLE : View.GONE); // 全部为离线支付时才可删除
                    orderPayReturn.setVisibility(
                            MyApplication.getInstance().isPhone() ||
                                    isAllOfflinePayment(onlineOrderInfo.getPayments()) ||
                                    CommonUtil.isEmpty(onlineOrderInfo.getPayments()) ? View.GONE : View.VISIBLE); // 会员支付，现金支付，不能直接退款
                } else if (!TextUtils.isEmpty(currentOrder.getState())) { // 其它状态不显示操作按钮
                    orderBtnLayout.setVisibility(View.GONE);
                    orderCancelBtnLayout.setVisibility(View.GONE);
                } else {
                    orderBtnLayout.setVisibility(View.INVISIBLE);
                    orderCancelBtnLayout.setVisibility(View.VISIBLE);
                    modifyBtn.setVisibility(saleModule.isModuleEnable()
                            && !TextUtils.equals(currentOrder.getPayment_state(), "waiting") ? View.VISIBLE : View.GONE);
                    payContinue.setVisibility(View.GONE);
                    orderCancel.setVisibility(isAllOfflinePayment(onlineOrderInfo.getPayments()) ? View.VISIBLE : View.GONE); // 全部为离线支付时才可删除
                    orderPayReturn.setVisibility(
                            MyApplication.getInstance().isPhone() ||
                                    isAllOfflinePayment(onlineOrderInfo.getPayments()) ||
                                    CommonUtil.isEmpty(onlineOrderInfo.getPayments()) ? View.GONE : View.VISIBLE); // 会员支付，现金支付，不能直接退款
                }
            } else if (TextUtils.equals(currentOrder.getPayment_state(), "part")) { // 部分支付
                orderBtnLayout.setVisibility(View.INVISIBLE);
                orderCancelBtnLayout.setVisibility(View.VISIBLE);
                modifyBtn.setVisibility(View.GONE);
                orderCancel.setVisibility(isAllOfflinePayment(onlineOrderInfo.getPayments()) ? View.VISIBLE : View.GONE); // 全部为离线支付时才可删除
                orderPayReturn.setVisibility(View.GONE);
            } else if (!TextUtils.equals(currentOrder.getType(), "return")) { // 不是退货的标签
                // Exchange orders get a green tag. A paid and done exchange shows only print; an
                // unpaid one is split by the sign of the unclear amount.
                if (TextUtils.equals(currentOrder.getType(), "exchange")) {  // 换货的标签
                    orderType.setVisibility(View.VISIBLE);
                    orderType.setText(R.string.text_exchange);
                    orderType.setBackground(getActivity().getResources().getDrawable(R.drawable.green_fill));

                    if (TextUtils.equals(currentOrder.getPayment_state(), "paid")
                            && TextUtils.equals(currentOrder.getState(), "done")) { // 支付完成
                        orderBtnLayout.setVisibility(View.VISIBLE);
                        orderCancelBtnLayout.setVisibility(View.INVISIBLE);
                        returnsBtn.setVisibility(View.INVISIBLE);
                        changeBtn.setVisibility(View.INVISIBLE);
                        printBtn.setVisibility(View.VISIBLE);
                        paymentStateBtn.setVisibility(View.GONE);
                    } else {
                        if (currentOrder.getPayments() == null || currentOrder.getPayments().size() == 0) { // 未支付
                            // Example: an unclear amount of -30 means money is owed back, so the
                            // refund button shows. 30 with payment state "waiting" shows
                            // continue-pay instead.
                            if (onlineOrderInfo.getUnclear_amount() < 0) { // 负数代表需要退款
                                orderBtnLayout.setVisibility(View.INVISIBLE);
                                orderCancelBtnLayout.setVisibility(View.VISIBLE);
                                modifyBtn.setVisibility(View.GONE);
                                orderPayReturn.setVisibility(View.VISIBLE);
                                payContinue.setVisibility(View.GONE);
                            } else {
                                orderBtnLayout.setVisibility(View.INVISIBLE);
                                orderCancelBtnLayout.setVisibility(View.VISIBLE);
                                modifyBtn.setVisibility(View.GONE);
                                orderPayReturn.setVisibility(View.GONE);
                                payContinue.setVisibility(saleModule.isModuleEnable()
                                        && TextUtils.equals(currentOrder.getPayment_state(), "waiting")
                                        && onlineOrderInfo.getUnclear_amount() > 0 ? View.VISIBLE : View.GONE); // 未支付可以支付
                            }


                            orderCancel.setVisibility(View.GONE); // 没支付不能删除操作
                        } else { // 已支付
                            // An exchange with payments shows print unless still waiting. The
                            // payment-state button is set only for state "process" and is
                            // otherwise left as it was.
                            orderBtnLayout.setVisibility(View.VISIBLE);
                            orderCancelBtnLayout.setVisibility(View.INVISIBLE);
                            returnsBtn.setVisibility(View.INVISIBLE);
                            changeBtn.setVisibility(View.INVISIBLE); // 换货的订单不能再进行换货
                            // 未付款（等待支付）时不能打印
                            printBtn.setVisibility(TextUtils.equals(currentOrder.getPayment_state(), "waiting")
                                    ? View.GONE : View.VISIBLE);
                            //正在处理
                            if (TextUtils.equals(currentOrder.getState(), "process")) {
                                paymentStateBtn.setVisibility(TextUtils.equals(currentOrder.getPayment_state(), "waiting")
                                        ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                } else if (!TextUtils.equals(currentOrder.getPayment_state(), "waiting")) {
                    orderBtnLayout.setVisibility(View.INVISIBLE);
                    orderCancelBtnLayout.setVisibility(View.INVISIBLE);

                } else { // 等待支付
                    // Waiting orders. Refund is hidden when the state is empty or on phone.
                    // Otherwise, since an empty payment list counts as all offline, refund hides
                    // when is_rma is set and money is still unpaid. Modify ends up GONE because
                    // the payment state is "waiting". Continue-pay needs SaleModule and a positive
                    // unclear amount.
                    if (TextUtils.isEmpty(currentOrder.getState())) {
                        orderPayReturn.setVisibility(View.GONE);
                    } else {
                        orderPayReturn.setVisibility(
                                MyApplication.isPhone()
                                        || (isAllOfflinePayment(onlineOrderInfo.getPayments())
                                        ? onlineOrderInfo.is_rma() && onlineOrderInfo.getUnclear_amount() > 0
                                        : CommonUtil.isEmpty(onlineOrderInfo.getPayments()) && onlineOrderInfo.is_rma()
                                        && onlineOrderInfo.getUnclear_amount() > 0) ? View.GONE : View.VISIBLE);
                    }
                    orderBtnLayout.setVisibility(View.INVISIBLE);
                    orderCancelBtnLayout.setVisibility(View.VISIBLE);
                    modifyBtn.setVisibility(saleModule.isModuleEnable()
                            && !TextUtils.equals(currentOrder.getPayment_state(), "waiting") ? View.VISIBLE : View.GONE);
                    payContinue.setVisibility(saleModule.isModuleEnable()
                            && TextUtils.equals(currentOrder.getPayment_state(), "waiting")
                            && onlineOrderInfo.getUnclear_amount() > 0 ? View.VISIBLE : View.GONE);
                    orderCancel.setVisibility(isAllOfflinePayment(onlineOrderInfo.getPayments()) ? View.VISIBLE : View.GONE);
                }
            } else { // 退货标签


                // Return orders get a red tag reading "refunding" while waiting and "returned"
                // after. Print is hidden and the payment-state button shown only while waiting.
                orderType.setVisibility(View.VISIBLE);
                orderType.setText(TextUtils.equals(currentOrder.getPayment_state(), "waiting")
                        ? R.string.text_refunding : R.string.text_return); // 退货还未付款（退款中）
                orderType.setBackground(getActivity().getResources().getDrawable(R.drawable.red_fill));

                orderBtnLayout.setVisibility(View.VISIBLE);
                orderCancelBtnLayout.setVisibility(View.INVISIBLE);
                returnsBtn.setVisibility(View.INVISIBLE);
                changeBtn.setVisibility(View.INVISIBLE); // 退货的订单不能再退换货
                // 未付款（等待支付）时不能打印
                printBtn.setVisibility(TextUtils.equals(currentOrder.getPayment_state(), "waiting")
                        ? View.GONE : View.VISIBLE);
                paymentStateBtn.setVisibility(TextUtils.equals(currentOrder.getPayment_state(), "waiting")
                        ? View.VISIBLE : View.GONE);
            }
        }

        // Builds the payment summary. POINT_PAY entries show points, others the real amount, each
        // followed by three spaces; example: payments A 30 and B 20 give "A: 30   B: 20   ". A
        // null list leaves the previous summary text.
        StringBuilder paymentContent = new StringBuilder();
        boolean needUpdate = false; // 是否有处于等待状态的支付
        if (onlineOrderInfo.getPayments() != null) {
            for (int i = 0; i < onlineOrderInfo.getPayments().size(); i++) {
                OnlineOrderInfo.PaymentsBean paymentsBean = onlineOrderInfo.getPayments().get(i);
                paymentContent.append(
                        TextUtils.equals("POINT_PAY", paymentsBean.getPayment_type_code()) ?
                                (paymentsBean.getPayment_type_name()
                                        + ": "
                                        + paymentsBean.getPoint() + "   ")
                                : (paymentsBean.getPayment_type_name()
                                + ": "
                                + paymentsBean.getReal_amount()
                                + "   "));
                if (TextUtils.equals(paymentsBean.getState(), "waiting")) {
                    needUpdate = true;
                }
            }
            paymentText.setContent(paymentContent.toString());
        }

        // Overrides the matrix above. Only server data for a cancelled order that still has a
        // waiting payment leaves just the payment-state button.
        if (needUpdate && online && TextUtils.equals(currentOrder.getState(), "cancel")) { // 已取消但仍有等待中的支付，只显示支付状态按钮
            orderBtnLayout.setVisibility(View.VISIBLE);
            orderCancelBtnLayout.setVisibility(View.INVISIBLE);
            returnsBtn.setVisibility(View.INVISIBLE);
            changeBtn.setVisibility(View.INVISIBLE);
            printBtn.setVisibility(View.GONE);
            paymentStateBtn.setVisibility(View.VISIBLE);
        }

        // Phone hides return and exchange, and always shows a status tag. Precedence is payment
        // state "no", then "part", then "waiting", then type return, then exchange, then process
        // versus done. A "no" order that is neither draft nor cancel keeps its previous text.
        if (MyApplication.getInstance().isPhone()) {
            this.returnsBtn.setVisibility(View.GONE);
            this.changeBtn.setVisibility(View.GONE);
            // 手机端显示订单状态标签
            this.orderType.setVisibility(View.VISIBLE);
            // The first three checks read the list bean passed in, or currentOrder when there is
            // none, while the return and exchange checks read currentOrder.
            String listPaymentState = order != null ? order.getPayment_state() : currentOrder.getPayment_state();
            String listState = order != null ? order.getState() : currentOrder.getState();
            if (TextUtils.equals(listPaymentState, "no")) {
                orderType.setBackgroundColor(getResources().getColor(R.color.order_state_draft));
                if (TextUtils.equals(listState, "draft")) {
                    orderType.setText(R.string.text_draft);
                } else if (TextUtils.equals(listState, "cancel")) {
                    orderType.setText(R.string.text_canceled);
                }
            } else if (TextUtils.equals(listPaymentState, "part")) {
                orderType.setText(R.string.text_paying);
                orderType.setBackgroundColor(getResources().getColor(R.color.order_state_process));
            } else if (TextUtils.equals(listPaymentState, "waiting")) {
                orderType.setBackgroundColor(getResources().getColor(R.color.order_state_process));
                orderType.setText(R.string.text_ready_to_pay);
            } else if (TextUtils.equals(currentOrder.getType(), "return")) {
                this.orderType.setBackgroundColor(getResources().getColor(R.color.order_state_return));
                this.orderType.setText(R.string.text_returned);
            } else if (TextUtils.equals(currentOrder.getType(), "exchange")) {
                this.orderType.setBackgroundColor(getResources().getColor(R.color.order_state_exchange));
                this.orderType.setText(R.string.text_exchanged);
            } else {
                if (TextUtils.equals(listState, "process")) {
                    orderType.setBackgroundColor(getResources().getColor(R.color.order_state_done));
                    orderType.setText(R.string.text_processing);
                } else {
                    orderType.setBackgroundColor(getResources().getColor(R.color.order_state_done));
                    orderType.setText(R.string.text_done);
                }
            }
        }
    }

    /**
     * Null or empty lists count as all offline. Otherwise the result is true only in offline view
     * mode with every code CASH or CASH_COUPON; example: offline [CASH, CASH_COUPON] gives true,
     * and online [CASH] gives false.
     */
    private boolean isAllOfflinePayment(List<OnlineOrderInfo.PaymentsBean> payments) {
        if (CommonUtil.isEmpty(payments)) {
            return true;
        }
        boolean isAllPaymentOffline = true;
        for (OnlineOrderInfo.PaymentsBean paymentsBean : payments) {

            if (!(offlineViewMode // 离线模式下现金或现金券视为离线支付
                    && ("CASH_COUPON".equals(paymentsBean.getPayment_type_code())
                    || "CASH".equals(paymentsBean.getPayment_type_code())))) {
                isAllPaymentOffline = false;
                break;
            }
        }
        return isAllPaymentOffline;
    }

    @Optional
    @OnClick(R.id.receipts)
    public void print() {
        // Reprints from local data. The header comes from currentOrder, the payments from Realm by
        // order number, and the returned-or-exchanged flag is set whenever an origin order number
        // exists. A null Realm aborts without a message.
        PiwikHelper.event("打印", "打印销售小票：" + CommUtil.getPrinterIP(),
                true);

        Realm realm = MyApplication.getRealm();
        if (realm == null) {
            return;
        }

        SaleOrderPrintable printable = new SaleOrderPrintable();
        printable.setReprint(true);
        printable.setOrderInfo(currentOrder);
        realm.where(OrderProductRealm.class)
                .equalTo("orderNo", currentOrder.getOrder_no())
                .findAll();
        printable.setPayments(realm.where(OrderPaymentRealm.class)
                .equalTo("orderNo", currentOrder.getOrder_no())
                .findAll());

        if (TextUtils.isEmpty(currentOrder.getOrigin_order_no())) {
            printable.setReturnedOrExchanged(false);
        } else {
            printable.setReturnedOrExchanged(true);
        }

        VoucherPrintHelper.printSaleVoucher(getActivity(), printable,
                new PrintStateListener.SimplePrinterStateListener(getActivity()));
    }

    /**
     * 接收查询框和详情布局
     */
    public interface SearchViewListener {

        /**
         * @param searchView   查询的框
         * @param olderLayout 原先的view布局
         */
        void searchView(View searchView, View olderLayout);
    }

    /**
     * The parent fragment, cast in init; it receives the search view and detail layout so it can
     * switch between them.
     */
    private SearchViewListener searchViewListener;

    /**
     * 初始化监听器
     */
    public void initListener() {
        // Registration happens before the search-view check, so layouts without a search form
        // still receive FinishPageEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        if (searchView == null) {
            return;
        }

        searchView.setSearchClickLisetner(new SearchViewCancelClickListener() {
            @Override
            public void setSearchCancelClick(OrderSearchView view) {
                // Cancel hides the form and shows the order detail again without touching the
                // saved criteria.
                view.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void setSearchQueryClick(OrderSearchView view,
                                            String orderno,
                                            String spu,
                                            String code,
                                            String start,
                                            String end,
                                            String vip,
                                            int salemanId,
                                            String orderSource,
                                            String orderFrom,
                                            String shopId,
                                            int isFreeGift,
                                            String extOrderNo,
                                            String withItem,
                                            String withoutItem,
                                            String serialNumber,
                                            String payment,
                                            String orderState,
                                            String serialState,
                                            int serialNumberPositon,
                                            String purchaseStockNo,
                                            String supplierId,
                                            String stockStatus) {
                // The bean is reused and cleared before each query, so fields from an earlier
                // search do not carry over into this one.
                if (mOrderSearchBean == null) {
                    mOrderSearchBean = new OrderSearchBean();
                }
                mOrderSearchBean.clear();

                mOrderSearchBean.setCrossShop(view.isCrossShop());

                mOrderSearchBean.setNo(orderno);
                mOrderSearchBean.setSku(spu);
                mOrderSearchBean.setStart(start);
                mOrderSearchBean.setEnd(end);
                mOrderSearchBean.setVip(vip);
                mOrderSearchBean.setSaleman_id(salemanId);
                mOrderSearchBean.setPay(payment);
                mOrderSearchBean.setOrderState(orderState);

                // The comparison is against the literal label of the all-states option; any other
                // value counts as a specific state.
                if (TextUtils.equals(orderState, "全部状态")) {
                    mOrderSearchBean.setSelectAllOrderState(true);
                } else {
                    mOrderSearchBean.setSelectAllOrderState(false);
                }

                // A specific salesperson is matched by id in the app's list. "All" stores a
                // placeholder bean carrying the prompt name so the form can show it when restored.
                if (!view.isSelectAllSale()) {
                    for (Login.SalesmanBean salesmanBean : MyApplication.getInstance().getSalemanList()) {
                        if (salesmanBean.getId() == salemanId) {
                            mOrderSearchBean.setSalesmanBean(salesmanBean);
                            break;
                        }
                    }
                    mOrderSearchBean.setSelectAllSale(false);
                } else {
                    Login.SalesmanBean salesmanBean = new Login.SalesmanBean();
                    salesmanBean.setName("请选择销售员");
                    mOrderSearchBean.setSalesmanBean(salesmanBean);
                    mOrderSearchBean.setSelectAllSale(true);
                }

                if (!view.isSelectAllPayment()) {
                    for (Login.PaymentsBean paymentsBean : MyApplication.getInstance().getPayments()) {
                        if (TextUtils.equals(payment, paymentsBean.getCode())) {
                            mOrderSearchBean.setPaymentBean(paymentsBean);
                            break;
                        }
                    }
                    mOrderSearchBean.setSelectAllPayment(false);
                } else {
                    // The "all payments" placeholder has an empty code, so it matches no real
                    // payment type.
                    Login.PaymentsBean paymentsBean = new Login.PaymentsBean();
                    paymentsBean.setCode("");
                    paymentsBean.setName("全部付款方式");
                    mOrderSearchBean.setPaymentBean(paymentsBean);
                    mOrderSearchBean.setSelectAllPayment(true);
                }

                // 查询可能是跨店的订单
                ((QueryOrderMainFragment)getParentFragment()).searchPane(mOrderSearchBean.isCrossShop(),
                        orderno, spu, start, end, vip, salemanId, payment, orderState);
            }
        });

        // The member can come from the camera scanner or from the official-account QR window. Both
        // paths write the member number into the form.
        searchView.setMemberOrOfficialAccountListener(new OrderSearchView.ScanMemberOrOfficialAccountListener() {
            @Override
            public void onClickScanMember() {
                scan();
            }

            @Override
            public void onClickSeachOfficialAccount() {
                OfficialAccountQrCodeWindow qrCodeWindow = new OfficialAccountQrCodeWindow(QueryOrderInfoFragment.this.getActivity());
                qrCodeWindow.setListener(new OfficialAccountQrCodeWindow.OnScanFinishListener() {
                    @Override
                    public void onGotOneMember(String memberNo) {
                        searchView.setMemberText(memberNo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                qrCodeWindow.show();
            }

        });
    }

    public void switchSearchView(boolean isShow) {
        // Layouts without a search form or detail view make this a no-op.
        if (searchView == null || detailLayout == null) {
            return;
        }

        if (isShow) {
            searchView.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);

            // 恢复已有的查询条件
            if (mOrderSearchBean != null) {
                // Refills the form with the last submitted criteria so the user can refine them.
                searchView.setHasSearchedOrderInfo(mOrderSearchBean);
            }
        } else {
            searchView.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    // 清除查询条件
    public void clearSearchInfo() {
        if (mOrderSearchBean != null) {
            mOrderSearchBean = null;
        }
        // Passing null clears the form. Unlike switchSearchView, this has no null check, so
        // callers must only use it on layouts that include the search view.
        searchView.setHasSearchedOrderInfo(mOrderSearchBean);
    }

    public void closeHasOpenCamera() {
        // Called by the parent, for example when switching panes, so an open camera is released;
        // it does nothing when no scanner is open.
        if (captureFragment != null) {
            scanClose();
        }
    }


    @Override
    protected int getContentViewResourceId() {
        return R.layout.query_order_info_layout;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {

        // Steps run in this order: modules, an early exit when OrderQueryModule is missing (before
        // binding), binding, listeners, the load from the arguments, then the list setup. The
        // load's main-thread steps are queued by observeOn and run after init returns, by which
        // time productInfoAdapter exists.
        saleModule = ModuleManager.getInstance().getModule(SaleModule.class);
        orderQueryModule = ModuleManager.getInstance().getModule(OrderQueryModule.class);
        if (orderQueryModule == null) {
            CommPopup.showToast(getContext(), R.string.app_order_module_not_setup);
            finish();
            return;
        }

        ButterKnife.bind(this, mContentView);

        if (MyApplication.getInstance().isPhone()) {
            setTitle(getResources().getString(R.string.query_order_phone_detail_title));
        }

        // The parent must implement SearchViewListener; a parent that does not makes this cast
        // throw.
        searchViewListener = (SearchViewListener) getParentFragment();

        initListener();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            order = (OnlineOrderList.OrdersBean) bundle.getSerializable(QueryOrderMainFragment.QUERY_ORDER_BEAN);
            // The mode is read before getOnlineInfo runs, because the load pipeline branches on
            // offlineViewMode.
            offlineViewMode = bundle.getBoolean(QueryOrderMainFragment.QUERY_ORDER_OFFLINE_MODE);
            if (order != null) {
                getOnlineInfo(order);
            }
            // A history id triggers its own server load, independent of any list bean loaded just
            // above.
            historyOrderId = bundle.getInt(HISTORY_ORDER_SHOWN_KEY);
            if (historyOrderId != 0) {
                getHistoryOrderDetail();
                if (backArrow != null) {
                    backArrow.setVisibility(View.VISIBLE);
                }
            } else {
                if (backArrow != null) {
                    backArrow.setVisibility(View.GONE);
                }
            }
        }

        if (searchViewListener != null) {
            searchViewListener.searchView(searchView, detailLayout);
        }

        orderProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderProductList.setNestedScrollingEnabled(false);
        // The list sits inside a scrolling parent, so nested scrolling is turned off and the size
        // does not track its content.
        orderProductList.setHasFixedSize(true);
        productInfoAdapter = new QueryProductAdapter(getActivity(), null);
        orderProductList.setAdapter(productInfoAdapter);
        orderProductList.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        orderProductList.setItemAnimator(new DefaultItemAnimator());

        // Built in the order of MyApplication's saleman list, which showCalcTypeWindow relies on
        // to turn a position into an id.
        salemanList = new ArrayList<>();
        List<Login.SalesmanBean> salemans = MyApplication.getInstance().getSalemanList();
        for (Login.SalesmanBean saleman : salemans) {
            salemanList.add(saleman.getName());
        }
    }

    // 先从本地读取订单，在线模式下再从服务器刷新
    public void getOnlineInfo(OnlineOrderList.OrdersBean order) {
        // fromLocal true makes processOrderInfo chain the server fetch after the local read,
        // unless in offline view mode.
        processOrderInfo(order, true,
                this.getOfflineOrderObservable(order));
    }

    private Observable<List<QueryProductAdapter.ProductVO>> getOfflineOrderObservable(
            OnlineOrderList.OrdersBean orderId) {
        // The first map runs on the subscribing thread. It looks the order up in Realm by order
        // number and external number, and copies it with its products and payments into a plain
        // OnlineOrderInfo. An order not stored locally becomes null.
        return Observable.just(orderId).map(new Func1<OnlineOrderList.OrdersBean, OnlineOrderInfo>() {
            @Override
            public OnlineOrderInfo call(OnlineOrderList.OrdersBean stringObjectMap) {
                if (stringObjectMap == null) {
                    return null;
                }

                OrderRealm orderRealm = DBUtil.getOnlineOrderByOrderNo(realm,
                        stringObjectMap.getOrder_no(), stringObjectMap.getExt_order_no());
                if (orderRealm == null) {
                    return null;
                }

                OnlineOrderInfo onlineOrderInfo = new OnlineOrderInfo();
                onlineOrderInfo.copyFromRealm(orderRealm);
                onlineOrderInfo.toProducts(DBUtil.getProductsOfOrder(realm, orderRealm));

                onlineOrderInfo.toPayments(DBUtil.getPaymentOfOrder(realm, orderRealm));

                return onlineOrderInfo;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<OnlineOrderInfo, OnlineOrderInfo>() {
                    @Override
                    public OnlineOrderInfo call(OnlineOrderInfo onlineOrderInfo) {
                        if (onlineOrderInfo == null) {
                            return null;
                        }
                        // currentOrder is set even in online mode, so actions work before the
                        // server replies. Only offline mode renders here; online rendering waits
                        // for the server data.
                        currentOrder = onlineOrderInfo;
                        if (offlineViewMode){
                            renderView(onlineOrderInfo, false);
                        }
                        return onlineOrderInfo;
                    }
                })
                .map(new Func1<OnlineOrderInfo, List<QueryProductAdapter.ProductVO>>() {
                    @Override
                    public List<QueryProductAdapter.ProductVO> call(OnlineOrderInfo onlineOrderInfo) {
                        if (onlineOrderInfo == null) {
                            return null;
                        }
                        // Turns the stored items into adapter rows; the caller's onNext puts them
                        // into the adapter.
                        return productInfoAdapter.toVo(onlineOrderInfo.getItem());
                    }
                });
    }

    /**
     * Used for history orders. It regroups combos, sets currentOrder, renders, writes the order to
     * Realm and fills the adapter, all on the main thread. An empty item list leaves the adapter
     * as it was.
     */
    private Observable<List<QueryProductAdapter.ProductVO>> getOnlineOrderObservable(final int orderId) {
        GetOrderDetailBody body = new GetOrderDetailBody();
        body.setOrder_id(orderId);

        return GetData.getOnlineOrderInfo(getActivity(), new Gson().toJson(body))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<HttpResponse<OnlineOrderInfo>, HttpResponse<OnlineOrderInfo>>() {
                    @Override
                    public HttpResponse<OnlineOrderInfo> call(HttpResponse<OnlineOrderInfo> onlineOrderInfoHttpResponse) {
                        if (onlineOrderInfoHttpResponse == null) {
                            return null;
                        }
                        HttpResponse<OnlineOrderInfo> onlineOrderInfoHttpResponse1 = recombineProductAndIngredient(onlineOrderInfoHttpResponse);
                        // A response with no data yields an empty regrouped response; renderView
                        // then returns at once.
                        currentOrder = onlineOrderInfoHttpResponse1.getData();
                        renderView(onlineOrderInfoHttpResponse1.getData(), true);
                        return onlineOrderInfoHttpResponse1;
                    }
                })
                .map(new Func1<HttpResponse<OnlineOrderInfo>, OnlineOrderInfo>() {
                    @Override
                    public OnlineOrderInfo call(HttpResponse<OnlineOrderInfo> onlineOrderInfoHttpResponse) {
                        if (onlineOrderInfoHttpResponse == null) {
                            return null;
                        }
                        DBUtil.insertOrder(onlineOrderInfoHttpResponse.getData());
                        return onlineOrderInfoHttpResponse.getData();
                    }
                })
                .map(new Func1<OnlineOrderInfo, List<QueryProductAdapter.ProductVO>>() {
                    @Override
                    public List<QueryProductAdapter.ProductVO> call(OnlineOrderInfo onlineOrderInfo) {
                        if (onlineOrderInfo == null) {
                            return null;
                        }
                        List<QueryProductAdapter.ProductVO> item = productInfoAdapter.toVo(
                                onlineOrderInfo.getItem());


                        if (item != null && item.size() > 0) {
                            productInfoAdapter.setData(item);
                        }
                        // The progress dialog is dismissed only when a response arrives; failures
                        // reach processOrderInfo's onError instead.
                        CommPopup.dismissProgressDialog();
                        return item;
                    }
                });
    }

    /**
     * Used after the local read for list orders. It follows the same regroup, render and save
     * steps, plus onlineInfo2OfflineInfo into this fragment's Realm.
     */
    private Observable<List<QueryProductAdapter.ProductVO>> getOnlineOrderObservable(
            OnlineOrderList.OrdersBean order) {
        GetOrderDetailBody body = new GetOrderDetailBody();
        body.setOrder_id(order.getOrder_id());

        return GetData.getOnlineOrderInfo(getActivity(), new Gson().toJson(body))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<HttpResponse<OnlineOrderInfo>, HttpResponse<OnlineOrderInfo>>() {
                    @Override
                    public HttpResponse<OnlineOrderInfo> call(HttpResponse<OnlineOrderInfo> onlineOrderInfoHttpResponse) {
                        if (onlineOrderInfoHttpResponse == null) {
                            return null;
                        }
                        // Code 100014 is passed through untouched so the next step can show the
                        // server's message instead of rendering.
                        if (onlineOrderInfoHttpResponse.getCode() == 100014) {
                            return onlineOrderInfoHttpResponse;
                        }
                        HttpResponse<OnlineOrderInfo> onlineOrderInfoHttpResponse1 =
                                recombineProductAndIngredient(onlineOrderInfoHttpResponse);
                        currentOrder = onlineOrderInfoHttpResponse1.getData();
                        renderView(onlineOrderInfoHttpResponse1.getData(), true);
                        return onlineOrderInfoHttpResponse1;
                    }
                })
                .map(new Func1<HttpResponse<OnlineOrderInfo>, OnlineOrderInfo>() {
                    @Override
                    public OnlineOrderInfo call(HttpResponse<OnlineOrderInfo> onlineOrderInfoHttpResponse) {
                        if (onlineOrderInfoHttpResponse == null) {
                            return null;
                        }
                        if (onlineOrderInfoHttpResponse.getCode() == 100014) {  //如果后台查询到已删除的线上订单，会给这个code
                            // The popup goes to the foreground activity. Returning null makes the
                            // last step return null, so processOrderInfo hands it to the base
                            // handler without touching the adapter.
                            CommPopup.suitablePopup(BaseActivity.getForegroundActivity(),
                                    onlineOrderInfoHttpResponse.getFriendlyMessage(), false, null);
                            return null;
                        }
                        DBUtil.insertOrder(onlineOrderInfoHttpResponse.getData());
                        return onlineOrderInfoHttpResponse.getData();
                    }
                })
                .map(new Func1<OnlineOrderInfo, List<QueryProductAdapter.ProductVO>>() {
                    @Override
                    public List<QueryProductAdapter.ProductVO> call(OnlineOrderInfo onlineOrderInfo) {
                        if (onlineOrderInfo == null) {
                            return null;
                        }
                        orderQueryModule.onlineInfo2OfflineInfo(realm, onlineOrderInfo);
                        return productInfoAdapter.toVo(
                                onlineOrderInfo.getItem());
                    }
                });
    }

    /**
     * The first item of a combo group becomes the shown item. Each later item becomes an
     * ingredient with only its product id and name, replacing any ingredient list the first item
     * had. Example: [A, B, C] gives A with ingredients B and C. Groups come from
     * recombineProductAndIngredient and always hold at least one item.
     */
    private OnlineOrderInfo.ItemBean recombineNewItem(List<OnlineOrderInfo.ItemBean> subItems) {
        OnlineOrderInfo.ItemBean finalItem = null;
        List<OnlineOrderInfo.ItemBean.Ingredient> ingredients = new ArrayList<>();
        for (int i = 0; i < subItems.size(); i++) {
            if (i == 0) {
                finalItem = subItems.get(i);
            } else {
                OnlineOrderInfo.ItemBean subItem = subItems.get(i);
                OnlineOrderInfo.ItemBean.Ingredient newIngredient = new OnlineOrderInfo.ItemBean.Ingredient();
                newIngredient.setIngredient_id(subItem.getProduct_id());
                newIngredient.setIngredient_name(subItem.getProduct_name());
                ingredients.add(newIngredient);
            }
        }
        finalItem.setIngredient(ingredients);
        return finalItem;
    }

    /**
     * Works on a deep copy, so the caller's response is not changed. The returned response carries
     * only the data, not the original code or message.
     */
    private HttpResponse<OnlineOrderInfo> recombineProductAndIngredient(HttpResponse<OnlineOrderInfo> onlineOrderInfoHttpResponse) {
        HttpResponse<OnlineOrderInfo> recombinedOnlineOrderInfoHttpResponse = new HttpResponse<>();


        OnlineOrderInfo onlineOrderInfo = (OnlineOrderInfo) CommUtil.deepCopy(onlineOrderInfoHttpResponse.getData());

        if (onlineOrderInfo == null) {
            return recombinedOnlineOrderInfoHttpResponse;
        }

        List<OnlineOrderInfo.ItemBean> items = onlineOrderInfo.getItem();
        // When the data has no items, it is returned as it is, without regrouping.
        if (items == null || items.size() <= 0) {
            recombinedOnlineOrderInfoHttpResponse.setData(onlineOrderInfo);
            return recombinedOnlineOrderInfoHttpResponse;
        }

        // Lines with combo_sequence 0 keep their order. Other lines are grouped by sequence in a
        // TreeMap, so the groups follow in ascending sequence after all normal lines.
        List<OnlineOrderInfo.ItemBean> normalItems = new LinkedList<>();

        Map<Integer, List<OnlineOrderInfo.ItemBean>> combineMap = new TreeMap<>();
        for (OnlineOrderInfo.ItemBean itemBean : items) {
            if (itemBean.getCombo_sequence() == 0) {
                normalItems.add(itemBean);
            } else {
                if (combineMap.containsKey(itemBean.getCombo_sequence())) {
                    List<OnlineOrderInfo.ItemBean> itemBeans = combineMap.get(itemBean.getCombo_sequence());
                    itemBeans.add(itemBean);
                } else {
                    List<OnlineOrderInfo.ItemBean> itemBeans = new LinkedList<>();
                    itemBeans.add(itemBean);
                    combineMap.put(itemBean.getCombo_sequence(), itemBeans);
                }
            }
        }

        Set<Map.Entry<Integer, List<OnlineOrderInfo.ItemBean>>> entries = combineMap.entrySet();
        for (Map.Entry<Integer, List<OnlineOrderInfo.ItemBean>> entry : entries) {
            // Example: [X(0), A(2), Y(0), B(2), C(1)] becomes [X, Y, C, A with ingredient B]. A
            // group with one line, like C, gets an empty ingredient list.
            OnlineOrderInfo.ItemBean item = recombineNewItem(entry.getValue());
            normalItems.add(item);
        }

        onlineOrderInfo.setItem(normalItems);
        recombinedOnlineOrderInfoHttpResponse.setData(onlineOrderInfo);
        return recombinedOnlineOrderInfoHttpResponse;
    }


    @Subscribe
    public void onEventMainThread(FinishPageEvent event) {
        if (event == null) {
            return;
        }

        // Only the "finish_page_tag" sender closes this page; events with any other tag are
        // ignored.
        if (TextUtils.equals(event.getSendPageTag(), "finish_page_tag")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; print's separately obtained instance is not closed
        // here.
        if (realm != null) {
            realm.close();
        }
        EventBus.getDefault().unregister(this);
    }

    public void refreshDate(OnlineOrderList.OrdersBean data, boolean localMode) {
        // The list bean and mode are replaced before loading, so the reload follows the new mode.
        // The view is not reset first, so old content stays until the new data renders.
        order = data;
        offlineViewMode = localMode;
        getOnlineInfo(order);

    }



}
