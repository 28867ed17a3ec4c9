/*
 * Drives the settlement screen of a sale. The order, promotion results, member and salesman arrive
 * by intent, and the screen shows the candidate promotion plans, single promotions, coupons and
 * cart lines, letting the user switch plans, apply coupons or edit prices. Each recalculation
 * through PromotionEngine or JSUtil replaces jsPromotionRequest; orderInfos is then re-picked from
 * it, and the adapters and total labels are refreshed from orderInfos. For an online member,
 * initData first asks the server for a pre-share level and may recompute promotions at that level.
 * settleClick fetches an order number when needed, checks member points, completes orderInfos,
 * stores it, uploads it online and opens the pay screen.
 */
package com.selriria.shopforce.fragment.sale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.PromotionAllAdapter;
import com.selriria.shopforce.adapter.SelectPromotionAdapter;
import com.selriria.shopforce.adapter.ShopCarAdapter2;
import com.selriria.shopforce.adapter.ShopCardAdapter;
import com.selriria.shopforce.adapter.SinglePromotionAdapter;
import com.selriria.shopforce.bean.JSPromotionRequest;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.RuleBean;
import com.selriria.shopforce.bean.RulesBean;
import com.selriria.shopforce.customView.CircleImageView;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.customView.SmoothCheckBox;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.event.RemoveLackLogoEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.fragment.view.PriceEditWindow;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.OrderManager;
import com.selriria.shopforce.manager.PromotionEngine;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.AuthCouponBody;
import com.selriria.shopforce.network.request.CheckCouponRequest;
import com.selriria.shopforce.network.request.CouponBody;
import com.selriria.shopforce.network.request.GetCouponsListRequest;
import com.selriria.shopforce.network.request.OrderNo;
import com.selriria.shopforce.network.request.OrderNoReturn;
import com.selriria.shopforce.network.request.PreShareLevelRequest;
import com.selriria.shopforce.network.response.AuthCoupon;
import com.selriria.shopforce.network.response.CheckCouponAvaliableResponse;
import com.selriria.shopforce.network.response.CheckCouponResponse;
import com.selriria.shopforce.network.response.Coupon;
import com.selriria.shopforce.network.response.GetCouponsResponse;
import com.selriria.shopforce.network.response.GetPointsResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.PreShareLevelResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.JSUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * Receives plan taps from PromotionAllAdapter through onPromotionSelected, and FinishPageEvent
 * through EventBus while it is registered between initData and onDestroy.
 */
