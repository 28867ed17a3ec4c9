package com.selriria.shopforce.tools;

import android.os.Build;

/**
 * 处理器架构
 */
public class CpuArchHelper {

    /**
     * 设备首选的 ABI 是 ARM（armeabi、arm64 等）时为 true
     */
    public static boolean isArmCpu() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0].toLowerCase().startsWith("arm");
    }
}
