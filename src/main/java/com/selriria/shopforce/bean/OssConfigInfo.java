/*
 * Carries one object-storage configuration as five strings: access id, access secret, bucket,
 * endpoint and a provider code. Each field has a plain getter and setter with no validation, so
 * any field can be null until it is set. Nothing here checks that the four settings belong to the
 * provider named by provider_code.
 */
package com.selriria.shopforce.bean;

public class OssConfigInfo {
    private String aliyun_access_id;
    private String aliyun_access_secret;
    private String aliyun_bucket;
    private String aliyun_endpoint;
    private String provider_code;

    public String getAliyun_access_id() {
        return aliyun_access_id;
    }

    public void setAliyun_access_id(String aliyun_access_id) {
        this.aliyun_access_id = aliyun_access_id;
    }

    public String getAliyun_access_secret() {
        return aliyun_access_secret;
    }

    public void setAliyun_access_secret(String aliyun_access_secret) {
        this.aliyun_access_secret = aliyun_access_secret;
    }

    public String getAliyun_bucket() {
        return aliyun_bucket;
    }

    public void setAliyun_bucket(String aliyun_bucket) {
        this.aliyun_bucket = aliyun_bucket;
    }

    public String getAliyun_endpoint() {
        return aliyun_endpoint;
    }

    public void setAliyun_endpoint(String aliyun_endpoint) {
        this.aliyun_endpoint = aliyun_endpoint;
    }

    public String getProvider_code() {
        return provider_code;
    }

    public void setProvider_code(String provider_code) {
        this.provider_code = provider_code;
    }
}
