/*
 * Gives an activity product lookup by typed or scanned code, with an optional camera scanner
 * embedded in its layout. A code goes through searchProduct, which queries the local Realm through
 * ProductManager. On a miss it asks ExceptionProductUtil for a replacement barcode and retries
 * once. A product with variants opens a VariantProductWindow, and every hit ends in the subclass's
 * onProductSearched. The camera flow runs scanClick, then a permission check, then openScanScreen,
 * whose decode callback sets isFromScan and feeds the text back into searchProduct. isFromScan is
 * shared by the scan callback and the search so that only scanned lookups are reported to
 * PiwikHelper. Subclass layouts must contain capture_layout and scan_close.
 */
package com.selriria.shopforce.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.manager.ProductManager;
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

import kr.co.namee.permissiongen.PermissionGen;

public abstract class ProductSearchableActivity extends PermissionActivity {
    /**
     * Obtained in onCreate and closed in onDestroy; every lookup in searchProduct runs on this
     * instance.
     */
    private Realm realm;
    /**
     * Created lazily by openScanScreen and reused by cameraPermissionSuccess; null until the first
     * scan is opened.
     */
    private BaseScanFragment captureFragment;
    private boolean isHideBatchEntryBtn = false;
    private ViewGroup container;
    private View closeBtn;
    /**
     * Set by the decode callback and cleared once that search's outcome has been reported, so
     * typed searches are never reported.
     */
    private boolean isFromScan = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = MyApplication.getRealm();

