/*
 * Holds three values about daily settlement: a maximum day count as a long and two date strings,
 * stored and returned without any parsing or comparison.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class ReturnAccount implements Serializable {

    private long allow_daily_max_day;
    private String last_daily_settle;
    private String now_date;

    /**
     * These accessor names are camelCase while the fields stay snake_case, so binding by field
     * name and binding by getter name see different names.
     */
    public long getAllowDailyMaxDay() {
        return this.allow_daily_max_day;
    }

    public String getLastDailySettle() {
        return this.last_daily_settle;
    }

    public String getNow_date() {
        return this.now_date;
    }

    public void setAllowDailyMaxDay(long allow_daily_max_day) {
        this.allow_daily_max_day = allow_daily_max_day;
    }

    public void setLastDailySettle(String last_daily_settle) {
        this.last_daily_settle = last_daily_settle;
    }

    public void setNow_date(String now_date) {
        this.now_date = now_date;
    }
}
