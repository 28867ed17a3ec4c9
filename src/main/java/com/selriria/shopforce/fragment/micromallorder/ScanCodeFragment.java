/*
 * Hosts a barcode scanner child fragment with two modes: it either returns a scanned express
 * number to the calling activity, or checks a customer's pick-up code against an order. Arguments
 * read in onViewCreated choose the mode and title. A camera permission grant leads to
 * cameraPermissionSuccess, which builds or reuses the scanner and registers this fragment as its
 * analyze callback. In pick-up mode a scan pauses the scanner while the server checks the code. A
 * pass posts a refresh event and closes, while a failed check or an error shows a popup whose
 * confirm button restarts scanning.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.event.RefreshWeChatOrderEvent;
import com.selriria.shopforce.fragment.PermissionFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.PickUpCodeRequest;
import com.selriria.shopforce.network.response.CheckResponse;
import com.selriria.shopforce.util.CommPopup;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;

public class ScanCodeFragment extends PermissionFragment implements CodeUtils.AnalyzeCallback {

    /**
     * Argument key for the mode; TYPE_SKU and PICK_UP_CODE are the only values the branches below
     * act on.
     */
    public static final String SCAN_TYPE = "scan_code_type";
    public static final String TYPE_SKU = "type_sku";
    public static final String PICK_UP_CODE = "pick_up_code";

    public static final String COME_FROM = "come_from";

    @BindView(R.id.scan_title)
    TextView scanTitle;

    /**
     * Assigned in addFragment; onAnalyzeSuccess and errorInfo dereference it, and both run only
     * after the scanner exists and has reported a result.
     */
    private BaseScanFragment mCaptureFragment;

    private String scanType;
    private String orderNo;
    private FragmentManager mFragmentManager;
    private boolean comefromList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_scan_express,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        // With no arguments scanType stays null, so neither branch below matches; the default
        // TYPE_SKU applies only when a bundle exists but lacks the key.
        if (getArguments() != null) {
            scanType = getArguments().getString(SCAN_TYPE, TYPE_SKU);
            orderNo = getArguments().getString("order_no");
            comefromList = getArguments().getBoolean(COME_FROM,false);
        }
        if (TYPE_SKU.equals(scanType)) {
            scanTitle.setText(R.string.scan_express_no);
        } else if (PICK_UP_CODE.equals(scanType)) {
            scanTitle.setText(R.string.please_customer_pick_up_code);
        }

        // The scanner is added only after the grant arrives through cameraPermissionSuccess.
        requestCameraPermission();
    }

    private void addFragment() {
        mFragmentManager = getChildFragmentManager();
        // A scanner already attached under this tag is reused with QR decoding turned off; only a
        // newly created one gets layout, size and callback setup.
        mCaptureFragment = (BaseScanFragment) mFragmentManager.findFragmentByTag(BaseScanFragment.class.getName());
        if (mCaptureFragment != null) {
            mCaptureFragment.setSupportQRCode(false);
        } else {
            // CodeUtils chooses the scanner implementation, which is why the layout and listener
            // below depend on instanceof checks.
            mCaptureFragment = CodeUtils.initFragment();
            mCaptureFragment.setSupportQRCode(false);
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (TYPE_SKU.equals(scanType)) {
                int layoutId;
                if (mCaptureFragment instanceof HMSScanFragment) {
                    layoutId = R.layout.hms_inventory_scan_large;
                } else {
                    layoutId = R.layout.layout_scan_express;
                }
                // The SKU mode shows the express-number input hint; the HMS scanner uses the same
                // large layout in both modes.
                CodeUtils.setFragmentArgs(mCaptureFragment,
                        layoutId,
                        display.getWidth(), display.getHeight(), false, false, "", "", true, "", getString(R.string.please_input_express_no));
            } else if (PICK_UP_CODE.equals(scanType)) {
                int layoutId;
                if (mCaptureFragment instanceof HMSScanFragment) {
                    layoutId = R.layout.hms_inventory_scan_large;
                } else {
                    layoutId = R.layout.layout_scan_pick_up_code;
                }
                CodeUtils.setFragmentArgs(mCaptureFragment,
                        layoutId,
                        display.getWidth(), display.getHeight(), false, false, "", "", true, "", getString(R.string.please_input_pick_up_code));
            }
            // Scan results come back to onAnalyzeSuccess and onAnalyzeFailed on this fragment.
            mCaptureFragment.setAnalyzeCallback(this);
            if (mCaptureFragment instanceof SolvilioScanFragment) {
                // Re-attach the scanner when the Solvilio fragment becomes visible again
                ((SolvilioScanFragment) mCaptureFragment).setOnHideFragmentListener(hidden -> {
                    if (!hidden) {
                        addFragment();
                    }
                });
            }
        }
        // Replacing the container content tags the scanner with its runtime class name; commit is
        // asynchronous, so the scanner attaches on a later frame.
        mFragmentManager.beginTransaction().replace(R.id.scan_fragment_container, mCaptureFragment, mCaptureFragment.getClass().getName()).commit();
    }

    @OnClick(R.id.order_back_arrow)
    void backClick() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded to PermissionGen so it can dispatch the grant or denial to this fragment's
        // handlers.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void cameraPermissionSuccess() {
        addFragment();
    }

    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        // SKU mode returns the scan to the host activity as the "result_string" extra with
        // RESULT_OK and closes at once, with no server check.
        if (TYPE_SKU.equals(scanType)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result_string", result);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else if (PICK_UP_CODE.equals(scanType)) {
            // Paused so no further codes are read while the check is in flight; errorInfo's
            // confirm button resumes it.
            mCaptureFragment.pauseScan();
            PickUpCodeRequest request = new PickUpCodeRequest();
            request.setOrder_no(orderNo);
            request.setPick_up_code(result);
            // The request pairs the order number from the arguments with the scanned text as the
            // pick-up code.
            GetData.checkPickUpCode(getContext(), new ApiSubscriber2<CheckResponse>(getActivity()) {
                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    errorInfo(getString(R.string.check_pick_up_error));
                }

                @Override
                public void onNext(HttpResponse<CheckResponse> response) {
                    dismissDialog();
                    // A null response only dismisses the dialog, with no popup and no restart.
                    if (response == null) {
                        return;
                    }
                    // Code 0 means the server handled the request, and only a data result of
                    // exactly "success" counts as a valid code; any other result shows the generic
                    // check error.
                    if (response.getCode() == 0) {
                        if ("success".equals(response.getData().getResult())) {
                            CommPopup.showToast(getContext(), getString(R.string.check_pick_up_success));
                            EventBus.getDefault().post(new RefreshWeChatOrderEvent());
                            finish();
                        } else {
                            errorInfo(getString(R.string.check_pick_up_error));
                        }
                    } else {
                        // A non-zero code shows the server's own message instead of the generic
                        // error.
                        errorInfo(response.getMessage());
                    }
                }
            }, request);
        }
    }

    @Override
    public void onAnalyzeFailed() {

    }

    @Override
    public void onCameraPermissionFailedCloseClick() {

    }

    /**
     * Shows a failure popup; confirming it restarts the scanner paused in onAnalyzeSuccess, so the
     * user can scan again.
     */
    private void errorInfo(String info) {
        CommPopup.suitableDisappearPopup(getActivity(), R.drawable.icon_tips_failed,info, new Confirm() {
            @Override
            public void confirmBtnCallback(View v) {
                mCaptureFragment.restartScan();
            }
        });
    }

}
