package com.ixletra;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.uuzuche.lib_zxing.activity.BaseScanFragment;

/**
 * 扫码界面的相机权限：没有权限时请求一次，用户同意后回调 onCameraPermissionGranted
 */
public abstract class CameraPermissionFragment extends BaseScanFragment {

    private static final int CAMERA_PERMISSION_REQUEST = 5;
    /** 用户拒绝过就不再反复请求 */
    private boolean permissionDenied;

    public abstract void onCameraPermissionGranted();

    protected boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestCameraPermission() {
        if (!permissionDenied) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onCameraPermissionGranted();
            } else {
                permissionDenied = true;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
