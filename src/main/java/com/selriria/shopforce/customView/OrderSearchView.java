/*
 * Builds a search panel for several list screens and turns the user's choices into query
 * parameters. initView inflates the layout, binds the views with ButterKnife, fills the fixed
 * picker lists and shows or hides rows according to searchType. After that, each click handler
 * does one of three things: it opens a date picker, it opens the shared options picker through
 * initSelectSalesman with a numeric kind, or it fetches a reason list from the network and then
 * opens that picker. Chosen values live partly in the views' text and partly in fields such as
 * salesmanBean, paymentsBean, dateType and the no, sku, vip and rmaNo strings. queryClick reads
 * all of them, builds a summary through getCondition, validates, and hands everything to
 * SearchViewCancelClickListener.setSearchQueryClick, while the reset methods and
 * setHasSearchedOrderInfo write the same state back.
 */
package com.selriria.shopforce.customView;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderSearchBean;
import com.selriria.shopforce.callback.DateCallBack;
import com.selriria.shopforce.callback.SearchViewCancelClickListener;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.StoreReturnReason;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.SharePreferenceUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Search-condition panel whose visible rows depend on searchType, taken from the searchType
 * attribute or from the two-argument constructor. Values are chosen in
 * text fields, date pickers and option pickers. A query is reported through
 * SearchViewCancelClickListener. Every popup casts mContext to Activity, so the view must be
 * created with an Activity context.
 */
