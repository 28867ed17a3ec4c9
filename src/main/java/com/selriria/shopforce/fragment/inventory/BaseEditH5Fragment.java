/*
 * Hosts a web page for editing products, plus a bottom-right panel that showRightContent opens in
 * one of three modes: an on-screen keypad search, a camera scanner, or an encode import list. SKUs
 * that are typed, scanned, or entered in the system-keyboard dialog all go to searchProduct. It
 * looks the product up in the local Realm, retries once a replacement SKU is offered, and sends a
 * match to the page through callHandler. An import queries encode rows on a worker thread, parses
 * each row into a detail bean with EncodeProductParser, asks whether to add or replace, and
 * forwards the results, showing a failure summary first when there are failures. showType,
 * category, importType and encodeNo are fields shared across these paths and are copied into the
 * payloads sent to the page.
 */
package com.selriria.shopforce.fragment.inventory;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.InventoryImportFailedAdapter;
import com.selriria.shopforce.bean.BaseEditH5Bean;
import com.selriria.shopforce.bean.EncodeImportToH5Bean;
import com.selriria.shopforce.bean.H5PermissionBean;
import com.selriria.shopforce.bean.ShowTypeBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.ImportEncodeFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.collectencode.EncodeDetailFragment;
import com.selriria.shopforce.hardware.bluetooth.BleManagerUtil;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.h5Interface.handler.Forward2WarehouseOrStoreHandler;
import com.selriria.shopforce.tools.importer.ImportParser;
import com.selriria.shopforce.tools.importer.ImportResult;
import com.selriria.shopforce.tools.importer.ImportResultBean;
import com.selriria.shopforce.tools.importer.Importer;
import com.selriria.shopforce.tools.importer.RawResult;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ExceptionProductUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * As the import fragment's listener it receives cancel and import-encode callbacks. As the
 * Bluetooth scan listener it receives scanned codes.
 */
