/*
 * Converts the settle screens' text values to and from numbers: money strings become doubles, and
 * "yyyy-MM-dd" strings convert to and from epoch milliseconds. Bad input is logged and replaced by
 * a default instead of being thrown.
 */
package com.selriria.shopforce.fragment.dailysettle;

import android.text.TextUtils;

import com.selriria.shopforce.tools.log.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettleUtils {

    /**
     * Empty or unparsable text gives 0: "12.5" gives 12.5, and "abc" gives 0 after it is logged.
     */
    public static double parseMoney(CharSequence desc) {
        if (TextUtils.isEmpty(desc)) {
            return 0d;
        }

        double result = 0d;
        try {
            result = Double.parseDouble(desc.toString());
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i("iPos",  "Parse money to double error:" + e.getMessage());
        }

        return result;
    }

    public static String formatSettleDate(long timestamp) {
        // Builds a new SimpleDateFormat on each call and formats in the device's default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
    }

    /**
     * Returns midnight of the given day in the default time zone. An empty or unparsable string
     * gives the current time instead, so callers never see a parse error.
     */
    public static long parseSettleDate(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return System.currentTimeMillis();
        }

        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");

        try {
            return s.parse(desc).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            KLog.i("iPos",  "Parse settle date error:" + e.getMessage());
        }
        return System.currentTimeMillis();
    }
}
