package com.selriria.shopforce.util;

import android.hardware.Camera;

/**
 * 旧系统（没有运行时权限）上的权限检查
 */
public class PermissionUtil {

    /**
     * 能打开相机时为 true；打开后立即释放
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
