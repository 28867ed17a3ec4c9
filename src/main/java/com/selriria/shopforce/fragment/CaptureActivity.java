/*
 * Hosts a barcode or QR scanning fragment and turns its outcome into an activity result plus a
 * CaptureFinishEvent on EventBus. initData only requests camera permission; the scanner is created
 * in addFragment, which runs from cameraPermissionSuccess. addFragment builds the scan fragment
 * for phone or tablet, passes it the layout, screen size and tip text, and registers the analyze
 * callback. Success returns result_type 1 with the scanned string, and failure returns result_type
 * 2 with an empty string. Both outcomes use RESULT_OK and finish the activity.
 */
package com.selriria.shopforce.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.CaptureFinishEvent;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;

public class CaptureActivity extends PermissionActivity {
    /**
     * Intent extra key that addFragment reads into isQRCode; when the extra is absent the value is
     * false.
     */
    public static final String QRCODE_OR_NOT = "com.selriria.shopforce.fragment.QRCODE_OR_NOT";
    private BaseScanFragment captureFragment;
    private boolean isQRCode;

    private void addFragment() {
        captureFragment = (BaseScanFragment) getSupportFragmentManager().findFragmentByTag(BaseScanFragment.class.getName());
        isQRCode = getIntent().getBooleanExtra(QRCODE_OR_NOT, false);
        captureFragment = CodeUtils.initFragment(MyApplication.isPhone());
        // Optional tip text from the caller, passed through as the last fragment argument; it may
        // be null.
        String hms = getIntent().getStringExtra("com.uuzuche.lib_zxing.activity.CAPTURE_TIPS");
        CodeUtils.setFragmentArgs(captureFragment, R.layout.hms_inventory_scan, DisplayUtil.screenWidthPx, DisplayUtil.screenHeightPx, true, false, null, hms);
        // Because the fragment replaces the container's content under the class-name tag, a
        // repeated addFragment swaps out the previous scanner instead of stacking another.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_zxing_container, captureFragment, BaseScanFragment.class.getName()).commit();
        // For the Solvilio fragment, becoming visible again rebuilds the scanner through
        // addFragment.
        if (captureFragment instanceof SolvilioScanFragment) {
            ((SolvilioScanFragment) captureFragment).setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener() {
                @Override
                public void onHide(boolean hidden) {
                    if (!hidden) {
                        addFragment();
                    }
                }
            });
        }

        //注册扫描回调监听，根据需要重写 onAnalyzeSuccess 或者 onAnalyzeFailed 方法
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {

            /**
             * 分析成功
             */
            @Override
            public void onAnalyzeSuccess(final Bitmap mBitmap, final String result) {
                // Subscribers get the scanned text through the event, while a caller that started
                // this activity for a result gets it in the result intent.
                CaptureFinishEvent event = new CaptureFinishEvent();
                event.setResult(result);
                EventBus.getDefault().post(event);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_type", 1);
                resultIntent.putExtra("result_string", result);
                setResult(RESULT_OK, resultIntent);
                finish();
            }

            @Override
            public void onAnalyzeFailed() {
                // On failure the event carries no result and result_string is empty. The result
                // code is still RESULT_OK, so callers must check result_type.
                EventBus.getDefault().post(new CaptureFinishEvent());
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_type", 2);
                resultIntent.putExtra("result_string", "");
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    @Override
    public void cameraPermissionSuccess() {
        addFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.camera;
    }

    @Override
    protected void initData() {
        requestCameraPermission();
    }

    @Override
    protected void initListener() {
        // The close button goes through onBackPressed, so it also posts CaptureFinishEvent.
        findViewById(R.id.zxing_capture_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling, telling listeners that the scan ended without a
        // result.
        EventBus.getDefault().post(new CaptureFinishEvent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission outcome to PermissionGen.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
    }
}
