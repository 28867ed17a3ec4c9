/*
 * Runs a barcode scanner inside the fragment and turns each scanned code into changes on the order
 * lines of a ReplenishBean, in one of three modes taken from the arguments: replenish, self-pick
 * or O2O delivery. Once camera permission is granted, addFragment reads the mode and bean, builds
 * the adapter over the bean's lines and commits the scanner child fragment, and init then lays out
 * the counters and the list. Each scan pauses the scanner. In replenish mode a found product adds
 * a line or raises its apply quantity and amount. In the other modes a product already on the
 * order gets its entered count raised and the code recorded as a trace code. Variant parents open
 * a selection window or an H5 page, whose results come back as EventBus events, and finishing
 * posts the bean on EventBus.
 */
package com.selriria.shopforce.fragment.replenishment;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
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
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.bean.ReplenishBean;
import com.selriria.shopforce.bean.VariantSelectH5Bean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.SimpleDividerItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.event.RemoveVariantH5Event;
import com.selriria.shopforce.fragment.PermissionFragment;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.CheckTraceCodeRequest;
import com.selriria.shopforce.network.response.CheckTraceCodeResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.ExceptionProductUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplenishScanFragment extends PermissionFragment {
    /**
     * Mode values held in mScanType; TYPE_O2ODELIVERY below is the third one.
     */
    public final static int TYPE_REPLENISH =0;
    public final static int TYPE_SELFPICK =1;
    /**
     * Argument keys read in addFragment: one for the serialized ReplenishBean, one for the int
     * mode.
     */
    public static final String SCAN_LIST_INTENT_KEY = "com.selriria.carbon.fragment.SCAN_LIST_INTENT_KEY";
    public static final String SCAN_TYPE_INTENT_KEY = "com.selriria.carbon.fragment.SCAN_TYPE_INTENT_KEY";
    public static final int TYPE_O2ODELIVERY = 2;
    /**
     * Once addFragment has run, this is the same list object as mReplenishBean's lines, so lines
     * added here travel with the bean posted on finish.
     */
    private List<ReplenishBean.LinesBean> mLineBeanList;
    private ReplenishScanAdapter mAdapter;
    @BindView(R.id.receiving_delivery_no)
    TitleLabel deliveryCountView;
    /**
     * Either found again by tag in the child fragment manager or created by
     * CodeUtils.initFragment; scanRestart calls it directly, so restarts assume addFragment has
     * run.
     */
    private BaseScanFragment mCaptureFragment;
    private FragmentManager mFragmentManager;
    @BindView(R.id.inventory_scan_container) ViewGroup mScanContainer;
    @BindView(R.id.inventory_scan_list_expand_view) TextView mExpandView;
    @BindView(R.id.inventory_scan_list_view)
    RecyclerView mProductListView;
    @BindView(R.id.inventory_scan_sku_no) TitleLabel mSkuNoView;
    @BindView(R.id.inventory_scan_real_count) TitleLabel mRealCountView;
    @BindView(R.id.inventory_scan_shelve_title) TextView mTitleView;
    private View rootView;
    /**
     * 0:补货 1：备货 2：发货
     */
    private int mScanType= TYPE_REPLENISH;
    /**
     * Created in init and released in onDestroy; every success and failure sound is played through
     * it.
     */
    protected MediaPlayer mMediaplayer;
    private ReplenishBean mReplenishBean;
    private ReplenishmentModule mReplenishmentModule;
    /**
     * Holds only the code sent by the latest isActiveTrace call, and isTraceCodeExist reads it.
     */
    private List<String> codeList;
    /**
     * Non-null while the H5 variant page is attached over the scanner; the close button and
     * RemoveVariantH5Event remove it and restart scanning.
     */
    VariantWindowH5Fragment variantWindowH5Fragment;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mMediaplayer != null) {
            mMediaplayer.release();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the module check, so even a fragment that finishes below stays
        // subscribed until onDestroy.
        EventBus.getDefault().register(this);
        // The module is looked up once; a null result means the feature is not set up, and the
        // user is told before the screen closes.
        mReplenishmentModule = ModuleManager.getInstance().getModule(ReplenishmentModule.class);
        if (mReplenishmentModule == null) {
            CommPopup.showToast(getContext(),R.string.app_inventory_module_not_setup);
            finish();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PiwikHelper.screen("补货扫码添加商品");
        rootView =  inflater.inflate(R.layout.fragment_inventory_scan_replenlish, container, false);
        // Views are bound before the permission request, because cameraPermissionSuccess leads to
        // init, which uses these fields.
        ButterKnife.bind(this, rootView);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // The rest of setup continues in cameraPermissionSuccess.
        requestCameraPermission();
        return rootView;
    }
    private void addFragment() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key falls back to TYPE_REPLENISH; with no arguments at all the field keeps
            // its initial TYPE_REPLENISH.
            mScanType = arguments.getInt(SCAN_TYPE_INTENT_KEY, TYPE_REPLENISH);
            mReplenishBean = (ReplenishBean) arguments.getSerializable(SCAN_LIST_INTENT_KEY);
        }
        mFragmentManager = getChildFragmentManager();
        mCaptureFragment = (BaseScanFragment) mFragmentManager.findFragmentByTag(
                BaseScanFragment.class.getName());
        // A scanner found under this tag only has QR support turned off again; the layout
        // arguments, analyze callback and hide listener below are not set on it.
        if (mCaptureFragment != null) {
            mCaptureFragment.setSupportQRCode(false);
        } else {
            // CodeUtils chooses which scanner class is returned; the instanceof checks below adapt
            // layout and height to it.
            mCaptureFragment = CodeUtils.initFragment();
            mCaptureFragment.setSupportQRCode(false);
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            int layoutId = mCaptureFragment instanceof HMSScanFragment
                    ? R.layout.hms_inventory_scan_large
                    : R.layout.layout_inventory_scan;
            // HMSScanFragment gets the full display height and the others half of it; on a display
            // 1920 pixels high that is 1920 versus 960.
            int scanHeight = mCaptureFragment instanceof HMSScanFragment
                    ? display.getHeight() : display.getHeight() / 2;
            // The tips string and the boolean flag switch only on TYPE_SELFPICK. O2O delivery
            // gets the replenish tips.
            CodeUtils.setFragmentArgs(mCaptureFragment, layoutId, display.getWidth(),
                    scanHeight, false, false, null,
                    getString(mScanType == TYPE_SELFPICK ? R.string.selfpick_scan_tips : R.string.replenish_scan_tips),mScanType == TYPE_SELFPICK, "请输入溯源码");
            // This callback routes each decoded code to the handler for the current mode.
            mCaptureFragment.setAnalyzeCallback(new ResultAnalyzeCallback());
            // When the Solvilio scanner is shown again, the whole setup reruns: arguments are
            // re-read, a new adapter is built and the scanner is re-committed.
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
        // With no bean or no lines, the adapter is built over a new empty list that the bean
        // holds, so the lines added here go back with it.
        if(mReplenishBean==null){
            mReplenishBean=new ReplenishBean();
        }
        if(mReplenishBean.getLines()==null){
            mReplenishBean.setLines(new ArrayList<ReplenishBean.LinesBean>());
        }
        // The adapter and mLineBeanList share one List instance, so edits followed by
        // notifyDataSetChanged show without copying.
        mLineBeanList=mReplenishBean.getLines();
        mAdapter=new ReplenishScanAdapter(getContext(),mLineBeanList);
        mAdapter.setScanType(mScanType);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // replace swaps out whatever scanner already sits in the container and tags this one with
        // its concrete class name.
        transaction.replace(R.id.inventory_scan_fragment_container, mCaptureFragment, mCaptureFragment.getClass().getName()).commit();
    }
    @Override
    public void cameraPermissionSuccess() {
        // Order matters: addFragment sets mScanType and mAdapter, which init reads for the labels
        // and the list.
        addFragment();
        init();
    }
    private void init() {
        // This single player is used for every success and failure sound that follows.
        mMediaplayer = new MediaPlayer();
        // Defaults come first: the SKU and delivery labels are shown and the real-count label is
        // hidden, and each mode then overrides what it needs.
        mSkuNoView.setVisibility(View.VISIBLE);
        mRealCountView.setVisibility(View.GONE);
        deliveryCountView.setVisibility(View.VISIBLE);
        if(mScanType==TYPE_REPLENISH){
            mSkuNoView.setVisibility(View.VISIBLE);
            mRealCountView.setVisibility(View.GONE);
            deliveryCountView.setVisibility(View.VISIBLE);

            mSkuNoView.setTitle("SKU");
            deliveryCountView.setTitle("补货");
        }else  if(mScanType==TYPE_SELFPICK){
            mSkuNoView.setVisibility(View.GONE);
            mRealCountView.setVisibility(View.VISIBLE);
            deliveryCountView.setVisibility(View.VISIBLE);

            deliveryCountView.setTitle("备货数量");
            mRealCountView.setTitle("已录入");
        }
        else  if(mScanType==TYPE_O2ODELIVERY){
            mSkuNoView.setVisibility(View.VISIBLE);
            deliveryCountView.setVisibility(View.VISIBLE);
            deliveryCountView.setTitle("发货数量");
        }

        // The adapter built in addFragment is attached here, so addFragment must run before init.
        mProductListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mProductListView.addItemDecoration(new SimpleDividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        mProductListView.setAdapter(mAdapter);
        // Fills the counters for the lines passed in; with no lines every counter reads 0.
        updateLabel();
    }
    /**
     * Receives decoded results from the scanner. Each handling path either calls scanRestart or
     * leaves the scanner paused while a window is open.
     */
    private class ResultAnalyzeCallback implements CodeUtils.AnalyzeCallback {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            KLog.d("Scan result:" + result);
            // Pausing first stops further codes from arriving while a lookup or popup is in
            // progress.
            pauseScan();
            if(mScanType == TYPE_REPLENISH){
                dealWithReplenishScanResult(result);
            }else if(mScanType == TYPE_SELFPICK||mScanType == TYPE_O2ODELIVERY){
                dealWithSelfPickScanResult(result);
            }
        }
        @Override
        public void onAnalyzeFailed() {
            KLog.v("Analyze failed");
            CommPopup.showSnackbar(rootView,R.string.inventory_search_product_no_69_result);
            CommUtil.playSounds(getActivity(),mMediaplayer, R.raw.failure);
        }
    }

    /**
     * Posts the current bean, lines included, before closing, so subscribers receive the edited
     * list; after addFragment the bean is never null.
     */
    private void setResultAndFinish() {
        if (mReplenishBean != null) {
            EventBus.getDefault().post(mReplenishBean);
        }
        finish();
    }

    @Override
    public void onCameraPermissionFailedCloseClick() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant result to PermissionGen so the flow started by
        // requestCameraPermission can complete.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onBackPressed() {
        // Only replenish mode posts the bean when going back; the other modes just go back.
        if (mScanType == TYPE_REPLENISH) {
            setResultAndFinish();
        }
        return super.onBackPressed();
    }

    @OnClick(R.id.inventory_scan_fragment_close_btn)
    public void onClickCloseBtn() {
        if (mScanType == TYPE_REPLENISH) {
            if(variantWindowH5Fragment!=null){
                mFragmentManager.beginTransaction().remove(variantWindowH5Fragment).commit();
                variantWindowH5Fragment = null;
                scanRestart();
            }else {
                setResultAndFinish();
            }

        } else {
            finish();
        }
    }

    /**
     * 以下为订货模式的方法
     */
    private void dealWithReplenishScanResult(final String result) {
        // Replenish lookups go by SKU only, while self-pick uses searchProductFromLocal.
        IProductRealm product = ProductManager.searchProductFromLocalBySku(MyApplication.getRealm(), result);
        if (product != null) {
            PiwikHelper.codeSearchResult(result, product.getSku());
            CommUtil.playSounds(getActivity(),mMediaplayer,R.raw.success);
            // A false result has already shown a popup; the line is not added, but scanning still
            // restarts below.
            if (checkProductCanSaleOrAccessory(product)) {
                // A parent id of -1 marks a variant parent, whose variants are picked in an H5
                // page instead of adding the parent itself.
                if (product.isVariantProduct() && product.getParent_id() == -1) {
                    //如果是多属性父商品，弹出属性选择框
                    String h5Url = CommUtil.getH5Url(getActivity(), "menu_mobile_multi_specification");
                    if(!TextUtils.isEmpty(h5Url)){
                        variantWindowH5Fragment=new VariantWindowH5Fragment();
                        Bundle bundle=new Bundle();
                        bundle.putString("url",h5Url);
                        bundle.putString("code",result);
                        variantWindowH5Fragment.setArguments(bundle);
                        // The page is added over the scanner in variant_h5_window; its picks
                        // arrive as VariantSelectH5Bean or BatchFromH5Bean events, and
                        // RemoveVariantH5Event or the close button removes it.
                        mFragmentManager.beginTransaction().add(R.id.variant_h5_window,variantWindowH5Fragment).commit();
                    }
                    // Returning skips scanRestart; scanning resumes when the H5 page is removed.
                    return;
                }
                // Each scan of a simple product adds one unit.
                addProduct(product, 1);
            }
            scanRestart();
        } else {
            // 本地未找到时查询异常商品码
            ExceptionProductUtil.getExceptionProduct(getActivity(), result, new ExceptionProductUtil.SearchExceptionProductListener() {
                @Override
                public void searchProductListener(String code) {
                    if (TextUtils.isEmpty(code)) {
                        PiwikHelper.codeSearchResult(result, null);
                        CommUtil.playSounds(getActivity(),mMediaplayer,R.raw.failure);
                        CommPopup.showToast(getActivity(),"没找到符合条件的商品");
                        scanRestart();
                    } else {
                        // The code returned for the exception product goes back through the same
                        // SKU search and checks.
                        dealWithReplenishScanResult(code);
                    }
                }
            });
        }
    }

    /**
     * 检查商品是否可销售、是否配件、是否bom
     */
    private boolean checkProductCanSaleOrAccessory(IProductRealm productRealm) {
        // A null product passes. The checks run in order: not for sale, accessory, BOM. The first
        // one that fails shows a popup whose confirm restarts scanning, and the method returns
        // false.
        if (productRealm == null) {
            return true;
        }
        if (!productRealm.canSale()) {
            CommPopup.suitablePopup(getActivity(),getString(R.string.shop_card_fragment_product_can_not_sale), false, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    scanRestart();
                }
            });
            return false;
        }
        if (productRealm.isAccessory()) {
            CommPopup.suitablePopup(getActivity(),getString(R.string.shop_card_fragment_product_is_accessory), false, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    scanRestart();
                }
            });
            return false;
        }
        if (productRealm.getIs_enable_bom()) {
            CommPopup.suitablePopup(getActivity(),getString(R.string.shop_card_fragment_product_is_bom), false, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    scanRestart();
                }
            });
            return false;
        }
        return true;
    }
    /**
     * 补货添加商品
     */
    private void addProduct(IProductRealm product, int quantity) {
        // Lines are keyed by product id: an existing line is incremented, otherwise a new one is
        // appended. Example: a line with unit price 2.5 and apply qty 3 scanned once more becomes
        // qty 4 and amount 10.0.
        boolean isExistProduct=mReplenishBean.isExistProductById(product.getId());
        if(isExistProduct){
            //存在商品做增量处理
            for(int i=0;i<mLineBeanList.size();i++){
                ReplenishBean.LinesBean linesBean=mLineBeanList.get(i);
                if(product.getId()==linesBean.getProduct_id()){
                    linesBean.setApply_qty(linesBean.getApply_qty()+quantity);
                    // 此处计算补货单价及总价
                    linesBean.setAmount(linesBean.getUnit_price()*linesBean.getApply_qty());
                }
            }
        }else {
            //不存在商品直接新增处理
            ReplenishBean.LinesBean linesBean=new ReplenishBean.LinesBean();
            linesBean.setProduct_id(product.getId());
            linesBean.setProduct_code(product.getSku());
            linesBean.setApply_qty(quantity);
            // A new line's amount is sale price times quantity; for example, 12.0 times 3 gives
            // 36.0, and the unit price keeps 12.0 for later increments.
            linesBean.setAmount(product.getSale_price()*quantity);
            linesBean.setUnit_price(product.getSale_price());
            linesBean.setProduct_name(product.getName());
            linesBean.setImage_url(product.getImage_url());
            linesBean.setUom_name(product.getUomName());
            // For a variant (parent id not -1) the unit of measure comes from the parent product
            // in Realm, falling back to the variant's own unit when the parent is not found.
            int uomId;
            if(product.getParent_id()!=-1){
                ProductRealm productRealm = MyApplication.getRealm().where(ProductRealm.class).equalTo(
                        "id", product.getParent_id()).findFirst();
                if(productRealm!=null){
                    uomId=productRealm.getUom_id();
                }else {
                    uomId=product.getUom_id();
                }
            }else {
                uomId=product.getUom_id();
            }
            linesBean.setUom_id(uomId);
            mLineBeanList.add(linesBean);

        }
        // After every add, the whole list is refreshed and the counters are recomputed.
        mAdapter.notifyDataSetChanged();
        updateLabel();
    }
    /**
     * 以下为备货模式的方法
     */
    private void dealWithSelfPickScanResult(final String result) {
        // The code is rejected, in this order, when the product is unknown, is not on the order,
        // or the code is already recorded on a full line; otherwise addShop counts it. Each
        // rejection plays the failure sound, restarts scanning and closes the Realm.
        final Realm realm = MyApplication.getRealm();
        IProductRealm productRealm = ProductManager.searchProductFromLocal(realm, result);
        PiwikHelper.codeSearchResult(result, productRealm == null ? null : productRealm.getSku());
        if (productRealm == null) {
            CommUtil.playSounds(getActivity(),mMediaplayer, R.raw.failure);
            CommPopup.showSnackbar(getActivity(),R.string.product_not_found_prompt);
            scanRestart();
            realm.close();
            return;
        }
        // Variant parents open VariantProductWindow, which pauses scanning and resumes it on
        // finish, so no restart is scheduled here.
        if (productRealm.isVariantProduct() && productRealm.getParent_id() == -1) {
            //如果是多属性父商品，弹出属性选择框
            initVariantWindow((ProductRealm) productRealm,false);
            return;
        }
        if (!isOrderProduct(productRealm)) {
            CommUtil.playSounds(getActivity(), mMediaplayer, R.raw.failure);
            CommPopup.showSnackbar(getActivity(), R.string.no_product_among_order);
            scanRestart();
            realm.close();
            return;
        }
        if (isMaxEnter(productRealm, result)) {
            CommUtil.playSounds(getActivity(), mMediaplayer, R.raw.failure);
            CommPopup.showSnackbar(getActivity(), R.string.can_not_enter_anymore);
            scanRestart();
            realm.close();
            return;
        }
        addShop(result, productRealm);
        scanRestart();
    }

    /**
     * Pauses scanning and resumes it when the window finishes. In replenish mode a selection adds
     * `total` through addProduct; in the other modes it counts one scan against the order lines.
     */
    public void initVariantWindow(ProductRealm product,boolean isInventory) {
        pauseScan();
        new VariantProductWindow(getActivity(), product,isInventory, new VariantProductWindow.OnSelectProductListener() {
            @Override
            public void onFinish() {
                scanRestart();
            }
            @Override
            public void onSelectedProduct(VariantProductWindow variantProductWindow, Realm realm, ProductRealm parent, VariantProductRealm product, int qty, int total) {

                // Replenish mode adds the window's total; the other modes count a single entry,
                // but only for products already on the order.
                if (mScanType == TYPE_REPLENISH) {
                    addProduct(product, total);
                } else if (!isOrderProduct(product)) {
                    CommUtil.playSounds(getActivity(), mMediaplayer, R.raw.failure);
                    CommPopup.showSnackbar(getActivity(), R.string.no_product_among_order);
                } else {
                    // The variant's SKU is recorded as the trace code, since there is no scanned
                    // code for this selection.
                    addShop(product.getSku(), product);
                }
            }
        }).show();
    }
    /**
     * Linear search by product id; with an empty list it returns false, so in self-pick mode every
     * scan is then rejected as not on the order.
     */
    public boolean isOrderProduct(IProductRealm productRealm){
        for(int i=0;i<mLineBeanList.size();i++){
            ReplenishBean.LinesBean linesBean=mLineBeanList.get(i);
            if(productRealm.getId()==linesBean.getProduct_id()){
                return true;
            }
        }
        return false;
    }
    /**
     * True only when a line for this product already holds this exact code and its entered count
     * has reached its quantity. Example: a line with quantity 2, enterCount 2 and codes [A] blocks
     * a rescan of A. A new code B passes here, and then addShop finds that line full and leaves it
     * unchanged.
     */
    public boolean isMaxEnter(IProductRealm productRealm, String result) {
        for(int i=0;i<mLineBeanList.size();i++){
            ReplenishBean.LinesBean linesBean=mLineBeanList.get(i);
            if(productRealm.getId()==linesBean.getProduct_id()&&linesBean.getTrace_codes()!=null&&linesBean.getTrace_codes().contains(result)){
                if(linesBean.getEnterCount()>=linesBean.getQuantity()){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * A null or empty codeList gives false; otherwise an exact match is made with
     * TextUtils.equals.
     */
    public boolean isTraceCodeExist(String result){
        if(codeList == null || codeList.size() == 0){
            return false;
        }
        for (int i = 0; i < codeList.size(); i++){
            if (TextUtils.equals(codeList.get(i),result)){
                return true;
            }
        }
        return false;
    }
    /**
     * Asks the server whether one trace code is active, sending freeze flag "N". On an active
     * result, the code is counted on the first line of this product that is not yet full. codeList
     * is reset to hold only this code.
     */
    public void isActiveTrace(final String result, final IProductRealm productRealm){
        if(codeList == null){
            codeList = new ArrayList<>();
        }else {
            codeList.clear();
        }
        codeList.add(result);
        CheckTraceCodeRequest checkTraceCodeRequest = new CheckTraceCodeRequest();
        checkTraceCodeRequest.setIs_freeze("N");
        checkTraceCodeRequest.setTrace_codes(codeList);
        GetData.getTraceCodeState(getActivity(), new ApiSubscriber2<CheckTraceCodeResponse>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return super.needDismissDialogOnFinish();
            }

            @Override
            public void onSuccessfulResponse(CheckTraceCodeResponse checkTraceCodeResponse) {
                super.onSuccessfulResponse(checkTraceCodeResponse);
                List<CheckTraceCodeResponse.ResultBean> traceCodeResults = checkTraceCodeResponse.getResult();
                // Only the first result entry is checked, matching the single code sent.
                if(TextUtils.equals(traceCodeResults.get(0).getStatus(),"active")){
                    for(int i=0;i<mLineBeanList.size();i++){
                        ReplenishBean.LinesBean linesBean=mLineBeanList.get(i);
                        // A code already recorded on a line ends the handler with a warning,
                        // before the refresh below.
                        if(linesBean.getTrace_codes()!=null&&linesBean.getTrace_codes().contains(result)){
                            CommUtil.playSounds(getActivity(), mMediaplayer, R.raw.failure);
                            CommPopup.showSnackbar(getActivity().getWindow().getDecorView(), R.string.selfpick_trace_code,true);
                            return;
                        }
                        if(productRealm.getId()==linesBean.getProduct_id()){
                            // The test is != rather than <, so a line counts up until its entered
                            // count equals its quantity.
                            if(linesBean.getEnterCount()!=linesBean.getQuantity()){
                                linesBean.setEnterCount(linesBean.getEnterCount()+1);
                                List<String> trace_codes = linesBean.getTrace_codes();
                                if(trace_codes == null){
                                    trace_codes = new ArrayList<>();
                                }
                                if(!trace_codes.contains(result)){
                                    trace_codes.add(result);
                                }
                                linesBean.setTrace_codes(trace_codes);
                                break;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    updateLabel();
                }else {
                    // An inactive code only shows a toast, and the lines stay unchanged.
                    CommPopup.showToast(getActivity(),"溯源码不可用");
                }
            }

            @Override
            public void onErrorResponse(HttpResponse<CheckTraceCodeResponse> httpResponse, Throwable e) {
                super.onErrorResponse(httpResponse, e);
            }
        },checkTraceCodeRequest);
    }
    /**
     * Counts one entry on the first line for this product that still has room and records the code
     * in its trace codes. A code already listed is not added again, though the count still rises;
     * for example, quantity 3 and enterCount 1 becomes 2. If every matching line is full nothing
     * changes, but the list and labels still refresh.
     */
    private void addShop(String result, IProductRealm productRealm) {
        // 备货模式扫码不添加货品进入列表
        for(int i=0;i<mLineBeanList.size();i++){
            ReplenishBean.LinesBean linesBean=mLineBeanList.get(i);
            if(productRealm.getId()==linesBean.getProduct_id()){
                if(linesBean.getEnterCount()!=linesBean.getQuantity()){
                    linesBean.setEnterCount(linesBean.getEnterCount()+1);
                    List<String> trace_codes = linesBean.getTrace_codes();
                    if(trace_codes == null){
                        trace_codes = new ArrayList<>();
                    }
                    if(!trace_codes.contains(result)){
                        trace_codes.add(result);
                    }
                    linesBean.setTrace_codes(trace_codes);
                    break;
                }

            }

        }
        mAdapter.notifyDataSetChanged();
        updateLabel();
    }
    /**
     * Recomputes the counters from the lines for the current mode. Replenish shows the line count
     * and total apply qty, so lines with qty 2 and 5 show 2 and 7. Self-pick shows the ordered and
     * entered totals, and O2O shows the entered total. In both of those modes, equal totals bring
     * a popup offering to finish, which posts the bean.
     */
    private void updateLabel() {
        if(mLineBeanList!=null&&mLineBeanList.size()>0){
            if(mScanType==TYPE_REPLENISH){
                int replenishcount=0;
                for(int i=0;i<mLineBeanList.size();i++){
                    replenishcount+=mLineBeanList.get(i).getApply_qty();
                }
                mSkuNoView.setContent(mLineBeanList.size() + "");
                deliveryCountView.setContent(replenishcount+"");
            }else  if(mScanType==TYPE_SELFPICK){
                int selfpickcount=0;
                int enterCount=0;
                mTitleView.setVisibility(View.INVISIBLE);
                for(int i=0;i<mLineBeanList.size();i++){
                    selfpickcount+=mLineBeanList.get(i).getQuantity();
                    enterCount+=mLineBeanList.get(i).getEnterCount();
                }
                mRealCountView.setContent(enterCount+"");
                deliveryCountView.setContent(selfpickcount+"");
                mSkuNoView.setContent(mLineBeanList.size() + "");
                // 备货或者发货 全部录入完成后弹出框提示
                if(selfpickcount==enterCount){
                    CommPopup.suitablePopup(getActivity(), mScanType==TYPE_SELFPICK?"订单商品已录入完毕，是否完成备货":"订单商品已录入完毕，是否完成发货",
                            true, "返回", mScanType==TYPE_SELFPICK?"完成备货":"完成发货", new Confirm() {
                                @Override
                                public void confirmBtnCallback(View view) {
                                    setResultAndFinish();
                                }
                            });
                }
            }else  if(mScanType==TYPE_O2ODELIVERY){
                int selfpickcount=0;
                int enterCount=0;
                mTitleView.setVisibility(View.INVISIBLE);
                for(int i=0;i<mLineBeanList.size();i++){
                    selfpickcount+=mLineBeanList.get(i).getQuantity();
                    enterCount+=mLineBeanList.get(i).getEnterCount();
                }
                deliveryCountView.setContent(enterCount+"");
                mSkuNoView.setContent(mLineBeanList.size() + "");
                // 备货或者发货 全部录入完成后弹出框提示
                if(selfpickcount==enterCount){
                    CommPopup.suitablePopup(getActivity(), mScanType==TYPE_SELFPICK?"订单商品已录入完毕，是否完成备货":"订单商品已录入完毕，是否完成发货",
                            true, "返回", mScanType==TYPE_SELFPICK?"完成备货":"完成发货", new Confirm() {
                                @Override
                                public void confirmBtnCallback(View view) {
                                    setResultAndFinish();
                                }
                            });
                }
            }
        }else {
            // With no lines, both fields are made non-null and every counter reads 0.
            if(mLineBeanList==null){
                mLineBeanList=new ArrayList<>();
            }
            if(mReplenishBean==null){
                mReplenishBean = new ReplenishBean();
            }
            mSkuNoView.setContent("0");
            mRealCountView.setContent("0");
            deliveryCountView.setContent("0");
        }


    }


    @Subscribe
    public void onEventMainThread(BatchFromH5Bean batch) {
        // Each entry with a positive apply qty is looked up by product code; entries not found
        // locally or not variants are skipped. Accepted entries go through addProduct, so they
        // merge into an existing line with the same id.
        if (batch != null) {
            Realm realm = MyApplication.getRealm();
            List<BatchFromH5Bean.ProductListBean> product_list = batch.getProduct_list();
            if(product_list!=null&&product_list.size()>0){
                for(BatchFromH5Bean.ProductListBean listBean:product_list){
                    if(listBean.getApply_qty()>0){
                        IProductRealm productRealm= ProductManager.searchProductFromLocal(realm, listBean.getProduct_code());
                        if (productRealm == null) {
                            continue;
                        }else{
                            if(productRealm instanceof VariantProductRealm){
                                addProduct(productRealm,listBean.getApply_qty());
                            }
                        }
                    }
                }
            }
        }
    }
    @Subscribe
    public void onEventMainThread(VariantSelectH5Bean variantSelectH5Bean) {

        // Merges one selected product using the event's own price, name and unit, with no Realm
        // lookup; the increment and new-line rules match addProduct. For example, sale price 8.0
        // and apply qty 2 gives a new line with amount 16.0.
        if (variantSelectH5Bean != null) {
            VariantSelectH5Bean.ProductBean productBean = variantSelectH5Bean.getProduct_list();
            boolean isExistProduct=mReplenishBean.isExistProductById(productBean.getProduct_id());
            if(isExistProduct){
                //存在商品做增量处理
                for(int i=0;i<mLineBeanList.size();i++){
                    ReplenishBean.LinesBean linesBean=mLineBeanList.get(i);
                    if(productBean.getProduct_id()==linesBean.getProduct_id()){
                        linesBean.setApply_qty(linesBean.getApply_qty()+productBean.getApply_qty());
                        // 此处计算补货单价及总价
                        linesBean.setAmount(linesBean.getUnit_price()*linesBean.getApply_qty());
                    }
                }
            }else {
                //不存在商品直接新增处理
                ReplenishBean.LinesBean  linesBean=new ReplenishBean.LinesBean();
                linesBean.setProduct_id(productBean.getProduct_id());
                linesBean.setProduct_code(productBean.getProduct_code());
                linesBean.setApply_qty(productBean.getApply_qty());
                linesBean.setAmount(productBean.getSale_price()*productBean.getApply_qty());
                linesBean.setUnit_price(productBean.getSale_price());
                linesBean.setProduct_name(productBean.getProduct_name());
                linesBean.setImage_url(productBean.getImage_url());
                linesBean.setUom_name(productBean.getProduct_uom_name());
                linesBean.setUom_id(productBean.getUom_id());
                mLineBeanList.add(linesBean);
            }


            mAdapter.notifyDataSetChanged();
            updateLabel();
        }
    }
    @Subscribe
    public void onEventMainThread(RemoveVariantH5Event removeVariantH5Event){
        // Acts only while a page is open, so an event with no page attached does not restart
        // scanning.
        if(removeVariantH5Event!=null&&variantWindowH5Fragment!=null){
            mFragmentManager.beginTransaction().remove(variantWindowH5Fragment).commit();
            variantWindowH5Fragment = null;
            scanRestart();
        }

    }
    public void pauseScan() {
        // The null check lets pauseScan run before the scanner exists.
        if(mCaptureFragment != null) {
            (mCaptureFragment).pauseScan();
        }
    }
    public void scanRestart(){
        // The restart waits REPLENISH_SCAN_TIME, leaving a gap between handling one code and
        // decoding the next; new Handler binds to the calling thread's looper, so this must be
        // called from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCaptureFragment.restartScan();
            }
        }, ConstantUtil.REPLENISH_SCAN_TIME);
    }
}
