/*
 * Wraps one PrintInfoBean read from the JSON key print_info. The nested bean holds an id, name,
 * address and telephone, a template URL, header and footer text and images, and an is_uploaded
 * flag. Accessors copy values with no checks, so any of these may be null.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

public class PrintInfoResponse {


    /**
     * Maps the JSON key print_info onto printInfo. It is null when the key is absent and nothing
     * has set it, so check it before reading the bean.
     */
    @SerializedName("print_info")
    private PrintInfoBean printInfo;

    public PrintInfoBean getPrintInfo() {
        return printInfo;
    }

    public void setPrintInfo(PrintInfoBean printInfo) {
        this.printInfo = printInfo;
    }

    public static class PrintInfoBean {

        private int id;
        private String name;
        private String address;
        private String template_url;
        private String telephone;
        private String header_text;
        private String header_image;
        private String footer_text;
        private String footer_image;

        /**
         * Defaults to false. Gson reads it from is_uploaded, and its getter is named
         * isIs_uploaded.
         */
        private boolean is_uploaded;

        public boolean isIs_uploaded() {
            return is_uploaded;
        }

        public void setIs_uploaded(boolean is_uploaded) {
            this.is_uploaded = is_uploaded;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getHeader_text() {
            return header_text;
        }

        public void setHeader_text(String header_text) {
            this.header_text = header_text;
        }

        public String getHeader_image() {
            return header_image;
        }

        public void setHeader_image(String header_image) {
            this.header_image = header_image;
        }

        public String getFooter_text() {
            return footer_text;
        }

        public void setFooter_text(String footer_text) {
            this.footer_text = footer_text;
        }

        public String getFooter_image() {
            return footer_image;
        }

        public void setFooter_image(String footer_image) {
            this.footer_image = footer_image;
        }

        public String getTemplate_url() {
            return template_url;
        }

        public void setTemplate_url(String template_url) {
            this.template_url = template_url;
        }

    }
}
