/*
 * Carries a nested DataBean of device fields together with database, username and password
 * strings. Every value is set and read through plain accessors that do no checks. The outer class
 * and DataBean both implement Serializable, so a request and the bean it holds can go through Java
 * serialization together.
 */
package com.selriria.shopforce.network.request;

import java.io.Serializable;

public class ActiveDeviceRequest implements Serializable {

    /**
     * Null until setData is called. The getter returns that same instance, so changes made to the
     * bean afterwards show through the request.
     */
    private DataBean data;
    private String database;
    private String username;
    private String password;

    public DataBean getData() {
        return data;
    }

    public String getDatabase() {
        return database;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public static class DataBean implements Serializable {
        private String cdkey;
        private String device_type;
        private String device_uuid;
        private String last_app_version;
        /**
         * A boxed Boolean, so it stays null until setActive is called. getApp reads this same
         * field.
         */
        private Boolean activate;

        public Boolean getApp() {
            return activate;
        }

        public String getCdkey() {
            return cdkey;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getDevice_uuid() {
            return device_uuid;
        }

        /**
         * Returns last_app_version, the field that setLast_version writes.
         */
        public String getLast_version() {
            return last_app_version;
        }

        public void setActive(Boolean activate) {
            this.activate = activate;
        }

        public void setCdkey(String cdkey) {
            this.cdkey = cdkey;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public void setDevice_uuid(String device_uuid) {
            this.device_uuid = device_uuid;
        }

        public void setLast_version(String last_app_version) {
            this.last_app_version = last_app_version;
        }
    }
}