public class OrderSearchView extends LinearLayout {
    /**
     * Possible values of searchType. initView, showOtherView, getCondition, setAfterSale and
     * orderPayStateClick compare against them. With any other value, or null, no initView branch
     * runs and every row keeps the visibility given in the layout.
     */
    public final static String SEARCH_TYPE_ORDER = "order";
    public final static String SEARCH_TYPE_ALLOCATE_OUT = "allocate_out";
    public final static String SEARCH_TYPE_ALLOCATE_IN = "allocate_in";
    public final static String SEARCH_TYPE_INVENTORY = "inventory";
    public final static String SEARCH_TYPE_RECEIVE = "receive";
    public final static String SEARCH_TYPE_RETURN = "return";
    public final static String SEARCH_TYPE_REPAIR = "repair";
    public final static String SEARCH_TYPE_LOSS = "loss";
    public final static String SEARCH_TYPE_WECHAT_SHOP_ORDER = "wechat_shop_order";
    /**
     * Replaced on every initSelectSalesman call, so only the most recently opened picker is
     * referenced here.
     */
    private OptionsPickerView optionsPickerView;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.search_up_cancel)
    TextView searchUpCancel;
    @BindView(R.id.search_clear)
    TextView searchClear;
    @BindView(R.id.search_btn_layout)
    LinearLayout searchBtnLayout;
    @BindView(R.id.search_order_no_layout)
    LinearLayout searchOrderNoLayout;
    @BindView(R.id.search_order_sku_txt)
    LinearLayout searchOrderSkuTxt;
    @BindView(R.id.product_type_layout)
    LinearLayout productTypeLayout;

    @BindView(R.id.search_rma_no_layout)
    LinearLayout searchRmaNoLayout;
    @BindView(R.id.search_rma_no)
    EditText searchRmaNo;

    @BindView(R.id.inventory_type_layout)
    LinearLayout inventoryTypeLayout;
    @BindView(R.id.search_order_org_txt)
    LinearLayout searchOrderOrgTxt;
    @BindView(R.id.search_order_org)
    EditText searchOrderOrg;
    @BindView(R.id.search_order_date)
    LinearLayout searchOrderDate;
    @BindView(R.id.search_order_vip_layout)
    LinearLayout searchOrderVipLayout;
    @BindView(R.id.search_order_saleman)
    LinearLayout searchOrderSaleman;
    @BindView(R.id.search_order_paytype)
    LinearLayout searchOrderPaytype;
    @BindView(R.id.search_order_paystate)
    LinearLayout searchOrderPayState;
    @BindView(R.id.search_order_operate)
    LinearLayout searchOperateLayout;
    @BindView(R.id.pick_type_layout)
    LinearLayout pickTypeLayout;
    @BindView(R.id.search_query)
    TextView searchQuery;
    @BindView(R.id.search_order_no)
    EditText searchOrderNo;
    @BindView(R.id.search_order_sku)
    EditText searchOrderSku;
    @BindView(R.id.start_at)
    TextView startAt;
    @BindView(R.id.end_at)
    TextView endAt;
    @BindView(R.id.order_no_txt)
    TextView orderNoTxt;
    @BindView(R.id.order_org_txt)
    TextView orderOrgTxt;
    @BindView(R.id.order_sku_txt)
    TextView orderSkuTxt;
    @BindView(R.id.order_search_title)
    TextView orderSearchTitle;
    @BindView(R.id.order_paystate)
    TextView orderPayState;
    @Nullable
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.product_type)
    TextView productTypeTxt;
    @BindView(R.id.inventory_type)
    TextView inventoryType;
    @BindView(R.id.operate_edit)
    EditText operateEdit;
    @BindView(R.id.type_edit)
    TextView pickTypeTxt;
    /**
     * The three boxes behave as one single choice for dateType. initView disables them, so only
     * the click handlers on their surrounding layouts change them.
     */
    @BindView(R.id.all_check)
    SmoothCheckBox allCheck;
    @BindView(R.id.in_check)
    SmoothCheckBox inCheck;
    @BindView(R.id.out_check)
    SmoothCheckBox outCheck;
    @BindView(R.id.all_check_layout)
    LinearLayout allCheckLayout;
    @BindView(R.id.in_check_layout)
    LinearLayout inCheckLayout;
    @BindView(R.id.out_check_layout)
    LinearLayout outCheckLayout;
    @BindView(R.id.date_type_layout)
    LinearLayout dateTypeLayout;
    @BindView(R.id.joint_seal_code_edit)
    EditText jointSealCodeEdit;
    @BindView(R.id.joint_seal_code_layout)
    LinearLayout jointSealCodeLayout;

    @BindView(R.id.return_reason_layout)
    LinearLayout returnReasonLayout;
    @BindView(R.id.return_reason)
    TextView returnReason;
    @BindView(R.id.old_num_layout)
    LinearLayout oldNumLayout;
    @BindView(R.id.old_num_edit)
    EditText oldNumEdit;
    @BindView(R.id.search_info_layout)
    @Nullable
    LinearLayout searchInfoLayout;
    @Nullable
    @BindView(R.id.sku_layout)
    DrawableCenterTextView skulayout;
    @Nullable
    @BindView(R.id.no_layout)
    DrawableCenterTextView nolayout;
    @Nullable
    @BindView(R.id.rma_layout)
    DrawableCenterTextView rmalayout;
    @Nullable
    @BindView(R.id.vip_layout)
    DrawableCenterTextView viplayout;
    @Nullable
    @BindView(R.id.ll_cross_shop_container)
    LinearLayout crossShopContainer;
    @Nullable
    @BindView(R.id.cross_shop_toggle)
    ToggleButton crossShopToggle;
    @BindView(R.id.search_vip)
    EditText searchVip;
    @Nullable
    @BindView(R.id.rl_scan_member_container)
    RelativeLayout rlScanContainer;

    @Nullable
    @BindView(R.id.tv_scan_member_code)
    TextView tvScanMemberCode;

    @BindView(R.id.saleman_txt)
    TextView salemanTxt;
    @BindView(R.id.saleman_name)
    TextView salemanName;
    @BindView(R.id.screen_method_title)
    TextView methodTitleTv;
    @BindView(R.id.screen_state_title)
    TextView stateTitleTv;
    @BindView(R.id.screen_aftersale_type_title)
    TextView afterSaleTitleTv;
    @BindView(R.id.deliver_goods_type_ll)
    LinearLayout deliverGoodsTypeLL;
    @BindView(R.id.deliver_goods_type_tv)
    TextView deliverGoodsTypeTv;
    @BindView(R.id.aftersale_type_ll)
    LinearLayout afterSaleTypeLL;
    @BindView(R.id.aftersale_type_tv)
    TextView afterSaleTypeTv;
    @BindView(R.id.pay_type_tv)
    TextView payTypeTv;
    @Nullable
    @BindView(R.id.tv_search_official_account)
    TextView tvSearchOfficialAccount;
    @Nullable
    @BindView(R.id.out_type_layout)
    LinearLayout allocateOutTypeLayout;
    @Nullable
    @BindView(R.id.tv_out_type)
    TextView tvAllocateOutType;
    @Nullable
    @BindView(R.id.out_reason_layout)
    LinearLayout allocateOutReasonLayout;
    @Nullable
    @BindView(R.id.tv_out_reason)
    TextView tvAllocateOutReason;
    /**
     * Used for toasts, string resources and network checks. It is also cast to Activity for every
     * popup and ApiSubscriber2, so it must be an Activity.
     */
    private Context mContext;
    private SharePreferenceUtil sp;
    private String searchType;
    /**
     * Summary text of the last query. queryClick writes it from getCondition and setSearchText
     * writes it directly; it is only read back through getSearchText.
     */
    private String searchText;
    /**
     * '' means all, and 'in' or 'out' come from the check-box handlers. getCondition sets it to
     * null for the order, inventory and loss types, and that null is what queryClick then passes
     * on.
     */
    private String dateType = "";
    /**
     * Server value chosen in picker kind 2: 'normal' when the 商品 row is picked and 'accessory' for
     * the other row. It stays '' until a pick is made.
     */
    private String productType = "";
    /**
     * 'OTHER_SCRAP' after picker kind 3 is confirmed on the 其它损耗 row, otherwise ''.
     */
    private String scrapType = "";
    /**
     * On larger screens, queryClick and getCondition refresh no, sku and vip from their edit
     * texts. On phones these fields change only through setSearchInfo and clearClick. rmaNo is
     * never read from searchRmaNo and changes only through setSearchInfo and clearClick, on every
     * device.
     */
    private String no = "";
    private String sku = "";
    private String vip = "";
    private String rmaNo = "";
    /**
     * Source of picker kind 6, rebuilt by orderPayTypeClick. Index 0 is an added entry with an
     * empty code, followed by the application's payments, so index i here matches row i of
     * payNameList.
     */
    private List<Login.PaymentsBean> pamentList = new ArrayList<>();
    /**
     * Source of picker kind 1, rebuilt on every open with a placeholder salesman inserted at index
     * 0.
     */
    private List<Login.SalesmanBean> salemanList = new ArrayList<>();
    /**
     * The current salesman choice; null means none has been picked. The placeholder row is stored
     * here as well when picked, and queryClick recognises it by name to set isSelectAllSale.
     */
    private Login.SalesmanBean salesmanBean = null;
    private List<String> payNameList;
    /**
     * Also backs picker kind 8. queryClick maps its three texts to logistics_pick, express_pick
     * and self_pick, so the texts must stay as they are.
     */
    private List<String> pickTypeList;   //搜索页面出库类型集合 物流/快递/自提
    private List<String> stockTypeList;
    private List<String> productTypeList;
    private Login.PaymentsBean paymentsBean = null;
    /**
     * Return reasons from GetData.getStoreReason("PICK_REFUND"). The field is set only for a
     * non-empty response, and picker kind 5 then reads both its names and its data.
     */
    private StoreReturnReason storeReturnReason;
    private StoreReturnReason.DataBean returnDataBean;
    /**
     * Each flag is true when the chosen entry is the "all" item of its picker. queryClick and
     * setHasSearchedOrderInfo set them, and cancelClick and clearClick reset them to false.
     */
    private boolean isSelectAllSale;
    private boolean isSelectAllOrderState;
    private boolean isSelectAllPayment;
    /**
     * Text of the chosen order state, '' when none is chosen. queryClick passes this value, not
     * the label text, to the listener.
     */
    private String mOrderState = "";
    /**
     * Built lazily on the first orderPayStateClick and kept afterwards; its entries depend on
     * searchType.
     */
    private List<String> mOrderPayStateList;//订单状态列表
    /**
     * The last non-null bean given to setHasSearchedOrderInfo. Picker kind 7 preselects its order
     * state.
     */
    private OrderSearchBean mOrderSearchBean;
    private List<String> deliverGoodsList;//配送方式list
    private List<String> afterSaleTypeList;//售后类型list

    /**
     * Allocate-out reasons from GetData.getStoreReason("PICK_REASON"). They are refetched on every
     * tap of the reason field and read by picker kind 9.
     */
    private StoreReturnReason allocateOutReason;
    private StoreReturnReason.DataBean allocateOutReasonDataBean;
    /**
     * Mirrors the cross-shop toggle and is read by callers through isCrossShop().
     */
    private boolean isCrossShop;

    /**
     * All three listeners are optional. Each use checks for null, and without
     * searchViewCancelClickListener a query is validated but nothing is sent.
     */
    private SearchViewCancelClickListener searchViewCancelClickListener;
    private SearchConditionListener searchContionListener;
    private ScanMemberOrOfficialAccountListener memberOrOfficialAccountListener;

    /**
     * Passes null attributes, so obtainStyledAttributes finds no searchType. initView then leaves
     * every row as the layout defines it.
     */
    public OrderSearchView(Context context) {
        this(context, (AttributeSet) null);
    }

    public OrderSearchView(final Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public OrderSearchView(final Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        // It is null when the attribute is absent.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.OrderSearchView);
        // Must be read before initView below, because every visibility branch there depends on
        // searchType.
        searchType = typedArray.getString(R.styleable.OrderSearchView_searchType);
        // Returns the TypedArray for reuse; it must not be touched after this call.
        typedArray.recycle();

        // Kept for the click handlers and network callbacks that run after construction. initView
        // itself uses its parameter.
        this.mContext = mContext;
        initView(mContext);
    }

    /**
     * Programmatic variant that takes searchType directly instead of from XML attributes.
     * searchType is assigned before initView for the same reason as in the attribute constructor.
     */
    public OrderSearchView(final Context mContext, String searchType) {
        super(mContext);
        this.searchType = searchType;
        this.mContext = mContext;
        initView(mContext);
    }

    /**
     * Fetches the allocate-out reason list and opens picker kind 9 only after a successful,
     * non-empty response. Without a network it shows a popup and sends no request. An error or an
     * empty list shows a failure popup and leaves allocateOutReason as it was.
     */
    private void getAllocateOutReason() {

        if (!CommUtil.isNetworkAvailable(mContext)) {
            CommPopup.suitablePopup((Activity) mContext, "无网络，获取调拨原因列表失败", false, null);
            return;
        }

        // The subscriber is built on mContext cast to Activity, so this view has to live inside an
        // Activity.
        GetData.getStoreReason("PICK_REASON", new ApiSubscriber2<StoreReturnReason>((Activity) mContext) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                CommPopup.suitablePopup((Activity) mContext, "调拨原因获取失败", false, null);
            }

            @Override
            public void onSuccessfulResponse(StoreReturnReason storeReturnReason) {
                if (storeReturnReason.getData() != null && storeReturnReason.getData().size() != 0) {
                    // Assigned before the picker opens because kind 9 shows this response's names
                    // and, on confirm, indexes its data list with the same row.
                    allocateOutReason = storeReturnReason;
                    initSelectSalesman(9);
                } else {
                    CommPopup.suitablePopup((Activity) mContext, "调拨原因获取失败", false, null);
                }
            }
        });
    }

    private void initListener() {
        // The toggle is only wired when the layout contains it. Without it, isCrossShop stays
        // false.
        if (null != crossShopToggle) {
            crossShopToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    // Turning the toggle on records cross-shop mode and hides the other order
                    // conditions through showOtherView. Turning it off shows them again.
                    if (on) {
                        crossShopToggle.toggleOn();
                        isCrossShop = true;
                        showOtherView(View.GONE);
                    } else {
                        crossShopToggle.toggleOff();
                        isCrossShop = false;
                        showOtherView(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 开启跨店搜索，隐藏其他条件
     *
     * @param type
     */
    private void showOtherView(int type) {
        // Only the order and shop-order search types are affected; for every other type this
        // method does nothing. searchOrderNoLayout is not touched, so the order number row stays
        // visible while the others are hidden.
        if (TextUtils.equals(SEARCH_TYPE_ORDER, searchType) || TextUtils.equals(SEARCH_TYPE_WECHAT_SHOP_ORDER, searchType) ) {
            searchOrderSkuTxt.setVisibility(type);
            searchOrderDate.setVisibility(type);
            searchOrderVipLayout.setVisibility(type);
            searchOrderSaleman.setVisibility(type);
            searchOrderPaytype.setVisibility(type);
            searchOrderPayState.setVisibility(type);
            if (null != rlScanContainer) {
                rlScanContainer.setVisibility(type);
            }
        }

    }

    /**
     * Opens picker kind 11 over afterSaleTypeList, starting on its first row.
     */
    @OnClick(R.id.aftersale_type_ll)
    public void afterSaleTypeClick() {
        initSelectSalesman(11);
    }

    /**
     * Each of the three date-type handlers unchecks the other two boxes and checks its own, so
     * exactly one box ends up checked. This one stores dateType '', which getCondition shows as
     * 全部.
     */
    @OnClick(R.id.all_check_layout)
    public void allCheckClick() {
        outCheck.setChecked(false);
        inCheck.setChecked(false);
        allCheck.setChecked(true, true);
        dateType = "";
    }

    /**
     * Resets the text conditions, the dates and the salesman, payment and order-state choices,
     * then tells the listener through setSearchCancelClick. Unlike clearClick, it leaves no, sku,
     * vip, rmaNo, dateType, productType, scrapType and the org, operator, reason, seal code and
     * old number fields unchanged.
     */
    @OnClick({R.id.search_up_cancel, R.id.search_cancel})
    public void cancelClick() {
        searchOrderNo.setText("");
        searchOrderSku.setText("");
        searchRmaNo.setText("");
        // Only the literal 'order' type gets the default date range back; every other type,
        // including the shop-order type, gets empty dates.
        if ("order".equals(searchType)) {
            startAt.setText(CommUtil.getLastNMonths(3));
            endAt.setText(CommUtil.getLastNMonths(0));
        } else {
            startAt.setText("");
            endAt.setText("");
        }
        searchVip.setText("");
        salemanName.setText("");

        orderPayState.setText("");
        payType.setText("");
        salesmanBean = null;
        isSelectAllSale = false;
        paymentsBean = null;
        isSelectAllPayment = false;
        mOrderState = "";
        isSelectAllOrderState = false;

        if (searchViewCancelClickListener != null) {
            searchViewCancelClickListener.setSearchCancelClick(this);
        }
    }


    /**
     * Resets every condition this view keeps, both view texts and fields, and returns the check
     * boxes to "all" with dateType ''. It notifies no listener. Afterwards isNotSearch is true for
     * types whose dates are emptied here.
     */
    @OnClick({R.id.search_clear})
    public void clearClick() {
        searchOrderNo.setText("");
        searchOrderSku.setText("");
        searchRmaNo.setText("");
        if ("order".equals(searchType)) {
            startAt.setText(CommUtil.getLastNMonths(3));
            endAt.setText(CommUtil.getLastNMonths(0));
        } else {
            startAt.setText("");
            endAt.setText("");
        }
        searchVip.setText("");
        salemanName.setText("");
        searchOrderOrg.setText("");
        operateEdit.setText("");
        returnReason.setText("");
        jointSealCodeEdit.setText("");
        oldNumEdit.setText("");
        dateType = "";
        productType = "";
        scrapType = "";
        productTypeTxt.setText("");
        inventoryType.setText("");
        pickTypeTxt.setText("");
        tvAllocateOutType.setText("");
        tvAllocateOutReason.setText("");
        allCheck.setChecked(true);
        outCheck.setChecked(false);
        inCheck.setChecked(false);
        salesmanBean = null;

        no = "";
        sku = "";
        vip = "";
        rmaNo = "";
        // On phones the summary views for no, sku, vip and rma are hidden at the same time as
        // their values are emptied below.
        if (MyApplication.isPhone()) {
            nolayout.setVisibility(View.GONE);
            skulayout.setVisibility(View.GONE);
            viplayout.setVisibility(View.GONE);
            rmalayout.setVisibility(View.GONE);
        }
        payType.setText("");
        orderPayState.setText("");
        paymentsBean = null;
        returnDataBean = null;
        allocateOutReasonDataBean = null;
        mOrderState = "";

        isSelectAllPayment = false;
        isSelectAllSale = false;
        isSelectAllOrderState = false;
    }

    /**
     * Opens the date picker on the foreground activity and writes the picked day as yyyy-MM-dd.
     * queryClick passes that same pattern to NTTimeUtils.compareDate.
     */
    @OnClick(R.id.end_at)
    public void endClick() {
        CommUtil.selectDate(BaseActivity.getForegroundActivity(), 2, new DateCallBack() {
            @Override
            public void setOnSelectListener(Date date) {
                String d = NTTimeUtils.formatDate(date, "yyyy-MM-dd");
                KLog.d("dev----->", "日期选择  " + d);
                endAt.setText(d);
            }
        });
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * Fetches the return reason list and opens picker kind 5 only for a successful, non-empty
     * response. Without a network, on an error, or with an empty list, a popup is shown and
     * storeReturnReason keeps its previous value.
     */
    public void getStoreReason() {

        if (!CommUtil.isNetworkAvailable(mContext)) {
            CommPopup.suitablePopup((Activity) mContext, "无网络，获取退货原因列表失败", false, null);
            return;
        }

        GetData.getStoreReason("PICK_REFUND", new ApiSubscriber2<StoreReturnReason>((Activity) mContext) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                CommPopup.suitablePopup((Activity) mContext, "退货原因获取失败", false, null);
            }

            @Override
            public void onSuccessfulResponse(StoreReturnReason reason) {
                if (reason.getData() != null && reason.getData().size() != 0) {
                    storeReturnReason = reason;
                    initSelectSalesman(5);
                } else {
                    CommPopup.suitablePopup((Activity) mContext, "退货原因获取失败", false, null);
                }
            }
        });
    }

    /**
     * Selects the "in" box and stores dateType 'in', which getCondition shows as 入库.
     */
    @OnClick(R.id.in_check_layout)
    public void inCheckClick() {
        allCheck.setChecked(false);
        outCheck.setChecked(false);
        inCheck.setChecked(true, true);
        dateType = "in";
    }

    /**
     * 1 销售员, 2 商品类型, 3 损耗类型, 4 提货方式, 5 退货原因, 6 付款方式,
     * 7 订单状态, 8 出库类型, 9 调拨原因, 10 配送方式, 11 售后类型
     */
    public void initSelectSalesman(final int type) {
        // The callback runs when the user confirms the picker. options1 indexes the same list that
        // the second switch below passes to setPicker for that kind, so both switches must stay in
        // step whenever a kind is added or its list is changed.
        optionsPickerView = new OptionsPickerBuilder(BaseActivity.getForegroundActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Kinds 4 and 8 both index pickTypeList but write to different views. Kinds 5 and
                // 9 rely on the response's getName() list being in the same order as its getData()
                // list.
                switch (type) {
                    case 1:
                        salesmanBean = salemanList.get(options1);
                        salemanName.setText(salesmanBean.getName());
                        break;
                    case 2:
                        // Example: picking row 1 (商品) stores 'normal' and picking row 0 (物料)
                        // stores 'accessory'. The shown text is kept separately for getCondition.
                        productType = productTypeList.get(options1).equals("商品") ? "normal" : "accessory";
                        productTypeTxt.setText(productTypeList.get(options1));
                        break;
                    case 3:
                        // stockTypeList holds only 其它损耗, so a confirmed pick stores 'OTHER_SCRAP'.
                        scrapType = stockTypeList.get(options1).equals("其它损耗") ? "OTHER_SCRAP" : "";
                        inventoryType.setText(stockTypeList.get(options1));
                        break;
                    case 4:
                        pickTypeTxt.setText(pickTypeList.get(options1));
                        break;
                    case 6:
                        paymentsBean = pamentList.get(options1);
                        payType.setText(paymentsBean.getName());
                        break;
                    case 7:
                        // The list is built by orderPayStateClick before kind 7 opens; the check
                        // covers a call made without that step.
                        if (mOrderPayStateList != null) {
                            mOrderState = mOrderPayStateList.get(options1);
                            orderPayState.setText(mOrderState);
                        }
                        break;
                    case 9:

                        allocateOutReasonDataBean = allocateOutReason.getData().get(options1);
                        tvAllocateOutReason.setText(allocateOutReasonDataBean.getName());
                        break;
                    case 8:
                        tvAllocateOutType.setText(pickTypeList.get(options1));
                        break;
                    case 5:
                        returnDataBean = storeReturnReason.getData().get(options1);
                        returnReason.setText(returnDataBean.getName());
                        break;
                    case 10:
                        deliverGoodsTypeTv.setText(deliverGoodsList.get(options1));
                        break;
                    case 11:
                        afterSaleTypeTv.setText(afterSaleTypeList.get(options1));
                        break;
                    default:
                        break;
                }
            }
        }).setCyclic(false, false, false)
                .setSubCalSize(18)
                .setContentTextSize(20)
                .build();
        // Gives the picker its rows and initial position for each kind; the initial row does not
        // change any field until the user confirms.
        switch (type) {
            case 1:
                // Rebuilt from the application's list on each open, then the placeholder goes to
                // index 0. Example: with three salesmen the picker has four rows, and confirming
                // row 2 stores the second real salesman.
                salemanList.clear();
                salemanList.addAll(MyApplication.getInstance().getSalemanList());
                Login.SalesmanBean saleman = new Login.SalesmanBean();
                saleman.setName("请选择销售员");
                if (salemanList != null) {
                    salemanList.add(0, saleman);
                }
                optionsPickerView.setPicker(salemanList);
                // The stored salesman is found by id, not by object. When no entry matches, or
                // nothing is stored, row 0 (the placeholder) is shown.
                if (salesmanBean != null && salemanList != null) {
                    boolean haveSelect = false;
                    for (int i = 0; i < salemanList.size(); i++) {
                        if (salesmanBean.getId() == salemanList.get(i).getId()) {
                            optionsPickerView.setSelectOptions(i);
                            haveSelect = true;
                            break;
                        }
                    }
                    if (!haveSelect) {
                        optionsPickerView.setSelectOptions(0);
                    }
                } else {
                    optionsPickerView.setSelectOptions(0);
                }
                break;
            case 2:

                // Kinds 2, 3 and 4 start on row 1, while kinds 8, 9, 10 and 11 start on row 0.
                optionsPickerView.setPicker(productTypeList);
                optionsPickerView.setSelectOptions(1);
                break;
            case 3:
                optionsPickerView.setPicker(stockTypeList);
                optionsPickerView.setSelectOptions(1);
                break;
            case 4:
                optionsPickerView.setPicker(pickTypeList);
                optionsPickerView.setSelectOptions(1);
                break;
            case 8:
                optionsPickerView.setPicker(pickTypeList);
                optionsPickerView.setSelectOptions(0);
                break;
            case 9:
                // Precondition: allocateOutReason has been set by a successful
                // getAllocateOutReason. In this class, that method is the only place that opens
                // kind 9.
                optionsPickerView.setPicker(allocateOutReason.getName());
                optionsPickerView.setSelectOptions(0);
                break;
            case 6:
                // payNameList and pamentList are built together by orderPayTypeClick, so row i
                // names pamentList entry i. The stored payment is matched by code, and since the
                // "all" entry has code '', a stored "all" choice maps back to row 0.
                optionsPickerView.setPicker(payNameList);
                if (paymentsBean != null) {
                    boolean havePay = false;
                    for (int i = 0; i < pamentList.size(); i++) {
                        if (TextUtils.equals(paymentsBean.getCode(), pamentList.get(i).getCode())) {
                            optionsPickerView.setSelectOptions(i);
                            havePay = true;
                            break;
                        }
                    }
                    if (!havePay) {
                        optionsPickerView.setSelectOptions(0);
                    }
                } else {
                    optionsPickerView.setSelectOptions(0);
                }
                break;
            case 7:
                optionsPickerView.setPicker(mOrderPayStateList);
                if (mOrderSearchBean != null && mOrderPayStateList != null) {
                    // The last searched bean's state text is looked up among this list's texts to
                    // choose the starting row.
                    optionsPickerView.setSelectOptions(mOrderPayStateList.indexOf(mOrderSearchBean.getOrderState()));
                } else {
                    optionsPickerView.setSelectOptions(0);
                }
                break;
            case 5:
                // Precondition: storeReturnReason comes from the success path of getStoreReason,
                // which is the only place in this class that opens kind 5.
                optionsPickerView.setPicker(storeReturnReason.getName());
                optionsPickerView.setSelectOptions(1);
                break;
            case 10:
                optionsPickerView.setPicker(deliverGoodsList);
                optionsPickerView.setSelectOptions(0);
                break;
            case 11:
                optionsPickerView.setPicker(afterSaleTypeList);
                optionsPickerView.setSelectOptions(0);
                break;
            default:
                break;
        }
        optionsPickerView.show();
    }


    /**
     * Must run after searchType is set. It inflates the layout into this view, binds the fields
     * and fixed lists, and then, with one branch per search type, sets the title, labels and
     * visible rows.
     */
    public void initView(final Context mContext) {
        View.inflate(mContext, R.layout.order_search_view_layout, this);
        // Binding has to follow the inflate so ButterKnife can find the ids among the new
        // children. The @OnClick handlers are wired here as well.
        ButterKnife.bind(this);
        sp = new SharePreferenceUtil(mContext);
        // Disabled boxes do not react to taps themselves; the surrounding layouts' click handlers
        // change them instead.
        allCheck.setEnabled(false);
        outCheck.setEnabled(false);
        inCheck.setEnabled(false);
        allCheck.setChecked(true, true);
        // The order of these three texts fixes the rows of pickers 4 and 8. queryClick maps each
        // text to its server code.
        pickTypeList = new ArrayList<>();
        pickTypeList.add("物流");
        pickTypeList.add("快递");
        pickTypeList.add("自提");

        stockTypeList = new ArrayList<>();
        stockTypeList.add("其它损耗");

        // Row 0 maps to 'accessory' and row 1 to 'normal' in picker kind 2.
        productTypeList = new ArrayList<>();
        productTypeList.add("物料");
        productTypeList.add("商品");

        // The first entry of each list is the shop_all text, and it is sent as-is by queryClick
        // when chosen.
        deliverGoodsList = new ArrayList<>();
        deliverGoodsList.add(mContext.getString(R.string.shop_all));
        deliverGoodsList.add(mContext.getString(R.string.shop_self_mention));
        deliverGoodsList.add(mContext.getString(R.string.shop_delivery_service));

        afterSaleTypeList = new ArrayList<>();
        afterSaleTypeList.add(mContext.getString(R.string.shop_all));
        afterSaleTypeList.add(mContext.getString(R.string.refund));
        afterSaleTypeList.add(mContext.getString(R.string.return_goods));

        // Order branch: it shows the salesman, payment and state rows and hides the organisation,
        // operator, pick type, date type and reason rows. The dates start filled from
        // CommUtil.getLastNMonths, so isNotSearch returns false until they are emptied.
        if (SEARCH_TYPE_ORDER.equals(searchType)) {
            if (null != crossShopContainer) {
                crossShopContainer.setVisibility(VISIBLE);
            }
            orderNoTxt.setText("小　　票");
            orderSearchTitle.setText("销售订单");
            // When MyApplication.isPhone() is true, the lower cancel button is hidden; otherwise
            // it is shown.
            if (MyApplication.isPhone()) {
                searchCancel.setVisibility(GONE);
            } else {
                searchCancel.setVisibility(VISIBLE);
            }
            searchQuery.setText("搜索");
            searchUpCancel.setVisibility(View.GONE);
            searchOrderNoLayout.setVisibility(VISIBLE);
            searchOrderSkuTxt.setVisibility(VISIBLE);
            productTypeLayout.setVisibility(View.GONE);
            inventoryTypeLayout.setVisibility(View.GONE);
            searchOrderOrgTxt.setVisibility(View.GONE);
            searchOrderDate.setVisibility(VISIBLE);
            searchOrderVipLayout.setVisibility(VISIBLE);
            searchOrderSaleman.setVisibility(VISIBLE);
            searchOrderPaytype.setVisibility(VISIBLE);
            searchOrderPayState.setVisibility(VISIBLE);
            searchOperateLayout.setVisibility(View.GONE);
            pickTypeLayout.setVisibility(View.GONE);
            dateTypeLayout.setVisibility(View.GONE);
            jointSealCodeLayout.setVisibility(View.GONE);
            oldNumLayout.setVisibility(View.GONE);
            returnReasonLayout.setVisibility(View.GONE);
            if (null != allocateOutTypeLayout) {
                allocateOutTypeLayout.setVisibility(View.GONE);
            }
            if (null != allocateOutReasonLayout) {
                allocateOutReasonLayout.setVisibility(View.GONE);
            }
            // Both branches fill the same dates. The scan container, when the layout has one, is
            // also made visible.
            if (null == rlScanContainer) {
                startAt.setText(CommUtil.getLastNMonths(3));
                endAt.setText(CommUtil.getLastNMonths(0));
            } else {
                rlScanContainer.setVisibility(VISIBLE);
                startAt.setText(CommUtil.getLastNMonths(3));
                endAt.setText(CommUtil.getLastNMonths(0));
            }

        } else if (SEARCH_TYPE_ALLOCATE_OUT.equals(searchType)) {
            orderSearchTitle.setText(R.string.dashboard_menu_deliver_out);
            searchCancel.setVisibility(View.INVISIBLE);
            orderNoTxt.setText("单　　号");
            searchUpCancel.setVisibility(View.VISIBLE);
            searchOrderNoLayout.setVisibility(VISIBLE);
            searchOrderSkuTxt.setVisibility(VISIBLE);
            productTypeLayout.setVisibility(View.GONE);
            inventoryTypeLayout.setVisibility(View.GONE);
            searchOrderOrgTxt.setVisibility(View.VISIBLE);
            searchOrderDate.setVisibility(VISIBLE);
            searchOrderVipLayout.setVisibility(View.GONE);
            searchOrderSaleman.setVisibility(View.GONE);
            searchOrderPaytype.setVisibility(View.GONE);
            searchOperateLayout.setVisibility(View.VISIBLE);
            pickTypeLayout.setVisibility(View.GONE);
            dateTypeLayout.setVisibility(View.VISIBLE);
            jointSealCodeLayout.setVisibility(View.GONE);
            oldNumLayout.setVisibility(View.GONE);
            returnReasonLayout.setVisibility(View.GONE);
            if (null != allocateOutTypeLayout) {
                allocateOutTypeLayout.setVisibility(View.VISIBLE);
            }
            if (null != allocateOutReasonLayout) {
                allocateOutReasonLayout.setVisibility(View.VISIBLE);
            }
        } else if (SEARCH_TYPE_ALLOCATE_IN.equals(searchType)) {
            orderSearchTitle.setText(R.string.dashboard_menu_deliver_in);
            searchCancel.setVisibility(View.INVISIBLE);
            orderNoTxt.setText("单　　号");
            searchUpCancel.setVisibility(View.VISIBLE);
            orderOrgTxt.setText(R.string.allocate_out_org_name_label);
            searchOrderNoLayout.setVisibility(VISIBLE);
            searchOrderSkuTxt.setVisibility(VISIBLE);
            productTypeLayout.setVisibility(View.GONE);
            inventoryTypeLayout.setVisibility(View.GONE);
            searchOrderOrgTxt.setVisibility(View.VISIBLE);
            searchOrderDate.setVisibility(VISIBLE);
            searchOrderVipLayout.setVisibility(View.GONE);
            searchOrderSaleman.setVisibility(View.GONE);
            searchOrderPaytype.setVisibility(View.GONE);
            searchOperateLayout.setVisibility(View.VISIBLE);
            pickTypeLayout.setVisibility(View.VISIBLE);
            dateTypeLayout.setVisibility(View.VISIBLE);
            jointSealCodeLayout.setVisibility(View.GONE);
            oldNumLayout.setVisibility(View.GONE);
            returnReasonLayout.setVisibility(View.GONE);
            if (null != allocateOutTypeLayout) {
                allocateOutTypeLayout.setVisibility(View.GONE);
            }
            if (null != allocateOutReasonLayout) {
                allocateOutReasonLayout.setVisibility(View.GONE);
            }
        } else if (SEARCH_TYPE_INVENTORY.equals(searchType)) {
            orderSearchTitle.setText(R.string.inventory_title);
            searchCancel.setVisibility(View.VISIBLE);
            orderNoTxt.setText("单　　号");
            searchUpCancel.setVisibility(View.GONE);
            searchOrderNoLayout.setVisibility(VISIBLE);
            searchOrderSkuTxt.setVisibility(VISIBLE);
            productTypeLayout.setVisibility(View.GONE);
            inventoryTypeLayout.setVisibility(View.GONE);
            searchOrderOrgTxt.setVisibility(View.GONE);
            searchOrderDate.setVisibility(VISIBLE);
            searchOrderVipLayout.setVisibility(View.GONE);
            searchOrderSaleman.setVisibility(View.GONE);
            searchOrderPaytype.setVisibility(View.GONE);
            searchOperateLayout.setVisibility(View.VISIBLE);
            pickTypeLayout.setVisibility(View.GONE);
            dateTypeLayout.setVisibility(View.GONE);
            jointSealCodeLayout.setVisibility(View.GONE);
            oldNumLayout.setVisibility(View.GONE);
            returnReasonLayout.setVisibility(GONE);
            if (null != allocateOutTypeLayout) {
                allocateOutTypeLayout.setVisibility(View.GONE);
            }
            if (null != allocateOutReasonLayout) {
                allocateOutReasonLayout.setVisibility(View.GONE);
            }
        } else if (SEARCH_TYPE_RECEIVE.equals(searchType)) {
            orderSearchTitle.setText(R.string.dashboard_menu_receipt);
            searchCancel.setVisibility(View.INVISIBLE);
            orderNoTxt.setText("单　　号");
            searchUpCancel.setVisibility(View.VISIBLE);
            orderOrgTxt.setText(R.string.allocate_out_org_name_label);
            searchOrderNoLayout.setVisibility(VISIBLE);
            searchOrderSkuTxt.setVisibility(VISIBLE);
            productTypeLayout.setVisibility(View.GONE);
            inventoryTypeLayout.setVisibility(View.GONE);
            searchOrderOrgTxt.setVisibility(View.VISIBLE);
            searchOrderDate.setVisibility(VISIBLE);
            searchOrderVipLayout.setVisibility(View.GONE);
            searchOrderSaleman.setVisibility(View.GONE);
            searchOrderPaytype.setVisibility(View.GONE);
            searchOperateLayout.setVisibility(View.VISIBLE);
            pickTypeLayout.setVisibility(View.GONE);
            dateTypeLayout.setVisibility(View.VISIBLE);
            jointSealCodeLayout.setVisibility(View.VISIBLE);
            oldNumLayout.setVisibility(View.VISIBLE);
            returnReasonLayout.setVisibility(GONE);
            if (null != allocateOutTypeLayout) {
                allocateOutTypeLayout.setVisibility(View.GONE);
            }
            if (null != allocateOutReasonLayout) {
                allocateOutReasonLayout.setVisibility(View.GONE);
            }
        } else if (SEARCH_TYPE_RETURN.equals(searchType)) {
            orderSearchTitle.setText(R.string.dashboard_menu_refund);
            searchCancel.setVisibility(View.INVISIBLE);
            orderNoTxt.setText("单　　号");
            searchUpCancel.setVisibility(View.VISIBLE);
            orderOrgTxt.setText(R.string.allocate_in_org_name_label);
            searchOrderNoLayout.setVisibility(VISIBLE);
            searchOrderSkuTxt.setVisibility(VISIBLE);
            productTypeLayout.setVisibility(View.GONE);
            inventoryTypeLayout.setVisibility(View.GONE);
            searchOrderOrgTxt.setVisibility(View.VISIBLE);
            searchOrderDate.setVisibility(VISIBLE);
            searchOrderVipLayout.setVisibility(View.GONE);
            searchOrderSaleman.setVisibility(View.GONE);
            searchOrderPaytype.setVisibility(View.GONE);
            searchOperateLayout.setVisibility(View.VISIBLE);
            pickTypeLayout.setVisibility(View.GONE);
            dateTypeLayout.setVisibility(View.VISIBLE);
            jointSealCodeLayout.setVisibility(View.GONE);
            oldNumLayout.setVisibility(View.GONE);
            returnReasonLayout.setVisibility(View.VISIBLE);
            if (null != allocateOutTypeLayout) {
                allocateOutTypeLayout.setVisibility(View.GONE);
            }
            if (null != allocateOutReasonLayout) {
                allocateOutReasonLayout.setVisibility(View.GONE);
            }
        } else if (SEARCH_TYPE_REPAIR.equals(searchType)) {
            orderSearchTitle.setText(R.string.dashboard_menu_repair_order);
            searchCancel.setVisibility(View.INVISIBLE);
            orderNoTxt.setText("单　　号");
            searchUpCancel.setVisibility(View.VISIBLE);
            searchOrderNoLayout.setVisibility(VISIBLE);
            searchOrderSkuTxt.setVisibility(VISIBLE);
            productTypeLayout.setVisibility(View.GONE);
            inventoryTypeLayout.setVisibility(View.GONE);
            searchOrderOrgTxt.setVisibility(View.GONE);
            searchOrderDate.setVisibility(VISIBLE);
            searchOrderVipLayout.setVisibility(View.GONE);
            searchOrderSaleman.setVisibility(View.VISIBLE);
            searchOrderPaytype.setVisibility(View.GONE);

            jointSealCodeLayout.setVisibility(View.GONE);
            oldNumLayout.setVisibility(View.GONE);
            returnReasonLayout.setVisibility(GONE);
            if (null != allocateOutTypeLayout) {
                allocateOutTypeLayout.setVisibility(View.GONE);
            }
            if (null != allocateOutReasonLayout) {
                allocateOutReasonLayout.setVisibility(View.GONE);
            }
        } else if (SEARCH_TYPE_LOSS.equals(searchType)) {
            orderSearchTitle.setText(R.string.dashboard_menu_breakage);
            searchCancel.setVisibility(View.VISIBLE);
            orderNoTxt.setText("单　　据");
            searchUpCancel.setVisibility(View.GONE);
            searchOrderNoLayout.setVisibility(VISIBLE);
            searchOrderSkuTxt.setVisibility(VISIBLE);
            productTypeLayout.setVisibility(View.VISIBLE);
            inventoryTypeLayout.setVisibility(View.VISIBLE);
            searchOrderOrgTxt.setVisibility(View.GONE);
            searchOrderDate.setVisibility(VISIBLE);
            searchOrderVipLayout.setVisibility(View.GONE);
            searchOrderSaleman.setVisibility(View.GONE);
            searchOrderPaytype.setVisibility(View.GONE);
            pickTypeLayout.setVisibility(View.GONE);
            dateTypeLayout.setVisibility(View.GONE);
            jointSealCodeLayout.setVisibility(View.GONE);
            oldNumLayout.setVisibility(View.GONE);
            returnReasonLayout.setVisibility(GONE);
            if (null != allocateOutTypeLayout) {
                allocateOutTypeLayout.setVisibility(View.GONE);
            }
            if (null != allocateOutReasonLayout) {
                allocateOutReasonLayout.setVisibility(View.GONE);
            }
        } else if (SEARCH_TYPE_WECHAT_SHOP_ORDER.equals(searchType)) {
            methodTitleTv.setText(R.string.deliver_goods_title);
            payType.setHint(R.string.please_select_deliver_goods_state);

            methodTitleTv.setVisibility(VISIBLE);
            stateTitleTv.setVisibility(GONE);
            orderPayState.setVisibility(GONE);
            searchOrderPayState.setVisibility(GONE);
            deliverGoodsTypeLL.setVisibility(VISIBLE);
            afterSaleTitleTv.setVisibility(VISIBLE);
            afterSaleTypeLL.setVisibility(VISIBLE);
            afterSaleTypeTv.setText(afterSaleTypeList.get(0));

            if (null != crossShopContainer) {
                crossShopContainer.setVisibility(VISIBLE);
            }
            if (MyApplication.isPhone()) {
                searchCancel.setVisibility(GONE);
            } else {
                searchCancel.setVisibility(VISIBLE);
            }
            searchQuery.setText("搜索");
            searchUpCancel.setVisibility(View.GONE);
            searchOrderNoLayout.setVisibility(VISIBLE);
            searchOrderSkuTxt.setVisibility(VISIBLE);
            productTypeLayout.setVisibility(View.GONE);
            inventoryTypeLayout.setVisibility(View.GONE);
            searchOrderOrgTxt.setVisibility(View.GONE);
            searchOrderDate.setVisibility(VISIBLE);
            searchOrderVipLayout.setVisibility(VISIBLE);

            searchOrderSaleman.setVisibility(VISIBLE);
            searchOrderPaytype.setVisibility(GONE);
            payTypeTv.setVisibility(GONE);
            searchOrderPayState.setVisibility(VISIBLE);

            searchOperateLayout.setVisibility(View.GONE);
            pickTypeLayout.setVisibility(View.GONE);
            dateTypeLayout.setVisibility(View.GONE);
            jointSealCodeLayout.setVisibility(View.GONE);
            oldNumLayout.setVisibility(View.GONE);
            returnReasonLayout.setVisibility(View.GONE);
            if (null != allocateOutTypeLayout) {
                allocateOutTypeLayout.setVisibility(View.GONE);
            }
            if (null != allocateOutReasonLayout) {
                allocateOutReasonLayout.setVisibility(View.GONE);
            }
            if (null == rlScanContainer) {
                startAt.setText(CommUtil.getLastNMonths(3));
                endAt.setText(CommUtil.getLastNMonths(0));
            } else {
                rlScanContainer.setVisibility(VISIBLE);
                startAt.setText(CommUtil.getLastNMonths(3));
                endAt.setText(CommUtil.getLastNMonths(0));
            }
        }
        // Registered last, after the branches have decided whether the cross-shop container is
        // visible.
        initListener();
    }

    /**
     * Opens picker kind 3, which fills scrapType and the inventory type text.
     */
    @OnClick(R.id.inventory_type_layout)
    public void inventoryTypeClick() {
        initSelectSalesman(3);
    }

    public boolean isCrossShop() {
        return isCrossShop;
    }

    /**
     * Returns true only if every listed view text is empty after trimming and productType,
     * scrapType and dateType are empty. A null dateType from getCondition counts as empty. It
     * reads the edit texts, not the no, sku and vip fields, so values set on phones through
     * setSearchInfo are not considered.
     */
    public boolean isNotSearch() {
        return (TextUtils.isEmpty(searchOrderNo.getText().toString().trim()))
                && (TextUtils.isEmpty(searchOrderSku.getText().toString().trim()))
                && (TextUtils.isEmpty(startAt.getText().toString().trim()))
                && (TextUtils.isEmpty(endAt.getText().toString().trim()))
                && (TextUtils.isEmpty(searchVip.getText().toString().trim()))
                && (TextUtils.isEmpty(salemanName.getText().toString().trim()))
                && (TextUtils.isEmpty(searchOrderOrg.getText().toString().trim()))
                && (TextUtils.isEmpty(operateEdit.getText().toString().trim()))
                && (TextUtils.isEmpty(returnReason.getText().toString().trim()))
                && (TextUtils.isEmpty(pickTypeTxt.getText().toString().trim())) && (TextUtils.isEmpty(productType)) && (TextUtils.isEmpty(scrapType)) && (TextUtils.isEmpty(dateType))
                && (TextUtils.isEmpty(payType.getText().toString().trim())) && (TextUtils.isEmpty(orderPayState.getText().toString().trim())) && (TextUtils.isEmpty(oldNumEdit.getText().toString().trim()))
                && (TextUtils.isEmpty(jointSealCodeEdit.getText().toString().trim()))
                && (TextUtils.isEmpty(tvAllocateOutType.getText().toString().trim())&&(TextUtils.isEmpty(tvAllocateOutReason.getText().toString().trim())))
                && (TextUtils.isEmpty(searchRmaNo.getText().toString().trim()));
    }

    public boolean isSelectAllOrderState() {
        return isSelectAllOrderState;
    }

    public boolean isSelectAllPayment() {
        return isSelectAllPayment;
    }

    public boolean isSelectAllSale() {
        return isSelectAllSale;
    }

    @OnClick({R.id.search_order_no, R.id.search_order_sku, R.id.search_rma_no, R.id.search_vip})
    @Optional
    public void orderNoClick(View view) {
        if (searchContionListener != null) {
            switch (view.getId()) {
                case R.id.search_order_no:
                    searchContionListener.searchConditionClick("no");
                    break;
                case R.id.search_order_sku:
                    searchContionListener.searchConditionClick("sku");
                    break;
                case R.id.search_vip:
                    searchContionListener.searchConditionClick("vip");
                    break;
                case R.id.search_rma_no:
                    searchContionListener.searchConditionClick("rma");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the state list once: from string resources for the shop-order type and from fixed
     * texts otherwise. It always opens picker kind 7. In the fixed list, row 0 is 全部状态, the text
     * queryClick compares with to set isSelectAllOrderState.
     */
    @OnClick({R.id.order_paystate, R.id.search_order_paystate})
    public void orderPayStateClick() {
        if (mOrderPayStateList == null) {
            mOrderPayStateList = new ArrayList<>();
            if (SEARCH_TYPE_WECHAT_SHOP_ORDER.equals(searchType)) {
                mOrderPayStateList.add(mContext.getString(R.string.micro_mall_order_type_all));
                mOrderPayStateList.add(mContext.getString(R.string.micro_mall_order_type_payment));
                mOrderPayStateList.add(mContext.getString(R.string.micro_mall_order_type_stocking));
                mOrderPayStateList.add(mContext.getString(R.string.micro_mall_order_type_ship));
                mOrderPayStateList.add(mContext.getString(R.string.micro_mall_order_type_receiving));
                mOrderPayStateList.add(mContext.getString(R.string.micro_mall_order_type_pick_up));
                mOrderPayStateList.add(mContext.getString(R.string.micro_mall_order_type_done));
                mOrderPayStateList.add(mContext.getString(R.string.micro_mall_order_type_cancel));
                mOrderPayStateList.add(mContext.getString(R.string.micro_mall_order_type_closed));
            } else {
                mOrderPayStateList.add("全部状态");
                mOrderPayStateList.add("草稿");
                mOrderPayStateList.add("待支付");
                mOrderPayStateList.add("已完成");
                mOrderPayStateList.add("已取消");
            }

        }
        initSelectSalesman(7);
    }

    /**
     * Rebuilds pamentList and payNameList on every tap from the application's payments, putting an
     * "all" entry with an empty code first. Example: two payments give three rows, and confirming
     * row 0 makes queryClick send payType ''. With no payments it only shows a toast.
     */
    @OnClick({R.id.search_order_paytype, R.id.pay_type})
    public void orderPayTypeClick() {
        if (MyApplication.getInstance().getPayments() != null && MyApplication.getInstance().getPayments().size() > 0) {
            if (payNameList == null) {
                payNameList = new ArrayList<>();
            } else {
                payNameList.clear();
            }
            pamentList.clear();
            pamentList.addAll(MyApplication.getInstance().getPayments());
            Login.PaymentsBean allPasymentsBean = new Login.PaymentsBean();
            allPasymentsBean.setCode("");
            allPasymentsBean.setName("全部付款方式");
            pamentList.add(0, allPasymentsBean);
            for (Login.PaymentsBean bean : pamentList) {
                payNameList.add(bean.getName());
            }
            initSelectSalesman(6);
        } else {
            Toast.makeText(mContext, "没有可选的支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selects the "out" box and stores dateType 'out', which getCondition shows as 出库.
     */
    @OnClick(R.id.out_check_layout)
    public void outCheckClick() {
        allCheck.setChecked(false);
        inCheck.setChecked(false);
        outCheck.setChecked(true, true);
        dateType = "out";
    }

    /**
     * Refetches the reasons on every tap, so picker kind 9 shows the latest server list.
     */
    @OnClick(R.id.tv_out_reason)
    @Optional
    public void outReasonClick() {
        getAllocateOutReason();
    }

    /**
     * Opens picker kind 8 over pickTypeList, starting on row 0.
     */
    @OnClick(R.id.tv_out_type)
    @Optional
    public void outTypeClick() {
        initSelectSalesman(8);
    }

    /**
     * Opens picker kind 4 over pickTypeList, starting on row 1.
     */
    @OnClick(R.id.type_edit)
    public void pickTypeClick() {
        initSelectSalesman(4);
    }

    /**
     * Opens picker kind 2, which sets productType and its label.
     */
    @OnClick(R.id.product_type_layout)
    public void productTypeClick() {
        initSelectSalesman(2);
    }

    /**
     * Collects every condition, derives the server codes and "all" flags, refreshes searchText,
     * validates, and on success calls setSearchQueryClick with 23 arguments. Their order must
     * match the listener's signature. Without a network, only a toast is shown.
     */
    @OnClick({R.id.search_query})
    public void queryClick() {
        if (!CommUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "网络连接失败,请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            // On phones no, sku and vip keep the values from setSearchInfo; the edit texts are
            // read only on larger screens.
            if (!MyApplication.isPhone()) {
                no = searchOrderNo.getText().toString().trim();
                sku = searchOrderSku.getText().toString().trim();
                vip = searchVip.getText().toString().trim();
            }
            String org = searchOrderOrg.getText().toString().trim();
            String start = startAt.getText().toString().trim();
            String end = endAt.getText().toString().trim();
            String type = pickTypeTxt.getText().toString().trim();
            String jointSealCode = jointSealCodeEdit.getText().toString().trim();
            String oldNum = oldNumEdit.getText().toString().trim();
            String payType;
            // Sends the payment code, not the shown name: null when nothing is chosen, and '' for
            // the "all" entry.
            if (paymentsBean == null) {
                payType = null;
            } else {
                payType = paymentsBean.getCode();
            }
            String orderPayState = this.orderPayState.getText().toString().trim();
            String deliverGoodsType=deliverGoodsTypeTv.getText().toString().trim();
            String aftersaleType=afterSaleTypeTv.getText().toString().trim();

            String mAllocateOutType = tvAllocateOutType != null ? tvAllocateOutType.getText().toString().trim() : "";
            String mAllocateOutReason = tvAllocateOutReason.getText().toString().trim();

            // Maps the shown pick-type text to its server code, and any other text, including
            // empty, becomes ''. Example: 快递 becomes 'express_pick'.
            if (type.equals("物流")) {//物流
                type = "logistics_pick";
            } else if (type.equals("快递")) {//快递
                type = "express_pick";
            } else if (type.equals("自提")) {//自提
                type = "self_pick";
            } else {
                type = "";
            }

            // The same mapping applies to the allocate-out type, which returns '' when that view
            // is missing.
            if (mAllocateOutType.equals("物流")) {//物流
                mAllocateOutType = "logistics_pick";
            } else if (mAllocateOutType.equals("快递")) {//快递
                mAllocateOutType = "express_pick";
            } else if (mAllocateOutType.equals("自提")) {//自提
                mAllocateOutType = "self_pick";
            } else {
                mAllocateOutType = "";
            }


            String operate = operateEdit.getText().toString().trim();
            // 0 is sent when no salesman, return reason or allocate-out reason has been chosen.
            int salemanId;
            if (salesmanBean == null) {
                salemanId = 0;
            } else {
                salemanId = salesmanBean.getId();
            }
            int returnReasonId;
            if (returnDataBean == null) {
                returnReasonId = 0;
            } else {
                returnReasonId = returnDataBean.getId();
            }
            int allocateOutReason;
            if (allocateOutReasonDataBean == null) {
                allocateOutReason = 0;
            } else {
                allocateOutReason = allocateOutReasonDataBean.getId();
            }

            // The placeholder row of picker kind 1 is recognised by its name, so renaming it there
            // requires changing it here as well.
            if (salesmanBean != null && TextUtils.equals(salesmanBean.getName(), "请选择销售员")) {
                isSelectAllSale = true;
            } else {
                isSelectAllSale = false;
            }
            if (paymentsBean != null && TextUtils.equals(paymentsBean.getName(), "全部付款方式")) {
                isSelectAllPayment = true;
            } else {
                isSelectAllPayment = false;
            }
            if (TextUtils.equals(mOrderState, "全部状态")) {
                isSelectAllOrderState = true;
            } else {
                isSelectAllOrderState = false;
            }

            // getCondition runs first and, for the order, inventory and loss types, sets dateType
            // to null. That null is the dateType sent below. On larger screens it also rereads no,
            // sku and vip.
            searchText = getCondition();
            // Every type except 'order' needs at least one condition; otherwise only a toast is
            // shown. The 'order' type skips this check entirely.
            if (!TextUtils.equals(searchType, "order") && (TextUtils.isEmpty(no)) && (TextUtils.isEmpty(sku)) && (TextUtils.isEmpty(org)) && (TextUtils.isEmpty(start)) && TextUtils.isEmpty(rmaNo)
                    && (TextUtils.isEmpty(end)) && (TextUtils.isEmpty(vip)) && TextUtils.isEmpty(operate)
                    && (TextUtils.isEmpty(type)) && (TextUtils.isEmpty(jointSealCode)) && (TextUtils.isEmpty(oldNum))
                    && (TextUtils.isEmpty(productType)) && (TextUtils.isEmpty(scrapType)) && (TextUtils.isEmpty(payType))
                    && (TextUtils.isEmpty(orderPayState)) && (TextUtils.isEmpty(mAllocateOutType))
                    && (salesmanBean == null) && returnDataBean == null && allocateOutReasonDataBean == null
                    && (TextUtils.isEmpty(deliverGoodsType)) && (TextUtils.isEmpty(aftersaleType))) {
                Toast.makeText(mContext, "请输入查询条件", Toast.LENGTH_SHORT).show();
            } else {
                // The range is checked only when both dates are set, and a negative compareDate
                // result is rejected with a toast. After validation, the method returns silently
                // if no listener has been set.
                if (!start.equals("") && !end.equals("")) {
                    if (NTTimeUtils.compareDate(start, end, "yyyy-MM-dd") < 0) {
                        Toast.makeText(mContext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (searchViewCancelClickListener == null) return;
                    }
                } else {
                    if (searchViewCancelClickListener == null) return;
                }

                searchViewCancelClickListener.setSearchQueryClick(
                        this, no, sku, org, start, end, vip, salemanId, operate, type, dateType, returnReasonId,
                        jointSealCode, oldNum, productType, scrapType, payType, mOrderState,
                        mAllocateOutType,allocateOutReason,deliverGoodsType,aftersaleType,rmaNo);
            }
        }
    }

    /**
     * Fetches the return reasons on every tap before opening picker kind 5.
     */
    @OnClick(R.id.return_reason_layout)
    public void returnReasonClick() {
        getStoreReason();
    }

    /**
     * Opens picker kind 1 only if the application has salesmen; otherwise it shows a toast.
     */
    @OnClick(R.id.saleman_name)
    public void salesmanClick() {
        if (MyApplication.getInstance().getSalemanList() != null && MyApplication.getInstance().getSalemanList().size() > 0) {
            initSelectSalesman(1);
        } else {
            Toast.makeText(mContext, "没有可选的销售员", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * true swaps in the RMA number and after-sale rows and hides the salesman and delivery rows,
     * for any searchType. false restores them only for the shop-order type and changes nothing for
     * other types.
     */
    public void setAfterSale(boolean isAfterSale) {
        if (isAfterSale) {
            searchRmaNoLayout.setVisibility(VISIBLE);
            afterSaleTitleTv.setVisibility(VISIBLE);
            afterSaleTypeLL.setVisibility(VISIBLE);
            salemanTxt.setVisibility(GONE);
            searchOrderSaleman.setVisibility(GONE);
            methodTitleTv.setVisibility(GONE);
            deliverGoodsTypeLL.setVisibility(GONE);
        } else {
            if (SEARCH_TYPE_WECHAT_SHOP_ORDER.equals(searchType)) {
                searchRmaNoLayout.setVisibility(GONE);
                afterSaleTitleTv.setVisibility(GONE);
                afterSaleTypeLL.setVisibility(GONE);
                salemanTxt.setVisibility(VISIBLE);
                searchOrderSaleman.setVisibility(VISIBLE);
                methodTitleTv.setVisibility(VISIBLE);
                deliverGoodsTypeLL.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Writes a previous query back into the view. null resets the same texts and choices as
     * cancelClick, but keeps the "all" flags and mOrderSearchBean, so picker kind 7 still
     * preselects the last bean's state.
     */
    public void setHasSearchedOrderInfo(OrderSearchBean orderSearchBean) {
        if (orderSearchBean == null) {
            searchOrderNo.setText("");
            searchOrderSku.setText("");
            searchVip.setText("");
            searchRmaNo.setText("");
            if ("order".equals(searchType)) {
                startAt.setText(CommUtil.getLastNMonths(3));
                endAt.setText(CommUtil.getLastNMonths(0));
            } else {
                startAt.setText("");
                endAt.setText("");
            }
            salemanName.setText("");
            payType.setText("");
            orderPayState.setText("");
            salesmanBean = null;
            paymentsBean = null;
            mOrderState = "";
            return;
        }
        mOrderSearchBean = orderSearchBean;

        // The delivery and after-sale texts are copied as-is, and queryClick sends exactly these
        // texts.
        deliverGoodsTypeTv.setText(mOrderSearchBean.getDeliveryTxt());
        afterSaleTypeTv.setText(mOrderSearchBean.getAfterSaleTypeTxt());

        // Only larger screens copy no, sku and vip into the edit texts; on phones those values
        // stay with setSearchInfo.
        if (!MyApplication.isPhone()) {
            searchOrderNo.setText(orderSearchBean.getNo());
            searchOrderSku.setText(orderSearchBean.getSku());
            searchVip.setText(orderSearchBean.getVip());

        }
        startAt.setText(orderSearchBean.getStart());
        endAt.setText(orderSearchBean.getEnd());
        // A bean without a salesman or payment clears that choice. The matching "all" flag is
        // updated only when the bean carries the choice.
        if (orderSearchBean.getSalesmanBean() != null) {
            salemanName.setText(orderSearchBean.getSalesmanBean().getName());
            salesmanBean = orderSearchBean.getSalesmanBean();
            if (orderSearchBean.isSelectAllSale()) {
                isSelectAllSale = true;
            } else {
                isSelectAllSale = false;
            }
        } else {
            salesmanBean = null;
            salemanName.setText("");
        }
        if (orderSearchBean.getPaymentBean() != null) {
            payType.setText(orderSearchBean.getPaymentBean().getName());
            paymentsBean = orderSearchBean.getPaymentBean();
            if (orderSearchBean.isSelectAllPayment()) {
                isSelectAllPayment = true;
            } else {
                isSelectAllPayment = false;
            }
        } else {
            paymentsBean = null;
            payType.setText("");
        }
        // The state text sets both the label and mOrderState. isSelectAllOrderState is recomputed
        // from it with the same comparison queryClick uses.
        orderPayState.setText(orderSearchBean.getOrderState());
        mOrderState = orderSearchBean.getOrderState();
        if (TextUtils.equals(mOrderState, "全部状态")) {
            isSelectAllOrderState = true;
        } else {
            isSelectAllOrderState = false;
        }
    }

    public void setMemberOrOfficialAccountListener(ScanMemberOrOfficialAccountListener listener) {
        this.memberOrOfficialAccountListener = listener;
    }

    @OnClick(R.id.tv_scan_member_code)
    @Optional
    public void clickScanMember() {
        if (null != memberOrOfficialAccountListener) {
            memberOrOfficialAccountListener.onClickScanMember();
        }

    }

    /**
     * Same pattern for the official-account view: the tap is ignored without a listener.
     */
    @OnClick(R.id.tv_search_official_account)
    @Optional
    public void clickOfficialAccount() {
        if (null != memberOrOfficialAccountListener) {
            memberOrOfficialAccountListener.onClickSeachOfficialAccount();
        }

    }

    /**
     * Writes the member code into the vip edit text. On larger screens queryClick then reads it as
     * vip; on phones vip still comes from setSearchInfo.
     */
    public void setMemberText(String memberCode) {
        searchVip.setText(memberCode);
    }

    /**
     * Until this is set, queryClick validates but sends nothing, and cancelClick skips its
     * notification.
     */
    public void setSearchClickLisetner(SearchViewCancelClickListener searchViewCancelClickListener) {
        this.searchViewCancelClickListener = searchViewCancelClickListener;
    }

    public void setSearchConditionListener(SearchConditionListener searchContionListener) {
        this.searchContionListener = searchContionListener;
    }

    /**
     * Answers a SearchConditionListener request. 'no', 'sku' and 'vip' set their fields, and any
     * other type, including 'rma' and null, sets rmaNo. The edit texts are not updated.
     */
    public void setSearchInfo(String type, String value) {
        if (TextUtils.equals(type, "no")) {
            no = value;
        } else if (TextUtils.equals(type, "sku")) {
            sku = value;
        } else if (TextUtils.equals(type, "vip")) {
            vip = value;
        } else {
            rmaNo = value;
        }
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Same flow as endClick, but for the start date. Both must use yyyy-MM-dd so that queryClick's
     * range check can compare them.
     */
    @OnClick(R.id.start_at)
    public void startClick() {
        CommUtil.selectDate(BaseActivity.getForegroundActivity(), 2, new DateCallBack() {
            @Override
            public void setOnSelectListener(Date date) {
                String d = NTTimeUtils.formatDate(date, "yyyy-MM-dd");
                KLog.d("dev----->", "日期选择  " + d);
                startAt.setText(d);
            }
        });
    }

    /**
     * Opens picker kind 10 over deliverGoodsList, starting on its first row.
     */
    @OnClick(R.id.deliver_goods_type_ll)
    public void delivergoodsClick() {
        initSelectSalesman(10);
    }

    /**
     * Receives the key of the tapped text field from orderNoClick.
     */
    public interface SearchConditionListener {
        void searchConditionClick(String type);
    }

    /**
     * Receives taps on the scan-member and official-account views from clickScanMember and
     * clickOfficialAccount.
     */
    public interface ScanMemberOrOfficialAccountListener {
        /**
         * 会员扫码
         */
        void onClickScanMember();

        /**
         * 点击公众号
         */
        void onClickSeachOfficialAccount();

    }

    /**
     * Builds a readable summary from the shown texts in a fixed order, passing each part through
     * CommUtil.formatCondition. The payment part is the shown name, not the code queryClick sends.
     * On larger screens it also refreshes no, sku and vip, and for the order, inventory and loss
     * types it sets dateType to null.
     */
    public String getCondition() {
        if (!MyApplication.isPhone()) {
            no = searchOrderNo.getText().toString().trim();
            sku = searchOrderSku.getText().toString().trim();
            vip = searchVip.getText().toString().trim();
        }
        String start = startAt.getText().toString().trim();
        String end = endAt.getText().toString().trim();
        String payType = this.payType.getText().toString().trim();
        String orderPayState = this.orderPayState.getText().toString().trim();
        String operate = operateEdit.getText().toString().trim();
        String org = searchOrderOrg.getText().toString().trim();
        String type = pickTypeTxt.getText().toString().trim();
        String inventoryType = this.inventoryType.getText().toString().trim();
        String product = productTypeTxt.getText().toString().trim();
        String oldnum = oldNumEdit.getText().toString().trim();
        String jointseal = jointSealCodeEdit.getText().toString().trim();
        String mAllocateOutType = tvAllocateOutType.getText().toString().trim();
        String mAllocateOutReason = tvAllocateOutReason.getText().toString().trim();
        // The null stored here persists beyond this call, so the next queryClick sends null as
        // dateType for these types until a check-box handler sets a value again.
        if (TextUtils.equals(searchType, SEARCH_TYPE_ORDER) || TextUtils.equals(searchType, SEARCH_TYPE_INVENTORY) || TextUtils.equals(searchType, SEARCH_TYPE_LOSS)) {
            dateType = null;
        }
        // Date-type part: null gives '', '' gives 全部, 'out' gives 出库, and any other value (here
        // 'in') gives 入库. The return reason and salesman parts use the chosen bean's name, so a
        // picked salesman placeholder contributes its placeholder text.
        return new StringBuffer()
                .append(CommUtil.formatCondition(no))
                .append(CommUtil.formatCondition(sku))
                .append(CommUtil.formatCondition(start))
                .append(CommUtil.formatCondition(end))
                .append(CommUtil.formatCondition(vip))
                .append(CommUtil.formatCondition(rmaNo))
                .append(CommUtil.formatCondition(payType))
                .append(CommUtil.formatCondition(orderPayState))
                .append(CommUtil.formatCondition(operate))
                .append(CommUtil.formatCondition(org))
                .append(CommUtil.formatCondition(type))
                .append(CommUtil.formatCondition(inventoryType))
                .append(CommUtil.formatCondition(product))
                .append(CommUtil.formatCondition(oldnum))
                .append(CommUtil.formatCondition(jointseal))
                .append(CommUtil.formatCondition(mAllocateOutType))
                .append(CommUtil.formatCondition(mAllocateOutReason))
                .append(CommUtil.formatCondition(dateType == null ? "" : dateType.equals("") ? "全部" : dateType.equals("out") ? "出库" : "入库"))
                .append(CommUtil.formatCondition(returnDataBean == null ? "" : returnDataBean.getName()))
                .append(CommUtil.formatCondition(salesmanBean == null ? "" : salesmanBean.getName()))
                .toString();
    }

}
