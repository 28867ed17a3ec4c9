/*
 * Plain body with four strings: channel, platform, tenant_code and version. Each stays null until
 * its setter runs, and each is written under its own field name because no annotation renames it.
 */
package com.selriria.shopforce.network.request;

public class GetTenantRequest {
    private String channel;
    private String platform;
    private String tenant_code;
    private String version;

    public String getChannel() {
        return channel;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTenant_code() {
        return tenant_code;
    }

    public String getVersion() {
        return version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTenant_code(String tenant_code) {
        this.tenant_code = tenant_code;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