public class BaseEditH5Fragment extends WebViewFragment implements ImportEncodeFragment.OnSwitchListener,
        BleManagerUtil.ScanStateListener {

    /**
     * These match ShowTypeBean.getType in showRightContent, and the chosen value is echoed to the
     * page as the payload's type.
     */
    public static final int SHOWTYPE_KEYBOARD = 0;   //键盘
    public static final int SHOWTYPE_CAPTURE = 1;    //扫描
    public static final int SHOWTYPE_IMPORT = 2;     //导入


    @BindView(R.id.search_container)
    RelativeLayout rlSearchContainer;
    @BindView(R.id.search_product)
    NonSoftInputEditText etInputSku;
    @BindView(R.id.keypad_layout)
    KeyBoardView keyBoardView;
    @BindView(R.id.system_keyboard)
    ImageView ivSystemKeyBoard;
    @BindView(R.id.keypad_search_btn)
    TextView tvSearchBtn;
    @BindView(R.id.main_layout)
    RelativeLayout flCatureContainer;

    @BindView(R.id.camera_failed_layout)
    RelativeLayout permissionFailedLayout;
    @Nullable
    @BindView(R.id.permission_failed_close_iv)
    ImageView closeIv;

    /**
     * Mirrors the text entered on the keypad. It is reset when the field is blank, replaced on a
     * full clear, and emptied after a product is found.
     */
    private StringBuilder mStringBuilder;
    /**
     * The child fragment now in capture_or_import_container. hideRightContent removes it.
     */
    private Fragment mContent;
    public ImportEncodeFragment.OnSwitchListener onSwitchListener;
    private int showType;
    private String category;
    private String importType;
    private String encodeNo;

    private Realm realm;

    /**
     * Set only by the camera decode callback, so that analytics report the outcome of a scanned
     * code. It is cleared once a match or a not-found result is reached.
     */
    private boolean isFormScan;
    /**
     * Handed to every new scanner fragment in switchFragment. A failed decode does nothing here.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            isFormScan = true;
            onScanResult(result);
        }

        @Override
        public void onAnalyzeFailed() {

        }
    };

    @Override
    public void OnScanFail() {

    }

    /**
     * A Bluetooth scan only fills the SKU field. The search runs when the user taps the search
     * button.
     */
    @Override
    public void OnscanSuccess(String scanResult) {
        etInputSku.setText(scanResult);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_shelves_details_h5;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setSupportPullRefresh(false);
        if (closeIv != null) {
            closeIv.setVisibility(View.GONE);
        }
        registerHandler(new ShowProductAddHandler(getWebView(), this));
        registerHandler(new HideProductAddHandler(getWebView(), this));
        registerHandler(new Forward2WarehouseOrStoreHandler(getWebView(), this));
        BleManagerUtil.getInstance().setScanStateListener(this);
        realm = MyApplication.getRealm();
        onSwitchListener = this;
        mStringBuilder = new StringBuilder();
        keyBoardView.enableMultipleChars();
        initListener();
    }


    private void initListener() {
        // On each key press the builder is emptied first if the field is blank, then the whole
        // builder overwrites the field. For example, with the field "12" and key "3" the field
        // becomes "123", but after the field is cleared, pressing "3" gives "3" rather than "123".
        keyBoardView.setOnItemClickListener(new KeyboardItemClickListener() {
            @Override
            public void onItemClick(String value) {
                if (TextUtils.isEmpty(etInputSku.getText().toString().trim())) {
                    mStringBuilder.delete(0, mStringBuilder.length());
                }
                mStringBuilder.append(value);
                etInputSku.setText(mStringBuilder.toString());
            }

            @Override
            public void onDelClick() {

            }
        });
        etInputSku.setIsBackspace(true);
        etInputSku.setOnDeleteTextListener(new ClearableEditText.OnDeleteTextListener() {
            @Override
            public void didClearText(boolean isAll, String text) {
                // Only a full clear touches the builder, replacing its contents with the text the
                // listener passes in. Partial deletes leave it unchanged.
                if (isAll) {
                    mStringBuilder.delete(0, mStringBuilder.length());
                    mStringBuilder.append(text);
                }
            }
        });
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is read. On a grant the scanner opens at once; otherwise
        // permissionFail handles the denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionSucceed();
            switchFragment(BaseScanFragment.class);
        } else {
            permissionFail();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm is null if init never ran, so it is closed only when it was opened.
        if (realm != null)
            realm.close();
    }

    private void onScanResult(String result) {
        searchProduct(result);
    }

    /**
     * With no scheduler, the RxJava chain runs synchronously on the calling thread, which is also
     * the thread that opened the fragment's realm. A miss asks ExceptionProductUtil for a
     * replacement SKU: an empty reply shows not-found, while any other reply searches again. For
     * example, a miss on "A1" that returns "B2" leads to searchProduct("B2"). Exceptions thrown
     * while the chain runs are printed and swallowed.
     */
    protected void searchProduct(final String sku) {
        try {
            if (TextUtils.isEmpty(sku)) {
                CommPopup.suitablePopup(getActivity(), "请输入商品SKU！", false, null);

            } else {
                Observable.just(sku).map(new Func1<String, IProductRealm>() {
                    @Override
                    public IProductRealm call(String s) {
                        return ProductManager.searchProductFromLocal(realm, s);
                    }

                }).subscribe(new com.selriria.shopforce.SyncProcessSubscriber<IProductRealm>(getActivity()) {
                    @Override
                    public void onNext(final IProductRealm productRealm) {
                        super.onNext(productRealm);
                        if (productRealm == null) {
                            ExceptionProductUtil.getExceptionProduct(getActivity(), sku, new ExceptionProductUtil.SearchExceptionProductListener() {
                                @Override
                                public void searchProductListener(String newSku) {
                                    if (TextUtils.isEmpty(newSku)) {
                                        productNotSearch(sku);
                                    } else {
                                        searchProduct(newSku);
                                    }
                                }
                            });
                            return;
                        }
                        // A scanned search reports both the scanned code and the matched product
                        // SKU, then clears the flag so later typed searches are not reported.
                        if (isFormScan) {
                            PiwikHelper.codeSearchResult(sku, productRealm.getSku());
                            isFormScan = false;
                        }
                        // Input is cleared before the product is handed on, so the next keypad
                        // entry starts fresh.
                        mStringBuilder.delete(0, mStringBuilder.length());
                        etInputSku.setText("");
                        dealWithProduct(productRealm);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealWithProduct(IProductRealm productRealm) {
        // A product that fails checkProductType is silently dropped. Otherwise it is sent with
        // quantity 1, tagged with the current showType and category.
        if (checkProductType(productRealm, null)) {
            BaseEditH5Bean baseEditH5Bean = ProductManager.convert2DetailsH5Bean(productRealm, 1);
            baseEditH5Bean.setType(showType);
            baseEditH5Bean.setCategory(category);
            try {
                callHandler("webviewGetProductAddInfoCallRegister", new JSONObject(new Gson().toJson(baseEditH5Bean)));
            } catch (JSONException e) {
                KLog.i("convert result to JsonObject error.", e);
            }
        }
    }

    private void productNotSearch(String sku) {
        // A scan that ends with no product is reported with a null match.
        if (isFormScan) {
            PiwikHelper.codeSearchResult(sku, null);
            isFormScan = false;
        }
        CommPopup.suitablePopup(getActivity(), getString(R.string.shop_card_fragment_product_not_searched), false, new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {

            }
        });
    }

    /**
     * A hook for subclasses to reject products. A search passes null for the encode row, while an
     * import passes the row being parsed. Here every product is accepted.
     */
    protected boolean checkProductType(IProductRealm productRealm, EncodeProductRealm encodeProductRealm) {
        return true;
    }

    /**
     * 设置分类
     *
     * @param category
     */
    protected void setCategory(String category) {
        this.category = category;
    }


    @OnClick(R.id.keypad_search_btn)
    public void searchProductClick() {
        // The text is not trimmed here, so whitespace-only input goes on to searchProduct.
        String searchSku = etInputSku.getText().toString();
        if (TextUtils.isEmpty(searchSku)) {
            CommPopup.suitablePopup(getActivity(), "请输入商品SKU！", false, null);
        } else {
            searchProduct(searchSku);
        }
    }

    /**
     * 调用系统键盘
     */
    @OnClick(R.id.system_keyboard)
    public void showSystemKeyBoard() {
        // toggleSoftInput switches the soft keyboard's current state. The input dialog then passes
        // its value, even an empty one, to searchProduct, where an empty value shows the prompt.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        CommPopup.popInputDialog(getActivity(), getString(R.string.text_search), getString(R.string.no_search_condition_prompt), "", false, getString(R.string.cancel), getString(R.string.text_search),
                new SingleInputDialog.OnFinishInputListener() {
                    @Override
                    public void onCancelInput() {

                    }

                    @Override
                    public int onFinishInput(String value) {
                        searchProduct(value);
                        return 0;
                    }
                });
    }

    /**
     * Hides both panel containers and the permission-failure layout, and removes whichever child
     * scanner or import fragment is showing.
     */
    public void hideRightContent() {
        rlSearchContainer.setVisibility(View.GONE);
        flCatureContainer.setVisibility(View.GONE);
        permissionFailedLayout.setVisibility(View.GONE);
        if (mContent != null)
            getChildFragmentManager().beginTransaction().remove(mContent).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        // Each resume sends the current permission list to the page, so that it reflects any
        // change made while the fragment was paused.
        super.onResume();
        List<String> permissionList = PermissionManager.getInstance().getPermissions();
        H5PermissionBean permissionBean = new H5PermissionBean();
        permissionBean.setPermissionList(permissionList);
        try {
            callHandler("webviewGetPermissionListCallRegister", new JSONObject(new Gson().toJson(permissionBean)));
        } catch (JSONException e) {
            e.printStackTrace();
            KLog.i("convert to JsonObject error.", e);
        }
    }

    /**
     * Records the mode, converts the requested size from dp to px, and sizes the outer container
     * to it, aligned to the bottom. The inner content is inset by the margin on every side. For
     * example, if dp2Px gives 600 px wide and the margin is 30 px, the inner width is set to 570.
     */
    public void showRightContent(ShowTypeBean showTypeBean) {
        this.showType = showTypeBean.getType();
        int realWidth = CommUtil.dp2Px(getActivity(), showTypeBean.getWidth());
        int realHeight = CommUtil.dp2Px(getActivity(), showTypeBean.getHeight());

        //容器边缘的距离
        int margin = (int) getResources().getDimension(R.dimen.y30);

        //设置底层边框
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSearchContainer.getLayoutParams();
        layoutParams.width = realWidth;
        layoutParams.height = realHeight;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlSearchContainer.setLayoutParams(layoutParams);

        //设置具体内容
        RelativeLayout.LayoutParams showViewLayoutInfo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        showViewLayoutInfo.width = realWidth - margin;
        showViewLayoutInfo.height = realHeight - margin;
        showViewLayoutInfo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        showViewLayoutInfo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        showViewLayoutInfo.topMargin = margin;
        showViewLayoutInfo.leftMargin = margin;
        showViewLayoutInfo.rightMargin = margin;
        showViewLayoutInfo.bottomMargin = margin;
        flCatureContainer.setLayoutParams(showViewLayoutInfo);
        // One LayoutParams object is shared, so the capture container and the failure layout
        // always get the same size and position.
        permissionFailedLayout.setLayoutParams(showViewLayoutInfo);

        // An unknown type changes the layout sizes but not the visibility of either container.
        switch (showType) {
            case SHOWTYPE_KEYBOARD:
                rlSearchContainer.setVisibility(View.VISIBLE);
                flCatureContainer.setVisibility(View.GONE);
                break;
            case SHOWTYPE_CAPTURE:
                rlSearchContainer.setVisibility(View.GONE);
                flCatureContainer.setVisibility(View.VISIBLE);
                // On Android 6.0 and later, a missing camera permission triggers a request and
                // returns before the scanner is created. onRequestPermissionsResult opens it if
                // the permission is granted. Earlier versions grant permissions at install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestCameraPermission();
                        return;
                    }
                switchFragment(BaseScanFragment.class);
                break;
            case SHOWTYPE_IMPORT:
                rlSearchContainer.setVisibility(View.GONE);
                flCatureContainer.setVisibility(View.VISIBLE);
                switchFragment(ImportEncodeFragment.class);
                break;
        }

    }

    /**
     * Reuses a child found under the class-name tag. Otherwise it builds a new import fragment or
     * scanner, replaces the container's content with it, and records the result in mContent.
     */
    public void switchFragment(Class<? extends Fragment> clazz) {
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        tx.setCustomAnimations(R.anim.pop_anim_in, R.anim.pop_anim_out);
        Fragment to = getChildFragmentManager().findFragmentByTag(clazz.getName());
        if (to == null) {
            if (TextUtils.equals(clazz.getName(), ImportEncodeFragment.class.getName())) {
                // It is built with onSwitchListener so that its cancel and import callbacks reach
                // this fragment.
                to = new ImportEncodeFragment(onSwitchListener);
            } else if (TextUtils.equals(clazz.getName(), BaseScanFragment.class.getName())) {
                // CodeUtils may return a SolvilioScanFragment. When it reports that it is visible
                // again, the scanner is rebuilt through switchFragment.
                BaseScanFragment scanFragment = CodeUtils.initFragment();
                to = scanFragment;
                if (to instanceof SolvilioScanFragment) {
                    ((SolvilioScanFragment) to).setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener() {
                        @Override
                        public void onHide(boolean isHidden) {
                            if (!isHidden) {
                                switchFragment(BaseScanFragment.class);
                            }
                        }
                    });
                }
                // The scanner is sized from the container's current measured size, so it depends
                // on the container already having been laid out.
                CodeUtils.setFragmentArgs(scanFragment, R.layout.layout_member_code_scan, flCatureContainer.getMeasuredWidth(), flCatureContainer.getMeasuredHeight(), false);
                scanFragment.setAnalyzeCallback(analyzeCallback);
            }
        }
        tx.replace(R.id.capture_or_import_container, to).commit();
        mContent = to;
        // The import list in this panel has its cancel button hidden.
        if (mContent instanceof ImportEncodeFragment) {
            ((ImportEncodeFragment) mContent).hideCancelBtn();
        }
    }

    @Override
    public void cancelListener() {
        // Cancelling from the import fragment closes the whole panel.
        hideRightContent();
    }

    /**
     * 导入编码
     * @param encodeNo
     */
    @Override
    public void importEncodeListener(String encodeNo) {
        importEncode(encodeNo);
    }

    /**
     * 导入
     * @param encodeNo
     */
    private void importEncode(final String encodeNo) {
        // Kept so that the failure-detail screen can open the same encode.
        this.encodeNo = encodeNo;
        WorkerHandler.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // A worker thread needs its own Realm instance, because Realm instances are tied
                // to their thread. It is closed once startImport returns.
                Realm realm = MyApplication.getRealm();
                RealmResults<EncodeProductRealm> enableProduct = DBUtil.queryEnableProduct(realm, encodeNo);
                Importer.startImport(BaseEditH5Fragment.this.getActivity(), enableProduct, new EncodeProductParser(),
                        new BaseFragment.SyncProcessSubscriber<ImportResult<BaseEditH5Bean.DetailProductInfoBean, InventoryImportFailedAdapter.ImportRawResult>>() {
                            @Override
                            public void onNext(final ImportResult<BaseEditH5Bean.DetailProductInfoBean, InventoryImportFailedAdapter.ImportRawResult> importBean) {
                                // A null result skips the add/replace prompt and only passes to
                                // the parent subscriber.
                                if (importBean == null){
                                    super.onNext(importBean);
                                    return;
                                }
                                // The prompt counts quantities, not rows. For example, successes
                                // with quantities 2 and 3 plus a failed line of 1 give 6.
                                int size = getSucessTotal(importBean) + getFailTotal(importBean);
                                CommPopup.importAddTipPop(getActivity(), size, new CommPopup.ImportAddTipListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onAddAll() {
                                        // importType must be set before forwarding, because
                                        // forward2H5Import copies it into the payload. The replace
                                        // branch differs only in this value.
                                        importType = "add";
                                        // Any failed line first shows the failure summary, which
                                        // decides whether to forward the successes.
                                        if (importBean.hasFailedResult()) {
                                            showImportFailed(importBean);
                                        } else {
                                            forward2H5Import(importBean);
                                        }
                                    }

                                    @Override
                                    public void onReplaceAll() {
                                        importType = "replace";
                                        if (importBean.hasFailedResult()) {
                                            showImportFailed(importBean);
                                        } else {
                                            forward2H5Import(importBean);
                                        }
                                    }
                                });
                                super.onNext(importBean);
                            }
                        });
                realm.close();
            }
        });
    }

    /**
     * Adds up getNum over every successful detail. An empty list gives 0.
     */
    public int getSucessTotal(ImportResult<BaseEditH5Bean.DetailProductInfoBean, InventoryImportFailedAdapter.ImportRawResult> importBean) {
        int total = 0;
        List<BaseEditH5Bean.DetailProductInfoBean> result = importBean.getResult();
        for (int i = 0; i < result.size(); i++) {
            total = total + result.get(i).getNum();
        }
        return total;
    }

    /**
     * Adds up getNumber over every failed line. An empty list gives 0.
     */
    public int getFailTotal(ImportResult<BaseEditH5Bean.DetailProductInfoBean, InventoryImportFailedAdapter.ImportRawResult> importBean) {
        int total = 0;
        List<InventoryImportFailedAdapter.ImportRawResult> failedLines = importBean.getFailedLines();
        for (int i = 0; i < failedLines.size(); i++) {
            total = total + failedLines.get(i).getNumber();
        }
        return total;
    }

    /**
     * 显示导入失败
     */
    public void showImportFailed(final ImportResult<BaseEditH5Bean.DetailProductInfoBean, InventoryImportFailedAdapter.ImportRawResult> importBean) {
        // The popup shows the total, success and failure quantities. Saving forwards only when
        // there is at least one success. The details view opens the encode's failure list in a
        // separate activity.
        int successTotal = getSucessTotal(importBean);
        int failTotal = getFailTotal(importBean);
        int total = successTotal + failTotal;

        CommPopup.importFailPop(getActivity(), total, successTotal, failTotal, new CommPopup.ImportFailTipListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSave() {
                if (importBean.hasResult()) {
                    forward2H5Import(importBean);
                }
            }

            @Override
            public void onDetail() {
                //跳转到失败明细页面
                Intent detail = new Intent(getActivity(), SingleFragmentActivity.class);
                detail.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", EncodeDetailFragment.class.getName());
                detail.putExtra("encode_no", encodeNo);
                detail.putExtra("import_fail", true);
                startActivity(detail);
            }
        });
    }

    /**
     * 将解析出来的实体转为H5实体，然后抛给H5
     *
     * @param result
     */
    private void forward2H5Import(ImportResult<BaseEditH5Bean.DetailProductInfoBean, InventoryImportFailedAdapter.ImportRawResult> result) {
        // Uses the same page handler as a single product found by search, but sends a list of
        // details together with the chosen add or replace mode.
        EncodeImportToH5Bean importBean = new EncodeImportToH5Bean();
        importBean.setDetails(result.getResult());
        importBean.setType(showType);
        importBean.setImportType(importType);
        importBean.setCategory(category);
        try {
            callHandler("webviewGetProductAddInfoCallRegister", new JSONObject(new Gson().toJson(importBean)));
        } catch (JSONException e) {
            KLog.i("convert result to JsonObject error.", e);
        }
    }

    /**
     * Turns one encode row into a product detail for the import. Each parse writes the row's
     * import_error inside its own Realm transaction. A missing product, or a variant product whose
     * parent id is -1, gets an error message prefixed with the current year and month and yields
     * null. A successful parse clears the error.
     */
    private class EncodeProductParser implements ImportParser<EncodeProductRealm> {
        @Override
        public ImportResultBean parse(EncodeProductRealm data) {
            if (data == null) return null;
            Realm realm = MyApplication.getRealm();
            // The lookup runs in a Realm opened for this call, on the thread the importer calls
            // parse from.
            IProductRealm productRealm = ProductManager.searchProductFromLocal(realm, data.getSku());
            if (productRealm == null) {
                realm.beginTransaction();
                data.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "导入商品不存在");
                realm.commitTransaction();
                realm.close();
                return null;
            }
            if (productRealm.isVariantProduct() && productRealm.getParent_id() == -1) {
                realm.beginTransaction();
                data.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "父商品不能导入");
                realm.commitTransaction();
                realm.close();
                return null;
            }
            // Products rejected by the subclass hook yield null, with no error written to the row.
            if (!checkProductType(productRealm, data)) return null;
            // The row's product_num becomes the detail's quantity.
            BaseEditH5Bean baseEditH5Bean = ProductManager.convert2DetailsH5Bean(productRealm, data.getProduct_num());
            realm.beginTransaction();
            data.setImport_error("");
            realm.commitTransaction();
            realm.close();
            return baseEditH5Bean.getDetail();
        }

        @Override
        public RawResult parseToRawResult(EncodeProductRealm data) {
            if (data == null) return null;
            InventoryImportFailedAdapter.ImportRawResult raw = new InventoryImportFailedAdapter.ImportRawResult();
            raw.setSku(data.getSku());
            try {
                raw.setNumber(data.getProduct_num());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return raw;
        }
    }
}