public class SettleActivity extends BaseActivity implements PromotionAllAdapter.OnPromotionSelectedListener {
    @BindView(R.id.member_headimg)
    CircleImageView memberHeadimg;
    @BindView(R.id.member_name)
    TextView memberName;
    @BindView(R.id.settle_btn)
    TextView settleBtn;
    @BindView(R.id.total_money)
    TitleLabel totalMoney;
    @BindView(R.id.shop_car_list)
    SwipeMenuRecyclerView shopCarList;
    /**
     * Shows the lines of the plan in orderInfos; it is created in setInitData and refilled through
     * addProduct2 whenever the plan changes.
     */
    private ShopCarAdapter2 shopCarAdapter2;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.saleman_text)
    TitleLabel salemanTxt;
    @BindView(R.id.activity_list)
    ListView activtyGrid;
    @BindView(R.id.discount_amount)
    TitleLabel discountAmount;
    @BindView(R.id.discount_point)
    TitleLabel discountPoint;
    @BindView(R.id.member_promotion_name)
    TextView memberPromotionName;
    @BindView(R.id.singl_promotion_list)
    ListView singlListView;
    private SelectPromotionAdapter selectPromotionAdapter;
    private PromotionAllAdapter promotionAllAdapter;
    private SinglePromotionAdapter singlePromotionAdapter;
    private Person person;
    /**
     * Emptied on each single-promotion tap and passed to the JS calculation in calcAmount.
     */
    private List<Integer> ruleId;
    /**
     * The single promotion the user tapped, passed to PromotionEngine with every selectCalcEngine
     * run. It is set to null when a coupon is tapped, so that coupon is computed without a
     * single-promotion pick.
     */
    private RuleBean ruleBeans;
    /**
     * The order as received by intent. Its order number, notes, offline flag and external order
     * number are read and written here, and it is passed to dismantlePromotionRequest with every
     * result.
     */
    private OrderInfosBean request;
    private ShopCardAdapter shopCardAdapter;

    /**
     * The latest promotion result; replaced after each successful calculation, and its order map
     * is the input to the next one.
     */
    private JSPromotionRequest jsPromotionRequest;
    /**
     * A rounded payable amount. When non-zero it becomes the unclear amount at payment and sets
     * the wipe-zero discount to itself minus money; it is reset to 0 after the pay screen opens.
     */
    private double delPointMoney = 0.00;

    /**
     * Passed to the JS calculation in calcAmount together with couponList and ruleId.
     */
    private int shopCardId = 0;
    private Login.SalesmanBean salesman;
    /**
     * The mode from the intent. Where SettingsModule is consulted, its current mode takes
     * precedence whenever the module exists.
     */
    private boolean isOfflineMode;

    @BindView(R.id.order_remark_edit)
    EditText orderRemarkEdit;

    /**
     * Order number from request or from getOrderNo; saved across instance state and copied into
     * request and orderInfos by onGotoPaymentScreen.
     */
    private String orderNo;
    /**
     * The plan currently shown and paid. After each calculation or plan tap it is set to one of
     * jsPromotionRequest's order infos and given request's offline flag.
     */
    private OrderInfosBean orderInfos;
    /**
     * Result of CommUtil.clone on the order map, taken at each selectCalcEngine run;
     * recalPromotionWithPreShare calculates from it when a coupon is given.
     */
    private HashMap<String, Object> mInitHashOrder;
    /**
     * Coupon bodies for calcAmount. authCoupon replaces the whole content with a single entry,
     * while selectOneCoupon appends to it.
     */
    private List<CouponBody> couponList = new LinkedList<>();
    /**
     * Payable amount of the plan last shown, refreshed on every plan change and used for the
     * wipe-zero discount at payment.
     */
    private double money;

    @Override
    protected int getContentViewId() {
        return R.layout.settle_layout;
    }

    @BindView(R.id.remark)
    LinearLayout remark;
    @BindView(R.id.activity)
    RelativeLayout activity;
    @BindView(R.id.coupon_shop)
    RelativeLayout couponShopLayout;
    @BindView(R.id.shop_card)
    GridView shopCard;
    @BindView(R.id.coupon_list_empty_img)
    ImageView couponListEmptyImg;
    @BindView(R.id.activity_layout)
    TextView activityBtn;
    @BindView(R.id.coupon_layout)
    TextView couponBtn;
    @BindView(R.id.remark_layout)
    TextView remarkBtn;
    @BindView(R.id.coupon_title)
    TextView couponTitle;

    private PopupWindow promotionWindow;
    private SmoothCheckBox checkBox;
    /**
     * Row last tapped in the promotion popup of initSelectPromotion.
     */
    private int selectPosition = 0;
    private CouponBody couponBody;

    /**
     * Pre-share result of the last successful toGetPreShareInfo call. It is passed to every
     * SinglePromotionAdapter, and at payment it decides whether VIP rules mark the order as
     * pre-share.
     */
    private boolean mIsPreShare;
    /**
     * Level id from the same response; it becomes the member level when pre-share applies at
     * payment.
     */
    private int mLevelId;

    /**
     * Shows the promotion tab. The three tab handlers each select one of the three buttons, show
     * its panel and hide the other two.
     */
    @OnClick(R.id.activity_layout)
    public void activityLayoutClick() {
        PiwikHelper.event("开单页面", "选择-整单折扣", true);
        activityBtn.setSelected(true);
        couponBtn.setSelected(false);
        remarkBtn.setSelected(false);
        activity.setVisibility(View.VISIBLE);
        remark.setVisibility(View.GONE);
        couponShopLayout.setVisibility(View.GONE);
        // Hides the keyboard that the remark tab may have opened.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @OnClick(R.id.coupon_layout)
    public void couponLayoutClick() {
        PiwikHelper.event("开单页面", "选择-优惠券", true);
        activityBtn.setSelected(false);
        couponBtn.setSelected(true);
        remarkBtn.setSelected(false);
        // The coupon title names the member, so it is hidden for an anonymous customer.
        if (person != null) {
            couponTitle.setVisibility(View.VISIBLE);
            couponTitle.setText(getString(R.string.settle_coupon_title, person.getMember_name()));
        } else {
            couponTitle.setVisibility(View.GONE);
        }
        activity.setVisibility(View.GONE);
        remark.setVisibility(View.GONE);
        couponShopLayout.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @OnClick(R.id.remark_layout)
    public void remarkLayoutClick() {
        PiwikHelper.event("开单页面", "备注", true);
        activityBtn.setSelected(false);
        couponBtn.setSelected(false);
        remarkBtn.setSelected(true);
        activity.setVisibility(View.GONE);
        remark.setVisibility(View.VISIBLE);
        couponShopLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard rather than forcing it open, so the remark editor can be typed
        // into right away.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so FinishPageEvent can close this screen.
        EventBus.getDefault().register(this);
        shopCarList.setHasFixedSize(true);
        shopCarList.setLayoutManager(new LinearLayoutManager(this));
        shopCarList.setItemAnimator(new DefaultItemAnimator());
        shopCarList.addItemDecoration(new SpacesItemDecoration(this));
        ruleId = new ArrayList<>();
        // request and jsPromotionRequest are dereferenced a few lines below, so the caller must
        // supply both extras.
        request = (OrderInfosBean) getIntent().getSerializableExtra("js_request");
        jsPromotionRequest = (JSPromotionRequest) getIntent().getSerializableExtra("jsPromotionRequest");
        person = (Person) getIntent().getSerializableExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
        salesman = (Login.SalesmanBean) getIntent().getSerializableExtra("com.selriria.shopforce.fragment.sale.SALES_INTENT_KEY");
        isOfflineMode = getIntent().getBooleanExtra("com.selriria.carbon.activity.IS_OFFLINE_MODE", false);
        // Starts on the plan that the engine marked optimal.
        orderInfos = jsPromotionRequest.getOrderInfoByIndex(jsPromotionRequest.getOptimal_index());
        orderInfos.setOffline(request.isOffline());
        // Only a member in online mode whose plan has not yet fetched pre-share info goes to the
        // server first; setInitData then runs from the response handling instead of directly.
        if (person != null && !isOfflineMode &&!orderInfos.isHasGetPreShare()) {
            toGetPreShareInfo(null, true, false, jsPromotionRequest.getOptimal_index());
        } else {
            setInitData();
        }
    }

    /**
     * Fetches the member's pre-share level, then continues with initialisation,
     * the clicked promotion item or a refresh of the promotion data.
     */
    private void toGetPreShareInfo(final Coupon coupon, final boolean isInitData, final boolean isClickItem, final int clickPosition) {
        // This local request shadows the order field of the same name within this method.
        PreShareLevelRequest request = new PreShareLevelRequest();
        request.setMember_code(person.getMember_no());
        request.setShop_id(MyApplication.getInstance().getShopId());
        // Sends both the pre-discount amount and the payable amount of the current plan.
        request.setOrder_origi_price(MoneyUtils.BigDecimal2Double(orderInfos.getAmount()));
        request.setOrder_payment_price(MoneyUtils.BigDecimal2Double(orderInfos.getActual_amount()));
        GetData.getPreShareLevel(this, new ApiSubscriber2<PreShareLevelResponse>(this) {
            @Override
            public void onSuccessfulResponse(PreShareLevelResponse preShareLevelResponse) {
                super.onSuccessfulResponse(preShareLevelResponse);
                if (preShareLevelResponse != null) {

                    // Marks the current plan so initData does not request pre-share info for it
                    // again.
                    SettleActivity.this.orderInfos.setHasGetPreShare(true);

                    orderInfos.setPreShare(preShareLevelResponse.isIs_pre_share());
                    SettleActivity.this.mIsPreShare = preShareLevelResponse.isIs_pre_share();
                    SettleActivity.this.mLevelId = preShareLevelResponse.getLevel_id();
                    // With pre-share, promotions are recomputed at the returned level, and that
                    // recalculation's callback continues. Without pre-share, the caller's
                    // continuation runs at once: initialisation if isInitData is set, otherwise
                    // the clicked plan, otherwise a full refresh.
                    if (preShareLevelResponse.isIs_pre_share()) {
                        recalPromotionWithPreShare(coupon, preShareLevelResponse.getLevel_id(), isInitData, isClickItem);
                    } else {
                        if (isInitData) {
                            setInitData();
                        } else if (isClickItem) {
                            clickPromotionItem(clickPosition);
                        } else {
                            resetPromotionData();
                        }
                    }


                }
            }

            @Override
            public void onErrorResponse(HttpResponse<PreShareLevelResponse> httpResponse, Throwable e) {
                super.onErrorResponse(httpResponse, e);
            }
        }, request);
    }

    /**
     * 预分享计算
     */
    private void recalPromotionWithPreShare(final Coupon coupon, final int levelId, final boolean isInitData, final boolean isClickItem) {
        // Writes the level into the live order map in three places: the order's member level, the
        // member's level and the member's discount ids. The map must already hold a "member" map.
        HashMap order = (HashMap) jsPromotionRequest.getOrder();

        order.put("member_level_id", levelId);
        HashMap map = (HashMap) order.get("member");
        map.put("level_id", levelId);
        map.put("discount_ids", new int[]{levelId});

        // With a coupon, the engine calculates from the map cloned at the last selectCalcEngine
        // run; without one, it uses the live map.
        PromotionEngine.calcOrderPromotion(coupon != null ? mInitHashOrder : jsPromotionRequest.getOrder(),
                coupon, ruleBeans, new PromotionEngine.PromotionCallBack<JSPromotionRequest>() {
                    @Override
                    public void onCalcPromotionFinished(JSPromotionRequest promotionRequest) {
                        // A non-empty message means the engine did not produce a result. The
                        // message is shown, and jsPromotionRequest and orderInfos stay as they
                        // were.
                        if (!TextUtils.isEmpty(promotionRequest.getMsg())) {
                            CommPopup.suitablePopup(SettleActivity.this,promotionRequest.getMsg(),false,null);
                            return;
                        }
                        PromotionEngine.dismantlePromotionRequest(promotionRequest, request);
                        jsPromotionRequest = promotionRequest;
                        jsPromotionRequest.setHasGetPre();
                        // The new result may choose a different optimal plan, so orderInfos is
                        // re-picked and given the offline flag and the pre-share level again.
                        orderInfos = jsPromotionRequest.getOrderInfoByIndex(jsPromotionRequest.getOptimal_index());
                        orderInfos.setOffline(request.isOffline());
                        orderInfos.setMember_level_id(levelId);
                        if (isInitData) {
                            setInitData();
                        } else {
                            // After a click, the new optimal plan is shown first, and the full
                            // refresh then runs as well.
                            if (isClickItem) {
                                clickPromotionItem(jsPromotionRequest.getOptimal_index());
                            }
                            resetPromotionData();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        CommPopup.showToast(MyApplication.getInstance(), R.string.promotion_engine_error);
                    }
                });
    }

    /**
     * Builds every adapter from jsPromotionRequest and orderInfos, so it must run after both are
     * set; resetPromotionData later refreshes the same views without recreating the coupon and
     * cart adapters.
     */
    private void setInitData() {
        promotionAllAdapter = new PromotionAllAdapter(SettleActivity.this, jsPromotionRequest);
        promotionAllAdapter.setListener(SettleActivity.this);

        activtyGrid.setAdapter(promotionAllAdapter);
        promotionAllAdapter.setSelection(jsPromotionRequest.getOptimal_index());
        singlePromotionAdapter = new SinglePromotionAdapter(SettleActivity.this, jsPromotionRequest.getRules());
        singlePromotionAdapter.setPreShare(mIsPreShare);
        singlListView.setAdapter(singlePromotionAdapter);

        shopCard.setEmptyView(couponListEmptyImg);
        // The coupon grid starts empty and shows the empty image; getCoupons fills it when online
        // with a member.
        shopCardAdapter = new ShopCardAdapter(SettleActivity.this, null, false);

        shopCard.setAdapter(shopCardAdapter);

        if (null == person) {
            memberName.setText(R.string.text_customer_anonymous);
            memberPromotionName.setText("满足的促销活动:");
        } else {
            memberName.setText(person.getMember_name());
            memberPromotionName.setText(person.getMember_name() + " 满足的促销活动:");
            Glide.with(this).load(person.getAvatar_url()).
                    error(R.drawable.member_little_head).placeholder(R.drawable.member_little_head).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(memberHeadimg);
        }

        shopCarAdapter2 = new ShopCarAdapter2(this, orderInfos, true);
        shopCarAdapter2.setShowLack(false);
        // A line price edit changes orderInfos through SaleModule. On success only the cart list
        // and labels are redrawn, and promotions are not recomputed.
        shopCarAdapter2.setOnClickPriceListener(new ShopCarAdapter2.OnClickPriceListener() {
            @Override
            public void onClickPrice(OrderLinesBean bean) {
                PriceEditWindow window = new PriceEditWindow(
                        SettleActivity.this,
                        orderInfos,
                        bean);
                window.setOnFinishEditListener(new PriceEditWindow.OnFinishEditListener() {
                    @Override
                    public boolean onFinishEdit(
                            OrderInfosBean orderInfos,
                            OrderLinesBean orderLine,
                            SaleModule.DiscountType type, double discount) {
                        SaleModule saleModule = ModuleManager.getInstance().getModule(SaleModule.class);
                        boolean result = saleModule.modifyOrderAmount(orderInfos, orderLine, type, discount);
                        if (result) {
                            shopCarAdapter2.notifyDataSetChanged();
                            // Refreshes the labels from the field, which is the plan the window
                            // was opened with.
                            resetTotalLabel(SettleActivity.this.orderInfos);
                        }
                        return result;
                    }

                    @Override
                    public void onCanceled() {
                    }
                });
                window.show();
            }
        });
        shopCarList.setAdapter(shopCarAdapter2);
        // Remembers the payable amount of the plan shown, for the wipe-zero calculation at
        // payment.
        money = orderInfos.getActual_amount();
        salemanTxt.setContent(salesman == null ? "" : salesman.getName());
        resetTotalLabel(orderInfos);
        activityBtn.setSelected(true);
        // When SettingsModule exists the result always equals its mode: if it differs from the
        // intent flag the settings value is taken, and if they match either gives the same value.
        // For example, intent false and settings true gives true.
        boolean isRealOfflineMode;
        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        if (settingsModule == null) {
            isRealOfflineMode = isOfflineMode;
        } else {
            boolean isChangedOfflineMode = settingsModule.isOfflineMode();
            isRealOfflineMode = isChangedOfflineMode != isOfflineMode ? settingsModule.isOfflineMode() : isOfflineMode;
        }
        if (!isRealOfflineMode) {
            getCoupons();
        }
        // Keeps any order number already on the order, so settleClick can skip fetching one.
        orderNo = request.getOrder_no();
        orderRemarkEdit.setText(request.getNotes());
    }


    /**
     * 获取优惠券
     */
    private void getCoupons() {
        // An anonymous customer has no coupon list to fetch.
        if (person == null) {
            return;
        }
        GetData.getCouponsList(this, new GetCouponsListRequest(person.getMember_no(),
                MyApplication.getInstance().getShopId()), new ApiSubscriber2<GetCouponsResponse>(this) {
            @Override
            public void onSuccessfulResponse(GetCouponsResponse response) {
                // Every outcome dismisses the dialog itself, because needDismissDialogOnFinish
                // returns false.
                if ((response == null) || (response.getCoupons() == null)) {
                    dismissDialog();
                    return;
                }
                dismissDialog();
                List<Coupon> coupons = response.getCoupons();
                if (coupons.size() > 0) {
                    // Sorted with CouponsComparable before display; an empty list leaves the grid
                    // as it was.
                    Collections.sort(coupons, new CouponsComparable());
                    shopCardAdapter.setCoupons(coupons);
                } else {
                    dismissDialog();
                }
            }

            @Override
            public void errorResponse(HttpResponse<GetCouponsResponse> response, Throwable e) {
                dismissDialog();
                super.errorResponse(response, e);
            }

            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }
        });
    }

    @Override
    protected void initListener() {

        singlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A single-promotion tap rebuilds ruleBeans from the tapped rule, taking the
                // rule's exclude flag as its choose flag, and recomputes the order with it.
                ruleId.clear();
                if (singlePromotionAdapter != null) {
                    ruleBeans = new RuleBean();
                    ruleBeans.setCode(jsPromotionRequest.getRules().get(position).getCode());
                    ruleBeans.setChoose(jsPromotionRequest.getRules().get(position).isExclude());
                    ruleBeans.setName(jsPromotionRequest.getRules().get(position).getName());
                    ruleBeans.setDisc_type(jsPromotionRequest.getRules().get(position).getDisc_type());
                    ruleBeans.setType(jsPromotionRequest.getRules().get(position).getType());
                    ruleBeans.setId(jsPromotionRequest.getRules().get(position).getId());

                    // A rule with a negative id only redraws the list and skips the calculation.
                    if (ruleBeans.getId() < 0) {
                        singlePromotionAdapter.notifyDataSetChanged();
                        return;
                    }
                    // No electronic coupon is passed, so the engine computes with the tapped rule
                    // and the order map alone.
                    selectCalcEngine(couponList, null);

                }
            }
        });

        shopCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing ruleBeans means the coupon is computed without any single-promotion
                // pick.
                Coupon coupon = shopCardAdapter.getSelectedCoupon(position);
                ruleBeans = null;
                setCouponData(position, coupon);
            }
        });
    }

    /**
     * 计算促销
     */
    public void selectCalcEngine(List<CouponBody> coupon, Coupon autoSelect) {
        selectCalcEngine(coupon, autoSelect, null);
    }

    /**
     * 计算促销
     *
     * @param select   电子优惠券
     * @param listener 计算完成后回调，为空时直接刷新界面
     */
    public void selectCalcEngine(List<CouponBody> coupon, final Coupon select, final CalcCouponListener listener) {
        // For a member, the person's own level is written into the order map, replacing a level
        // that recalPromotionWithPreShare may have written earlier.
        if (person != null) {
            HashMap order = (HashMap) jsPromotionRequest.getOrder();
            order.put("member_level_id", person.getLevel_id());
            HashMap map = (HashMap) order.get("member");
            map.put("level_id", person.getLevel_id());
            map.put("discount_ids", new int[]{person.getLevel_id()});
        }
        // Snapshot taken before calculating; recalPromotionWithPreShare later calculates from it
        // when it is given a coupon.
        mInitHashOrder = CommUtil.clone((HashMap) jsPromotionRequest.getOrder());
        PromotionEngine.calcOrderPromotion(jsPromotionRequest.getOrder(), select, ruleBeans, new PromotionEngine.PromotionCallBack<JSPromotionRequest>() {
            @Override
            public void onCalcPromotionFinished(JSPromotionRequest promotionRequest) {
                if (!TextUtils.isEmpty(promotionRequest.getMsg())) {
                    CommPopup.suitablePopup(SettleActivity.this,promotionRequest.getMsg(),false,null);
                    return;
                }
                PromotionEngine.dismantlePromotionRequest(promotionRequest,request);
                jsPromotionRequest = promotionRequest;
                // With a listener, the result is only stored and the listener decides what happens
                // next. Coupon switching relies on this to compute the deselect step before
                // selecting the new coupon.
                if (listener != null) {
                    listener.calcCouponSuccess(jsPromotionRequest);
                } else {
                    finishCalcPromotion(select);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                CommPopup.showToast(SettleActivity.this, R.string.promotion_engine_error);
            }
        });
    }

    /**
     * 单品促销选中
     */
    @Override
    public void onPromotionSelected(View view, int position) {
        promotionAllAdapter.setSelection(position);
        // Switches orderInfos to the tapped plan first, because clickPromotionItem reads the
        // coupon code from the field.
        orderInfos = jsPromotionRequest.getOrder_infos().get(position);
        orderInfos.setOffline(request.isOffline());
        clickPromotionItem(position);
    }

    /**
     * Shows a plan without recomputing: the cart lines, payable amount and labels follow the plan
     * at position, and the coupon highlight follows orderInfos.
     */
    private void clickPromotionItem(int position) {
        shopCarAdapter2.addProduct2(jsPromotionRequest.getOrder_infos().get(position));
        money = jsPromotionRequest.getOrder_infos().get(position).getActual_amount();
        resetTotalLabel(jsPromotionRequest.getOrder_infos().get(position));
        shopCardAdapter.selectCoupon(orderInfos.getCoupon_code());
    }

    /**
     * After a recalculation, the plan shown returns to the result's optimal one and all views are
     * refreshed.
     */
    private void finishCalcPromotion(Coupon coupon) {
        orderInfos = jsPromotionRequest.getOrder_infos().get(jsPromotionRequest.getOptimal_index());
        orderInfos.setOffline(request.isOffline());
        resetPromotionData();
    }

    /**
     * Rebuilds the views from jsPromotionRequest and orderInfos; both must already hold the new
     * result.
     */
    private void resetPromotionData() {
        promotionAllAdapter.refreshRequest(jsPromotionRequest, jsPromotionRequest.getOptimal_index());
        // A new single-promotion adapter is created because the rules list belongs to the new
        // result.
        singlePromotionAdapter = new SinglePromotionAdapter(SettleActivity.this, jsPromotionRequest.getRules());
        singlePromotionAdapter.setPreShare(mIsPreShare);
        singlListView.setAdapter(singlePromotionAdapter);

        shopCarAdapter2.addProduct2(orderInfos);
        money = orderInfos.getActual_amount();

        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        // Offline mode (the settings value when the module exists, else the intent flag) sets the
        // wipe-zero amount to zero before the labels show it.
        if (settingsModule == null ? isOfflineMode : settingsModule.isOfflineMode()) {
            orderInfos.setWipe_zero_amount(0d);
        }

        resetTotalLabel(orderInfos);
        // Highlights the coupon that the plan applied, if any.
        shopCardAdapter.selectCoupon(orderInfos.getCoupon_code());
    }

    /**
     * 校验电子优惠券
     */
    private void checkCoupon(final String couponCode) {
        // Blank input does nothing; a non-blank code is trimmed before it is sent.
        if (TextUtils.isEmpty(couponCode)) {
            return;
        }
        CheckCouponRequest request = new CheckCouponRequest(person == null ? "" : person.getMember_no(), MyApplication.getInstance().getShopCode(), couponCode.trim());
        GetData.checkCoupon(this, request, new ApiSubscriber2<CheckCouponResponse>(this) {
            @Override
            public void onSuccessfulResponse(CheckCouponResponse checkCouponResponse) {
                final Coupon coupon = checkCouponResponse.getCoupon_info();
                //先将优惠券添加到列表中
                shopCardAdapter.addCoupon(coupon);
                // The checked coupon is added to the grid, then applied. If nothing is selected it
                // is computed directly; otherwise the selected coupon is first computed with its
                // choose flag cleared, and the new coupon is applied in that calculation's
                // callback.
                if (shopCardAdapter.getSelectedPosition() == -1) {
                    coupon.setChoose(true);
                    selectCalcEngine(null, coupon);
                } else {
                    Coupon selectCoupon = shopCardAdapter.getSelectedCoupon(shopCardAdapter.getSelectedPosition());
                    selectCoupon.setChoose(false);
                    selectCalcEngine(null, selectCoupon, new CalcCouponListener() {
                        @Override
                        public void calcCouponSuccess(JSPromotionRequest promotionRequest) {
                            coupon.setChoose(true);
                            selectCalcEngine(null, coupon);
                        }
                    });
                }

            }
        });
    }

    /**
     * Toggles coupon selection by grid position. If nothing is selected, the tapped coupon is
     * chosen and computed. If the selected one is tapped again, its choose flag flips and it is
     * computed. If another is tapped, for example 5 while 2 is selected, coupon 2 is computed
     * unchosen first, and coupon 5 is chosen and computed in that callback.
     */
    private void setCouponData(int position, final Coupon coupon) {
        if (shopCardAdapter.getSelectedPosition() == -1) {
            coupon.setChoose(true);
        } else {
            if (shopCardAdapter.getSelectedPosition() == position) {
                if (coupon.isChoose()) {
                    shopCardAdapter.setSelectPosition(-1);
                } else {
                    shopCardAdapter.setSelectPosition(position);
                }
                coupon.setChoose(!coupon.isChoose());
            } else {
                Coupon selectCoupon = shopCardAdapter.getSelectedCoupon(shopCardAdapter.getSelectedPosition());
                selectCoupon.setChoose(false);
                selectCalcEngine(null, selectCoupon, new CalcCouponListener() {
                    @Override
                    public void calcCouponSuccess(JSPromotionRequest promotionRequest) {
                        coupon.setChoose(true);
                        selectCalcEngine(null, coupon);
                    }
                });
                // Returns so that the final calculation does not run before the deselect step has
                // finished.
                return;
            }
        }
        selectCalcEngine(null, coupon);
    }

    /**
     * 重置
     */
    private void resetTotalLabel(OrderInfosBean orderInfos) {
        // Fills three labels from the plan: the payable amount, the promotion discount with the
        // wipe-zero amount, and the points truncated to an int (12.9 shows as 12).
        totalMoney.setContent(MoneyUtils.moneyFormatString(orderInfos.getActual_amount()));
        discountAmount.setContent(getString(R.string.shop_card_fragment_discount_title, orderInfos == null ? 0.0 : orderInfos.getPromotion_discount_amount(), orderInfos != null ? orderInfos.getWipe_zero_amount() : 0.0));
        discountPoint.setContent(Integer.toString(orderInfos != null ? (int) orderInfos.getPoint() : 0));
    }

    /**
     * Without an order number, offline mode goes straight to payment, or stops if the plan deducts
     * points, which offline mode refuses; online mode fetches a number first and then checks
     * points. With a number already present, it only checks points.
     */
    @OnClick(R.id.settle_btn)
    public void settleClick() {
        if (TextUtils.isEmpty(request.getOrder_no())) {
            SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
            boolean isRealOfflineMode;
            if (settingsModule == null) {
                isRealOfflineMode = isOfflineMode;
            } else {
                boolean isChangedOfflineMode = settingsModule.isOfflineMode();
                // Same resolution as in setInitData: the result equals the settings value whenever
                // the module exists.
                isRealOfflineMode = isChangedOfflineMode != isOfflineMode ? settingsModule.isOfflineMode() : isOfflineMode;
            }
            if (isRealOfflineMode) {
                if (orderInfos != null && MoneyUtils.compare(orderInfos.getPoint(), 0.0) > 0) {
                    CommPopup.suitablePopup(this, getString(R.string.offline_not_support_point_pay), false, null);
                    return;
                }
                onGotoPaymentScreen();
            } else {
                // A retry count of 1 means a failed request is not repeated.
                getOrderNo(1);
            }
        } else {
            isAvailablePointPay();
        }
    }

    /**
     * Whole-order price edit: no order line is given to PriceEditWindow, and success redraws the
     * lines and labels without recomputing promotions.
     */
    @OnClick(R.id.total_money)
    void onClickOrderAmountView() {
        PriceEditWindow window = new PriceEditWindow(this, orderInfos);
        window.setOnFinishEditListener(new PriceEditWindow.OnFinishEditListener() {
            @Override
            public boolean onFinishEdit(
                    OrderInfosBean orderInfos,
                    OrderLinesBean orderLine,
                    SaleModule.DiscountType type, double discount) {
                SaleModule saleModule = ModuleManager.getInstance().getModule(SaleModule.class);
                boolean result = saleModule.modifyOrderAmount(orderInfos, orderLine, type, discount);
                if (result) {
                    shopCarAdapter2.notifyDataSetChanged();
                    resetTotalLabel(SettleActivity.this.orderInfos);
                }
                return result;
            }

            @Override
            public void onCanceled() {
            }
        });
        window.show();
    }

    /**
     * 校验积分后跳往支付界面
     */
    private void isAvailablePointPay() {
        // A plan that deducts no points goes straight to payment; for example, 0.0 points compares
        // as not greater than 0.
        if (orderInfos == null || MoneyUtils.compare(orderInfos.getPoint(), 0.0) <= 0) {
            onGotoPaymentScreen();
            return;
        }
        // Deducting points needs a member, so an anonymous customer is stopped with a prompt.
        if (person == null) {
            CommPopup.suitablePopup(this,
                    getString(R.string.order_need_point_pay_add_member_first), false,
                    null);
            return;
        } else {
            // Fetches the member's balance. Payment continues only if it is at least the plan's
            // points: a balance of 100 against 100 points passes, 99 does not, and a null response
            // is refused.
            GetData.getPoints(this, person.getMember_no(), new ApiSubscriber2<GetPointsResponse>(this) {
                        @Override
                        public void onSuccessfulResponse(GetPointsResponse getPointsResponse) {
                            // if enough point, perform next step, otherwise alert user
                            if (getPointsResponse == null ||
                                    MoneyUtils.compare(getPointsResponse.getPointAmount(), orderInfos.getPoint()) < 0) {
                                CommPopup.suitablePopup(getActivity(), SettleActivity.this.getString(R.string.no_enough_member_point), false, null);
                            } else {
                                onGotoPaymentScreen();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Requests an order number for the shop with retryTime attempts in total. With 3, a failure
     * calls this with 2, then 1, and only the last failure dismisses the dialog and reports the
     * error.
     */
    public void getOrderNo(final int retryTime) {
        OrderNo orderNo = new OrderNo();
        orderNo.setShop_code(MyApplication.getInstance().getShopCode());
        String data = new Gson().toJson(orderNo);
        ApiSubscriber2<OrderNoReturn> subscriber = new ApiSubscriber2<OrderNoReturn>(this) {
            @Override
            public void onSuccessfulResponse(OrderNoReturn orderNoReturn) {
                KLog.d("mjh----->", "请求成功  " + orderNoReturn.getOrder_no());
                dismissDialog();
                // Stored in the field; onGotoPaymentScreen copies it into request and orderInfos.
                SettleActivity.this.orderNo = orderNoReturn.getOrder_no();
                isAvailablePointPay();
            }

            @Override
            public void onErrorResponse(HttpResponse<OrderNoReturn> response, Throwable e) {
                if (retryTime > 1) {
                    getOrderNo(retryTime - 1);
                } else {
                    dismissDialog();
                    super.onErrorResponse(response, e);
                }
            }

            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }
        };
        GetData.getOrderNo(this, subscriber, data);
    }

    /**
     * Completes orderInfos for payment, stores it locally and, in online mode, uploads it before
     * the pay screen opens.
     */
    private void onGotoPaymentScreen() {
        PiwikHelper.event("开单页面", "进入-支付结算", false);

        // If pre-share applied and any rule on the plan has a type containing "vip" in any letter
        // case, the order is marked pre-share with the pre-share level, and the scan stops at the
        // first such rule.
        List<RulesBean> rulesBeanList = orderInfos.getRules();
        if (rulesBeanList != null && rulesBeanList.size() > 0) {
            Iterator<RulesBean> iterator = rulesBeanList.iterator();
            do {
                if (!iterator.hasNext()) break;
                String type = iterator.next().getType();
                if (!TextUtils.isEmpty(type) && type.toLowerCase().contains("vip")
                        && mIsPreShare) {
                    orderInfos.setPreShare(true);
                    orderInfos.setMember_level_id(mLevelId);
                    break;
                }
            } while (true);
        }
        // Otherwise a member's own level is used; an anonymous order keeps the level already set.
        if (!orderInfos.isPreShare() && person != null) {
            orderInfos.setMember_level_id(person.getLevel_id());
        }

        // The order number can still be null here in offline mode; gotoPayActivity refuses an
        // empty number only when online.
        request.setOrder_no(orderNo);
        orderInfos.setOrder_no(orderNo);
        orderInfos.setExt_order_no(request.getExt_order_no());
        // An external order number is taken from request, or created once and written back to
        // request so that a later attempt reuses it.
        if (TextUtils.isEmpty(orderInfos.getExt_order_no())) {
            String externalOrderNo = CommUtil.getOrderNo();
            orderInfos.setExt_order_no(externalOrderNo);
            request.setExt_order_no(orderInfos.getExt_order_no());
        }

        // 抹零计算
        if (delPointMoney == 0) {
            orderInfos.setWipe_zero_discount(0.0);
        } else {
            // Discount is the rounded amount minus the plan's payable amount: delPointMoney 98.00
            // and money 98.50 give -0.50.
            orderInfos.setWipe_zero_discount(MoneyUtils.moneyFormat(delPointMoney - money));
        }

        if (salesman != null) {
            orderInfos.setSaleman_id(salesman.getId());
            orderInfos.setSalesmanName(salesman.getName());
        }
        if (person == null) {
            orderInfos.setMember_code(null);
            orderInfos.setMemberName(null);
            orderInfos.setMobile(null);
        } else {
            orderInfos.setMemberName(person.getMember_name());
            orderInfos.setMember_code(person.getMember_no());
            orderInfos.setMemberId(person.getMemberId());
            orderInfos.setMobile(person.getMobile());
        }

        // Points are carried as points, not money: the money discount is zero and the deducted
        // points equal the plan's points.
        orderInfos.setPoint_discount(0.0);
        orderInfos.setDeduction_point(orderInfos.getPoint());

        orderInfos.setOrder_pay_state("no");
        orderInfos.setNotes(orderRemarkEdit.getText().toString().trim());

        // The amount still to be paid is the rounded amount when it is set, otherwise the plan's
        // payable amount.
        if (delPointMoney == 0) {
            orderInfos.setUnclearAmount(orderInfos.getActual_amount());
        } else {
            orderInfos.setUnclearAmount(delPointMoney);
        }

        // Uses the intent flag, not the settings-derived mode that settleClick uses. The order is
        // kept locally in both modes: the payment updates its pay state.
        DBUtil.insertOrder2DB(orderInfos, isOfflineMode);
        if (isOfflineMode) {
            gotoPayActivity();
        } else {
            // Both upload outcomes dismiss the progress dialog; only success opens the pay screen.
            CommPopup.showProgressDialog(this);
            OrderManager.uploadOnlineOrder(new OrderManager.OrderUploadSubscriber(this) {
                @Override
                protected void onUploadSuccess(String orderNo) {
                    super.onUploadSuccess(orderNo);
                    CommPopup.dismissProgressDialog();
                    gotoPayActivity();
                }

                @Override
                protected void onUploadFailed(String errorMsg) {
                    super.onUploadFailed(errorMsg);
                    CommPopup.suitablePopup(getActivity(), TextUtils.isEmpty(errorMsg) ? "订单上传失败" : errorMsg, false, null);
                    CommPopup.dismissProgressDialog();
                }
            }, orderInfos, String.valueOf(NTTimeUtils.now()));
        }

        KLog.d("zl", "整单折扣 ===== " + orderInfos.getPromotion_discount_amount());
        PiwikHelper.order(this.orderInfos);
    }

    private void gotoPayActivity() {
        // 在线模式下订单号为空时不进入结算界面
        if (!isOfflineMode && orderInfos != null && TextUtils.isEmpty(orderInfos.getOrder_no())) {
            CommPopup.showToast(this, "订单号为空，无法进行下一步操作");
            return;
        }

        // PayFragment is hosted by SingleFragmentActivity and named by class; the plan, member and
        // intent mode go along as extras.
        Intent i = new Intent(SettleActivity.this, SingleFragmentActivity.class);
        i.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", PayFragment.class.getName());
        i.putExtra("com.selriria.carbon.activity.ORDERINFOS", orderInfos);
        i.putExtra("person", person);
        i.putExtra("com.selriria.carbon.activity.IS_OFFLINE_MODE", isOfflineMode);
        i.putExtra("from", 0);
        startActivity(i);
        // Reset after leaving, so a later payment from this screen starts without a rounded
        // amount.
        delPointMoney = 0.00;
    }

    @OnClick(R.id.add_coupon_btn)
    public void onClickAddCoupon() {
        // The entered code goes to checkCoupon; returning 0 rather than a message id lets the
        // dialog close.
        CommPopup.popInputDialog(this,
                null,
                getString(R.string.settle_coupon_input_hint),
                null, true,
                getString(R.string.back),
                getString(R.string.settle_coupon_check_btn),
                new SingleInputDialog.OnFinishInputListener() {
                    @Override
                    public int onFinishInput(String inputContent) {
                        checkCoupon(inputContent);
                        return 0;
                    }

                    @Override
                    public void onCancelInput() {
                    }
                });
    }

    @OnClick(R.id.back_img)
    public void backClick() {
        // Posts RemoveLackLogoEvent before finishing, as system back does too.
        EventBus.getDefault().post(new RemoveLackLogoEvent());
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only orderNo survives recreation; onRestoreInstanceState reads it back under the same
        // key.
        outState.putString("SettleActivity:orderNo", orderNo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        orderNo = savedInstanceState.getString("SettleActivity:orderNo");
    }

    @OnClick({R.id.add_activity})
    public void addActivity() {
        PiwikHelper.event("开单页面", "添加优惠券", true);

        CommPopup.popInputDialog(this, getString(R.string.settle_activity_add_btn), getString(R.string.settle_activity_input_hint),
                null, false, getString(R.string.cancel), getString(R.string.settle_coupon_check_btn), new SingleInputDialog.OnFinishInputListener() {
                    @Override
                    public int onFinishInput(String content) {
                        // Blank or whitespace-only input returns a message id for the dialog to
                        // show, and no server call is made.
                        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                            return R.string.settle_activity_no_coupon_code;
                        }
                        authCoupon(content.trim());
                        return 0;
                    }

                    @Override
                    public void onCancelInput() {

                    }
                });
    }

    /**
     * Validates a promotion coupon code with the server. On success it shows the matching
     * promotion's name and recomputes through calcAmount with that code as the only coupon.
     */
    public void authCoupon(final String content) {
        AuthCouponBody body = new AuthCouponBody();
        body.setCoupon_code(content);
        String s = new Gson().toJson(body);
        GetData.couponAuth(this, new Subscriber<AuthCoupon>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                KLog.d("mjh----->", e.getMessage());
                CommUtil.getErrorInfo(SettleActivity.this, e);
            }

            @Override
            public void onNext(AuthCoupon authCoupon) {
                CommPopup.showToast(SettleActivity.this, "适用促销: " + authCoupon.getName());
                CouponBody body = new CouponBody();
                body.setCoupon_code(content);
                body.setRule_code(authCoupon.getCode());

                // Cleared first, so each validated code replaces the previous one instead of
                // adding to it.
                couponList.clear();
                couponList.add(body);
                calcAmount(2, couponList, null);
            }
        }, s);
    }

    @Subscribe
    public void onEventMainThread(FinishPageEvent event) {
        // Finishes this screen whenever a FinishPageEvent is posted while it is registered.
        if (event != null) {
            finish();
        }
    }

    /**
     * Shows a centred popup that lists the rules of the order line at position over a dimmed
     * background; cancel, confirm and any other dismissal all undim it.
     */
    public void initSelectPromotion(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.select_promotion_layout, null);
        promotionWindow = new PopupWindow(view, (int) getResources().getDimension(R.dimen.y400), (int) getResources().getDimension(R.dimen.y400));
        ListView listView = (ListView) view.findViewById(R.id.promotion_listview);
        // position must be a valid index into the current plan's order lines.
        selectPromotionAdapter = new SelectPromotionAdapter(SettleActivity.this, orderInfos.getOrder_lines().get(position).getRules());
        listView.setAdapter(selectPromotionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps at most one row checked: the previously tapped row's box is unchecked,
                // then the tapped row's box is toggled.
                selectPosition = position;
                if (checkBox != null && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
                checkBox = (SmoothCheckBox) view.findViewById(R.id.check_box);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false, true);
                } else {
                    checkBox.setChecked(true, true);
                }
            }
        });

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommUtil.setBackgruond(SettleActivity.this, false);
                promotionWindow.dismiss();
            }
        });

        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommUtil.setBackgruond(SettleActivity.this, false);
                promotionWindow.dismiss();
            }
        });

        promotionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommUtil.setBackgruond(SettleActivity.this, false);
            }
        });

        // Focusable so the popup receives key and back events, while touches outside it do not
        // dismiss it.
        promotionWindow.setOutsideTouchable(false);
        promotionWindow.setFocusable(true);
        promotionWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        CommUtil.setBackgruond(SettleActivity.this, true);
    }

    /**
     * 计算优惠价格，type 为 1 时不计算
     */
    public void calcAmount(int type, List<CouponBody> list, final OnCalculatePromotionListener listener) {
        // Type 1 skips the calculation; any other type runs the JS engine on request with the
        // given coupon list, ruleId and shopCardId.
        try {
            KLog.i("mjh----->", "计算规则 ");

            KLog.d("mjh----->", "开始计算规则   " + new SimpleDateFormat("HH:mm:ss:SSS").format(System.currentTimeMillis()));
            if (type != 1) {
                JSUtil.getInstance().getPromotionResult(request, list, ruleId, shopCardId, new JSUtil.PromotionCallBack() {
                    @Override
                    public void onPromotionCallBack(JSPromotionRequest request) {

                        PromotionEngine.dismantlePromotionRequest(request, SettleActivity.this.request);
                        jsPromotionRequest = request;
                        // The result is stored in the callback, while the view refresh and the
                        // listener are posted to the UI handler.
                        MyApplication.getInstance().getUiHandler().post(new PromotionCalcRunnable(listener));
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        CommPopup.showToast(SettleActivity.this, R.string.promotion_engine_error);
                        KLog.i("Calc promotion error:", throwable);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown while starting the calculation are only printed; failures inside
            // the engine show a toast through onFailed.
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI handler: it returns to the optimal plan, refreshes the views, then notifies
     * the listener if one was given.
     */
    private class PromotionCalcRunnable implements Runnable {
        OnCalculatePromotionListener l;

        PromotionCalcRunnable(OnCalculatePromotionListener l) {
            this.l = l;
        }

        @Override
        public void run() {
            finishCalcPromotion(null);
            if (l != null) {
                l.onFinishCalc();
            }

        }
    }

    public interface OnCalculatePromotionListener {
        void onFinishCalc();
    }

    /**
     * 计算监听器
     */
    public interface CalcCouponListener {

        void calcCouponSuccess(JSPromotionRequest request);

    }

    /**
     * 校验优惠券可用性
     */
    private void checkCouponListAvailable(final List<Coupon> list, final Coupon coupon) {
        // Asks the JS engine which coupons suit the current plan. On the UI thread it then flags
        // them, sorts them, shows them, and applies the given coupon only if it was flagged
        // available.
        JSUtil.getInstance().checkCouponListAvailable(orderInfos, list, new JSUtil.CheckCouponListCallBack() {
            @Override
            public void onCheckCallBack(final CheckCouponAvaliableResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommPopup.dismissProgressDialog();
                        addAvailableFlag(list, response);
                        Collections.sort(list, new CouponsComparable());
                        shopCardAdapter.setCoupons(list);
                        if (coupon != null && coupon.isIs_available()) {
                            selectOneCoupon(coupon);
                        }
                    }
                });
            }

            @Override
            public void onCheckFailed(Throwable throwable) {
                CommPopup.showToast(MyApplication.getInstance(), "促销引擎优惠券判断出错");
                CommPopup.dismissProgressDialog();
            }
        });
    }

    private void selectOneCoupon(Coupon coupon) {
        if (coupon == null) {
            return;
        }
        CouponBody couponBody = new CouponBody();
        couponBody.setCoupon_code(coupon.getCoupon_code());
        couponBody.setRule_code(coupon.getPromotion_code());
        // Appends to couponList, so any coupon bodies already there are computed as well.
        couponList.add(couponBody);
        calcAmount(2, couponList, new OnCalculatePromotionListener() {
            @Override
            public void onFinishCalc() {
                // An empty coupon code after the calculation means the engine did not apply the
                // coupon, so the user is told it is invalid.
                if (TextUtils.isEmpty(orderInfos.getCoupon_code())) {
                    Toast.makeText(SettleActivity.this, R.string.settle_activity_coupon_invalidate, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Matches each coupon to a response entry by both coupon code and promotion/rule code. The
     * first match sets the coupon's availability, and unmatched coupons keep theirs.
     */
    private void addAvailableFlag(List<Coupon> couponsList, CheckCouponAvaliableResponse response) {
        if (response == null || response.getCouponList() == null) {
            return;
        }
        List<CouponBody> list = response.getCouponList();
        if (list.size() > 0) {
            for (Coupon coupon : couponsList) {
                for (CouponBody body : list) {
                    if (TextUtils.equals(coupon.getCoupon_code(), body.getCoupon_code())
                            && TextUtils.equals(coupon.getPromotion_code(), body.getRule_code())) {
                        coupon.setIs_available(body.isIs_available());
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Posts the same event as the back image before the default back handling.
        EventBus.getDefault().post(new RemoveLackLogoEvent());
        super.onBackPressed();
    }
}
