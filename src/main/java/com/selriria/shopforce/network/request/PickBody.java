/*
 * Pick record: id and number, transfer date, joint seal code, terminal name and uuid, version
 * time, and a list of scrapped products with quantities. The @Expose marks only take effect when
 * the Gson instance is built with excludeFieldsWithoutExposeAnnotation. Under that setting they
 * decide which keys are written and read, and PickConfirmRequest inherits the same rules.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.Expose;

import java.util.List;

public class PickBody {

    @Expose
    private int pick_id;

    @Expose
    private String pick_no;

    @Expose
    private String transfer_date;

    @Expose
    private String joint_seal_code;

    @Expose
    private String version_time;

    @Expose
    private String terminal_name;

    @Expose
    private String terminal_uuid;

    /**
     * With the Expose-only setting this field is skipped when serializing but still filled when
     * deserializing, so a value can be read in but is never written out.
     */
    @Expose(serialize = false)
    private boolean enable_approve;

    private List<ScrapProductListBean> scrap_product_list;

    public String getJoint_seal_code() {
        return joint_seal_code;
    }


    public int getPick_id() {
        return pick_id;
    }

    public String getPick_no() {
        return pick_no;
    }

    public List<ScrapProductListBean> getScrap_product_list() {
        return scrap_product_list;
    }

    public String getTerminal_name() {
        return terminal_name;
    }

    public String getTerminal_uuid() {
        return terminal_uuid;
    }


    public String getTransfer_date() {
        return transfer_date;
    }

    public String getVersion_time() {
        return version_time;
    }

    public boolean isEnable_approve() {
        return enable_approve;
    }

    public void setEnable_approve(boolean enable_approve) {
        this.enable_approve = enable_approve;
    }

    public void setJoint_seal_code(String joint_seal_code) {
        this.joint_seal_code = joint_seal_code;
    }


    public void setPick_id(int pick_id) {
        this.pick_id = pick_id;
    }

    public void setPick_no(String pick_no) {
        this.pick_no = pick_no;
    }

    public void setScrap_product_list(List<ScrapProductListBean> scrap_product_list) {
        this.scrap_product_list = scrap_product_list;
    }

    public void setTerminal_name(String terminal_name) {
        this.terminal_name = terminal_name;
    }

    public void setTerminal_uuid(String terminal_uuid) {
        this.terminal_uuid = terminal_uuid;
    }


    public void setTransfer_date(String transfer_date) {
        this.transfer_date = transfer_date;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }

    /**
     * One scrapped product: a product_code with scrap_qty as a double, so fractional quantities
     * such as 2.5 fit.
     */
    public static class ScrapProductListBean {
        /**
         * product_code : 1601
         * scrap_qty : 22
         */

        private String product_code;
        private double scrap_qty;

        public String getProduct_code() {
            return product_code;
        }

        public double getScrap_qty() {
            return scrap_qty;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setScrap_qty(double scrap_qty) {
            this.scrap_qty = scrap_qty;
        }
    }
}
