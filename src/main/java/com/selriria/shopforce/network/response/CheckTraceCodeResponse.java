package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 追溯码状态
 */
public class CheckTraceCodeResponse {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * 一个追溯码的状态，例如 active
     */
    public static class ResultBean {

        private String status;

        public String getStatus() {
            return status;
        }
    }
}
