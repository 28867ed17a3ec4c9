/*
 * Scan screen for allocating products: a barcode capture fragment runs in a child container, and
 * each scanned code is resolved to a local product and added to a list shown in a RecyclerView.
 * The view is bound, then the camera permission is requested, and only on success is the scanner
 * attached and the list set up. A scan pauses the scanner, looks the code up (falling back to an
 * exception-product lookup), applies the allocation rules in addProduct, plays a success or
 * failure sound, and restarts scanning after a delay that depends on the business type. EventBus
 * events can also add batches of products. On close or back, the edited product list is returned
 * to the hosting activity.
 */
package com.selriria.shopforce.fragment.allocate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.AllocateScanProductAdapter;
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.SimpleDividerItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.PermissionFragment;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.ExceptionProductUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllocateScanFragment extends PermissionFragment {
    /**
     * Keys for the arguments bundle; the products key is also used for the result intent that
     * carries the edited list back.
     */
    public static final String INTENT_KEY_TITLE = "com.selriria.carbon.fragment.inventory.INTENT_KEY_TITLE";
    public static final String INTENT_KEY_LABLES = "com.selriria.carbon.fragment.inventory.INTENT_KEY_LABLES";
    public static final String INTENT_KEY_PRODUCTS = "com.selriria.carbon.fragment.inventory.INTENT_KEY_PRODUCTS";
    public static final String INTENT_KEY_MODE = "com.selriria.carbon.fragment.inventory.INTENT_KEY_MODE";
    public static final String INTENT_KEY_TYPE = "com.selriria.carbon.fragment.inventory.INTENT_KEY_TYPE";
    private FragmentManager mFragmentManager;
    private BaseScanFragment mCaptureFragment;
    /**
     * Stays MODE_TYPE_OUT unless the arguments set INTENT_KEY_MODE; only MODE_TYPE_IN changes how
     * unknown products are handled.
     */
    private int mode = AllocateProductActivity.MODE_TYPE_OUT;
    private ArrayList<AllocateProductBody> productList;
    /**
     * String resource id for the heading, or -1 when none was given, in which case the layout's
     * own title is kept.
     */
    private int mTitle;
    /**
     * The first label titles the SKU-count view and the second titles the real-count view; extra
     * entries are ignored.
     */
    private String[] mLabels;
    private AllocateScanProductAdapter mAdapter;
    /**
     * Created together with the capture fragment; a tagged fragment is reused only while this is
     * set, and it owns the media player released in onDestroy.
     */
    private ResultAnalyzeCallback mCallBack;
    private View rootView;
    /**
     * Business type string that scanRestart maps to a restart delay.
     */
    private String type;


    @BindView(R.id.inventory_scan_container)
    ViewGroup mScanContainer;
    @BindView(R.id.inventory_scan_list_expand_view)
    TextView mExpandView;
    @BindView(R.id.inventory_scan_list_view)
    RecyclerView mProductListView;
    @BindView(R.id.inventory_scan_sku_no)
    TitleLabel mSkuNoView;
    @BindView(R.id.inventory_scan_real_count)
    TitleLabel mRealCountView;
    @BindView(R.id.inventory_scan_shelve_title)
    TextView mTitleView;

    /**
     * Runs again whenever the Solvilio scanner is shown, so it must cope with the capture fragment
     * already existing. A fragment that this screen set up and finds by tag only gets QR decoding
     * turned off; one restored after recreation has no callback, so a new one replaces it.
     */
    private void addFragment() {

        mFragmentManager = getChildFragmentManager();

        mCaptureFragment = (BaseScanFragment) mFragmentManager.findFragmentByTag(BaseScanFragment.class.getName());
        if (null != mCaptureFragment && mCallBack != null) {
            mCaptureFragment.setSupportQRCode(false);
        } else {
            mCaptureFragment = CodeUtils.initFragment();
            /**
             * 执行扫面Fragment的初始化操作
             */
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The HMS scanner gets a larger layout and the full display height, while others get
            // half; on a 1920-pixel-high display that is 1920 versus 960.
            int resId = mCaptureFragment instanceof HMSScanFragment
                    ? R.layout.hms_inventory_scan_large
                    : R.layout.layout_inventory_scan;
            int resHeight = mCaptureFragment instanceof HMSScanFragment
                    ? display.getHeight()
                    : (display.getHeight() / 2);
            CodeUtils.setFragmentArgs(mCaptureFragment, resId, display.getWidth(), resHeight, false, true);
            mCaptureFragment.setSupportQRCode(false);
            /**
             * 获取解析结果
             */
            mCallBack = new ResultAnalyzeCallback();
            mCaptureFragment.setAnalyzeCallback(mCallBack);
            // When the Solvilio scanner becomes visible again, addFragment re-runs to put the
            // capture fragment back.
            if (mCaptureFragment instanceof SolvilioScanFragment) {
                ((SolvilioScanFragment) mCaptureFragment)
                        .setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener() {
                            @Override
                            public void onHide(boolean hide) {
                                if (!hide) {
                                    addFragment();
                                }
                            }
                        });
            }
        }
        // Arguments are read again on every call, but the adapter below is built only on the first
        // one.
        Bundle args = this.getArguments();
        if (args != null) {
            productList = (ArrayList<AllocateProductBody>) args.getSerializable(INTENT_KEY_PRODUCTS);
            mTitle = args.getInt(INTENT_KEY_TITLE, -1);
            mLabels = args.getStringArray(INTENT_KEY_LABLES);
            mode = args.getInt(INTENT_KEY_MODE, AllocateProductActivity.MODE_TYPE_OUT);
            type = args.getString(INTENT_KEY_TYPE);
        }
        if (productList != null) {
            if (mAdapter == null)
                mAdapter = new AllocateScanProductAdapter(getContext(), productList);
        } else {
            // Without a product list there is nothing to allocate into, so the screen closes.
            finish();
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Tagged with the base class name, so later lookups must use the same tag.
        fragmentTransaction.replace(R.id.inventory_scan_fragment_container, mCaptureFragment, BaseScanFragment.class.getName()).commit();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen so it can route the grant or denial to the matching
        // handler.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onBackPressed() {
        // Stores the current list as the activity result before the default back handling runs.
        setResult();
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scanner is attached only after permission is granted, via cameraPermissionSuccess.
        requestCameraPermission();
    }

    @Override
    public void onCameraPermissionFailedCloseClick() {

    }

    @Override
    public void cameraPermissionSuccess() {
        addFragment();
        // The adapter exists only when addFragment found a product list; without it init would
        // bind a null adapter and updateLabel would fail.
        if (mAdapter != null)
            init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PiwikHelper.screen("货架扫码添加商品");
        rootView = inflater.inflate(R.layout.fragment_inventory_scan, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so batch events are received for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCallBack != null) {
            // The player exists only once the callback has been created, which happens after the
            // camera permission is granted.
            mCallBack.mMediaplayer.release();
        }
    }

    private void init() {
        mProductListView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mProductListView.addItemDecoration(new SimpleDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mProductListView.setAdapter(mAdapter);
        // The count labels are filled 100 ms after the adapter is attached rather than
        // immediately.
        mProductListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLabel();
            }
        }, 100);
        if (mTitle != -1)
            mTitleView.setText(mTitle);
        if (mLabels != null && mLabels.length > 0) {
            mSkuNoView.setTitle(mLabels[0]);
            if (mLabels.length > 1)
                mRealCountView.setTitle(mLabels[1]);
        }
    }

    /**
     * 更新标题上的商品信息
     */
    private void updateLabel() {
        // Shows the adapter's distinct SKU count and total product count as text.
        mSkuNoView.setContent(mAdapter.getSkuNums() + "");
        mRealCountView.setContent(mAdapter.getProductCnt() + "");
    }

    /**
     * 设置result然后直接返回到前一个页面
     */
    private void setResult() {
        // Null once the fragment is detached, in which case no result is set; the intent carries
        // productList as edited in place by addProduct.
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra(INTENT_KEY_PRODUCTS, productList);
            activity.setResult(Activity.RESULT_OK, data);
        }
    }

    @OnClick(R.id.inventory_scan_fragment_close_btn)
    public void onClickCloseBtn() {
        setResult();
        finish();
    }

    @OnClick(R.id.inventory_scan_list_expand_view)
    public void onClickListExpand() {
        // Null when the scanner was never attached, for example before camera permission was
        // granted.
        if (mCaptureFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction;
        // Hiding removes the capture fragment so the camera stops; showing puts it back with
        // replace into the same container.
        if (mScanContainer.getVisibility() == View.VISIBLE) { //fold the scan view
            mScanContainer.setVisibility(View.GONE);
            fragmentTransaction = mFragmentManager.beginTransaction().remove(mCaptureFragment);
        } else {
            mScanContainer.setVisibility(View.VISIBLE);
            fragmentTransaction = mFragmentManager.beginTransaction().replace(R.id.inventory_scan_fragment_container, mCaptureFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Receives decoded codes from the capture fragment, turns them into list entries, and gives
     * audible feedback through its own media player.
     */
    private class ResultAnalyzeCallback implements CodeUtils.AnalyzeCallback {
        private MediaPlayer mMediaplayer;

        public ResultAnalyzeCallback() {
            mMediaplayer = new MediaPlayer();
        }

        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Pausing stops new results while this one is handled; the handling paths resume
            // scanning through scanRestart.
            mCaptureFragment.pauseScan();
            KLog.d("Scan result:" + result);
            if (TextUtil.isBlank(result)) {
                CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.product_search_empty_sku_prompt), false, null);
                playSounds(R.raw.failure);
                scanRestart();
            } else {
                searchScanResult(result);
            }
        }

        @Override
        public void onAnalyzeFailed() {
            KLog.v("Analyze failed");
        }

        /**
         * 按扫码结果查询商品，本地未找到时查询异常商品
         *
         * @param result 扫码的结果
         */
        private void searchScanResult(final String result) {
            // On the paths that reach addScanProduct, this Realm is closed there after the product
            // is added.
            final Realm realm = MyApplication.getRealm();
            final IProductRealm product = ProductManager.searchProductFromLocal(realm, result);
            if (product != null) {
                PiwikHelper.codeSearchResult(result, product.getSku());
                // A variant parent cannot be added directly, so a window lets the user pick the
                // variant and quantity.
                if (product instanceof ProductRealm && product.isVariantProduct()) {
                    initVariantWindow(result, (ProductRealm) product, false);
                } else {
                    addScanProduct(realm, product, 1);
                }

            } else {
                // The lookup reports a replacement code; a non-empty one is searched again from
                // the top, and an empty one ends in the no-result message.
                ExceptionProductUtil.getExceptionProduct(getActivity(), result, new ExceptionProductUtil.SearchExceptionProductListener() {
                    @Override
                    public void searchProductListener(String result2) {
                        if (TextUtils.isEmpty(result2)) {
                            PiwikHelper.codeSearchResult(result, null);
                            CommPopup.showSnackbar(rootView, R.string.inventory_search_product_no_result);
                            playSounds(R.raw.failure);
                            scanRestart();
                        } else {
                            searchScanResult(result2);
                        }
                    }
                });
            }
        }


        public void initVariantWindow(String result, ProductRealm product, boolean hasExceptionProduct) {
            new VariantProductWindow(getActivity(), product, hasExceptionProduct, new VariantProductWindow.OnSelectProductListener() {
                @Override
                public void onFinish() {
                    scanRestart();
                }

                @Override
                public void onSelectedProduct(VariantProductWindow window, Realm realm, ProductRealm product, VariantProductRealm variantProduct, int position, int qty) {
                    addScanProduct(realm, variantProduct, qty);
                }
            }).show();
        }

        /**
         * Synchronized so that two sounds cannot reset and start the single player at the same
         * time.
         */
        private synchronized void playSounds(final int resId) {
            try {
                if (mMediaplayer.isPlaying()) {
                    mMediaplayer.pause();
                }
                // Resetting clears the previous source so setDataSource is accepted again; prepare
                // is synchronous, so start plays at once, and an IOException leaves the scan
                // silent.
                mMediaplayer.reset();
                mMediaplayer.setDataSource(getContext(), Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId));
                mMediaplayer.prepare();
                mMediaplayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The adapter and labels change only when addProduct accepted the item; scanning restarts
         * either way, and the Realm passed in is closed, so callers must not use it afterwards.
         */
        private void addScanProduct(Realm realm, IProductRealm product, int qty) {
            if (addProduct(product, qty)) {
                mAdapter.addProduct(product, qty);
                updateLabel();
                playSounds(R.raw.success);
            }
            scanRestart();
            realm.close();
        }
    }

    /**
     * Applies the allocation rules to productList and returns true when the list changed. Products
     * with BOM enabled are refused with a toast. A product already listed has its quantity raised,
     * for example from 2 to 3 when qty is 1. A new product is appended in out mode, and in in-mode
     * only under the rule described below.
     */
    private boolean addProduct(IProductRealm product, int qty) {
        boolean enableBom = false;
        if (product instanceof ProductRealm) //此商品不允许
        {
            enableBom = ((ProductRealm) product).getIs_enable_bom();
        } else if (product instanceof VariantProductRealm) {
            enableBom = ((VariantProductRealm) product).getIs_enable_bom();
        }
        if (enableBom) {
            CommPopup.showToast(getActivity(), "启用BOM的商品不允许进行调拨");
            return false;
        }
        for (AllocateProductBody body : productList) {
            if (body.getProduct_id() == product.getId()) {
                body.setAllocate_num(body.getAllocate_num() + qty);
                return true;
            }
        }
        // In MODE_TYPE_IN, a product not already listed is appended only when isDiff_pick is set.
        // Otherwise a popup explains the refusal and the scan restarts from its confirm button.
        if (mode == AllocateProductActivity.MODE_TYPE_IN) {
            if (MyApplication.getInstance().isDiff_pick()) {
                productList.add(BaseAllocateModule.createRequestBody(product, qty));
            } else {
                // The scan stays paused until the popup is confirmed, and the later scanRestart in
                // addScanProduct also runs.
                mCaptureFragment.pauseScan();
                CommPopup.suitablePopup(getActivity(), getString(R.string.allocate_in_not_exist_product, product.getSku(), product.getName()), false, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View view) {
                        scanRestart();
                    }
                });
                return false;

            }
        } else {
            productList.add(BaseAllocateModule.createRequestBody(product, qty));
        }
        return true;
    }

    /**
     * Maps the type string to an index, then to a delay: "shop_pick_out" gives 1 and
     * ALLOCATE_OUT_SCAN_TIME, "delivery_out" gives 2 and RETURN_SCAN_TIME, and an unknown string
     * falls to the default, ALLOCATE_IN_SCAN_TIME.
     */
    public  void scanRestart() {
        // map the business type to the scan delay to use
        int type_ = -1;
        switch (type) {
            case "shop_pick_in":
                type_ = 0;
                break;
            case "shop_pick_out":
                type_ = 1;
                break;
            case "delivery_out":
                type_ = 2;
                break;
            case "refund":
                type_ = 3;
                break;
        }
        int delay;
        switch (type_) {
            case 1:
                delay = ConstantUtil.ALLOCATE_OUT_SCAN_TIME;
                break;
            case 0:
                delay = ConstantUtil.ALLOCATE_IN_SCAN_TIME;
                break;
            case 2:
                delay = ConstantUtil.RETURN_SCAN_TIME;
                break;
            case 3:
                delay = ConstantUtil.RECEIPT_SCAN_TIME;
                break;
            default:
                delay = ConstantUtil.ALLOCATE_IN_SCAN_TIME;
                break;
        }
        // The Handler uses the calling thread's looper, so the restart runs on that thread after
        // the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The capture fragment may be gone by the time the delay ends.
                if (mCaptureFragment != null)
                    mCaptureFragment.restartScan();
            }
        }, delay);
    }

    /**
     * 接收扫描H5传过来的商品信息
     */
    @Subscribe
    public void onEventMainThread(BatchFromH5Bean bean) {
        // Only items with a positive apply_qty whose code resolves locally to a variant product
        // are added, each with apply_qty as quantity; other matches are skipped.
        if (bean != null) {
            Realm realm = MyApplication.getRealm();
            List<BatchFromH5Bean.ProductListBean> productList = bean.getProduct_list();
            if (productList != null && productList.size() > 0) {
                for (BatchFromH5Bean.ProductListBean item : productList) {
                    if (item.getApply_qty() > 0) {
                        IProductRealm productRealm = ProductManager.searchProductFromLocal(realm, item.getProduct_code());
                        if (productRealm != null && productRealm instanceof VariantProductRealm) {
                            if (mCallBack != null) {
                                // A fresh Realm is passed because addScanProduct closes the one it
                                // receives; the outer one is closed after the loop.
                                mCallBack.addScanProduct(MyApplication.getRealm(), productRealm, item.getApply_qty());
                            }
                        }

                    }
                }
            }
            realm.close();
        }
    }
}
