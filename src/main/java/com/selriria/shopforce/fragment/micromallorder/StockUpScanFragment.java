/*
 * Runs the stock-up screen for one order: the user scans each product's barcode, and the screen
 * counts it against the order lines until every line is filled. After camera permission a scanner
 * child fragment is embedded. Each scan result then goes through searchProduct, addProduct and
 * vetifyProduct, which raise the matching line's input_num, and the two labels show the required
 * and entered totals. The goods list, the point-mall flag held by the adapter and isScanComplete
 * are shared by all these steps. Scanning pauses while any popup shows and restarts on dismissal
 * unless stocking is complete; at that point a confirmation sends the completion to the server.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.BaseGoodsBean;
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.SpaceDividerItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.event.RefreshWeChatOrderEvent;
import com.selriria.shopforce.fragment.PermissionFragment;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.response.CheckResponse;
import com.selriria.shopforce.network.response.QueryStockingResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ExceptionProductUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockUpScanFragment extends PermissionFragment {

    /**
     * Scanner child fragment. It stays null until camera permission leads to addFragment, and
     * pauseScan, restartScan and onClickListExpand do nothing while it is null.
     */
    private BaseScanFragment mCaptureFragment;
    /**
     * Created only when addFragment builds a new scanner; onDestroy releases its player.
     */
    private ResultAnalyzeCallback mCallBack;
    private FragmentManager mFragmentManager;
    private StockUpAdapter mAdapter;
    /**
     * Order lines whose qty and input_num drive all counting; first taken from the arguments, then
     * replaced by the server's list in queryStocking.
     */
    private List<BaseGoodsBean> goods;
    private String orderNo;
    /**
     * Set once the required and entered totals match; popups then stop restarting the scanner.
     */
    private boolean isScanComplete;

    /**
     * Set when a product is chosen in the variant window, so that the window's onFinish skips
     * restarting the scanner once.
     */
    private boolean clickConfirm = false;

    @BindView(R.id.stock_up_scan_list_view)
    RecyclerView stockUpList;
    @BindView(R.id.scan_sku_no)
    TitleLabel searchSkuLabel;
    @BindView(R.id.scan_real_count)
    TitleLabel scanNumLabel;

    @BindView(R.id.stock_up_scan_container)
    RelativeLayout mScanContainer;
    @BindView(R.id.scan_list_expand_view)
    ImageView scanListExpandView;

    private boolean comefromList = false;

    public static final String COME_FROM = "come_from";

    public static final String LIST_DATA = "list_data";

    @Override
    public void cameraPermissionSuccess() {
        addFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_stock_up_scan,
                null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The scanner is added only from cameraPermissionSuccess, so the capture fragment stays
        // null until that callback runs.
        requestCameraPermission();
        stockUpList.setLayoutManager(new LinearLayoutManager(getContext()));
        SpaceDividerItemDecoration spaceDividerItemDecoration = new SpaceDividerItemDecoration(
                LinearLayoutManager.VERTICAL, getResources().getColor(R.color.line_color),
                LinearLayoutManager.VERTICAL);
        spaceDividerItemDecoration.setVerticalLeft(CommUtil.dp2Px(getContext(), 10));
        stockUpList.addItemDecoration(spaceDividerItemDecoration);
        // Without arguments no adapter is created and no order is queried, so the list stays
        // empty.
        if (getArguments() != null) {
            goods = getArguments().getParcelableArrayList(LIST_DATA);
            orderNo = getArguments().getString("order_no");
            mAdapter = new StockUpAdapter(getContext());
            stockUpList.setAdapter(mAdapter);
            comefromList = getArguments().getBoolean(COME_FROM, false);
            queryStocking();
        }
        // Registered so that H5 batch results arrive in onEventMainThread; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mCallBack != null) {
            mCallBack.mMediaplayer.release();
        }
        super.onDestroy();
    }

    /**
     * Adds an H5 batch. Each line with apply_qty above zero is looked up locally by product code,
     * and only variant products are added, with apply_qty as the count. Lines that are not found
     * or are not variants are skipped without a message.
     */
    @Subscribe
    public void onEventMainThread(BatchFromH5Bean needRefresh) {
        if (needRefresh != null) {
            Realm realm = MyApplication.getRealm();
            List<BatchFromH5Bean.ProductListBean> batchList = needRefresh.getProduct_list();
            if (batchList != null && batchList.size() > 0) {
                for (BatchFromH5Bean.ProductListBean item : batchList) {
                    if (item.getApply_qty() > 0) {
                        IProductRealm productRealm = ProductManager.searchProductFromLocal(realm, item.getProduct_code());
                        if (productRealm != null) {
                            if (productRealm instanceof VariantProductRealm) {
                                addProduct(productRealm, item.getApply_qty(), true);
                            }
                        }
                    }
                }

            }
        }
    }

    private void addFragment() {
        mFragmentManager = getChildFragmentManager();
        // Looks for a scanner already attached under this tag. When one is found it is reused with
        // only QR support switched off, and the block below that builds a new one is skipped.
        mCaptureFragment = (BaseScanFragment) mFragmentManager.findFragmentByTag(BaseScanFragment.class.getName());
        if (mCaptureFragment != null) {
            mCaptureFragment.setSupportQRCode(false);
        } else {
            mCaptureFragment = CodeUtils.initFragment();
            mCaptureFragment.setSupportQRCode(false);
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // When a Solvilio scanner becomes visible again it is re-attached by calling this method
            // again.
            if (mCaptureFragment instanceof SolvilioScanFragment) {
                ((SolvilioScanFragment) mCaptureFragment).
                        setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener() {
                            @Override
                            public void onHide(boolean isHide) {
                                if (!isHide) {
                                    addFragment();
                                }
                            }
                        });
            }

            // The HMS scanner takes the full display height and any other scanner takes half; for
            // example, a 1920-pixel-high display gives 1920 or 960.
            int scanSize = mCaptureFragment instanceof HMSScanFragment ? display.getHeight() : display.getHeight() / 2;
            CodeUtils.setFragmentArgs(mCaptureFragment,
                    mCaptureFragment instanceof HMSScanFragment ? R.layout.hms_inventory_scan_large : R.layout.layout_stock_up_scan,
                    display.getWidth(),
                    scanSize, false, false,
                    "", "", true, getString(R.string.shop_cart_add_product_btn), getString(R.string.inventory_correct_search_hint));
            // The callback is attached only to a newly built scanner, so mCallBack stays null when
            // an existing one is reused.
            mCallBack = new ResultAnalyzeCallback();
            mCaptureFragment.setAnalyzeCallback(mCallBack);
        }
        // Puts the scanner into the container each time this runs, including when it is reused.
        mFragmentManager.beginTransaction().replace(R.id.stock_up_scan_fragment_container, mCaptureFragment, mCaptureFragment.getClass().getName()).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onCameraPermissionFailedCloseClick() {

    }

    /**
     * 扫码结果的回调
     */
    private class ResultAnalyzeCallback implements CodeUtils.AnalyzeCallback {

        /**
         * One player per callback, reused for every sound and released in onDestroy.
         */
        private MediaPlayer mMediaplayer;

        public ResultAnalyzeCallback() {
            this.mMediaplayer = new MediaPlayer();
        }

        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            KLog.d("Scan result:" + result);
            searchProduct(result);
        }

        @Override
        public void onAnalyzeFailed() {
            KLog.v("Analyze failed");
            // A failed decode shows a snackbar and plays the failure sound; no product is touched.
            CommPopup.showSnackbar(getActivity(), R.string.inventory_search_product_no_69_result);
            playSounds(R.raw.failure);
        }

        /**
         * Synchronized so that two sounds can't interleave the reset, load and start steps on the
         * same player.
         */
        private synchronized void playSounds(int soundsId) {
            try {
                if (mMediaplayer.isPlaying()) {
                    mMediaplayer.pause();
                }
                // reset returns the player to its idle state, which setDataSource needs before a
                // new sound can be loaded.
                mMediaplayer.reset();
                // The sound is addressed as an android.resource URI built from the package name
                // and the raw resource id.
                mMediaplayer.setDataSource(getContext(), Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + getContext().getPackageName() + "/" + soundsId));
                mMediaplayer.prepare();
                mMediaplayer.start();
            } catch (IOException e) {
                // If loading fails, the stack trace is printed and no sound plays.
                e.printStackTrace();
            }

        }


    }

    /**
     * For a point-mall order the scanned text is taken as the product code and counted at once,
     * without a local lookup. Otherwise the product is searched by sku in the local Realm.
     */
    private void searchProduct(String result) {
        if (mAdapter.isPointMallOrder()) {
            vetifyProduct(1, result);
        } else {
            IProductRealm productRealm = ProductManager.searchProductFromLocalBySku(MyApplication.getRealm(), result);
            if (productRealm != null) {
                PiwikHelper.codeSearchResult(result, productRealm.getSku());
                // A variant parent, marked by parent_id -1, is not counted itself; the variant
                // window lets the user pick a child first.
                if (productRealm.isVariantProduct() && productRealm.getParent_id() == -1) {
                    initVariantWindow((ProductRealm) productRealm, false);
                } else {
                    addProduct(productRealm, 1, false);
                }
            } else {
                // For an unknown code, the exception-product lookup may map it to another barcode,
                // which is searched again from the start. An empty answer shows the no-goods
                // popup.
                ExceptionProductUtil.getExceptionProduct(getActivity(), result, new ExceptionProductUtil.SearchExceptionProductListener() {
                    @Override
                    public void searchProductListener(String barcode) {
                        if (TextUtils.isEmpty(barcode)) {
                            PiwikHelper.codeSearchResult(result, null);
                            errorInfo(R.string.no_goods, R.drawable.icon_tips_failed);
                        } else {
                            searchProduct(barcode);
                        }
                    }
                });
            }
        }

    }

    private void addProduct(IProductRealm product, int count, boolean more) {
        // Sellability is checked only outside point-mall orders, and counting uses the product's
        // own sku, not the scanned text.
        if (!mAdapter.isPointMallOrder() && !product.canSale()) {
            errorInfo(R.string.shop_card_fragment_product_can_not_sale, -1);
            return;
        }
        vetifyProduct(count, product.getSku());

    }

    /**
     * Pauses scanning while the popup shows, and resumes on confirm only if stocking isn't
     * complete.
     */
    private void errorInfo(@StringRes int res, @DrawableRes int draw) {
        pauseScan();
        CommPopup.suitableDisappearPopup(getActivity(), draw, getString(res), new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                if (!isScanComplete) {
                    restartScan();
                }
            }
        });
    }

    /**
     * Adds count to the first order line whose product_code equals sku, capping it at qty.
     * Example: qty 5, entered 4, count 3 gives 5. Scanning resumes for the next unit (the scan view
     * pauses after each code); the list and labels are then refreshed and completion is checked.
     */
    private void vetifyProduct(int count, String sku) {
        // An unknown sku returns before any line changes.
        if (!isHasSku(sku)) {
            errorInfo(R.string.no_product_among_order, R.drawable.icon_tips_failed);
            return;
        }
        // When the count exceeds what is left, the popup takes the place of the scanner restart,
        // but the loop below still fills the line up to qty.
        if (!isCanInput(sku, count)) {
            errorInfo(R.string.can_not_enter_anymore, -1);
        } else {
            restartScan();
        }
        // Only the first line with a matching product_code is updated.
        for (BaseGoodsBean bean : goods) {
            if (bean.getProduct_code().equals(sku)) {
                if (bean.getInput_num() + count > bean.getQty()) {
                    bean.setInput_num(bean.getQty());
                } else {
                    bean.setInput_num(bean.getInput_num() + count);
                }
                break;
            }
        }
        mAdapter.setGoods(goods);
        initPage();
        // Passing true lets cancelling the completion popup close the activity.
        checkCompleteStocking(true);
    }

    /**
     * Checks only the first matching line and returns false for an absent sku. Example: qty 5 with
     * input_num 3 allows a count of 2 but not 3.
     */
    private boolean isCanInput(String sku, int count) {
        for (BaseGoodsBean bean : goods) {
            if (sku.equals(bean.getProduct_code())) {
                return bean.getQty() - bean.getInput_num() >= count;
            }
        }
        return false;
    }

    private boolean isHasSku(String sku) {
        for (BaseGoodsBean bean : goods) {
            if (sku.equals(bean.getProduct_code())) {
                return true;
            }
        }
        return false;
    }

    private void queryStocking() {
        // confirmBtnCall closes the screen. successfulResponse replaces the goods list with the
        // server's lines and sets the point-mall flag before handing the lines to the adapter, so
        // later scans follow the server's data.
        GetData.queryStocking(getContext(), new ApiSubscriber2<QueryStockingResponse>(getActivity()) {

            @Override
            public void confirmBtnCall(View view) {
                finish();
            }

            @Override
            public void successfulResponse(QueryStockingResponse response) {
                super.successfulResponse(response);
                goods = response.getProduct_list();
                mAdapter.setPointMall(response.isIs_point_order());
                mAdapter.setGoods(response.getProduct_list());
                initPage();
            }
        }, orderNo);
    }

    /**
     * Both labels are recomputed from goods, so they stay in step with every change to input_num.
     */
    private void initPage() {
        searchSkuLabel.setContent(String.valueOf(getTotalSkuNum()));
        scanNumLabel.setContent(String.valueOf(enteredNum()));
    }

    /**
     * 拿到所需要备货的数量
     */
    private int getTotalSkuNum() {
        int result = 0;
        // A missing or empty list yields zero.
        if (goods == null || goods.size() == 0) {
            return 0;
        }
        for (BaseGoodsBean bean : goods) {
            result += bean.getQty();
        }
        return result;
    }

    /**
     * 拿到已输入的数量
     */
    private int enteredNum() {
        int result = 0;
        if (goods == null || goods.size() == 0) {
            return 0;
        }
        for (BaseGoodsBean bean : goods) {
            result += bean.getInput_num();
        }
        return result;
    }

    private void checkCompleteStocking(final boolean isFinish) {
        // Because each input_num is capped at its qty, equal sums mean every line is full; for
        // example, lines of qty 2 and 3 are complete at inputs 2 and 3.
        if (getTotalSkuNum() == enteredNum()) {
            // The flag stops popups from restarting the scanner while and after the completion
            // popup shows.
            isScanComplete = true;
            pauseScan();
            CommPopup.inputSuccessPop(getContext(), new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    completeStocking();
                }

                @Override
                public void onClickCancel(View view) {
                    if (isFinish) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    private void completeStocking() {
        // On a network error, or a result other than success, the failure toast shows and scanning
        // restarts. Only the success result posts RefreshWeChatOrderEvent and closes the activity.
        GetData.completeStocking(getContext(), new ApiSubscriber2<CheckResponse>(getActivity()) {

            @Override
            public void errorResponse(HttpResponse<CheckResponse> response, Throwable cause) {
                super.errorResponse(response, cause);
                CommPopup.showToast(getContext(), getString(R.string.stock_up_failed));
                restartScan();
            }

            @Override
            public void successfulResponse(CheckResponse response) {
                super.successfulResponse(response);
                if ("success".equals(response.getResult())) {
                    CommPopup.showToast(getContext(), getString(R.string.stock_up_success));
                    EventBus.getDefault().post(new RefreshWeChatOrderEvent());
                    getActivity().finish();

                } else {
                    restartScan();
                    CommPopup.showToast(getContext(), getString(R.string.stock_up_failed));
                }
            }
        }, orderNo);
    }

    public void initVariantWindow(ProductRealm productRealm, boolean isFromBatch) {
        // Scanning is paused while the variant window is open.
        pauseScan();
        VariantProductWindow variantProductWindow = new VariantProductWindow(getActivity(), productRealm,
                true, isFromBatch, false, 1, new VariantProductWindow.OnSelectProductListener() {
            @Override
            public void onFinish() {
                // After a selection, addProduct has already chosen between restarting the scanner
                // and showing a popup, so this closing call only clears the flag. A plain close
                // restarts scanning unless stocking is complete.
                if (clickConfirm) {
                    clickConfirm = false;
                    return;
                }
                if (!isScanComplete) {
                    restartScan();
                }
            }

            @Override
            public void onSelectedProduct(VariantProductWindow variantProductWindow, Realm realm, ProductRealm productRealm, VariantProductRealm variantProductRealm, int number, int count) {
                clickConfirm = true;
                addProduct(variantProductRealm, count, false);
            }
        });
        variantProductWindow.setContinuous(false);
        variantProductWindow.show();
    }

    public void pauseScan() {
        if (mCaptureFragment != null) {
            mCaptureFragment.pauseScan();
        }
    }

    public void restartScan() {
        if (mCaptureFragment != null) {
            mCaptureFragment.restartScan();
        }
    }

    @OnClick(R.id.scan_list_expand_view)
    public void onClickListExpand() {
        // Without a scanner, which is the case before camera permission, the arrow does nothing.
        if (mCaptureFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction;
        // Hiding the list removes the scanner fragment entirely, and showing it attaches the
        // fragment again with replace; the arrow image follows the state.
        if (mScanContainer.getVisibility() == View.VISIBLE) {
            scanListExpandView.setImageResource(R.drawable.pull_down_arrow);
            mScanContainer.setVisibility(View.GONE);
            fragmentTransaction = mFragmentManager.beginTransaction().remove(mCaptureFragment);
        } else {
            scanListExpandView.setImageResource(R.drawable.pull_up_arrow);
            mScanContainer.setVisibility(View.VISIBLE);
            fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.stock_up_scan_fragment_container, mCaptureFragment,
                    mCaptureFragment.getClass().getName());
        }
        fragmentTransaction.commit();
    }

    @OnClick(R.id.order_back_arrow)
    void oderBackClick() {
        // Leaving asks for confirmation first, and only the confirm button closes the screen.
        CommPopup.suitablePopup(getActivity(), "放弃备货并返回 ", true, new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                finish();
            }
        });
    }

}
