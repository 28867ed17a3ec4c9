/*
 * Reads and writes the printer settings, all kept in the "printer_info" shared-preference file.
 * Each getter and setter builds a new SharePreferenceUtil for that file and touches one key. The
 * getter defaults say what a fresh install does: voucher auto-print, auto cloud printing, the
 * cloud toggle and the printer type are on, a fixed IP is off, and each print count is 1. Callers
 * choose the key for print counts, so one pair of methods covers any document type.
 */
package com.selriria.shopforce.tools.voucherprinter;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.util.SharePreferenceUtil;

/**
 * 对外提供配置打印的接口<br>
 */
public class PrinterSettingsHelper {

    //云打印源
    public static final String CLOUD_PRINT = "cloud_printer";
    /**
     * Key for the cloud-printing toggle; getCloudPrinterState reads it as true until a value is
     * saved.
     */
    public static final String IS_OPEN_ClOUD_TOGGLE = "is_open_cloud_toggle";
    //是否固定IP
    public static final String IS_FIX_IP = "is_fix_ip";
    //是否自动打印云打印
    public static final String IS_AUTO_PRINTER = "is_auto_printer";
    /**
     * Stored under "is_print_voucher", so the key text differs from the constant's name; any saved
     * data depends on this exact string.
     */
    public static final String ENABLE_AUTO_PRINT_VOUCHER = "is_print_voucher";

    //打印类型
    public static final String PRINTER_TYPE = "printer_type";


    /**
     * Plain string constants, each a name for a kind of document. Nothing in this class reads
     * them.
     */
    public static final String RECEIPT_ORDER = "receipt_order";

    public static final String SHIPPING_LIST = "shipping_list";
    public static final String ALLOCATE_ORDER = "allocate";

    public static final String SALE_ORDER = "sale";

    public static final String REPAIR_ORDER = "repair";

    public static final String RETURN_ORDER = "return";

    /**
     * All keys live in this one preference file, so reads here and writes through the save methods
     * share state.
     */
    private static final String PREFERENCE_NAME = "printer_info";

    /**
     * Returns true when nothing has been saved, so vouchers print automatically by default.
     */
    public static boolean enableAutoPrintVoucher() {
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
        return sp.getBoolean(ENABLE_AUTO_PRINT_VOUCHER, true);
    }

    /**
     * Unset means true, so auto cloud printing starts out on.
     */
    public static boolean getAutoPrinter(){
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
        return sp.getBoolean(IS_AUTO_PRINTER,true);
    }

    /**
     * Unset means true, so the cloud toggle starts out on.
     */
    public static boolean getCloudPrinterState(){
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
        return sp.getBoolean(IS_OPEN_ClOUD_TOGGLE,true);
    }

    /**
     * The only boolean here that defaults to false when unset.
     */
    public static boolean getFixIpState(){
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
       return sp.getBoolean(IS_FIX_IP,false);
    }

    /**
     * 获取打印份数
     */
    public static int getPrintTimes(String key){
        // An unsaved key yields 1. No range is checked, so any int saved through savePrintTimes,
        // even 0 or a negative number, comes back as it was stored.
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
        return sp.getInt(key, 1);
    }

    /**
     * 获取标签打印类型
     */
    public static boolean getPrinterType(){
        // Unset means true.
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
       return sp.getBoolean(PRINTER_TYPE,true);
    }

    /**
     * Writes the same key that getAutoPrinter reads.
     */
    public static void saveAutoPrinter(boolean isOpen){
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
        sp.putBoolean(IS_AUTO_PRINTER,isOpen);
    }

    /**
     * Writes the same key that getCloudPrinterState reads.
     */
    public static void saveCloudPrinterState(boolean isOpen){
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
        sp.putBoolean(IS_OPEN_ClOUD_TOGGLE,isOpen);
    }

    /**
     * Writes the same key that getFixIpState reads.
     */
    public static void saveFixIPState(boolean isOpen){
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
        sp.putBoolean(IS_FIX_IP,isOpen);
    }

    /**
     * 保存打印份数
     */
    public static void savePrintTimes(String key, int times){
        // Uses the caller's key as it stands. Reading it back needs the same string passed to
        // getPrintTimes.
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
        sp.putInteger(key,times);
    }

    /**
     * 保存标签打印类型
     */
    public static void savePrinterType(boolean printerType){
        // Writes the same key that getPrinterType reads.
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
        sp.putBoolean(PRINTER_TYPE,printerType);
    }


    /**
     * Writes the same key that enableAutoPrintVoucher reads.
     */
    public static void setEnableAutoPrintVoucher(boolean enable) {
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(MyApplication.getInstance(), PREFERENCE_NAME);
        sp.putBoolean(ENABLE_AUTO_PRINT_VOUCHER, enable);
    }
}
