/*
 * Lets the user scan product barcodes while receiving goods, adds each match to a list of expected
 * receipt lines, and returns the changed lines to the host activity. Once camera permission is
 * granted, addFragment embeds a scanner and reads the expected lines, title and labels from the
 * arguments, and init then sets up the list and its totals. Each decoded code goes through
 * ResultAnalyzeCallback: a local product lookup, an optional variant picker, then addProduct,
 * which updates quantities in productList and records the touched lines in scanSaveBoxLine. The
 * scanner pauses on each result and scanRestart resumes it after a delay. Closing or pressing back
 * puts both lists into the activity result.
 */
package com.selriria.shopforce.fragment.receipt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.selriria.shopforce.adapter.ReceivptScanAdapter;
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
import com.selriria.shopforce.network.response.GetReceiptBoxInfoResponse;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收货时的扫描添加商品的功能
 */
public class ReceivptScanFragment extends PermissionFragment{

    /**
     * Argument and result key for the serialized list of expected lines; when the screen closes,
     * that list carries the updated confirmed quantities and any appended lines.
     */
    public static final String INTENT_KEY_PRODUCTS = "com.selriria.carbon.fragment.inventory.INTENT_KEY_PRODUCTS";

    public static final String INTENT_KEY_MODE = "com.selriria.carbon.fragment.inventory.INTENT_KEY_MODE";

    public static final String INTENT_KEY_TITLE = "com.selriria.carbon.fragment.inventory.INTENT_KEY_TITLE";

    /**
     * Array of label titles: entry 0 becomes the SKU-count label title and entry 1, if present,
     * the quantity label title.
     */
    public static final String INTENT_KEY_LABLES = "com.selriria.carbon.fragment.inventory.INTENT_KEY_LABLES";
    /**
     * Result-only key for the lines this screen added to or changed.
     */
    public static final String INTENT_KEY_SCANS = "com.selriria.carbon.fragment.inventory.INTENT_KEY_SCANS";

    private View rootView;

    @BindView(R.id.inventory_scan_container) ViewGroup mScanContainer;
    @BindView(R.id.inventory_scan_list_expand_view) TextView mExpandView;
    @BindView(R.id.inventory_scan_list_view) RecyclerView mProductListView;
    @BindView(R.id.inventory_scan_sku_no) TitleLabel mSkuNoView;
    @BindView(R.id.inventory_scan_real_count) TitleLabel mRealCountView;
    @BindView(R.id.inventory_scan_shelve_title) TextView mTitleView;

    private FragmentManager mFragmentManager;
    private BaseScanFragment mCaptureFragment;

    private ResultAnalyzeCallback mCallBack;
    private ReceivptScanAdapter mAdapter;




    /**
     * Expected lines from the arguments. The adapter is built on this same list, so quantity
     * changes and appended lines appear after notifyDataSetChanged.
     */
    private ArrayList<GetReceiptBoxInfoResponse.ReceiptBoxInfo> productList;
    private ArrayList<GetReceiptBoxInfoResponse.ReceiptBoxInfo> scanSaveBoxLine;//扫描添加的商品


    private int mode = 1;

    /**
     * String resource id for the heading, or -1 when the argument is absent, in which case the
     * layout's own text stays.
     */
    private int mTitle;
    private String[] mLabels;

    public ReceivptScanFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        PiwikHelper.screen("货架扫码添加商品");

        rootView = inflater.inflate(R.layout.fragment_inventory_scan, container, false);

        // Views are bound before the permission request because the success path uses the list and
        // the labels.
        ButterKnife.bind(this, rootView);
        requestCameraPermission();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void cameraPermissionSuccess() {
        // addFragment must run before init, because init reattaches the adapter that addFragment
        // creates.
        addFragment();

        init();
    }

