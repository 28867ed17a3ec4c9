/*
 * Base fragment that shows an embedded barcode scanner and hands each decoded string to
 * onScanResult for subclasses. startScanning shows the container and close button and asks for
 * camera permission. cameraPermissionSuccess then calls openScanScreen, which builds a scanner
 * fragment, sizes it for the parent screen and attaches it as a child. scanCloseClick reverses
 * this by removing the child and hiding the views. The close button's visibility doubles as the
 * scanning state that isScan reports.
 */
package com.selriria.shopforce.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.sale.ShopCartMainFragment;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 抽象的可扫描的fragment
 */
public abstract class AbsScanableFragment extends ToolbarFragment {

    protected ViewGroup captureFragmentContainer;
    protected BaseScanFragment captureFragment;
    protected View closeBtn;

    /**
     * Each looked-up view may be absent from a subclass layout, so every one is null-checked
     * before a listener is attached.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        captureFragmentContainer = (ViewGroup) findViewById(R.id.capture_layout);
        closeBtn = findViewById(R.id.scan_close);
        if (null != closeBtn) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scanCloseClick();
                }
            });
        }

        View scanImg = findViewById(R.id.scan_img);
        if (scanImg != null) {
            scanImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startScanning();
                }
            });
            // On devices without a camera the scan icon is hidden, so scanning cannot be started
            // from it.
            if (!CommUtil.isSupportCamera()) {
                scanImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delegates to the current scanner and does nothing before openScanScreen has created one.
     */
    public void restartScan() {
        if (null != captureFragment) captureFragment.restartScan();
    }

    public void pauseScan() {
        if (null != captureFragment) captureFragment.pauseScan();
    }

    /**
     * Returns true only while the close button is visible. startScanning sets it to VISIBLE and
     * scanCloseClick sets it to GONE. Returns false if the layout has no close button.
     */
    public boolean isScan() {
        return null != closeBtn && closeBtn.getVisibility() == View.VISIBLE;
    }

    /**
     * Only hides the views if the scanner was never attached. commitAllowingStateLoss lets this run after
     * the fragment state is saved without throwing.
     */
    public void scanCloseClick() {
        if (null != captureFragment && captureFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(captureFragment).commitAllowingStateLoss();
        }
        if (null != captureFragmentContainer) captureFragmentContainer.setVisibility(View.GONE);
        if (null != closeBtn) closeBtn.setVisibility(View.GONE);
    }


    /**
     * A successful decode forwards its text to onScanResult. A failed decode is only logged, so
     * subclasses get no callback for it.
     */
    protected CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

            KLog.d("mjh----->", result);
            onScanResult(result);
        }

        @Override
        public void onAnalyzeFailed() {
            KLog.d("mjh----->", "失败");
        }
    };

    /**
     * The scanner is not created here. It is built only after camera permission succeeds and
     * openScanScreen runs.
     */
    public void startScanning() {
        if (null != captureFragmentContainer) captureFragmentContainer.setVisibility(View.VISIBLE);
        if (null != closeBtn) closeBtn.setVisibility(View.VISIBLE);
        requestCameraPermission();
    }


    /**
     * Lets the parent handle the permission result first, then builds and attaches the scanner.
     */
    @Override
    public void cameraPermissionSuccess() {
        super.cameraPermissionSuccess();
        openScanScreen();
    }

    protected void openScanScreen() {

        // A new scanner fragment is created on every call and replaces the reference held in
        // captureFragment.
        this.captureFragment = CodeUtils.initFragment();

        this.captureFragment.setSupportQRCode(false);

        Display defaultDisplay = ((WindowManager) (getContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        int scanLineViewLayoutId;
        int width;
        int height;
        // Inside a shopping cart parent, an HMS scanner gets the full display height and other
        // scanners get half. Elsewhere every scanner gets half. On a 1080 by 1920 display, the HMS
        // cart case passes 1080 by 1920 and all other cases pass 1080 by 960.
        if (getParentFragment() != null && getParentFragment() instanceof ShopCartMainFragment) {                //购物车中
            scanLineViewLayoutId = captureFragment instanceof HMSScanFragment ? R.layout.hms_inventory_scan_large : R.layout.layout_inventory_scan_shop_cart;
            width = defaultDisplay.getWidth();
            height = captureFragment instanceof HMSScanFragment ? defaultDisplay.getHeight() : defaultDisplay.getHeight() / 2;
        } else {
            scanLineViewLayoutId = captureFragment instanceof HMSScanFragment ? R.layout.hms_inventory_scan_large : R.layout.layout_inventory_scan;
            width = defaultDisplay.getWidth();
            height = defaultDisplay.getHeight() / 2;
        }
        // Passes the chosen overlay layout, the width and height, and the scan tips text as the
        // scanner's arguments.
        CodeUtils.setFragmentArgs(captureFragment, scanLineViewLayoutId, width, height, false, true, null, getString(R.string.barcode_scan_tips));

        captureFragment.setAnalyzeCallback(analyzeCallback);

        // When the Solvilio fragment is shown again (hide is false), the scanner is rebuilt by
        // calling this method again.
        if (captureFragment instanceof SolvilioScanFragment) {
            ((SolvilioScanFragment) captureFragment).setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener() {
                @Override
                public void onHide(boolean hide) {
                    if (!hide) openScanScreen();
                }
            });
        }
        // replace swaps out any earlier scanner in capture_view_container instead of stacking a
        // second one. The class name serves as the tag. commitAllowingStateLoss avoids an
        // exception if state has already been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.capture_view_container, captureFragment, captureFragment.getClass().getName()).commitAllowingStateLoss();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system permission result to PermissionGen to dispatch.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected Bundle getCaptureArguments() {
        return null;
    }

    protected String getCaptureFragmentClass() {
        return CaptureFragment.class.getName();
    }

    /**
     * Empty hook that subclasses override to receive each decoded string from analyzeCallback.
     */
    protected void onScanResult(String content) {

    }

}
