/*
 * Rounds money amounts held as doubles, converts them to and from hundredths, and formats them as
 * text. Rounding goes either through "%.2f" text formatted with Locale.US or through a BigDecimal
 * built from Double.toString with HALF_UP.
 */
package com.selriria.shopforce.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

public class MoneyUtils {
    private MoneyUtils() {
    }
    /**
     * double 保留两位小数输出
     */
    public static double moneyFormat(double d) {
        // Rounds half-up to two decimals through text formatted with Locale.US.
        return Double.parseDouble(String.format(Locale.US,"%.2f",d));
    }
    public static String moneyFormatString(double d) {
        return String.format("%.2f",d);
    }
    public static double moneyFormat(String str) {
        if(TextUtils.isEmpty(str))
            return  0.0f;
        return Double.parseDouble(String.format(Locale.US,"%.2f",Double.parseDouble(str)));
    }
    //四舍五入
    public static double BigDecimal2Double(double value) {
        String valueStr = Double.toString(value);
        BigDecimal bg= (new BigDecimal(valueStr)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bg.doubleValue();
    }
    /**
     * Differences within 1e-7 count as equal, so comparing 0.1+0.2 with 0.3 returns 0.
     */
    public static int compare(double a,double b){
        double c=a-b;
        if(c<=0.0000001 && c>=-0.0000001)
            return 0;
        if(c>0.0000001)
            return 1;
        return -1;
    }
    public static double fen2yuan(int i){
        return MoneyUtils.moneyFormat(i * 1.0 /100);
    }
    /**
     * The "%.0f" step rounds the product, so 12.34 gives 1234 even if 12.34*100 lands a hair below
     * it.
     */
    public static int yuan2fen(double d){
        return Integer.valueOf(String.format(Locale.US,"%.0f",moneyFormat(d)*100));
    }
    public static String formatToStringWithoutPoint(double d){
        return  new DecimalFormat("###################.###########").format(d);
    }
    public static String double2Integer(double _d ) {
        return formatToStringWithoutPoint(new BigDecimal(Double.toString(_d)).setScale(0,BigDecimal.ROUND_HALF_UP).intValue());
    }

    /**
     * Dividing by one at scale 2 pads or rounds to two places: 3 gives "3.00" and 2.005 gives
     * "2.01".
     */
    public static String formatToBigDecimalString(double d){
        String valueStr = Double.toString(d);
        BigDecimal b1 = new BigDecimal(valueStr);
        BigDecimal b2 = new BigDecimal(Integer.toString(1));
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