    /**
     * Add scan fragment
     */
    private void addFragment() {
        // This runs again whenever the Solvilio scanner is shown, so the list of scanned lines
        // is created only once and kept across those runs.
        if (scanSaveBoxLine == null) {
            scanSaveBoxLine = new ArrayList<>();
        }
        mFragmentManager = getChildFragmentManager();
        mCaptureFragment = (BaseScanFragment) mFragmentManager.findFragmentByTag(
                BaseScanFragment.class.getName());
        // A new scanner is created and sized only when none is already attached under the
        // looked-up tag.
        if(mCaptureFragment == null) {
            mCaptureFragment = CodeUtils.initFragment();

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int viewRes = R.layout.layout_inventory_scan;
            // The preview takes half the screen height, for example 960 of 1920 pixels. The HMS
            // scanner instead gets a larger layout and the full height.
            int height = display.getHeight() / 2;
            if (mCaptureFragment instanceof HMSScanFragment) {
                viewRes = R.layout.hms_inventory_scan_large;
                height = display.getHeight();
            }

            CodeUtils.setFragmentArgs(mCaptureFragment, viewRes, display.getWidth(), height,
                    false, true);

            // Each time the Solvilio scanner is shown again, the whole setup reruns. That replaces
            // the callback and re-reads the arguments.
            if (mCaptureFragment instanceof SolvilioScanFragment) {
                ((SolvilioScanFragment) mCaptureFragment).setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener() {
                    @Override
                    public void onHide(boolean hidden) {
                        if (!hidden) {
                            addFragment();
                        }
                    }
                });
            }
        }

        // Only barcodes are decoded on this screen; QR codes are turned off.
        mCaptureFragment.setSupportQRCode(false);

        // A new callback replaces the one the scanner held. onDestroy releases the player of
        // whichever callback is current.
        mCallBack = new ResultAnalyzeCallback();
        mCaptureFragment.setAnalyzeCallback(mCallBack);

