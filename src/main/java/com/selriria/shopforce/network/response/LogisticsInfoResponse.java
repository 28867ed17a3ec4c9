package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 物流信息
 */
public class LogisticsInfoResponse {

    private String company_name;
    private String logistics_no;
    private List<Info> info_list;

    public String getCompany_name() {
        return company_name;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public List<Info> getInfo_list() {
        return info_list;
    }

    /**
     * 一条物流记录
     */
    public static class Info {

        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
