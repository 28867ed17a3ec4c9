package com.selriria.shopforce.network.response;

/**
 * 可选的日期范围
 */
public class TimeRangeResponse {

    private String start_date;
    private String end_date;

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
