package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 支持的蓝牙扫描枪型号
 */
public class ScannerInfoResponse {

    private List<ScannersBean> scanners;

    public List<ScannersBean> getScanners() {
        return scanners;
    }

    /**
     * 一种扫描枪
     */
    public static class ScannersBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
