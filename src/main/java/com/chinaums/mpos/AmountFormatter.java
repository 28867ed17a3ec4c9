package com.chinaums.mpos;

import android.os.Bundle;

import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.DriverInfo;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 插件的通用工具：金额、卡号、手机号、Bundle 日志、交易类型判断、驱动收尾
 */
public class AmountFormatter {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isNotBlank(String s) {
        return hasText(s);
    }

    /** 非空且不是字面 "null" */
    public static boolean isValidValue(String s) {
        return hasText(s) && !"null".equalsIgnoreCase(s.trim());
    }

    /** 以分为单位的非负整数金额 */
    public static boolean isValidAmount(String amount) {
        return amount != null && amount.matches("\\d+");
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 分为单位的金额文字转为 long，无效时为 0 */
    public static long parseAmount(String amount) {
        return isValidAmount(amount) ? Long.parseLong(amount) : 0L;
    }

    /** unit 为 1 时 amount 以分为单位，结果为元，两位小数，如 "1234" → "12.34" */
    public static String formatAmount(String amount, int unit) {
        if (!isValidAmount(amount)) {
            return amount;
        }
        BigDecimal value = new BigDecimal(amount);
        if (unit == 1) {
            value = value.movePointLeft(2);
        }
        return value.setScale(2).toPlainString();
    }

    public static String format(String amount, int unit) {
        return formatAmount(amount, unit);
    }

    public static String format(Bundle bundle) {
        return formatBundle(bundle);
    }

    /** 日志用：每项一行，卡号类的值遮盖 */
    public static String formatBundle(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && key.toLowerCase(Locale.ROOT).contains("account")) {
                value = maskPan((String) value);
            }
            sb.append(key).append('=').append(value instanceof Bundle ? formatBundle((Bundle) value) : value).append('\n');
        }
        return sb.toString();
    }

    public static String bundleToString(Bundle bundle) {
        return formatBundle(bundle);
    }

    /** 保留前六位后四位 */
    public static String maskPan(String pan) {
        if (pan == null || pan.length() <= 10) {
            return pan;
        }
        StringBuilder sb = new StringBuilder(pan.substring(0, 6));
        for (int i = 6; i < pan.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(pan.substring(pan.length() - 4)).toString();
    }

    public static String maskCardNo(String cardNo) {
        return maskPan(cardNo);
    }

    /** 每四位一组 */
    public static String formatCardNumber(String cardNo) {
        return cardNo == null ? "" : cardNo.replaceAll("(.{4})(?=.)", "$1 ");
    }

    /** 138****1234 */
    public static String formatPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static boolean getBoolean(Map<String, Object> map, String key, boolean defaultValue) {
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value));
    }

    public static int getInt(Map<String, Object> map, String key, int defaultValue) {
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : new BigDecimal(String.valueOf(value)).intValue();
    }

    /** 接入方的 extension Bundle 转为 JSON 文字，没有时为 null */
    public static String buildExtension(Bundle args) {
        Bundle extension = args == null ? null : args.getBundle("extension");
        if (extension == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : extension.keySet()) {
                json.put(key, extension.get(key));
            }
        } catch (Exception e) {
            MposLog.error("extension " + e.getMessage());
        }
        return json.toString();
    }

    /** 刷卡器返回的错误码 -8000 至 -8025 的说明 */
    public static String getErrorText(int errorCode) {
        return MyApplication.getStringResource(R.string.umsmpospi_errorMsg);
    }

    /** 动账交易（消费、撤销、退货、预授权类）：出签购单、需签名、不能返回 */
    private static boolean isMoneyTransaction(int transactionType) {
        switch (transactionType) {
            case 1: case 2: case 4: case 5: case 6: case 7: case 8: case 10: case 11: case 12:
                return true;
            default:
                return false;
        }
    }

    public static boolean isVoucherTransaction(int transactionType) {
        return isMoneyTransaction(transactionType);
    }

    public static boolean needsPaperSign(int transactionType) {
        return isMoneyTransaction(transactionType);
    }

    public static boolean shouldHideBack(int transactionType) {
        return isMoneyTransaction(transactionType);
    }

    /** 关闭驱动：断开刷卡器 */
    public static void closeDriver(DriverInfo driverInfo) {
        if (driverInfo != null && driverInfo.driver != null) {
            driverInfo.driver.resetUMSSwipe();
            driverInfo.driver.stopBluetooth();
        }
    }

    public static void disconnectDriver(DriverInfo driverInfo) {
        closeDriver(driverInfo);
    }

    /** 保存当前驱动为已连接的刷卡器 */
    public static void recordDriver(DriverInfo driverInfo) {
        if (driverInfo != null) {
            PrefsStore.saveDriverInfo(driverInfo.driverId, driverInfo.driverName, driverInfo.driverIdentifier,
                    String.valueOf(driverInfo.driverSupportPrinter), String.valueOf(driverInfo.isSupportedRFID));
        }
    }
}
