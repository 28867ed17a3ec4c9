/*
 * Holds a login request: username, password and database name at the top level, plus a nested
 * DataBean with device and app details. Every value is only stored and read back through plain
 * accessors, with no checks or defaults.
 */
package com.selriria.shopforce.network.request;

public class LoginBody {

    private DataBean data;
    private String database;
    private String password;
    private String username;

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

    /**
     * Device details sent with the credentials; app is an int, so it stays 0 unless setApp is
     * called.
     */
    public static class DataBean {

        private String device_type;
        private int app;
        private String device_uuid;
        private String last_app_version;

        public int getApp() {
            return app;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getDevice_uuid() {
            return device_uuid;
        }

        /**
         * Reads last_app_version even though the accessor is named last_version. A serializer that
         * works from fields, as Gson does, uses the field name last_app_version as the key.
         */
        public String getLast_version() {
            return last_app_version;
        }

        public void setApp(int app) {
            this.app = app;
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