        Bundle bundle = getArguments();
        if(bundle != null) {
            productList = (ArrayList<GetReceiptBoxInfoResponse.ReceiptBoxInfo>) bundle.getSerializable(INTENT_KEY_PRODUCTS);
            mTitle = bundle.getInt(INTENT_KEY_TITLE, -1);
            mLabels = bundle.getStringArray(INTENT_KEY_LABLES);
        }
        if (productList != null) {
            mAdapter = new ReceivptScanAdapter(getContext(), productList);
            mProductListView.setAdapter(mAdapter);
        } else {
            // Without an expected list no scan could be matched, so the screen closes.
            finish();
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.inventory_scan_fragment_container, mCaptureFragment,
                mCaptureFragment.getClass().getName()).commit();
    }



    private void init(){

        mProductListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mProductListView.addItemDecoration(new SimpleDividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL));
        mProductListView.setAdapter(mAdapter);
        // The first SKU and quantity totals are shown 100 ms after setup, read from the adapter.
        mProductListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLabel();
            }
        }, 100);

        if (mTitle != -1) {
            mTitleView.setText(mTitle);
        }
        // Labels are optional: an empty or absent array leaves both titles unchanged.
        if (mLabels != null && mLabels.length > 0) {
            mSkuNoView.setTitle(mLabels[0]);
            if (mLabels.length > 1) {
                mRealCountView.setTitle(mLabels[1]);
            }
        }
    }

    /**
     * Returns both lists with RESULT_OK. scanSaveBoxLine holds only the lines touched here, each
     * one once.
     */
    private void setResult() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra(INTENT_KEY_PRODUCTS, productList);
            data.putExtra(INTENT_KEY_SCANS, scanSaveBoxLine);
            activity.setResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * Returns true when the scan was counted. Products with BOM enabled are refused with a toast.
     * A product whose id matches a line adds count to that line's confirmed quantity (3 plus a
     * scan of 1 gives 4); only the first match changes. An unmatched product is refused with a
     * popup whose confirm button restarts scanning, unless the application allows differing picks.
     * In that case a new line is appended to both lists.
     */
    private boolean addProduct(IProductRealm product, int count) {
        boolean isEnableBom = false;
        if(product instanceof ProductRealm) {
            isEnableBom = ((ProductRealm)product).getIs_enable_bom();
        } else if(product instanceof VariantProductRealm) {
            isEnableBom = ((VariantProductRealm)product).getIs_enable_bom();
        }
        if(isEnableBom){
            CommPopup.showToast(getActivity(),"启用BOM的商品不允许进行调拨");
            return false;
        }

        boolean isDefaultLine = false;
        for(GetReceiptBoxInfoResponse.ReceiptBoxInfo info : productList) {
            if(info.getProduct_id() == product.getId()) {
                isDefaultLine = true;
                info.setConfirm_qty(info.getConfirm_qty() + count);
                // The contains check stops a line that is scanned repeatedly from being listed
                // twice in the result.
                if(!scanSaveBoxLine.contains(info)){
                    scanSaveBoxLine.add(info);
                }
                break;
            }
        }
        if (isDefaultLine) {
            return true;
        } else if(!MyApplication.getInstance().isDiff_pick()){
            CommPopup.suitablePopup(getActivity(), getString(R.string.receipt_check_not_exist_product,product.getSku(),product.getName()),
                    false, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            scanRestart();
                        }
                    });
            return false;
        } else{
            GetReceiptBoxInfoResponse.ReceiptBoxInfo info = createNewItem(product, count);
            productList.add(info);
            if(!scanSaveBoxLine.contains(info)){
                scanSaveBoxLine.add(info);
            }
            return true;
        }
    }


    /**
     * Builds a line from the product's code, name, id and count. The unit of measure comes from
     * the ProductRealm itself, or for a variant from its parent, found by parent_id. The line is
     * returned without a unit when a variant's parent is not found, when no realm is available for
     * a variant, or when the product is neither type. Returns null for a null product.
     */
    private GetReceiptBoxInfoResponse.ReceiptBoxInfo createNewItem(IProductRealm product, int count){
        if(product == null) {
            return null;
        }
        GetReceiptBoxInfoResponse.ReceiptBoxInfo info = new GetReceiptBoxInfoResponse.ReceiptBoxInfo();
        info.setProduct_code(product.getSku());
        info.setProduct_name(product.getName());
        info.setProduct_id( product.getId());
        info.setConfirm_qty(count);
        ProductRealm productRealm = null;
        Realm realm = MyApplication.getRealm();
        if(realm != null && product instanceof VariantProductRealm) {
            productRealm = realm.where(ProductRealm.class).equalTo("id", Integer.valueOf(((VariantProductRealm)product).getParent_id())).findFirst();
            if(productRealm == null) {
                return info;
            }
        } else if(product instanceof ProductRealm){
            productRealm = (ProductRealm) product;
        } else{
            return info;
        }
        info.setUom_id(productRealm.getUom_id());
        return info;
    }


    @OnClick(R.id.inventory_scan_fragment_close_btn)
    public void onClickCloseBtn() {
        setResult();
        finish();
    }

    /**
     * Hides the scanner container and removes the scanner fragment, or shows the container and
     * puts the scanner back in its slot. Nothing happens before a scanner exists.
     */
    @OnClick(R.id.inventory_scan_list_expand_view)
    public void onClickListExpand() {
        if (mCaptureFragment == null) {
            return;
        }
        FragmentTransaction transaction;
        if (mScanContainer.getVisibility() == View.VISIBLE) {
            mScanContainer.setVisibility(View.GONE);
            transaction = mFragmentManager.beginTransaction().remove(mCaptureFragment);
        } else {
            mScanContainer.setVisibility(View.VISIBLE);
            transaction = mFragmentManager.beginTransaction().replace(
                    R.id.inventory_scan_fragment_container, mCaptureFragment);
        }
        transaction.commit();
    }








    //回调 --Start
    @Subscribe
    public void onEventMainThread(BatchFromH5Bean info) {
        // Handles batch lines posted through EventBus. Each line with a positive apply quantity is
        // looked up by product code, and only variant matches are added, with that quantity,
        // through the same path as a scan. Before permission is granted there is no callback, so
        // nothing is added.
        if (info != null) {
            Realm realm = MyApplication.getRealm();
            List<BatchFromH5Bean.ProductListBean> productList = info.getProduct_list();
            if(productList == null || productList.size()<=0){
                return;
            }
            for(BatchFromH5Bean.ProductListBean bean: productList){
                if(bean.getApply_qty()>0){
                    IProductRealm product = ProductManager.searchProductFromLocal(realm,bean.getProduct_code());
                    if(product!=null && product instanceof VariantProductRealm && mCallBack!=null){
                        mCallBack.addScanProduct(MyApplication.getRealm(),product,bean.getApply_qty());
                    }
                }
            }
            realm.close();
        }
    }

    //回调 --End

    private class ResultAnalyzeCallback implements CodeUtils.AnalyzeCallback {

        /**
         * One player per callback; it is reused for every sound and released in onDestroy.
         */
        private MediaPlayer mMediaplayer = new MediaPlayer();

        public ResultAnalyzeCallback() {
        }

        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Scanning stays paused while a result is handled; the handling paths call scanRestart
            // to resume it.
            mCaptureFragment.pauseScan();
            KLog.d("Scan result:" + result);
            // A blank code shows an empty-SKU popup, plays the failure sound and resumes scanning.
            if (TextUtil.isBlank(result)) {
                CommPopup.suitablePopup(getActivity(), getContext().getString(R.string.product_search_empty_sku_prompt),
                        false, null);
                playSounds(R.raw.failure);
                scanRestart();
                return;
            }
            searchScanResult(result);
        }


        @Override
        public void onAnalyzeFailed() {
            KLog.v("Analyze failed");
        }


        /**
         * Looks up the code locally. A product with variants opens the variant picker, and any
         * other product is added with a count of 1. When nothing is found, ExceptionProductUtil is
         * asked for another code: a non-empty answer repeats this search with it, and an empty one
         * records the miss, shows a toast and restarts scanning.
         */
        private void searchScanResult(final String result) {
            final Realm realm = MyApplication.getRealm();
            final IProductRealm product = ProductManager.searchProductFromLocal(realm, result);
            if (product != null) {
                PiwikHelper.codeSearchResult(result, product.getSku());
                if (product instanceof ProductRealm && product.isVariantProduct()) {
                    initVariantWindow(result, (ProductRealm) product,false);
                } else {
                    addScanProduct(realm, product, 1);
                }
            } else {
                ExceptionProductUtil.getExceptionProduct(getActivity(), result, new ExceptionProductUtil.SearchExceptionProductListener() {
                    @Override
                    public void searchProductListener(String realResult) {
                        if(TextUtils.isEmpty(realResult)){
                            PiwikHelper.codeSearchResult(result, null);
                            if(getActivity() != null){
                                CommPopup.showToast(getActivity(), R.string.inventory_search_product_no_result);
                            }
                            playSounds(R.raw.failure);
                            scanRestart();
                        }else{
                            searchScanResult(realResult);
                        }
                    }
                });
            }
        }

        /**
         * isEdliableQty sets whether the picker lets the count be edited; when it is false, a
         * count of 1 is passed, otherwise -1.
         */
        public void initVariantWindow(final String result,
                                      ProductRealm product,boolean isEdliableQty) {

            new VariantProductWindow(getActivity(),product, true,isEdliableQty,
                    false, isEdliableQty? -1: 1,new VariantProductWindow.OnSelectProductListener() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onSelectedProduct(VariantProductWindow window, Realm realm,
                                              ProductRealm productRealm,
                                              VariantProductRealm product, int position, int count) {
                        addScanProduct(realm, product, count);

                }
            }).show();
        }


        /**
         * On success, refreshes the list, recalculates the labels and plays the success sound.
         * Scanning resumes and the given realm is closed whether or not the product was added.
         */
        private void addScanProduct(Realm realm, IProductRealm product, int count) {
            if (addProduct(product, count)) {
                mAdapter.notifyDataSetChanged();
                updateLabel();
                playSounds(R.raw.success);
            }
            scanRestart();
            realm.close();
        }

        /**
         * Synchronized so overlapping calls cannot interleave the reset, source, prepare and start
         * steps on the shared player. A sound already playing is paused first; then the raw
         * resource is loaded by its android.resource URI. An IOException is only printed, so no
         * sound plays.
         */
        private synchronized void playSounds(int rawId) {
            try {
                if (mMediaplayer.isPlaying()) {
                    mMediaplayer.pause();
                }
                mMediaplayer.reset();
                mMediaplayer.setDataSource(getContext(), Uri.parse("android.resource://"+
                        getContext().getPackageName() + "/" + rawId));
                mMediaplayer.prepare();
                mMediaplayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    private void updateLabel() {
        // Totals come from the adapter, so it must be set before this runs.
        mSkuNoView.setContent(mAdapter.getSkuNums() + "");
        mRealCountView.setContent(mAdapter.getProductCnt() + "");
    }



    public void scanRestart(){
        // Resumes scanning after ConstantUtil.RECEIPT_SCAN_TIME. The check at run time covers a
        // scanner that was never created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCaptureFragment != null){
                    mCaptureFragment.restartScan();
                }
            }
        }, ConstantUtil.RECEIPT_SCAN_TIME);
    }

    @Override
    public boolean onBackPressed() {
        // Back also returns the results, just as the close button does.
        setResult();
        return super.onBackPressed();
    }

    @Override
    public void onCameraPermissionFailedCloseClick() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment only while
        // it is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The callback is null when permission was never granted, so there is no player to
        // release.
        if (mCallBack != null) {
            mCallBack.mMediaplayer.release();
        }
    }
}