        container = (ViewGroup) findViewById(R.id.capture_layout);
        closeBtn = findViewById(R.id.scan_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanCloseClick();
            }
        });

        View scan_img = findViewById(R.id.scan_img);
        // Layouts without a scan_img button skip the scanner wiring, but the close button above is
        // still bound.
        if (scan_img == null) return;
        // Without camera support the scan button is hidden, so scanClick cannot be reached from
        // it.
        if (CommUtil.isSupportCamera()) {
            scan_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductSearchableActivity.this.scanClick();
                }
            });
        } else {
            scan_img.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) realm.close();
    }

    /**
     * Receives every hit. For a plain product, variantProduct is null. For a variant code, product
     * is the parent looked up by parent_id. count is 1 from searchProduct, or the quantity chosen
     * in the variant window.
     */
    protected abstract void onProductSearched(String sku, ProductRealm product, VariantProductRealm variantProduct, int count);

    /**
     * Reports the miss to analytics only when the search came from the camera, then clears the
     * flag and shows the not-found popup.
     */
    protected void productNotSearched(String sku) {
        if(isFromScan) {
            PiwikHelper.codeSearchResult(sku, null);
            isFromScan = false;
        }
        CommPopup.suitablePopup(this, "没有找到符合条件的商品", false, null);
    }

    /**
     * Typed entry point; searchType 1 allows one fallback lookup through ExceptionProductUtil.
     */
    protected void searchProduct(String sb) {
        searchProduct(sb, 1);
    }

    protected void searchProduct(final String sku, final int searchType) {
        try {
            // Trimming first means a code made only of spaces counts as empty; a null sku throws
            // here and is swallowed by the catch below.
            final String finalText = sku.trim();
            KLog.d("mjh----->", "扫码枪扫商品   " + finalText);
            if (finalText.equals("")) {//扫码枪回调字符为空字符串
                String msg = "请输入商品编码或条形码！";
                CommPopup.suitablePopup(this, msg, false, null);

                return;
            }
            IProductRealm realmProduct = ProductManager.searchProductFromLocal(realm, finalText);

            if (realmProduct == null) {
                // -100 marks a retry with a barcode already returned by ExceptionProductUtil, so a
                // second miss ends the search. For example, "A1" misses, the util returns "B2",
                // "B2" misses under -100, and productNotSearched("B2") runs.
                if (searchType == -100) {
                    productNotSearched(finalText);
                } else {
                    ExceptionProductUtil.getExceptionProduct(this, finalText, new ExceptionProductUtil.SearchExceptionProductListener() {
                        @Override
                        public void searchProductListener(String barcode) {
                            if (TextUtils.isEmpty(barcode)) {

                                productNotSearched(finalText);

                            } else {
                                // Recursive retry with the replacement barcode; the -100 flag
                                // bounds the recursion to one level.
                                searchProduct(barcode, -100);
                            }
                        }
                    });
                }

            } else {
                // Scanned hits are reported with both the scanned text and the matched record's
                // sku.
                if(isFromScan) {
                    PiwikHelper.codeSearchResult(finalText, realmProduct.getSku());
                    isFromScan = false;
                }
                // A parent product with variants needs a choice from the user, so the callback is
                // deferred to the variant window.
                if (realmProduct instanceof ProductRealm && realmProduct.isVariantProduct()) {
                    initVariantWindow(finalText, (ProductRealm) realmProduct);
                } else if (realmProduct instanceof ProductRealm) {
                    onProductSearched(finalText, (ProductRealm) realmProduct, null, 1);
                } else {
                    // Otherwise the match is a variant, so its parent is fetched by id to hand
                    // onProductSearched both records; Realm's findFirst gives null when no row
                    // matches.
                    ProductRealm parentProduct = realm.where(ProductRealm.class).equalTo("id", realmProduct.getParent_id()).findFirst();
                    VariantProductRealm variantProduct = (VariantProductRealm) realmProduct;
                    onProductSearched(finalText, parentProduct, variantProduct, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results to PermissionGen so that the request started by requestCameraPermission
        // gets its outcome handled.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The chosen variant and quantity are passed on together with the original search text;
     * closing the window triggers nothing here.
     */
    public void initVariantWindow(final String sku, ProductRealm product) {
        VariantProductWindow variantProductWindow = new VariantProductWindow(this, product, new VariantProductWindow.OnSelectProductListener() {
            @Override
            public void onSelectedProduct(VariantProductWindow window, Realm realm, ProductRealm product, VariantProductRealm variantProduct, int position, int count) {
                onProductSearched(sku, product, variantProduct, count);
            }

            @Override
            public void onFinish() {

            }
        });
        // Takes effect only if setHideBatchEntryBtn(true) was called before this window is built.
        if (isHideBatchEntryBtn)
            variantProductWindow.setBatchEntryBtnVisibility(View.GONE);
        variantProductWindow.show();
    }

    /**
     * Decode callback handed to each scanner fragment. A successful decode marks the next search
     * as scanned before the text is routed through onScanResult. A failure is only logged.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            KLog.d("mjh----->", result);
            isFromScan = true;
            onScanResult(result);
        }


        @Override
        public void onAnalyzeFailed() {
            KLog.d("mjh----->", "失败");
        }
    };

    /**
     * Overridable hook for scanned text; by default it runs a normal typed-style search.
     */
    protected void onScanResult(String result) {
        searchProduct(result);
    }

    @Override
    public void cameraPermissionSuccess() {
        // After the first grant no fragment exists yet, so the full setup runs; later grants
        // reattach the fragment that scanCloseClick removed.
        if (captureFragment == null) {
            openScanScreen();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.capture_view_container, captureFragment).commit();
    }

    /**
     * 开启相机扫描界面
     */
    private void openScanScreen() {
        // CodeUtils picks the scanner implementation; the HMS fragment gets its own large layout,
        // and all others get the generic camera layout.
        captureFragment = CodeUtils.initFragment();
        int cameraLayoutId = captureFragment instanceof HMSScanFragment ? R.layout.hms_inventory_scan_large : R.layout.my_camera;
        // The container's current measured width and height size the scanner view.
        CodeUtils.setFragmentArgs(captureFragment, cameraLayoutId,
                container.getMeasuredWidth(), container.getMeasuredHeight(), false);

        captureFragment.setAnalyzeCallback(analyzeCallback);
        // Only a Solvilio fragment is given a hide listener.
        if (captureFragment instanceof SolvilioScanFragment) {
            ((SolvilioScanFragment) captureFragment).setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener() {
                @Override
                public void onHide(boolean isVisible) {
                    // When the Solvilio fragment hides, a fresh scan screen is built, replacing it.
                    if (!isVisible) {
                       ProductSearchableActivity.this.openScanScreen();
                    }
                }
            });

        }

        /**
         * 替换界面
         */
        getSupportFragmentManager().beginTransaction().replace(R.id.capture_view_container, captureFragment).commit();
    }

    /**
     * Read in initVariantWindow, so it must be set before the variant window is created.
     */
    protected void setHideBatchEntryBtn(boolean isHide) {
        isHideBatchEntryBtn = isHide;
    }

    /**
     * Shows the scanner area first. If the camera permission is already held, it opens the scanner
     * directly. On Android 6.0 and up without the permission, it requests it and lets
     * cameraPermissionSuccess finish.
     */
    public void scanClick() {
        container.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCameraResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkCameraResult != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
                return;
            }
        }
        openScanScreen();
    }

    /**
     * Removes the fragment but keeps the reference, so a later permission grant can reattach it;
     * the scanner area and its close button are hidden either way.
     */
    public void scanCloseClick() {
        if (captureFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(captureFragment).commit();
        }
        container.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
    }
}
