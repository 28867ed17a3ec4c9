package com.selriria.shopforce.network.response;

/**
 * 商户（租户）信息：服务器地址、数据库、日志服务器、统计站点和版本
 */
public class LoginInfo {

    private String name;
    private String type;
    private String database;
    private String pos_api_url;
    private String admin_url;
    private String logserver_url;
    private String logserver_user;
    private String logserver_password;
    private String piwik_url;
    private int piwik_site;
    private String description;
    private String date;
    private String version;
    private boolean force;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDatabase() {
        return database;
    }

    public String getPos_api_url() {
        return pos_api_url;
    }

    public void setPos_api_url(String pos_api_url) {
        this.pos_api_url = pos_api_url;
    }

    public String getAdmin_url() {
        return admin_url;
    }

    public String getLogserver_url() {
        return logserver_url;
    }

    public String getLogserver_user() {
        return logserver_user;
    }

    public String getLogserver_password() {
        return logserver_password;
    }

    public String getPiwik_url() {
        return piwik_url;
    }

    public int getPiwik_site() {
        return piwik_site;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForce() {
        return force;
    }
}
