/*
 * Runs the sales cart screen, holding the order in the inherited request and showing its lines
 * through ShopCarAdapter2. Products, quick-meal choices, whole orders and members reach it as
 * EventBus events, broadcasts and activity results. Every change ends in setShopCartData, which
 * redraws the list and the parent's badge; most additions also start an inventory check that fills
 * lackProducts. Settling runs setSettleBtnClick, beforeGo2Next and unControlInventory, which apply
 * the stock-control and member-prompt settings before gotoSettleActivity. Loading an online order
 * locks its receipt, and clearing or leaving the cart unlocks it.
 */
package com.selriria.shopforce.fragment.sale;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.adapter.QueryProductAdapter;
import com.selriria.shopforce.adapter.SelectPromotionAdapter;
import com.selriria.shopforce.adapter.ShopCarAdapter2;
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.bean.FlavorBean;
import com.selriria.shopforce.bean.IngredientBean;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.QuickMealBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.SmoothCheckBox;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.event.RemoveLackLogoEvent;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.ProductSearchFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.dailysettle.DailySettleFragment;
import com.selriria.shopforce.fragment.dailysettle.SettleUtils;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.fragment.vip.MemberActivity;
import com.selriria.shopforce.fragment.vip.MemberScanFragment;
import com.selriria.shopforce.manager.MemberManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.CheckInventoryRequest;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.request.SearchMemberRequest;
import com.selriria.shopforce.network.response.CheckInventoryResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.network.response.ReturnAccount;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.ExceptionProductUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 打开销售进入的开单购物车的界面
 */
public class ShopCartFragment extends BaseShopCartFragment {

    /**
     * Adapter built on the request held at creation time; because request is later replaced by
     * events and modifyShopCar, refreshShopCartData hands the current request to it on every
     * change. Its item count also decides whether onResume releases the receipt lock and whether
     * settling is allowed.
     */
    private ShopCarAdapter2 shopCarAdapter2;

    @BindView(R.id.add_product_btn)
    @Nullable
    View addProductBtn;

    /**
     * Parent fragment, read in initData, that hosts the scanner, member search and registration
     * panes, quick-meal detail and the product-count badge; every method that calls into it needs
     * initData to have run first.
     */
    private ShopCartMainFragment shopCartMainFragment;
    /**
     * Shown whenever the cart has no lines and hidden when it has some; always toggled opposite to
     * shopCarList.
     */
    @BindView(R.id.no_shopcar_img)
    ImageView noShopCarImg;

    @BindView(R.id.saleman_text)
    TitleLabel salemanView;

    @BindView(R.id.shop_car_list)
    SwipeMenuRecyclerView shopCarList;

    /**
     * Salesman chosen for this order; while it is null, setSettleBtnClick opens the salesman
     * picker instead of settling.
     */
    private Login.SalesmanBean salesmanBean;
    /**
     * Realm taken from MyApplication and used for every local product lookup in this fragment;
     * closed in onDestroy.
     */
    private Realm realm;
    /**
     * Receiver for the three ACTION_ broadcasts below; registered in onCreate and unregistered in
     * onDestroy against the same activity.
     */
    private ResultReceive resultReceiver;

    /**
     * Broadcast actions handled by ResultReceive: clearing the cart, attaching a member carried in
     * the intent, and showing the MainActivity menu again.
     */
    public static final String ACTION_SHOW_MENU = "com.selriria.action.show_menu";
    public static final String ACTION_CLEAR = "com.selriria.action.clear";
    public static final String ACTION_PERSON = "com.selriria.action.person";
    /**
     * Extra key passed to MemberActivity; this fragment always sends the value 1 with it.
     */
    public static final String TYPE = "com.selriria.action.type";

    /**
     * Key used both as an intent extra for MemberActivity and as a bundle key for the settlement
     * screen to carry the offline flag.
     */
    public static final String IS_OFFLINE_MODE = "com.selriria.carbon.activity.IS_OFFLINE_MODE";

    /**
     * Starts from SettingsModule, is overridden by saved instance state and then changed by
     * ModeChangeEvent; when true, inventory checks are skipped, members are searched locally,
     * product details are not opened and settling skips the inventory step.
     */
    private boolean isOfflineMode = false;

    @BindView(R.id.member_delete)
    TextView memberDeleteBtn;

    /**
     * Player handed to CommUtil.playSounds for the success and failure sounds; released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;

    private SaleModule saleModule;

    @BindView(R.id.shopcar_title)
    DrawableCenterTextView shopCarTitle;

    /**
     * Filled from the account response in initAccount and read by checkSettleDate;
     * allowDailyMaxDay is a count of days and the two strings are dates parsed by SettleUtils.
     */
    private long allowDailyMaxDay;
    private String lastDailySettle, now_date;
    /**
     * Last successful result of checkInventoryLack; setSettleBtnClick reuses it instead of
     * querying again, and it stays null until a check succeeds.
     */
    private CheckInventoryResponse mCheckInventoryResponse;
    /**
     * SKUs marked short by the most recent hasLackProduct run; emptied on clear, after search,
     * after settlement and at the start of each count, and given to VariantProductWindow.
     */
    private List<String> lackProducts = new ArrayList<>();
    private SelectPromotionAdapter selectPromotionAdapter;
    private PopupWindow promotionWindow,changeDiscountWindow;
    /**
     * Checkbox of the last tapped promotion row, kept so it can be unchecked when another row is
     * tapped and only one row shows as selected.
     */
    private SmoothCheckBox checkBox;
    /**
     * Milliseconds of the last daily settlement as parsed by SettleUtils, or 0 when there is none;
     * set in checkSettleDate and reused by initDaySettleAccounts to compute the next day to
     * settle.
     */
    private long lastTime;
    /**
     * Notes of the loaded online order; copied into request just before the settlement screen
     * opens.
     */
    private String note;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the module is absent; setSettleBtnClick checks the sale permission only
        // when it is present.
        saleModule = ModuleManager.getInstance().getModule(SaleModule.class);
        // 注册广播
        registerResultReceiver();

        SettingsModule module = ModuleManager.getInstance().getModule(SettingsModule.class);
        // Default offline flag from settings; a missing SettingsModule means online.
        isOfflineMode = module != null && module.isOfflineMode();

        // A saved flag wins over the settings value so that a mode switched by ModeChangeEvent
        // survives recreation.
        if (savedInstanceState != null) {
            isOfflineMode = savedInstanceState.getBoolean("isOfflineMode", isOfflineMode);
        }


        realm = MyApplication.getRealm();
        //如果是手机版的则显示菜单
        setHasOptionsMenu(MyApplication.isPhone());
        setTitle(null);

