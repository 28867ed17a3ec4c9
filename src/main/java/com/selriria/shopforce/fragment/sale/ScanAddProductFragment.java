/*
 * Scanning screen that adds products to a sale's order lines and shows those lines, how many there
 * are and their total. On init it reads the existing lines and a just-added line from the
 * arguments, merges them, fills the list and starts scanning. Each hit reaches onProductSearched,
 * which pauses the scanner and plays a sound. Products with flavors or ingredients go to the
 * parent's quick-meal detail screen; other products add a line or increase one, and scanning
 * restarts after a delay. Product batches arriving over EventBus take the same path with
 * isBatchAdd set, so their line changes are not posted back out. order_lines is the state shared
 * by the adapter, the labels and the total.
 */
package com.selriria.shopforce.fragment.sale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ShopCarAdapter2;
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.QuickMealBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.SimpleDividerItemDecoration;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.ProductSearchableFragment;
import com.selriria.shopforce.hardware.bluetooth.BleManagerUtil;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScanAddProductFragment extends ProductSearchableFragment {
    public static final String ORDER_INFO_KEY = "com.selriria.shopforce.fragment.ONLINE_ORDER_INFO_KEY";
    /**
     * Argument key for the serialized list of lines already in the cart, read by init.
     */
    public static final String ORDER_LINES_KEY = "com.selriria.shopforce.fragment.ORDER_LINES_KEY";
    /**
     * Argument key for the line added just before this screen opened; combindData merges it into
     * the list.
     */
    public static final String ORDER_NEW_LINE_KEY = "com.selriria.shopforce.fragment.ORDER_NEW_LINE_KEY";
    ShopCarAdapter2 shopCarAdapter;
    private FragmentManager mFragmentManager;
    /**
     * Lines in display order with the newest first; it stays null until the arguments or a first
     * add create it.
     */
    private List<OrderLinesBean> order_lines;
    private OrderLinesBean newAddLine;
    @BindView(R.id.capture_layout)
    ViewGroup mScanContainer;
    @BindView(R.id.product_list_view)
    RecyclerView mProductListView;
    @BindView(R.id.scan_sku_no)
    TitleLabel mSkuNoView;
    @BindView(R.id.total_amount)
    TitleLabel mTotalAmountView;

    /**
     * Null when the fragment is not nested in another fragment; code that calls it checks for
     * that.
     */
    ShopCartMainFragment parentFragment;

    /**
     * Plays the success and failure sounds; it is created in init and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    @OnClick(R.id.scan_list_expand_view)
    public void onClickListExpand() {
        FragmentTransaction transaction;
        // Toggles the camera area: hiding it removes the capture fragment, and showing it puts
        // that fragment back into its container with replace.
        if (mScanContainer.getVisibility() == View.VISIBLE) {
            mScanContainer.setVisibility(View.GONE);
            transaction = mFragmentManager.beginTransaction()
                    .remove(captureFragment);
        } else {
            mScanContainer.setVisibility(View.VISIBLE);

            transaction = mFragmentManager.beginTransaction()
                    .replace(R.id.capture_view_container, captureFragment);
        }
        transaction.commit();
    }

    @Override
    public void scanCloseClick() {
        // Started by the cart's add button, the screen is an activity of its own: closing it returns to the cart.
        if (parentFragment == null) {
            finish();
            return;
        }
        parentFragment.forward2ShopCart();
    }

    public void scanRestart() {//重新扫描
        // The Handler posts on the calling thread's looper and waits SALE_SCAN_TIME milliseconds
        // before the scanner is restarted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restartScan();
            }
        }, ConstantUtil.SALE_SCAN_TIME);
    }


    /**
     * True only while a batch event is being applied; it stops onSearchProduct from posting each
     * changed line on EventBus.
     */
    private boolean isBatchAdd;

    /**
     * 添加批量添加商品
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(BatchFromH5Bean event) {
        if (event!=null){
            isBatchAdd=true;
            List<BatchFromH5Bean.ProductListBean> list=event.getProduct_list();
            if (list!=null&&list.size()>0){
                for (BatchFromH5Bean.ProductListBean item:list
                     ) {
                    // Items with a requested quantity of zero or less are skipped.
                    if (item.getApply_qty()>0){
                        IProductRealm realm = ProductManager.searchProductFromLocal(this.realm, item.getProduct_code());
                        if (realm!=null){
                            // A variant is paired with its parent product, looked up by parent_id,
                            // because onProductSearched needs both.
                            if (realm instanceof  VariantProductRealm){
                                ProductRealm productRealm = this.realm.where(
                                        ProductRealm.class).equalTo("id", realm.getParent_id()).findFirst();
                                onProductSearched(item.getProduct_code(), productRealm, (VariantProductRealm)realm, item.getApply_qty());
                            } else if (realm instanceof ProductRealm) {
                                onProductSearched(item.getProduct_code(), (ProductRealm) realm, null, item.getApply_qty());
                            }
                        }
                    }

                }
            }

            // Reset after the loop so later single scans post their line changes again.
            isBatchAdd=false;
        }

    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_phone_shop_cart_product_add;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so batch events are received for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The player exists only once init has run, hence the null check.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ButterKnife.bind(this, mContentView);
        mediaPlayer = new MediaPlayer();
        // The cast gives null when there is no parent fragment and throws if the parent is some
        // other fragment type.
        parentFragment = (ShopCartMainFragment) getParentFragment();
        init();
    }

    /**
     * Merges newAddLine into order_lines. If a non-gift line for the same product is already
     * listed, that line's quantity grows by newAddLine's addNum, and its qty and amount are
     * recomputed. For example, quantity 2, addNum 3 and unit price 5.0 give quantity 5, qty 5 and
     * amount 25.0. Otherwise the new line is inserted at the front.
     */
    private void combindData() {
        if (this.order_lines == null) {
            this.order_lines = new ArrayList<>();
        }

        if (this.newAddLine == null) {
            return;
        }
        boolean existProduct = isExistProductById(newAddLine.getProductId());
        if (existProduct) {
            for (int i = 0; i < this.order_lines.size(); i++) {
                // The new line itself is skipped when the same object is in the list; if it is the
                // only match, the loop ends with no change because the line is already listed.
                if (this.order_lines.get(i) == newAddLine) continue;

                // Like isExistProductById, this match skips gift lines.
                if (!this.order_lines.get(i).getIs_gift() && this.newAddLine.getProductId() == this.order_lines.get(i).getProduct().getId()) {
                    double oldAmount = this.order_lines.get(i).getQuantity();
                    this.order_lines.get(i).setQuantity(oldAmount + newAddLine.getAddNum());
                    // qty is the quantity cut down to an int, so 2.5 becomes 2.
                    this.order_lines.get(i).setQty((int) order_lines.get(i).getQuantity());
                    this.order_lines.get(i).setActual_amount(this.order_lines.get(i).getQuantity() * this.order_lines.get(i).getProduct().getUnit_price());
                    break;
                }
            }
        } else {
            this.order_lines.add(0, newAddLine);
        }

    }

    private void init() {
        // The arguments are merged before the adapter is filled so that the first display already
        // has the combined lines.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.order_lines = (List<OrderLinesBean>) bundle.getSerializable(ORDER_LINES_KEY);
            this.newAddLine = (OrderLinesBean) bundle.getSerializable(ORDER_NEW_LINE_KEY);
            combindData();
        }
        mProductListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mProductListView.addItemDecoration(new SimpleDividerItemDecoration(getContext(),LinearLayoutManager.VERTICAL));
        OrderInfosBean orderInfosBean = new OrderInfosBean();
        // The adapter gets a new, empty order info object; only the line list is filled in here.
        shopCarAdapter = new ShopCarAdapter2(getContext(), orderInfosBean);
        shopCarAdapter.addProductList(order_lines);
        shopCarAdapter.setShowLack(false);
        mProductListView.setAdapter(shopCarAdapter);
        // mFragmentManager must be set before onClickListExpand runs, since that method uses it
        // for its transactions.
        mFragmentManager = getFragmentManager();

        updateLabel();

        startScanning();

    }


    public List<OrderLinesBean> getOrder_lines() {
        return order_lines;
    }

    public void setOrder_lines(List<OrderLinesBean> order_lines) {
        this.order_lines = order_lines;
    }

    /**
     * Sums actual_amount over every line, gift lines included, so lines of 25.0 and 10.0 give
     * 35.0.
     */
    public double getTotalAmount() {
        if (CommUtil.isEmpty(order_lines)) {
            return 0;
        }
        double total = 0;
        for (OrderLinesBean item : order_lines
                ) {
            total += item.getActual_amount();
        }
        return total;
    }

    /**
     * 查看集合中是否存在某个商品
     *
     * @param productID
     * @return
     */

    public boolean isExistProductById(int productID) {
        // Gift lines are ignored, so a product given only as a gift counts as absent. order_lines
        // must not be null, because the loop reads its size.
        boolean isExist = false;
        for (int i = 0; i < order_lines.size(); i++) {
            if (!order_lines.get(i).getIs_gift()) {
                if (order_lines.get(i).getProduct().getId() == productID) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }


    private void setResult() {
        Activity activity = getActivity();
        Intent intent = new Intent();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);

        }

    }

    private void updateLabel() {
        // The count is the number of lines, not the sum of their quantities.
        mSkuNoView.setContent(order_lines != null ? (order_lines.size() + "") : ("0"));

        mTotalAmountView.setContent(MoneyUtils.moneyFormatString(getTotalAmount()));
    }

    @Override
    public boolean onBackPressed() {
        // When nested, the parent switches back to the cart before the superclass handles the back
        // press.
        if (parentFragment != null) {
            parentFragment.forward2ShopCart();
        }
        return super.onBackPressed();
    }

    @Override
    protected boolean onStartSearchProduct(String keyword) {
        return false;
    }


    @Override
    protected void onProductSearched(String code, ProductRealm productRealm, VariantProductRealm variantProductRealm, int addNum) {
        // Scanning is paused first so no further code is read while this hit is handled.
        pauseScan();
        CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.success);
        if (variantProductRealm == null) {
            // && binds tighter than ||, so this holds when either the flavor list or the
            // ingredient list is non-empty.
            if (productRealm.getFlavor() != null && productRealm.getFlavor().size() > 0 || productRealm.getIngredient() != null && productRealm.getIngredient().size() > 0) {
                //套餐数据
                QuickMealBean quickMealBean = new QuickMealBean();
                quickMealBean.setProductCode(productRealm.getSku());
                // For a plain product the parent code is its own sku; in the variant branch below
                // it is the parent product's sku.
                quickMealBean.setParentProductCode(productRealm.getSku());
                quickMealBean.setProductName(productRealm.getName());
                // The quick-meal detail screen starts at a count of 1, whatever addNum is.
                quickMealBean.setNum(1);
                quickMealBean.setPrice(productRealm.getSale_price());
                quickMealBean.setIndustry(productRealm.getIndustry());
                if (parentFragment != null) {
                    parentFragment.forward2QuickMealDetail(quickMealBean);
                }
            } else {
                onSearchProduct(addNum, productRealm);
            }
        } else {

            if (variantProductRealm.getFlavor() != null && variantProductRealm.getFlavor().size() > 0 || variantProductRealm.getIngredient() != null && variantProductRealm.getIngredient().size() > 0) {
                //套餐数据
                QuickMealBean quickMealBean = new QuickMealBean();
                quickMealBean.setProductCode(variantProductRealm.getSku());
                quickMealBean.setParentProductCode(productRealm.getSku());
                quickMealBean.setProductName(variantProductRealm.getName());
                quickMealBean.setNum(1);
                quickMealBean.setPrice(variantProductRealm.getSale_price());
                quickMealBean.setIndustry(variantProductRealm.getIndustry());
                if (parentFragment != null) {
                    parentFragment.forward2QuickMealDetail(quickMealBean);
                }
            } else {
                // The variant is folded into a product record by ProductManager and is then added
                // like a plain product.
                productRealm = ProductManager.variantToProductRealm(realm, productRealm, variantProductRealm);
                onSearchProduct(addNum, productRealm);
            }
        }


        // Scheduled on every path through this method, including after quick-meal routing.
        scanRestart();
    }

    private boolean checkProductCanSaleOrAccessory(IProductRealm productRealm) {
        // A null record passes the check.
        if (productRealm == null) {
            return true;
        }

        // A product that cannot be sold, or one that is an accessory, is refused with a popup;
        // scanning stays paused until the popup is confirmed.
        if (!productRealm.canSale()) {
            pauseScan();

            CommPopup.suitablePopup(getActivity(), getString(R.string.shop_card_fragment_product_can_not_sale), false, new Confirm() {
                @Override
                public void confirmBtnCallback(View v) {
                    scanRestart();
                }
            });

            return false;
        }
        if (productRealm.isAccessory()) {
            pauseScan();

            CommPopup.suitablePopup(getActivity(), getString(R.string.shop_card_fragment_product_is_accessory), false, new Confirm() {
                @Override
                public void confirmBtnCallback(View v) {
                    scanRestart();
                }
            });

            return false;
        }
        return true;
    }

    /**
     * Adds a scanned product to order_lines or increases its line, after the sale and accessory
     * checks. A new product gets a line from productRealm2Bean at the front of the list. An
     * existing non-gift line grows by addNum, and its amount is recomputed from the sale price.
     * For example, quantity 2, addNum 1 and price 3.5 give quantity 3 and amount 10.5. Outside a
     * batch, the changed line is posted on EventBus.
     */
    private void onSearchProduct(int addNum, ProductRealm productRealm) {

        if (this.order_lines == null){
            this.order_lines = new ArrayList<>();
        }

        boolean canSaleOrAccessory = checkProductCanSaleOrAccessory(productRealm);
        if (!canSaleOrAccessory) {
            return;
        }

        boolean isProductExist = isExistProductById(productRealm.getId());


        if (!isProductExist) {
            KLog.i("mjh----->", "新商品，不加数量 ");
            OrderLinesBean orderLinesBean = ProductManager.productRealm2Bean(productRealm, addNum);
            orderLinesBean.setAddNum(addNum);
            this.order_lines.add(0, orderLinesBean);//新添加的商品添加到最前
            if (!isBatchAdd){
                EventBus.getDefault().post(orderLinesBean);
            }

        } else {
            KLog.i("mjh----->", "已添加商品，加数量 ");
            for (int i = 0; i < this.order_lines.size(); i++) {
                if (!this.order_lines.get(i).getIs_gift() && productRealm.getId() == this.order_lines.get(i).getProduct().getId()) {
                    double oldAmount = this.order_lines.get(i).getQuantity();
                    this.order_lines.get(i).setQuantity(oldAmount + addNum);
                    this.order_lines.get(i).setQty((int) order_lines.get(i).getQuantity());
                    this.order_lines.get(i).setActual_amount(this.order_lines.get(i).getQuantity() * productRealm.getSale_price());
                    // addNum records the size of this add, not the line's total quantity.
                    this.order_lines.get(i).setAddNum(addNum);
                    if (!isBatchAdd){
                        EventBus.getDefault().post(this.order_lines.get(i));
                    }
                    break;
                }
            }
        }
        // The whole list is handed to the adapter again and the count and total labels are
        // refreshed.
        shopCarAdapter.addProductList(this.order_lines);
        updateLabel();


    }


    @OnClick(R.id.input_btn)
    @Optional
    public void onClickInputBtn() {
        // Scanning is paused while the dialog is open; both cancelling and finishing the dialog
        // schedule a restart.
        pauseScan();

        // The soft keyboard is toggled only when no Bluetooth device is connected.
        if (!BleManagerUtil.getInstance().isConnect()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        CommPopup.popInputDialog(getActivity(), getString(R.string.shop_cart_add_product_btn),
                getString(R.string.inventory_correct_search_hint), null,
                new SingleInputDialog.OnFinishInputListener() {
                    @Override
                    public void onCancelInput() {
                        scanRestart();
                    }

                    @Override
                    public int onFinishInput(String inputString) {
                        // Typed text goes through the superclass search, so found products come
                        // back through onProductSearched like scanned ones.
                        searchProduct(inputString);
                        scanRestart();
                        return 0;
                    }
                });
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void productNotSearched(String keyword) {
        super.productNotSearched(keyword);
        // getActivity is null once the fragment is detached, so the failure sound plays only while
        // the fragment is added.
        if (isAdded())
            CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.failure);
    }
}
