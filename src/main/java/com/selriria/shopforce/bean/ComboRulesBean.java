/*
 * Holds a combo promotion rule: code, name, discount type and amount, type, an integer state, a
 * gift list and product lines. Each line has a product, a quantity and an upper value. It is a
 * Serializable set of getters and setters with no logic. The sample above shows empty strings,
 * zero amounts and state 1.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;
import java.util.List;

public class ComboRulesBean implements Serializable{

    /**
     * code :
     * disc_type :
     * discount_amount : 0
     * gifts : []
     * id : 0
     * lines : [{"product":{},"qty":0,"upper":0}]
     * name :
     * state : 1
     * type :
     */

    private String code;
    private String disc_type;
    private double discount_amount;
    private int id;
    private String name;
    private int state;
    private String type;
    /**
     * The element type is left open, so readers must cast each gift; the sample shows only an
     * empty list.
     */
    private List<?> gifts;
    private List<LinesBean> lines;

    public String getCode() {
        return code;
    }

    public String getDisc_type() {
        return disc_type;
    }

    public double getDiscount_amount() {
        return discount_amount;
    }

    public List<?> getGifts() {
        return gifts;
    }

    public int getId() {
        return id;
    }

    public List<LinesBean> getLines() {
        return lines;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisc_type(String disc_type) {
        this.disc_type = disc_type;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setGifts(List<?> gifts) {
        this.gifts = gifts;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLines(List<LinesBean> lines) {
        this.lines = lines;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * As a non-static inner class, each LinesBean can only be created through an enclosing
     * ComboRulesBean instance, and it holds a reference to that instance.
     */
    class LinesBean  implements Serializable{
        /**
         * product : {}
         * qty : 0
         * upper : 0
         */

        private ProductBean product;
        private int qty;
        /**
         * An int beside qty, 0 in the sample; nothing here checks it against qty.
         */
        private int upper;

        public ProductBean getProduct() {
            return product;
        }

        public int getQty() {
            return qty;
        }

        public int getUpper() {
            return upper;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public void setUpper(int upper) {
            this.upper = upper;
        }
    }
}
