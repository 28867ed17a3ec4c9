package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.intsig.barcode.sdk.BarCodeScannerCardUtil;
import com.scandit.barcodepicker.ScanditLicense;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import ui.as.tool.ToolsCaptureFragment;

/**
 * 扫码入口：按登录时下发的扫码类型创建扫码界面，并设置界面参数
 */
public class CodeUtils {

    public static final String CAPTURE_TIPS = "com.uuzuche.lib_zxing.activity.CAPTURE_TIPS";
    public static final String DECODE_ONCE_INTENT_KEY = "com.uuzuche.lib_zxing.activity.DECODE_ONCE_INTENT_KEY";
    public static final String FLASH_BTN_IS_AUTO = "com.uuzuche.lib_zxing.activity.FLASH_BTN_IS_AUTO";
    public static final String SHOW_EDIT = "com.uuzuche.lib_zxing.activity.SHOW_EDIT";
    public static final String INPUT_TIPS = "com.uuzuche.lib_zxing.activity.INPUT_TIPS";
    public static final String EDIT_HINT = "com.uuzuche.lib_zxing.activity.EDIT_HINT";
    public static final String CAPTURE_VIEW_TITLE = "capture_view_title";

    /**
     * 扫码类型："scandit"、"hehe"、"solvilio"，其他不需要密钥的类型用支付宝扫码，空为 HMS
     */
    public static String scanType = "";
    public static String SOLVILIO_KEY;
    /**
     * 合合扫码库初始化结果，0 为成功
     */
    public static int result;

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    public static String getScanType() {
        return scanType;
    }

    public static void setScanType(String type) {
        scanType = type == null ? "" : type;
    }

    public static void setScanditAppkey(String key) {
        ScanditLicense.setAppKey(key);
    }

    public static void initHeheScanner(String key, Context context) {
        result = new BarCodeScannerCardUtil().initRecognizer(context, key);
    }

    public static void setSolvilioKey(String key) {
        SOLVILIO_KEY = key;
    }

    public static void showToast(Context context, int result) {
        if (result != 0) {
            Toast.makeText(context, "扫码库初始化失败：" + result, Toast.LENGTH_SHORT).show();
        }
    }

    public static BaseScanFragment initFragment() {
        return initFragment(true);
    }

    /**
     * @param isPhone false 时总用原生扫码
     */
    public static BaseScanFragment initFragment(boolean isPhone) {
        if (!isPhone) {
            return new CaptureFragment();
        }
        switch (scanType) {
            case "":
                return new HMSScanFragment();
            case "scandit":
                return new ScanditScanFragment();
            case "hehe":
                return new HeHeScanFragment();
            case "solvilio":
                return new SolvilioScanFragment();
            default:
                return new ToolsCaptureFragment();
        }
    }

    public static void setFragmentArgs(Fragment fragment, int layoutId, int width, int height, boolean decodeOnce) {
        setFragmentArgs(fragment, layoutId, width, height, decodeOnce, false);
    }

    public static void setFragmentArgs(Fragment fragment, int layoutId, int width, int height, boolean decodeOnce,
                                       boolean isFlashAuto) {
        setFragmentArgs(fragment, layoutId, width, height, decodeOnce, isFlashAuto, null, null);
    }

    public static void setFragmentArgs(Fragment fragment, int layoutId, int width, int height, boolean decodeOnce,
                                       boolean isFlashAuto, String title, String tips) {
        setFragmentArgs(fragment, layoutId, width, height, decodeOnce, isFlashAuto, title, tips, false, null);
    }

    public static void setFragmentArgs(Fragment fragment, int layoutId, int width, int height, boolean decodeOnce,
                                       boolean isFlashAuto, String title, String tips, boolean showEdit, String inputTips) {
        setFragmentArgs(fragment, layoutId, width, height, decodeOnce, isFlashAuto, title, tips, showEdit, inputTips, null);
    }

    /**
     * 未给出的提示语（null）不放进参数，界面用自己的默认值
     */
    public static void setFragmentArgs(Fragment fragment, int layoutId, int width, int height, boolean decodeOnce,
                                       boolean isFlashAuto, String title, String tips, boolean showEdit,
                                       String inputTips, String editHint) {
        Bundle bundle = new Bundle();
        bundle.putInt("layout_id", layoutId);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putBoolean(DECODE_ONCE_INTENT_KEY, decodeOnce);
        bundle.putBoolean(FLASH_BTN_IS_AUTO, isFlashAuto);
        bundle.putString(CAPTURE_VIEW_TITLE, title);
        if (tips != null) {
            bundle.putString(CAPTURE_TIPS, tips);
        }
        bundle.putBoolean(SHOW_EDIT, showEdit);
        if (inputTips != null) {
            bundle.putString(INPUT_TIPS, inputTips);
        }
        if (editHint != null) {
            bundle.putString(EDIT_HINT, editHint);
        }
        fragment.setArguments(bundle);
    }
}
