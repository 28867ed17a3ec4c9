/*
 * Holds a device_type and an upload_url as plain strings. Nothing here checks either value or
 * supplies a default.
 */
package com.selriria.shopforce.network.request;

public class PostLogRequest {

    /**
     * device_type : android
     * upload_url : /var/extend_file/log/upload/
     */

    private String device_type;
    private String upload_url;

    public String getDevice_type() {
        return device_type;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }
}