        mediaPlayer = new MediaPlayer();
        // Registering here lets events arrive as soon as the fragment exists; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_shopcart, menu);
    }

    public OrderInfosBean getShopCartData() {
        return request;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to an empty cart releases any receipt lock still held, for example after an
        // online order was loaded and then removed line by line.
        if (shopCarAdapter2 != null && shopCarAdapter2.getItemCount() <= 0) {
            NTOrderLockManager.unLockReceipt(null);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, where it overrides the settings value.
        outState.putBoolean("isOfflineMode", isOfflineMode);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.shop_cart_clear:
                clearClick();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void init(final Bundle savedInstanceState) {
        PiwikHelper.screen("进入开单页面");
        // Views must be bound before initData and initListener, which use shopCarList and
        // shopCarAdapter2; resetView runs last to reset member, salesman and totals.
        ButterKnife.bind(this, mContentView);
        initData();
        initListener();

        resetView();
    }

    public void initData() {
        shopCarList.setSwipeMenuCreator(swipeMenuCreator);
        shopCarList.setHasFixedSize(true);
        shopCarList.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopCarList.setItemAnimator(new DefaultItemAnimator());
        shopCarList.addItemDecoration(new SpacesItemDecoration(getActivity()));
        shopCarList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // The parent must be a ShopCartMainFragment; any other parent makes this cast throw
        // ClassCastException.
        shopCartMainFragment = (ShopCartMainFragment) getParentFragment();
        //每次进开单页面都清空购物车
        request.clear();
        initAdapter();
        // Only the tablet layout shows the online or offline title and icon.
        if (!MyApplication.isPhone()) {
            shopCarTitle.setText(isOfflineMode ? R.string.shop_card_fragment_offline : R.string.shop_card_fragment_online);
            shopCarTitle.setDrawable(0, isOfflineMode ? R.drawable.ic_shopcart_offline : R.drawable.ic_shopcart_online);
        }
    }

    private void initAdapter() {
        // The adapter receives the current request; modifyShopCar and the events replace request
        // later, which is why refreshShopCartData passes the new one in every time.
        shopCarAdapter2 = new ShopCarAdapter2(getActivity(), request);
        shopCarList.setAdapter(shopCarAdapter2);
    }

    /**
     * Adds a single right-hand delete item to every row, sized by the y150 dimension and as tall
     * as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                    .setBackground(R.drawable.delete_selector)
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删 除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(18)
                    .setWidth((int) getActivity().getResources().getDimension(R.dimen.y150))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    /**
     * swipeMenuBridge.getPosition() is the menu item, where 0 is the only item created (delete),
     * while index is used as the row in order_lines. An index outside the list removes nothing but
     * still refreshes the view; any other menu position opens the discount window.
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge swipeMenuBridge, int index) {
            // The menu is closed first so the row is not left swiped open after its data changes.
            swipeMenuBridge.closeMenu();
            if (swipeMenuBridge.getPosition() == 0) {
                PiwikHelper.event("开单页面", "删除商品", true);
                List<OrderLinesBean> lines = request.getOrder_lines();
                if (lines != null && !lines.isEmpty() && index < lines.size()) {
                    OrderLinesBean lineBean = lines.get(index);
                    lines.remove(lineBean);
                }
                setShopCartData();
            } else {
                initChangeDiscountWindow();
            }
        }

    };

    /**
     * 改折窗口
     */
    private void initChangeDiscountWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.change_discount_layout, null);
        changeDiscountWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
        final ListView reasonListView = (ListView) contentView.findViewById(R.id.reason_listview);
        TextView selectReason = (TextView) contentView.findViewById(R.id.reason_text);
        selectReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reasonListView.getVisibility() == View.VISIBLE) {
                    reasonListView.setVisibility(View.GONE);
                } else {
                    reasonListView.setVisibility(View.VISIBLE);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDiscountWindow.dismiss();
                CommUtil.setBackgruond(getActivity(), false);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDiscountWindow.dismiss();
                CommUtil.setBackgruond(getActivity(), false);
            }
        });

        changeDiscountWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommUtil.setBackgruond(getActivity(), false);
            }
        });

        // Focusable so the popup takes input while shown; the background is dimmed only after it
        // is displayed.
        changeDiscountWindow.setFocusable(true);
        changeDiscountWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        CommUtil.setBackgruond(getActivity(), true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when SaleModule starts. onNext stores the settlement fields, sets the title to the
     * day after the last settlement and then runs initDaySettleAccounts; errors are only logged
     * and reported through CommUtil.getErrorInfo, so no settlement prompt appears.
     */
    private void initAccount() {
        GetData.getMarketAccount(getActivity(), new Subscriber<ReturnAccount>() {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;

            @Override
            public void onCompleted() {
                KLog.i("spl  -->", "日结信息获取成功。。。。。。。");
            }

            @Override
            public void onError(Throwable e) {
                KLog.d("mjh----->", "请求出错  " + e.getMessage());
                CommUtil.getErrorInfo(getActivity(), e);
            }

            @Override
            public void onNext(ReturnAccount account) {
                allowDailyMaxDay = account.getAllowDailyMaxDay();
                lastDailySettle = account.getLastDailySettle();
                now_date = account.getNow_date();
                // An empty last-settlement date keeps the default title; a date that fails to
                // parse as yyyy-MM-dd is only printed and also keeps it.
                if (!TextUtils.isEmpty(lastDailySettle)) {
                    try {
                        date = df.parse(lastDailySettle);
                        Calendar calendar = Calendar.getInstance(); //得到日历
                        calendar.setTime(date);//把上次日结日期赋给日历
                        // Adding one day gives the day that must be settled next, so a last
                        // settlement on day D shows D plus one in the title.
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        date = calendar.getTime();
                        String format = df.format(date);
                        KLog.d("mjh----->", "加1后的时间 " + format);
                        shopCarTitle.setText(format + "开单购物车");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                initDaySettleAccounts();
            }
        });
    }

    /**
     * Returns true when the gap between now and the last settlement exceeds the allowed days.
     * Example: allowDailyMaxDay 2 gives 2 × 24 × 3600 × 1000 = 172,800,000 ms, and only a gap
     * strictly greater than that counts as overdue. With no last settlement lastTime is 0, so the
     * gap is the whole current time value.
     */
    private boolean checkSettleDate() {
        if (TextUtils.isEmpty(lastDailySettle)) {
            lastTime = 0;
        } else {
            lastTime = SettleUtils.parseSettleDate(lastDailySettle);
        }
        KLog.i("mjh----->", "上次日结日期" + lastDailySettle);

        long currentTime = SettleUtils.parseSettleDate(now_date);
        KLog.i("mjh----->", "当前时间" + currentTime);

        // 可允许时间差
        long allowMaxTime = allowDailyMaxDay * 24 * 3600 * 1000;
        KLog.i("mjh----->", "允许日结最多天数" + allowMaxTime);

        return (currentTime - lastTime) > allowMaxTime;
    }

    /**
     * Overdue shows a notice with no callback; otherwise it offers to settle the day after the
     * last settlement (lastTime plus 86,400,000 ms). Confirming switches to DailySettleFragment
     * only when the host is MainActivity.
     */
    private void initDaySettleAccounts() {
        final boolean isOutOfDate = checkSettleDate();
        if (isOutOfDate) {
            String format = "超过最晚日结时间,请进入销售日结进行日结\n否则将限制您添加购物车";
            CommPopup.suitablePopup(getActivity(), format, false, null);

        } else {
            long lastDayMillis = lastTime + 1000 * 60 * 60 * 24;
            final String settleAccountsDate = SettleUtils.formatSettleDate(lastDayMillis);
            String format = getActivity().getString(R.string.daily_settle_confirm_prompt, settleAccountsDate);
            CommPopup.suitablePopup(getActivity(), format, true, new Confirm() {
                @Override
                public void confirmBtnCallback(View v) {
                    PiwikHelper.event("开单页面", "日结提示", false);
                    if (getActivity() instanceof MainActivity){
                        ((MainActivity) getActivity()).switchContent(DailySettleFragment.class);
                    }
                }
            });
        }
    }

    private void initListener() {
        // The list itself takes no focus, leaving key events to the rest of the screen.
        shopCarList.setFocusable(false);
        shopCarAdapter2.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                OrderLinesBean shopCarInfos = shopCarAdapter2.getItem(position);
                if (shopCarInfos == null) {
                    return;
                }

                // Lines that came from H5 are edited on the quick-meal detail page at their own
                // position instead of in the variant window.
                if (shopCarInfos.getProduct().isComeFormH5()) {
                    skipH5Detail(shopCarInfos, position);
                    return;
                }

                // Lines with flavors or ingredients ignore a tap on the row body; they are edited
                // through the flavor click listener below.
                if ((shopCarInfos.getFlavorIds() != null && shopCarInfos.getFlavorIds().length != 0)
                        || (shopCarInfos.getIngredientIds() != null && shopCarInfos.getIngredientIds().length != 0)) {
                    return;
                }

                // Nothing happens when the product is no longer in the local database.
                IProductRealm productRealm = ProductManager.searchProductFromLocalById(realm, shopCarInfos.getProductId());
                if (productRealm == null) {
                    return;
                }

                // Variants open the window on that variant and plain products on the product; both
                // start at the line quantity truncated to int and report back through
                // SelectProductListener, which replaces this line.
                VariantProductWindow window;
                if (productRealm instanceof VariantProductRealm) {
                    window = new VariantProductWindow(getActivity(), (VariantProductRealm) productRealm,
                            (int) shopCarInfos.getQuantity(), new SelectProductListener(shopCarInfos));
                } else {
                    window = new VariantProductWindow(getActivity(), (ProductRealm) productRealm,
                            true, false, false, (int) shopCarInfos.getQuantity(), new SelectProductListener(shopCarInfos));
                }

                window.setBatchEntryBtnVisibility(View.GONE);
                window.setLackProducts(lackProducts);

                window.show();
            }
        });
        shopCarAdapter2.setOnProdcutImgListener(new ShopCarAdapter2.OnProductImgClickListener() {
            @Override
            public void onProductImgClick(int productCode, String currentUrl) {
                // Product details open only online and only on the tablet layout.
                if (isOfflineMode) {
                    return;
                }
                if (MyApplication.isPhone()) {
                    return;
                }
                Intent intent = SingleFragmentActivity.newFragmentActivity(getContext(), ProductDetails.class);
                intent.putExtra("type", currentUrl);
                intent.putExtra("productId", productCode);
                intent.putExtra("me.everlive.common.TOOLBAR_ENABLE", false);
                startActivity(intent);
            }
        });
        shopCarAdapter2.setOnFlavorClickListener(new ShopCarAdapter2.OnFlavorClickListener() {
            @Override
            public void onClickFlavor(OrderLinesBean shopCarInfos) {
                // Clearing every flag first leaves only this line marked; addQuickMeal2Cart later
                // overwrites the marked line or removeFlagClickLine drops it.
                resetClickFlag();
                if ((shopCarInfos.getFlavorIds() != null && shopCarInfos.getFlavorIds().length > 0)
                        || (shopCarInfos.getIngredientIds() != null && shopCarInfos.getIngredientIds().length > 0)) {
                    shopCarInfos.setClickFlavor(true);
                    String name = shopCarInfos.getProduct().getName();
                    shopCarInfos.getQuickMealBean().setProductName(name);
                    // The quick-meal bean is refreshed with the line's current name and quantity
                    // so the detail page starts from what the cart holds.
                    shopCarInfos.getQuickMealBean().setNum((int) shopCarInfos.getQuantity());
                    shopCartMainFragment.forward2QuickMealDetail(shopCarInfos.getQuickMealBean());
                }
            }
        });
    }

    /**
     * Builds a quick-meal bean from an H5 line and opens the detail page. The position lets the
     * QuickMealBean that comes back edit this line through findRequestById. The second
     * setParentProductCode call overwrites the SKU set just before it.
     */
    private void skipH5Detail(OrderLinesBean orderLinesBean, int position) {
        QuickMealBean quickMealBean = new QuickMealBean();
        quickMealBean.setProductCode(orderLinesBean.getProduct().getSku());
        quickMealBean.setParentProductCode(orderLinesBean.getProduct().getSku());
        quickMealBean.setProductName(orderLinesBean.getProduct().getName());
        quickMealBean.setNum((int) orderLinesBean.getQuantity());
        quickMealBean.setType(orderLinesBean.getProduct().getType());
        quickMealBean.setPrice(orderLinesBean.getProduct().getUnit_price());
        quickMealBean.setIndustry(orderLinesBean.getProduct().getIndustry());
        quickMealBean.setThumbnailUrl(orderLinesBean.getProduct().getImage_url());
        quickMealBean.setParentProductCode(orderLinesBean.getProduct().getParentProductCode());
        quickMealBean.setSelectedType(orderLinesBean.getProduct().getSelectType());
        quickMealBean.setPosition(position);
        shopCartMainFragment.forward2QuickMealDetail(quickMealBean);
    }

    /**
     * Drops the "editing flavor" mark from every line; a null request or null line list is a
     * no-op.
     */
    public void resetClickFlag() {
        if (request != null && request.getOrder_lines() != null) {
            List<OrderLinesBean> shopCarInfoses = request.getOrder_lines();
            if (shopCarInfoses.size() > 0) {
                for (OrderLinesBean bean : shopCarInfoses) {
                    bean.setClickFlavor(false);
                }
            }
        }
    }

    /**
     * Removes every line still marked as being edited. It walks from the end so that removing one
     * line does not shift the index of a line not yet visited.
     */
    public void removeFlagClickLine() {
        if (request != null && request.getOrder_lines() != null) {
            List<OrderLinesBean> shopCarInfoses = request.getOrder_lines();
            if (shopCarInfoses.size() > 0) {
                for (int i = shopCarInfoses.size() - 1; i >= 0; i--) {
                    OrderLinesBean bean = shopCarInfoses.get(i);
                    if (bean.isClickFlavor()) {
                        shopCarInfoses.remove(bean);
                    }
                }
            }
        }
    }

    /**
     * Needs an attached activity because the receiver is registered on it; onDestroy unregisters
     * the same instance.
     */
    public void registerResultReceiver() {
        resultReceiver = new ResultReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLEAR);
        intentFilter.addAction(ACTION_PERSON);
        intentFilter.addAction(ACTION_SHOW_MENU);
        getActivity().registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * With no member, the parent shows the scanner pane and the menu is hidden; a scanned value is
     * searched and cancelling goes back to the cart. With a member, its details open in
     * MemberActivity with request code 101, handled in onActivityResult.
     */
    @Optional
    @OnClick({R.id.member_head_img, R.id.member_name, R.id.no_select_member})
    public void memberLayoutClick() {
        PiwikHelper.event("开单页面", "会员搜索页", true);
        if (person == null) {
            shopCartMainFragment.switch2MemberScanFragment(isOfflineMode, new MemberScanFragment.OnScanFinishListener() {
                @Override
                public void onCancel() {
                    memberBackClick();
                }

                @Override
                public void onGotOneMember(String value) {
                    searchMember(value);

                }
            });

            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMenu(false);
            }

        } else {
            Intent intent = new Intent(getActivity(), MemberActivity.class);
            intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
            intent.putExtra(IS_OFFLINE_MODE, isOfflineMode);
            intent.putExtra(TYPE, 1);
            startActivityForResult(intent, 101);
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    /**
     * Returns the parent to the cart pane and shows the MainActivity menu again; the menu call is
     * skipped for any other host activity.
     */
    public void memberBackClick() {
        shopCartMainFragment.back2ShopCart(true);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showMenu(true);
        }
    }

    /**
     * When the scanner pane is still on the left, the found member is shown in MemberActivity
     * first; otherwise it is attached to the order at once.
     */
    private void onMemberState(Person person) {
        if (shopCartMainFragment.getLeftFragment() instanceof MemberScanFragment) {
            startMemberActivity(person);
        } else {
            onMemberSearched(person);
        }
    }

    /**
     * Copies the member's level, channel, birthday, name, id and code into request, updates the
     * header and shows the delete button. Scanning is paused at the start and resumed 1000 ms
     * later.
     */
    private void onMemberSearched(Person person) {
        shopCartMainFragment.pauseScan();
        request.setMember_level_id(person.getLevel_id());
        request.setMember_channel_id(person.getChannel_code());
        request.setMember_birthday(person.getBirthday());
        // The POS time is stamped when the member is attached, in the default date-time format.
        String posTime = NTTimeUtils.formatDate(NTTimeUtils.now(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER);
        request.setPos_datetime(posTime);
        request.setMemberName(person.getMember_name());
        request.setMemberId(person.getMemberId());
        request.setMember_birthday(person.getBirthday());
        request.setMember_code(person.getMember_no());

        memberName.setText(person.getMember_name());
        //手机版和平板版加载会员头像有所不同
        if (MyApplication.isPhone()) {
            Glide.with(this)
                    .load(person.getAvatar_url())
                    .placeholder(R.drawable.member_shop_car)
                    .error(R.drawable.member_shop_car)
                    .dontAnimate()
                    .into(memberHeadimg);
        } else {
            Glide.with(this)
                    .load(person.getAvatar_url())
                    .placeholder(R.drawable.member_little_head)
                    .error(R.drawable.member_little_head)
                    .dontAnimate()
                    .into(memberHeadimg);
        }
        this.person = person;
        memberDeleteBtn.setVisibility(View.VISIBLE);

        // On tablets the scanner pane is closed here; the phone path leaves the pane to its own
        // flow.
        if (!MyApplication.isPhone()) {
            memberBackClick();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shopCartMainFragment.restartScan();
            }
        }, 1000);
    }

    /**
     * Sends the same extras as memberLayoutClick; the result returns with request code 101 and
     * goes through newMemberRegistered.
     */
    private void startMemberActivity(Person person) {
        Intent intent = new Intent(getActivity(), MemberActivity.class);
        intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
        intent.putExtra(IS_OFFLINE_MODE, isOfflineMode);
        intent.putExtra(TYPE, 1);
        startActivityForResult(intent, 101);
        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * Resets order state as well as the view: member, salesman, request lines and orderInfos are
     * all cleared, the list is hidden behind the empty image, and the base class resets the amount
     * fields.
     */
    private void resetView() {
        memberName.setText(R.string.text_input_member);
        if (MyApplication.isPhone()) {
            memberHeadimg.setImageResource(R.drawable.member_shop_car);
        } else {

            memberHeadimg.setImageResource(R.drawable.member_little_head);
        }
        person = null;

        // Any row left swiped open is closed before the list is hidden.
        shopCarList.smoothCloseMenu();
        noShopCarImg.setVisibility(View.VISIBLE);
        salemanView.setContent(null);

        shopCarList.setVisibility(View.GONE);
        salesmanBean = null;
        request.clear();
        memberDeleteBtn.setVisibility(View.GONE);
        orderInfos = null;

        if (!MyApplication.isPhone()) {
            shopCarTitle.setText(isOfflineMode ? R.string.shop_card_fragment_offline : R.string.shop_card_fragment_online);
            shopCarTitle.setDrawable(0, isOfflineMode ? R.drawable.ic_shopcart_offline : R.drawable.ic_shopcart_online);
        }
        resetAmountView();
    }

    @Optional
    @OnClick(R.id.new_clear)
    public void clearClick() {
        PiwikHelper.event("开单页面", "清空购物车", true);
        CommPopup.suitablePopup(getActivity(), "确认清空所有信息吗? ", true, new Confirm() {
            @Override
            public void confirmBtnCallback(View v) {
              clearOrder();
            }
        });
        lackProducts.clear();
    }

    /**
     * Releases the receipt lock before wiping so a loaded order is not left locked, then resets
     * everything and reports the count after clearing to the parent badge.
     */
    private void clearOrder() {
        NTOrderLockManager.unLockReceipt(null);
        if (shopCarAdapter2 != null) {
            shopCarAdapter2.clearCar2(request);
        }
        resetView();

        int num = request.getProductCount();
        shopCartMainFragment.setProductNum(num != 0, String.valueOf(num));
    }

    /**
     * Detaches the member by resetting person and the level, channel and birthday fields on
     * request, then restores the placeholder header and hides the delete button.
     */
    @OnClick(R.id.member_delete)
    void onClickDeleteMember() {
        person = null;
        request.setMember_level_id(0);
        request.setMember_channel_id(null);
        request.setMember_birthday(null);

        memberName.setText(R.string.dashboard_menu_member_info);
        if (MyApplication.isPhone()) {
            memberHeadimg.setImageResource(R.drawable.member_shop_car);
        } else {

            memberHeadimg.setImageResource(R.drawable.member_little_head);
        }
        memberDeleteBtn.setVisibility(View.GONE);
    }

    @OnClick(R.id.saleman_text)
    public void salesmanClick() {
        PiwikHelper.event("开单页面", "选择-销售员", true);
        List<Login.SalesmanBean> salesmanBeen = MyApplication.getInstance().getSalemanList();
        // A null or empty salesman list only shows a toast and never opens the picker.
        if (salesmanBeen == null || salesmanBeen.size() <= 0) {
            Toast.makeText(getActivity(), "没有可选的销售员", Toast.LENGTH_SHORT).show();
            return;
        }
        selectSalesman();
    }


    /**
     * Open Salesman select Pop Window
     */
    public void selectSalesman() {
        // The window starts on the current salesman. A non-null choice updates the label and
        // saleman_id on request; a null choice sets salesmanBean to null and leaves the label and
        // saleman_id as they were.
        new SalesmanSelectWindow(getContext(), salemanView, salesmanBean, new SalesmanSelectWindow.OnSelectSalesmanListener() {

            @Override
            public void onSelectSalesman(Login.SalesmanBean newSalesman) {
                salesmanBean = newSalesman;
                if (newSalesman != null) {
                    salemanView.setContent(newSalesman.getName());
                    request.setSaleman_id(newSalesman.getId());
                }
            }

        }).show();
    }


    /**
     * Receives the variant window's result for one existing line and replaces that line with the
     * chosen product and quantity.
     */
    private class SelectProductListener implements VariantProductWindow.OnSelectProductListener {
        OrderLinesBean orderLinesBean;

        SelectProductListener(OrderLinesBean orderLinesBean) {
            this.orderLinesBean = orderLinesBean;
        }

        @Override
        public void onSelectedProduct(VariantProductWindow window, Realm realm, ProductRealm parent,
                                      VariantProductRealm variantProductRealm, int selectIndex, int num) {
            ProductRealm newProduct = ProductManager.variantToProductRealm(realm, parent, variantProductRealm);
            // Choosing the same product at the same quantity changes nothing.
            if (newProduct.getId() == orderLinesBean.getProductId() && num == (int) orderLinesBean.getQuantity()) {
                return;
            }
            // The old line is removed from both request and the adapter before the new one is
            // added, so a changed variant does not leave two lines.
            request.removeOrderLine(orderLinesBean.getProductId());
            shopCarAdapter2.removeProduct(orderLinesBean);

            lackProducts.clear();
            // lackProducts is emptied on the line before, so the flag passed here is always false;
            // the following inventory check rebuilds the list.
            addProduct2(newProduct, num, lackProducts.contains(newProduct.getSku()));
            checkInventoryLack();
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Asks for a "sale" lock on the loaded order, sending order_id only when non-zero and
     * version_time only when non-empty, plus this device's UUID and name. Success does nothing
     * further; a failure with a response shows its message, and confirming it clears the whole
     * order.
     */
    private void lockOrder() {
        final ReceiptLockRequest request = new ReceiptLockRequest();
        request.setBusiness_type("sale");
        if (this.request.getOrder_id() != 0) {
            request.setMain_order_id(this.request.getOrder_id());
        }

        if (!TextUtils.isEmpty(this.request.getVersion_time())) {
            request.setVersion_time(this.request.getVersion_time());
        }

        request.setMain_order_no(this.request.getOrder_no());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());

        NTOrderLockManager.getReceiptLock(request, new NTOrderLockManager.OnReceiptLockListener<ReceiptLockResponse>() {
            @Override
            public void onSuccess(ReceiptLockResponse response) {

            }

            @Override
            public void onFail(HttpResponse<ReceiptLockResponse> response) {
                if (response != null) {
                    CommPopup.suitablePopup(getActivity(), response.getMessage(), false, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View v) {
                            clearOrder();
                        }
                    });
                }
            }
        }, 3);
    }

    /**
     * 检查购物车商品库存后进入下一步
     */
    private void checkInventory() {
        lackProducts.clear();
        CheckInventoryRequest request = new CheckInventoryRequest(MyApplication.getInstance().getShopId(), this.request.getOrder_lines());
        GetData.checkInventory(getContext(), request, new ApiSubscriber2<CheckInventoryResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(CheckInventoryResponse checkInventoryResponse) {
                beforeGo2Next(checkInventoryResponse);
            }
        });
    }

    /**
     * Skipped when stock control is 1 or the cart is offline. On success the response is cached
     * for setSettleBtnClick and, when any line is short, the adapter is told to show shortage
     * marks; it is never switched back off here.
     */
    private void checkInventoryLack() {
        if (MyApplication.getInstance().getStockControl() == 1) {
            return;
        }
        if (isOfflineMode) {
            return;
        }

        CheckInventoryRequest request = new CheckInventoryRequest(MyApplication.getInstance().getShopId(),
                this.request.getOrder_lines());
        GetData.checkInventory(getContext(), request, new ApiSubscriber2<CheckInventoryResponse>(getActivity()) {

            @Override
            public void onErrorResponse(HttpResponse<CheckInventoryResponse> o, Throwable e) {
                super.onErrorResponse(o, e);
            }

            @Override
            public void onSuccessfulResponse(CheckInventoryResponse checkInventoryResponse) {
                super.onSuccessfulResponse(checkInventoryResponse);
                mCheckInventoryResponse = checkInventoryResponse;

                if (hasLackProduct(checkInventoryResponse.getResult()) > 0) {
                    shopCarAdapter2.setShowLack(true);
                    shopCarAdapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 标记库存不足的商品并返回其数量
     */
    private int hasLackProduct(List<CheckInventoryResponse.Data> inventories) {
        lackProducts.clear();
        if (CommUtil.isEmpty(inventories)) {
            return 0;
        }
        int lackNum = 0;
        for (CheckInventoryResponse.Data data : inventories) {
            // Results for products no longer in the cart are ignored.
            if (request.isExistProductBySku(data.getProductCode()) && !request.isInventoryEnough(data)) {
                request.productLack(data.getProductCode());
                lackProducts.add(data.getProductCode());
                lackNum++;
            }
        }
        return lackNum;
    }

    @Optional
    @OnClick(R.id.add_product_btn)
    public void onClickAddProductBtn() {
        Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ScanAddProductFragment.class.getName());
        // The whole order goes to the scan screen; the order that comes back with
        // ADD_PRODUCT_REQUEST_CODE replaces request in onActivityResult.
        intent.putExtra("com.selriria.shopforce.fragment.ONLINE_ORDER_INFO_KEY", request);
        startActivityForResult(intent, ADD_PRODUCT_REQUEST_CODE);
    }

    @OnClick(R.id.setSettle_btn)
    public void setSettleBtnClick() {

        // Checked in this order: sale permission, a non-empty cart, a chosen salesman, then
        // offline mode, which settles without looking at inventory.
        if (saleModule != null && !saleModule.hasSalePermission()) {
            CommPopup.toastTip(getActivity(), -1, R.string.app_sale_module_no_permission);
            return;
        }

        PiwikHelper.event("开单页面", "进入-策略选择", true);
        if (shopCarAdapter2.getItemCount() == 0) {
            CommPopup.suitablePopup(getActivity(), "请先添加商品", false, null);
            return;
        }
        if (salesmanBean == null) {
            salesmanClick();
            return;
        }
        if (isOfflineMode) {
            gotoSettleActivity();
            return;
        }

        // Uses the response cached by the last checkInventoryLack rather than querying again; with
        // no cached response beforeGo2Next returns without doing anything unless stock control is
        // 1.
        beforeGo2Next(mCheckInventoryResponse);

    }

    /**
     * Stock control 1 ignores inventory. Otherwise, when lines are short, mode 3 offers to drop
     * them and mode 2 warns and lets the sale go on; other modes show nothing. With no short
     * lines, only the member prompt applies.
     */
    private void beforeGo2Next(CheckInventoryResponse checkInventoryResponse) {
        final String iswarmMember = MyApplication.getInstance().getWarnMemberCreate();
        if (MyApplication.getInstance().getStockControl() == 1) {
            unControlInventory(iswarmMember);
            return;
        }
        if (checkInventoryResponse == null) {
            return;
        }
        int lackNum = hasLackProduct(checkInventoryResponse.getResult());
        if (lackNum > 0) {
            if (MyApplication.getInstance().getStockControl() == 3) {
                String msg = getString(R.string.shop_cart_has_lack_product_tips1, lackNum);
                // When a member is expected and none is attached, the member prompt is put in
                // front of the shortage message.
                if (!TextUtils.equals(iswarmMember, "no_control") && person == null) {
                    msg = getString(R.string.member_input_tip) + "\n" + msg;
                }
                CommPopup.suitablePopup(getActivity(), getString(R.string.shopcart_control_title),
                        msg, true,
                        getString(R.string.back), getString(R.string.shop_cart_has_lack_continue_btn), new Confirm() {
                            @Override
                            public void confirmBtnCallback(View v) {
                                // Confirming in mode 3 removes the short lines; if none remain,
                                // the flow stops there with the emptied cart shown.
                                request.deleteLackProduct();
                                setShopCartData();
                                if (request.hasProducts()) {
                                    // A member is required unless the setting is "no_control" or
                                    // "remind_no_control", so any other value opens member search
                                    // instead of settling.
                                    if (!TextUtils.equals(iswarmMember, "no_control")
                                            && person == null && !TextUtils.equals(iswarmMember, "remind_no_control")) {
                                        memberLayoutClick();
                                    } else {
                                        gotoSettleActivity();
                                    }
                                }
                            }

                            @Override
                            public void onClickCancel(View v) {
                            }
                        });
            } else if (MyApplication.getInstance().getStockControl() == 2) {
                // The mode 2 tip is HTML so the count can be styled; prepending the member tip
                // turns it into plain text.
                CharSequence msg = Html.fromHtml(getString(R.string.shop_cart_has_lack_product_tips, lackNum));
                if (!TextUtils.equals(iswarmMember, "no_control") && person == null) {
                    msg = getString(R.string.member_input_tip) + "\n" + msg;
                }
                CommPopup.suitablePopup(getActivity(), getString(R.string.shopcart_control_title),
                        msg, true,
                        getString(R.string.back), getString(R.string.text_next_step), new Confirm() {
                            @Override
                            public void confirmBtnCallback(View v) {
                                if (!TextUtils.equals(iswarmMember, "no_control")
                                        && person == null && !TextUtils.equals(iswarmMember, "remind_no_control")) {
                                    memberLayoutClick();
                                } else {
                                    gotoSettleActivity();
                                }
                            }

                            @Override
                            public void onClickCancel(View v) {
                            }
                        });
            }
        } else {
            unControlInventory(iswarmMember);
        }

    }

    /**
     * Without a member and with any setting other than "no_control", a prompt appears; confirming
     * settles for "remind_no_control" and opens member search for every other value. With a
     * member, or with "no_control", it settles straight away.
     */
    private void unControlInventory(final String isHad) {
        if (person == null && !TextUtils.equals(isHad, "no_control")) {
            CommPopup.suitablePopup(getActivity(), getString(R.string.shopcart_control_title),
                    getString(R.string.member_input_tip), true,
                    getString(R.string.back), getString(R.string.text_next_step), new Confirm() {
                        @Override
                        public void confirmBtnCallback(View v) {
                            if (TextUtils.equals(isHad, "remind_no_control")) {
                                gotoSettleActivity();
                            } else {
                                memberLayoutClick();
                            }
                        }
                    });
        } else {
            gotoSettleActivity();
        }

    }

    private void gotoSettleActivity() {
        // Amounts are calculated first and the screen opens only when the calculation finishes, so
        // the settlement screen gets the computed jsPromotionRequest together with request.
        calcAmount(2, 0, 0, new OnCalculatePromotionListener() {
            @Override
            public void onFinishCalc() {
                request.setNotes(note);
                Bundle bundle = new Bundle();
                bundle.putSerializable("js_request", request);
                bundle.putSerializable("jsPromotionRequest", jsPromotionRequest);
                bundle.putBoolean(IS_OFFLINE_MODE, isOfflineMode);
                bundle.putSerializable("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
                bundle.putSerializable("com.selriria.shopforce.fragment.sale.SALES_INTENT_KEY", salesmanBean);
                Intent intent = null;
                // Phones show PromotionSelectFragment inside SingleFragmentActivity; tablets open
                // SettleActivity with the same bundle.
                if (MyApplication.isPhone()) {
                    intent = new Intent(ShopCartFragment.this.getContext(), SingleFragmentActivity.class);
                    intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", PromotionSelectFragment.class.getName());
                } else {
                    intent = new Intent(ShopCartFragment.this.getActivity(), SettleActivity.class);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                lackProducts.clear();
            }
        });

    }

    /**
     * Handles clear, member and menu broadcasts on the main thread against the current request and
     * views.
     */
    class ResultReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_CLEAR.equals(action)) {
                if (shopCarAdapter2 != null) {
                    shopCarAdapter2.clearCar2(request);
                }
                resetView();
                lackProducts.clear();
                // After a clear broadcast the badge is hidden and the saved cart is dropped, so a
                // later entry does not restore it.
                shopCartMainFragment.setProductNum(false, "");
                /**
                 * 清空后把产品置空
                 */
                ModuleManager.getInstance().saveShopCart(null);
            } else if (ACTION_PERSON.equals(action)) {
                // The member travels in the intent under the member key and is attached right
                // away, without the scanner-pane check in onMemberState.
                person = (Person) intent.getSerializableExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
                onMemberSearched(person);
            } else if (ACTION_SHOW_MENU.equals(action)) {
                // The menu comes back only when no MemberScanFragment is showing; the cast assumes
                // the host is MainActivity.
                if (getFragmentManager().findFragmentByTag(MemberScanFragment.class.getSimpleName()) == null) {
                    ((MainActivity) getActivity()).showMenu(true);
                }
            }
        }
    }

    /**
     * A scanned code that matches no product is tried as a member; always returns true, and a
     * failure is reported to the product search fragment so its scanner can restart.
     */
    public boolean onProductNotSearched(ProductSearchFragment fragment, String value) {
        searchMember(fragment, value, true);
        return true;
    }

    @Subscribe
    public void onModuleStartEvent(ModuleManager.ModuleStartedEvent moduleStartedEvent) {
        // Settlement data is fetched only when the started module is SaleModule.
        if (moduleStartedEvent != null) {
            if (moduleStartedEvent.startedModule instanceof SaleModule) {
                initAccount();
            }
        }
    }

    /**
     * Rebuilds the cart from an online order: resets everything, applies mode, salesman, member,
     * order numbers and notes, then adds one line for every product found locally and skips the
     * rest. Finally it checks inventory, redraws the view and locks the receipt.
     */
    public void modifyShopCar(OnlineOrderInfo newValue, List<QueryProductAdapter.ProductVO> lines, boolean isOffline) {
        if (newValue == null) {
            return;
        }
        resetView();

        if (!MyApplication.isPhone()) {
            shopCarTitle.setText(isOffline ? R.string.shop_card_fragment_offline : R.string.shop_card_fragment_online);
            shopCarTitle.setDrawable(0, isOffline ? R.drawable.ic_shopcart_offline : R.drawable.ic_shopcart_online);
        }
        request.setOffline(isOffline);

        String code = newValue.getMemberCode();
        int salesmanId = newValue.getUser_id();
        if (shopCarAdapter2 != null) {
            shopCarAdapter2.clearCar2(request);
        }

        salesmanBean = MyApplication.getInstance().getSalesman(salesmanId);
        if (salesmanBean != null) {
            salemanView.setContent(salesmanBean.getName());
            request.setSaleman_id(salesmanBean.getId());
        }
        // The member is looked up by its code asynchronously, so it may be attached after the
        // lines are shown.
        if (!TextUtils.isEmpty(code)) {
            searchMember(code);
        }

        request.setOrder_datetime(new Date(NTTimeUtils.now()));
        request.setExt_order_no(newValue.getExt_order_no());
        request.setOrder_no(newValue.getOrder_no());
        request.setNotes(newValue.getNotes());
        note = newValue.getNotes();
        // With a null line list the order header is applied but no lines are added, and no lock is
        // requested.
        if (lines == null) {
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            QueryProductAdapter.ProductVO productInfo = lines.get(i);
            IProductRealm productRealm = ProductManager.searchProductFromLocalById(this.realm, productInfo.productId);
            if (productRealm != null) {
                OrderLinesBean linesBean;
                if (productRealm instanceof VariantProductRealm) {
                    // A variant line is priced through its parent, found by parent_id and merged
                    // into a ProductRealm before being turned into a line.
                    ProductRealm parentProductRealm = this.realm.where(ProductRealm.class)
                            .equalTo("id", productRealm.getParent_id())
                            .findFirst();
                    linesBean = ProductManager.productRealm2Bean(
                            ProductManager.variantToProductRealm(this.realm, parentProductRealm, (VariantProductRealm) productRealm),
                            productInfo.quantity);
                    Integer[] flavorIds = productInfo.getFlavorIds();
                    if ((flavorIds != null) && flavorIds.length > 0) {
                        List<FlavorBean> flavors = DBUtil.getSelectedFlavorFromProductRealm(productRealm, flavorIds);
                        linesBean.getProduct().setSelectedFlavorList(flavors);
                        linesBean.setFlavorIds(flavorIds);
                    }
                    Integer[] ingredientIds = productInfo.getIngredientIds();
                    if ((ingredientIds != null) && ingredientIds.length > 0) {
                        List<IngredientBean> ingredients = DBUtil.fromIngredientRealm(this.realm, ingredientIds);
                        linesBean.getProduct().setSelectedIngredientList(ingredients);
                        linesBean.setIngredientIds(ingredientIds);
                    }
                    // Lines with flavors or ingredients get a quick-meal bean (quantity 1,
                    // ingredient price 0) so that a later flavor click can reopen them on the
                    // detail page.
                    if (((flavorIds != null) && flavorIds.length > 0) || ((ingredientIds != null) && ingredientIds.length > 0)) {
                        QuickMealBean quickMealBean = new QuickMealBean();
                        quickMealBean.setProductCode(productRealm.getSku());
                        quickMealBean.setParentProductCode(parentProductRealm.getSku());
                        quickMealBean.setProductName(productRealm.getName());
                        quickMealBean.setNum(1);
                        quickMealBean.setPrice(productRealm.getSale_price());
                        quickMealBean.setFlavor(flavorIds);
                        quickMealBean.setIngredient(ingredientIds);
                        quickMealBean.setSelectedType(new String[0]);
                        quickMealBean.setIngredientsPrice(0.0);
                        quickMealBean.setType(productRealm.getType());
                        quickMealBean.setIndustry(((VariantProductRealm) productRealm).getIndustry());
                        linesBean.setQuickMealBean(quickMealBean);
                    }
                } else {
                    linesBean = ProductManager.productRealm2Bean((ProductRealm) productRealm,productInfo.quantity);
                    Integer[] flavorIds = productInfo.getFlavorIds();
                    if ((flavorIds != null) && flavorIds.length > 0) {
                        List<FlavorBean> flavors = DBUtil.getSelectedFlavorFromProductRealm(productRealm, flavorIds);
                        linesBean.getProduct().setSelectedFlavorList(flavors);
                        linesBean.setFlavorIds(flavorIds);
                    }
                    Integer[] ingredientIds = productInfo.getIngredientIds();
                    if ((ingredientIds != null) && ingredientIds.length > 0) {
                        List<IngredientBean> ingredients = DBUtil.fromIngredientRealm(this.realm, ingredientIds);
                        linesBean.getProduct().setSelectedIngredientList(ingredients);
                        linesBean.setIngredientIds(ingredientIds);
                    }
                    if (((flavorIds != null) && flavorIds.length > 0) || ((ingredientIds != null) && ingredientIds.length > 0)) {
                        QuickMealBean quickMealBean = new QuickMealBean();
                        quickMealBean.setProductCode(productRealm.getSku());
                        quickMealBean.setParentProductCode(productRealm.getSku());
                        quickMealBean.setProductName(productRealm.getName());
                        quickMealBean.setNum(1);
                        quickMealBean.setPrice(productRealm.getSale_price());
                        quickMealBean.setFlavor(flavorIds);
                        quickMealBean.setIngredient(ingredientIds);
                        quickMealBean.setSelectedType(new String[0]);
                        quickMealBean.setIngredientsPrice(0.0);
                        quickMealBean.setType(productRealm.getType());
                        quickMealBean.setIndustry(((ProductRealm) productRealm).getIndustry());
                        linesBean.setQuickMealBean(quickMealBean);
                    }
                }
                // Each line is inserted at the top, so input A, B, C ends up shown as C, B, A.
                request.getOrder_lines().add(0, linesBean);
            }
        }

        if (request.getOrder_lines() != null && request.getOrder_lines().size() > 0) {
            checkInventoryLack();
        }
        setShopCartData();
        lockOrder();
    }

    /**
     * Adopts the given order object as request itself rather than copying it, restores the
     * salesman label and searches the member by code; unlike the online variant it takes no
     * receipt lock.
     */
    public void modifyShopCar(OrderInfosBean newValue) {
        if (newValue == null) {
            return;
        }
        request = newValue;
        String code = newValue.getMember_code();
        int salesmanId = newValue.getSaleman_id();
        salesmanBean = MyApplication.getInstance().getSalesman(salesmanId);
        if (salesmanBean != null) {
            salemanView.setContent(salesmanBean.getName());
        }
        if (code != null && !TextUtils.isEmpty(code)) {
            searchMember(code);
        }
        if ((this.request.getOrder_lines() != null) && (this.request.getOrder_lines().size() > 0)) {
            checkInventoryLack();
        }
        setShopCartData();
    }

    public void newMemberRegistered(Person person) {
        if (person == null) {
            return;
        }
        // A null person, for example from a result without the member extra, is ignored.
        onMemberSearched(person);
    }

    public void searchMember(String phone) {
        searchMember(null, phone, false);
    }

    /**
     * Empty input only shows a toast. Offline the member comes from the local store; online from
     * the server with the shop code. A hit goes through onMemberState; a miss through
     * onMemberNotSearched.
     */
    public void searchMember(final ProductSearchFragment fragment, final String value, final boolean isProductSearch) {
        if (TextUtils.isEmpty(value)) {
            CommPopup.showToast(getContext(), R.string.not_input_search_key_prompt);
            return;
        }

        if(isOfflineMode){
            MemberManager.searchMemberAsyncFromLocal(value, new SyncProcessSubscriber<Person>(getActivity()){
                @Override
                public void onNext(Person person) {
                    super.onNext(person);
                    if (person != null) {
                        ShopCartFragment.this.person = person;
                        onMemberState(ShopCartFragment.this.person);
                    }  else {
                        // Offline misses always pass true for the last argument, so they never
                        // open member registration.
                        onMemberNotSearched(fragment, value, isProductSearch, true);
                    }
                }
            });
        }else{
            ApiSubscriber2<Person> callback = new ApiSubscriber2<Person>(getActivity()) {
                @Override
                public void onSuccessfulResponse(Person person) {
                    onMemberState(person);
                }

                @Override
                public void errorResponse(HttpResponse<Person> o, Throwable e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    dismissDialog();
                    // Only a thrown error counts as an error here; a response without a person
                    // leads to registration when the value is a phone number.
                    onMemberNotSearched(fragment, value, isProductSearch, e != null);
                }
            };

            SearchMemberRequest searchMemberRequest = new SearchMemberRequest();
            searchMemberRequest.setValue(value);
            searchMemberRequest.setShop_code(MyApplication.getInstance().getShopCode());
            GetData.getPerson(getActivity(), callback, searchMemberRequest);
        }
    }

    /**
     * An online miss whose value is a phone number opens the registration pane prefilled with it.
     * Every other miss shows a product-not-found or member-not-found notice, playing the failure
     * sound for product searches, and its confirm restarts the caller's scanner when one was
     * given.
     */
    private void onMemberNotSearched(final ProductSearchFragment fragment, final String value, final boolean isProductSearch, boolean isProductSearchError) {
        if (TextUtil.isPhoneNumber(value) && !isOfflineMode && !isProductSearchError) {
            shopCartMainFragment.switch2MemberRegisterView(value);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMenu(false);
            }
        } else {
            if (isProductSearch) {
                CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.failure);
                CommPopup.suitablePopup(getActivity(), getString(R.string.shop_card_fragment_product_not_searched), false, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View v) {
                        if (fragment != null) {
                            fragment.restartScan();
                        }
                    }
                });
            } else {
                CommPopup.suitablePopup(getActivity(), getString(R.string.shop_card_fragment_member_not_searched), false, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View v) {
                        if (fragment != null) {
                            fragment.restartScan();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing the result to PermissionGen lets its annotated success and failure handlers run
        // for this fragment.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Index of the promotion rule last tapped in the promotion window; read when confirm is
     * pressed.
     */
    private int selectPosition = 0;

    /**
     * keyCode is the index of the order line whose rules are offered; the rules come from
     * orderInfos, the last calculated result, and the choice is written to the same index in
     * request. Tapping a row unchecks the previous checkbox and toggles the new one.
     */
    public void initSelectPromotion(final int keyCode) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.select_promotion_layout, null);
        promotionWindow = new PopupWindow(contentView, (int) getActivity().getResources().getDimension(R.dimen.y400),
                (int) getActivity().getResources().getDimension(R.dimen.y400));
        ListView promotionListView = (ListView) contentView.findViewById(R.id.promotion_listview);
        selectPromotionAdapter = new SelectPromotionAdapter(getActivity(),orderInfos.getOrder_lines().get(keyCode).getRules());
        promotionListView.setAdapter(selectPromotionAdapter);
        promotionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view1, int i, long l) {

                if (checkBox != null) {
                    checkBox.setChecked(false, true);
                }
                selectPosition = i;
                checkBox = (SmoothCheckBox) view1.findViewById(R.id.check_box);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false, true);
                } else {
                    checkBox.setChecked(true, true);
                }
            }
        });
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommUtil.setBackgruond(getActivity(), false);
                promotionWindow.dismiss();
            }
        });
        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommUtil.setBackgruond(getActivity(), false);
                // The chosen rule's id is stored on the request line and amounts are calculated
                // again with that rule selected.
                request.getOrder_lines().get(keyCode).setRule_id(orderInfos.getOrder_lines().get(keyCode).getRules().get(selectPosition).getId());
                calcAmount(1, selectPosition, orderInfos.getOrder_lines().get(keyCode).getRules().get(selectPosition).getId());
                promotionWindow.dismiss();


            }
        });
        promotionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommUtil.setBackgruond(getActivity(), false);
            }
        });
        // Outside touches do not close this window; only cancel, confirm or the back key do.
        promotionWindow.setOutsideTouchable(false);
        promotionWindow.setFocusable(true);
        promotionWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        CommUtil.setBackgruond(getActivity(), true);

    }


    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override
    protected int getToolbarCustomViewResId() {
        return R.layout.layout_shopcart_toolbar;
    }

    @Override
    protected void onNavigationClick() {
        // On phones a cart with no order number, meaning one not loaded from an existing order, is
        // saved to ModuleManager before leaving; the receipt lock is always released.
        if (MyApplication.isPhone()) {
            if (request != null && TextUtils.isEmpty(request.getOrder_no())){
                ModuleManager.getInstance().saveShopCart(request);
            }
        }
        NTOrderLockManager.unLockReceipt(null);
        super.onNavigationClick();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.new_homefragment_layout;
    }

    /**
     * Only the tablet shows the mode, refreshing the title and icon and flashing a coloured
     * snackbar for the new mode.
     */
    void onModeChanged() {
        if (!MyApplication.isPhone()) {
            shopCarTitle.setText(isOfflineMode ? R.string.shop_card_fragment_offline : R.string.shop_card_fragment_online);
            shopCarTitle.setDrawable(0, isOfflineMode ? R.drawable.ic_shopcart_offline : R.drawable.ic_shopcart_online);

            CommPopup.showSnackbar(getActivity().getWindow().getDecorView(),
                    isOfflineMode ? R.string.shop_card_fragment_switch_offline_msg : R.string.shop_card_fragment_switch_online_msg,
                    isOfflineMode ? R.color.bg_shop_cart_switch_offline : R.color.bg_shop_cart_switch_online,
                    R.color.white,
                    true);
        }
    }

    @Subscribe
    public void onEventMainThread(SettingsModule.ModeChangeEvent event) {
        // A repeated event for the current mode is ignored so no extra snackbar appears.
        if (isOfflineMode == event.offlineMode) {
            return;
        }
        isOfflineMode = event.offlineMode;

        // The order is told the new mode too, so settlement sees the same flag as this screen.
        request.setOffline(isOfflineMode);

        onModeChanged();
    }

    @Subscribe
    public void onEventMainThread(RemoveLackLogoEvent event) {
        if (event != null) {
            if (shopCarAdapter2 != null) {
            }
        }
    }

    /**
     * Draws the calculated orderInfos rather than request, choosing between the list and the empty
     * image by its line count.
     */
    @Override
    protected void onFinishCalcPromotion() {
        if (orderInfos.getOrder_lines().size() > 0) {
            noShopCarImg.setVisibility(View.GONE);
            shopCarList.setVisibility(View.VISIBLE);
        } else {
            noShopCarImg.setVisibility(View.VISIBLE);
            shopCarList.setVisibility(View.GONE);
        }
        shopCarAdapter2.addProduct2(orderInfos);
    }

    @Override
    protected void finishCalcPromotion() {
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            PiwikHelper.screen("进入开单页面");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases everything created in onCreate: the receiver, the EventBus registration, the
        // media player and the Realm.
        getActivity().unregisterReceiver(resultReceiver);
        EventBus.getDefault().unregister(this);
        mediaPlayer.release();

        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Adds a product line sent by another screen. A new product is inserted at the top. For a
     * product already in the cart, the first non-gift line with that id grows by addNum and its
     * amount is recalculated. Example: quantity 2, addNum 3, unit price 5 gives quantity 5 and
     * amount 25.
     */
    @Subscribe
    public void onEventMainThread(OrderLinesBean orderLinesBean) {
        if (orderLinesBean == null) {
            return;
        }
        if (request == null) {
            request = new OrderInfosBean();
        }
        // The order time is stamped when the first line goes into an empty cart.
        if (request.getOrder_lines().size() == 0) {
            request.setOrder_datetime(new Date(NTTimeUtils.now()));
        }

        if (request.isExistProductById(orderLinesBean.getProductId())) {
            for (int i = 0; i < request.getOrder_lines().size(); i++) {
                OrderLinesBean temp = request.getOrder_lines().get(i);
                // Reaching the same instance first means this line is already in the list, so
                // nothing is added to it.
                if (temp == orderLinesBean) {
                    break;
                }
                if (!temp.getIs_gift() && orderLinesBean.getProductId() == temp.getProduct().getId()) {
                    temp.setQuantity(temp.getQuantity() + orderLinesBean.getAddNum());
                    temp.setQty((int) temp.getQuantity());
                    temp.setActual_amount(temp.getQuantity() * orderLinesBean.getProduct().getUnit_price());
                    break;
                }
            }

        } else {
            request.getOrder_lines().add(0, orderLinesBean);
        }
        checkInventoryLack();
        setShopCartData();
    }

    @Subscribe
    public void onEventMainThread(OrderInfosBean orderInfosBean) {
        if (orderInfosBean != null) {
            // The received order replaces request entirely before the inventory check and redraw.
            request = orderInfosBean;
            checkInventoryLack();
            setShopCartData();
        }
    }

    /**
     * A bean coming back from the cart with a real position edits that line, merging or updating
     * it by id, or is added as new when its id is gone. Any other bean is a new choice: lines with
     * flavors or ingredients, or any choice on a phone, go through addQuickMeal2Cart; the rest go
     * through onSearchProduct.
     */
    @Subscribe
    public void onEventMainThread(QuickMealBean quickMealBean) {

        if (quickMealBean != null) {
            if (quickMealBean.isComeShopCart() && quickMealBean.getPosition() != -1) {
                ProductRealm tmpProduct = ProductManager.quickMealBeantoProductRealm(quickMealBean);

                if (request.isExistProductById(quickMealBean.getId())) {
                    OrderLinesBean orderLinesBean = findRequestById(quickMealBean);
                    // The amount is recalculated from the updated quantity and the sale price
                    // rebuilt from the bean.
                    orderLinesBean.setActual_amount(orderLinesBean.getQuantity() * tmpProduct.getSale_price());
                } else {
                    addNewQuickProduct2Cart(ProductManager.quickMealBeantoProductRealm(quickMealBean), quickMealBean);
                }
                if (quickMealBean.isOpenKeyBoard()) {
                    shopCartMainFragment.hideProductListFragment();
                }

                setShopCartData();
            } else {
                if ((quickMealBean.getFlavor() != null && quickMealBean.getFlavor().length != 0) ||
                        (quickMealBean.getIngredient() != null && quickMealBean.getIngredient().length != 0) || MyApplication.isPhone()) {
                    addQuickMeal2Cart(ProductManager.quickMealBeantoProductRealm(quickMealBean), quickMealBean);
                } else {
                    onSearchProduct(ProductManager.quickMealBeantoProductRealm(quickMealBean), null, quickMealBean.getNum());
                }
            }
        }
    }

    /**
     * When the product is already in the cart, the line with the same flavors and ingredients is
     * reused. A line marked as being edited gets the new quantity; any other line grows by it and
     * marked lines are dropped. With no matching line, or a new product, a new line is added.
     */
    private void addQuickMeal2Cart(IProductRealm productRealm, QuickMealBean quickMealBean) {
        if (request.getOrder_lines().size() == 0) {
            request.setOrder_datetime(new Date(NTTimeUtils.now()));
        }

        if (request.isExistProductById(productRealm.getId())) {
            OrderLinesBean orderLinesBean = getSameFlavorAndIngredientLine(productRealm, quickMealBean);
            if (orderLinesBean != null) {
                if (orderLinesBean.isClickFlavor()) {
                    // An edited line takes the chosen quantity as is. Example: a marked line of 2
                    // with a new choice of 3 becomes 3, while an unmarked line of 2 becomes 5.
                    orderLinesBean.setQuantity(quickMealBean.getNum());
                    orderLinesBean.setActual_amount(orderLinesBean.getQuantity() * productRealm.getSale_price());
                    orderLinesBean.setClickFlavor(false);
                } else {
                    orderLinesBean.setQuantity(orderLinesBean.getQuantity() + quickMealBean.getNum());
                    orderLinesBean.setActual_amount(orderLinesBean.getQuantity() * productRealm.getSale_price());
                    removeFlagClickLine();
                }
                orderLinesBean.setAddNum(quickMealBean.getNum());
                rebackToScan(orderLinesBean);
            } else {
                addNewQuickProduct2Cart(productRealm, quickMealBean);
                removeFlagClickLine();
            }

        } else {
            KLog.i("mjh----->", "新商品，不加数量 ");

            addNewQuickProduct2Cart(productRealm, quickMealBean);
        }

        setShopCartData();
    }


    /**
     * Returns the first line of this product whose flavor and ingredient ids match the choice, or
     * null. Lists match when their sizes are equal and retainAll removes nothing from the line's
     * list. Example: choice [1, 2] matches line [2, 1] but not [1, 3].
     */
    private OrderLinesBean getSameFlavorAndIngredientLine(IProductRealm realm, QuickMealBean quickMealBean) {
        List<Integer> flavorList = new ArrayList<>();//单品选择的口味集合
        List<Integer> ingredientList = new ArrayList<>();//单品选择的配料集合
        Integer[] selectFlavor1 = quickMealBean.getFlavor();
        if (selectFlavor1 != null) {
            flavorList.addAll(Arrays.asList(selectFlavor1));
        }
        Integer[] selectIngredient1 = quickMealBean.getIngredient();
        if (selectIngredient1 != null) {
            ingredientList.addAll(Arrays.asList(selectIngredient1));
        }

        List<Integer> tmpFlavorList = new ArrayList<>();
        List<Integer> tmpIngredientList = new ArrayList<>();
        if (request != null && request.getOrder_lines() != null) {
            for (OrderLinesBean bean : request.getOrder_lines()) {
                tmpFlavorList.clear();
                tmpIngredientList.clear();
                Integer[] selectFlavor = bean.getFlavorIds();
                Integer[] selectIngredient = bean.getIngredientIds();
                if (selectFlavor != null) {
                    tmpFlavorList.addAll(Arrays.asList(selectFlavor));
                }
                if (selectIngredient != null) {
                    tmpIngredientList.addAll(Arrays.asList(selectIngredient));
                }
                if (flavorList.size() == tmpFlavorList.size() && ingredientList.size() == tmpIngredientList.size()) {
                    // retainAll returns true when it removed something, so its negation means
                    // every id of the line is also in the choice.
                    boolean isSameFlavor = !tmpFlavorList.retainAll(flavorList);
                    boolean isSameIngredient = !tmpIngredientList.retainAll(ingredientList);
                    if (isSameFlavor && isSameIngredient) {
                        if (realm.getId() == bean.getProduct().getId()) {
                            return bean;
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * Applies the same size-and-retainAll comparison to a single line and returns whether its
     * flavors and ingredients match the choice.
     */
    private boolean isSameFlavorAndIngredient(OrderLinesBean orderLinesBean, QuickMealBean quickMealBean) {
        List<Integer> flavorList = new ArrayList<>();
        List<Integer> ingredientList = new ArrayList<>();
        Integer[] selectFlavor1 = quickMealBean.getFlavor();
        if (selectFlavor1 != null) {
            flavorList.addAll(Arrays.asList(selectFlavor1));
        }
        Integer[] selectIngredient1 = quickMealBean.getIngredient();
        if (selectIngredient1 != null) {
            ingredientList.addAll(Arrays.asList(selectIngredient1));
        }

        List<Integer> tmpFlavorList = new ArrayList<>();
        List<Integer> tmpIngredientList = new ArrayList<>();
        Integer[] selectFlavor = orderLinesBean.getFlavorIds();
        if (selectFlavor != null) {
            tmpFlavorList.addAll(Arrays.asList(selectFlavor));
        }
        Integer[] selectIngredient = orderLinesBean.getIngredientIds();
        if (selectIngredient != null) {
            tmpIngredientList.addAll(Arrays.asList(selectIngredient));
        }
        if (flavorList.size() == tmpFlavorList.size() && ingredientList.size() == tmpIngredientList.size()) {
            boolean isSameFlavor = !tmpFlavorList.retainAll(flavorList);
            boolean isSameIngredient = !tmpIngredientList.retainAll(ingredientList);
            if (isSameFlavor && isSameIngredient) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a line from the product and the chosen flavors and ingredients. Variants are merged
     * with their parent and record the parent SKU on the bean. Position -1 inserts at the top; any
     * other position replaces the line at that index. An inventory check follows.
     */
    private void addNewQuickProduct2Cart(IProductRealm productRealm, QuickMealBean quickMealBean) {
        OrderLinesBean orderLinesBean;
        if (productRealm instanceof VariantProductRealm) {
            ProductRealm realm = (ProductRealm) productRealm;
            // 分级商品
            quickMealBean.setParentProductCode(realm.getSku());
            orderLinesBean = ProductManager.productRealm2Bean(
                    ProductManager.variantToProductRealm(this.realm, realm, (VariantProductRealm) productRealm),
                    quickMealBean.getNum());

            orderLinesBean.setAddNum(quickMealBean.getNum());

            //设置快速点位单口味
            Integer[] selectFlavor = quickMealBean.getFlavor();
            List<FlavorBean> selectFlavorList = new ArrayList<>();
            // Each chosen id is looked up in the bean's full flavor list; its option name becomes
            // the display name, and ids with no match are skipped.
            for (int id : selectFlavor != null ? selectFlavor : new Integer[0]) {
                for (FlavorBean flavorBean : quickMealBean.getAll_flavor()) {
                    if (id == flavorBean.getFlavor_id()) {
                        flavorBean.setName(flavorBean.getOption_name());
                        selectFlavorList.add(flavorBean);
                        break;
                    }
                }
            }
            orderLinesBean.getProduct().setSelectedFlavorList(selectFlavorList);
            orderLinesBean.setFlavorIds(selectFlavor);
            //设置快速点位单配料
            Integer[] selectIngredient = quickMealBean.getIngredient();
            List<IngredientBean> selectIngredientList = new ArrayList<>();
            for (int id : selectIngredient != null ? selectIngredient : new Integer[0]) {
                for (IngredientBean ingredientBean : quickMealBean.getAll_ingredient()) {
                    if (id == ingredientBean.getIngredient_id()) {
                        selectIngredientList.add(ingredientBean);
                        break;
                    }
                }
            }
            orderLinesBean.getProduct().setSelectedIngredientList(selectIngredientList);
            orderLinesBean.setIngredientIds(selectIngredient);

            orderLinesBean.setQuickMealBean(quickMealBean);

            if (quickMealBean.getPosition() == -1) {
                request.getOrder_lines().add(0, orderLinesBean);
            } else {
                // The line at the position is removed before inserting, so editing keeps the line
                // in the same place and the cart size unchanged.
                request.getOrder_lines().remove(quickMealBean.getPosition());
                request.getOrder_lines().add(quickMealBean.getPosition(), orderLinesBean);
            }

            rebackToScan(orderLinesBean);
        } else if (productRealm instanceof ProductRealm) {
            ProductRealm realm = (ProductRealm) productRealm;
            orderLinesBean = ProductManager.productRealm2Bean(realm, quickMealBean.getNum());
            orderLinesBean.setAddNum(quickMealBean.getNum());
            //设置快速点位单口味
            Integer[] selectFlavor = quickMealBean.getFlavor();
            List<FlavorBean> selectFlavorList = new ArrayList<>();
            for (int id : selectFlavor != null ? selectFlavor : new Integer[0]) {
                for (FlavorBean flavorBean : quickMealBean.getAll_flavor()) {
                    if (id == flavorBean.getFlavor_id()) {
                        flavorBean.setName(flavorBean.getOption_name());
                        selectFlavorList.add(flavorBean);
                        break;
                    }
                }
            }
            orderLinesBean.getProduct().setSelectedFlavorList(selectFlavorList);
            orderLinesBean.setFlavorIds(selectFlavor);
            //设置快速点位单配料
            Integer[] selectIngredient = quickMealBean.getIngredient();
            List<IngredientBean> selectIngredientList = new ArrayList<>();
            for (int id : selectIngredient != null ? selectIngredient : new Integer[0]) {
                for (IngredientBean ingredientBean : quickMealBean.getAll_ingredient()) {
                    if (id == ingredientBean.getIngredient_id()) {
                        selectIngredientList.add(ingredientBean);
                        break;
                    }
                }
            }
            orderLinesBean.getProduct().setSelectedIngredientList(selectIngredientList);
            orderLinesBean.setIngredientIds(selectIngredient);

            orderLinesBean.setQuickMealBean(quickMealBean);

            if (quickMealBean.getPosition() == -1) {
                request.getOrder_lines().add(0, orderLinesBean);
            } else {
                request.getOrder_lines().remove(quickMealBean.getPosition());
                request.getOrder_lines().add(quickMealBean.getPosition(), orderLinesBean);
            }

            rebackToScan(orderLinesBean);
        }
        checkInventoryLack();
    }

    @Subscribe
    public void onEventMainThread(BatchFromH5Bean batchFromH5Bean) {
        // The input box is cleared even when the batch is null.
        shopCartMainFragment.clearInputText();
        if (batchFromH5Bean != null) {
            List<BatchFromH5Bean.ProductListBean> allProducts = batchFromH5Bean.getProduct_list();
            if (allProducts != null && allProducts.size() > 0) {
                for (BatchFromH5Bean.ProductListBean angleProduct : allProducts) {
                    // Only entries with a positive requested quantity are added; one inventory
                    // check runs after the whole batch instead of once per item.
                    if (angleProduct.getApply_qty() > 0) {
                        addProduct2(ProductManager.batchFromH5BeantoProductRealm(angleProduct),
                                angleProduct.getApply_qty(), lackProducts.contains(angleProduct.getSku()));
                    }
                }
                checkInventoryLack();
            }
        }
    }

    /**
     * 按快速点单的数据更新购物车中同一商品的行
     */
    private OrderLinesBean findRequestById(QuickMealBean quickMealBean) {
        OrderLinesBean foundOrderLinesBean = null;

        for (int i = 0; i < request.getOrder_lines().size(); i++) {
            OrderLinesBean tmpOrderLinesBean = request.getOrder_lines().get(i);

            if (tmpOrderLinesBean.getProduct().getId() == quickMealBean.getId()) {
                if (i == quickMealBean.getPosition()) {
                    tmpOrderLinesBean.setQty(quickMealBean.getNum());
                    tmpOrderLinesBean.setQuantity(quickMealBean.getNum());
                    tmpOrderLinesBean.setColor_name(quickMealBean.getColor_name());
                    tmpOrderLinesBean.setSize_name(quickMealBean.getSize_name());
                    return tmpOrderLinesBean;
                }
                request.getOrder_lines().remove(quickMealBean.getPosition());
                tmpOrderLinesBean.setColor_name(quickMealBean.getColor_name());
                tmpOrderLinesBean.setSize_name(quickMealBean.getSize_name());
                tmpOrderLinesBean.setQuantity(quickMealBean.getNum() + tmpOrderLinesBean.getQuantity());
                tmpOrderLinesBean.setQty((int) tmpOrderLinesBean.getQuantity());
                foundOrderLinesBean = tmpOrderLinesBean;
                break;
            }
        }
        return foundOrderLinesBean;
    }

    /**
     * Looks a quick-meal product up locally and adds it. When it is missing, an exception product
     * is requested for the bean's code and the search runs once more with isChangeExceptionProduct
     * true; a second miss only shows a notice, so it never retries more than once.
     */
    private void searchQuickMealProduct(final String productCode, final QuickMealBean quickMealBean, final boolean isChangeExceptionProduct) {
        try {
            // A blank code shows a notice and plays the failure sound without searching.
            if (TextUtil.isBlank(productCode)) {
                CommPopup.suitablePopup(getActivity(), "商品编码为空", false, null);
                CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.failure);
                return;
            }

            //本地查询商品
            Observable.just(productCode).map(new Func1<String, IProductRealm>() {
                @Override
                public IProductRealm call(String productCode) {
                    return ProductManager.searchProductFromLocal(realm, productCode);
                }
            }).subscribe(new SyncProcessSubscriber<IProductRealm>(getActivity()) {
                @Override
                public void onNext(IProductRealm iProductRealm) {
                    super.onNext(iProductRealm);
                    if (iProductRealm == null) {
                        if(isChangeExceptionProduct){
                            CommPopup.suitablePopup(getActivity(), getString(R.string.shop_card_fragment_product_not_searched), false, null);
                            return;
                        }
                        //本地不存在，查询特殊商品
                        ExceptionProductUtil.getExceptionProduct(getActivity(), quickMealBean.getProductCode(), new ExceptionProductUtil.SearchExceptionProductListener() {
                            @Override
                            public void searchProductListener(String newCode) {
                                if (TextUtils.isEmpty(newCode)) {//代表不存在特殊商品
                                    CommPopup.suitablePopup(getActivity(), getString(R.string.shop_card_fragment_product_not_searched), false, null);
                                    return;
                                }
                                searchQuickMealProduct(newCode, quickMealBean, true);
                            }
                        });
                    } else {
                        addQuickMeal2Cart(iProductRealm, quickMealBean);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses scanning, then either opens quick-meal detail with quantity 1 for products that have
     * flavors or ingredients, or adds the product if it may be sold. Variants are merged with
     * their parent first. Scanning resumes 1000 ms later.
     */
    public void onSearchProduct(final ProductRealm productRealm, final VariantProductRealm variantProductRealm, int num) {
        shopCartMainFragment.pauseScan();
        if (variantProductRealm == null) {
            if ((productRealm.getFlavor() != null && productRealm.getFlavor().size() > 0) ||
                    (productRealm.getIngredient() != null && productRealm.getIngredient().size() > 0)) {
                QuickMealBean bean = new QuickMealBean();
                bean.setProductCode(productRealm.getSku());
                bean.setParentProductCode(productRealm.getSku());
                bean.setProductName(productRealm.getName());
                bean.setNum(1);
                bean.setPrice(productRealm.getSale_price());
                bean.setIndustry(productRealm.getIndustry());
                bean.setThumbnailUrl(productRealm.getImage_url());
                shopCartMainFragment.forward2QuickMealDetail(bean);
            } else {
                if (checkProductCanSaleOrAccessory(productRealm)){
                    CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.success);
                    // The shortage flag comes from lackProducts before it is emptied at the end of
                    // this method; the following check rebuilds it.
                    addProduct2(productRealm, num, lackProducts.contains(productRealm.getSku()));
                    checkInventoryLack();
                }
            }
        } else {
            if ((variantProductRealm.getFlavor() != null && variantProductRealm.getFlavor().size() > 0) ||
                    (variantProductRealm.getIngredient() != null && variantProductRealm.getIngredient().size() > 0)) {
                QuickMealBean bean = new QuickMealBean();
                bean.setProductCode(variantProductRealm.getSku());
                bean.setParentProductCode(productRealm.getSku());
                bean.setProductName(variantProductRealm.getName());
                bean.setNum(1);
                bean.setPrice(variantProductRealm.getSale_price());
                bean.setIndustry(variantProductRealm.getIndustry());
                bean.setThumbnailUrl(variantProductRealm.getImage_url());
                shopCartMainFragment.forward2QuickMealDetail(bean);
            } else {
                if (checkProductCanSaleOrAccessory(variantProductRealm)){
                    ProductRealm realm = ProductManager.variantToProductRealm(ShopCartFragment.this.realm, productRealm, variantProductRealm);
                    addProduct2(realm, num, lackProducts.contains(realm.getSku()));
                    CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.success);
                    checkInventoryLack();
                }
            }
        }
        lackProducts.clear();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shopCartMainFragment.restartScan();
            }
        }, 1000);
    }

    /**
     * Returns true for a null product or one that is sellable and not an accessory. An unsellable
     * product plays the failure sound and shows a notice; an accessory shows a notice without
     * sound; both return false.
     */
    private boolean checkProductCanSaleOrAccessory(IProductRealm realm) {
        if (realm == null) {
            return true;
        }
        String msg = null;
        if (!realm.canSale()) {
            CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.failure);
            msg = getString(R.string.shop_card_fragment_product_can_not_sale);
        }else if (realm.isAccessory()) {
            msg = getString(R.string.shop_card_fragment_product_is_accessory);
        }else{
            return true;
        }
        CommPopup.suitablePopup(getActivity(), msg , false, null);
        return false;
    }

    /**
     * Only on phones, and only when the parent is in scan mode, the parent goes back to scanning
     * with the line just added.
     */
    private void rebackToScan(OrderLinesBean orderLinesBean) {
        if (MyApplication.isPhone()) {
            // Phone
            if (shopCartMainFragment.isPhoneScan()) {
                shopCartMainFragment.rebackToScan(orderLinesBean);
            }
        }
    }

    /**
     * Runs the base class update first, then redraws the list from request and shows the badge
     * only when the product count is non-zero.
     */
    @Override
    protected void setShopCartData() {
        super.setShopCartData();
        refreshShopCartData();
        int num = request.getProductCount();
        shopCartMainFragment.setProductNum(num != 0, String.valueOf(num));
    }

    /**
     * Chooses between the list and the empty image by the line count of request and hands the
     * current request to the adapter.
     */
    private void refreshShopCartData() {
        if (request.getOrder_lines().size() > 0) {
            noShopCarImg.setVisibility(View.GONE);
            shopCarList.setVisibility(View.VISIBLE);

        } else {
            noShopCarImg.setVisibility(View.VISIBLE);
            shopCarList.setVisibility(View.GONE);
        }
        shopCarAdapter2.addProduct2(request);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, whatever its code.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Code 101 comes back from MemberActivity with the member under the member key and
            // attaches it; ADD_PRODUCT_REQUEST_CODE returns the whole order, which replaces
            // request when present.
            if (requestCode == 101) {
                Person person = (Person) data.getSerializableExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
                newMemberRegistered(person);
            } else if (requestCode == ADD_PRODUCT_REQUEST_CODE) {
                OrderInfosBean request = (OrderInfosBean) data.getSerializableExtra("com.selriria.shopforce.fragment.ONLINE_ORDER_INFO_KEY");
                if (request != null) {
                    this.request = request;
                    setShopCartData();
                }
            }
        }
    }

    /**
     * Request code for the scan-and-add screen opened by onClickAddProductBtn; it must differ from
     * the member code 101 used in onActivityResult.
     */
    public static final int ADD_PRODUCT_REQUEST_CODE = 99;
}
