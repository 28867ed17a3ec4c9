/*
 * Base activity that gates camera features on the camera permission. A subclass calls
 * requestCameraPermission. On API 23 and up, PermissionGen asks for CAMERA under CAMERA_CODE, and
 * the result returns through onRequestPermissionsResult to the annotated success or fail method.
 * Below 23, the same two methods are called directly from PermissionUtil's check. Success shows
 * the main layout, hides the failure layout and calls cameraPermissionSuccess, while failure does
 * the reverse and shows a toast.
 */
package com.selriria.shopforce.fragment;

import android.Manifest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.R;
import com.selriria.shopforce.util.PermissionUtil;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public abstract class PermissionActivity extends BaseActivity {

    public static final int CAMERA_CODE = 10000;

    @BindView(R.id.camera_failed_layout)
    @Nullable
    RelativeLayout cameraFailedLayout;
    @BindView(R.id.main_layout)
    @Nullable
    FrameLayout mainLayout;
    @BindView(R.id.toolbar)
    @Nullable
    Toolbar toolbar;


    @OnClick(R.id.permission_failed_close_iv)
    @Optional
    public void closeClick() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen matches requestCode against the annotated methods, so without this
        // forwarding neither handler runs for runtime requests.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = CAMERA_CODE)
    public final void permissionSucceed() {
        if (mainLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        if (cameraFailedLayout != null) {
            cameraFailedLayout.setVisibility(View.GONE);
        }
        cameraPermissionSuccess();
    }

    abstract public void cameraPermissionSuccess();

    @PermissionFail(requestCode = CAMERA_CODE)
    public void permissionFail() {
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
        if (cameraFailedLayout != null) {
            cameraFailedLayout.setVisibility(View.VISIBLE);
        }
        if (toolbar != null) {
            // After a denial the toolbar's navigation button finishes the activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        Toast.makeText(this, getString(R.string.permission_denied_camera), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sdk版本 >= 23 的申请,通过框架实现
     */
    protected void requestCameraPermission() {
        // API 23 introduced runtime permissions; older versions grant them at install, so the
        // request goes through the framework only from 23 up.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionGen.needPermission(this, CAMERA_CODE, new String[]{
                    Manifest.permission.CAMERA}
            );
        } else {//Sdk版本 < 23, 直接检测相机是否可用
            // The same handlers run synchronously here, chosen by PermissionUtil.isCameraCanUse.
            if (PermissionUtil.isCameraCanUse()) {
                permissionSucceed();
            } else {
                permissionFail();
            }
        }
    }
}
