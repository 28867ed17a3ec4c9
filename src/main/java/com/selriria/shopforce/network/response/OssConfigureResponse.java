/*
 * Wraps a single oss_configs string; any structure inside it is left to callers to read.
 */
package com.selriria.shopforce.network.response;

/**
 * Description　:  获取上传图片配置信息的结果
 */
public class OssConfigureResponse {

    private String oss_configs;

    public String getOss_configs() {
        return oss_configs;
    }

    public void setOss_configs(String oss_configs) {
        this.oss_configs = oss_configs;
    }
}
