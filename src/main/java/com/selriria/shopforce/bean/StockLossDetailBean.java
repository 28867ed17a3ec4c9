/*
 * Holds a scrap id and a list of scrap lines, each describing one product with its color, size,
 * code, quantities, price and measurements. Three line fields carry Gson @SerializedName
 * annotations, so their JSON keys differ from the Java names while the getters keep the short
 * names. Both classes implement Serializable.
 */
package com.selriria.shopforce.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockLossDetailBean implements Serializable {


    private int scrap_id;
    /**
     * Named scrap_line here, while ScrapCreateBean uses scrap_lines. With no annotation, Gson's
     * default policy uses the field name itself as the key.
     */
    private List<ScrapLineBean> scrap_line;

    public int getScrap_id() {
        return scrap_id;
    }

    public List<ScrapLineBean> getScrap_line() {
        return scrap_line;
    }

    public void setScrap_id(int scrap_id) {
        this.scrap_id = scrap_id;
    }

    public void setScrap_line(List<ScrapLineBean> scrap_line) {
        this.scrap_line = scrap_line;
    }

    public static class ScrapLineBean implements Serializable {
        private String color;
        private double expanded_volume;
        /**
         * Mapped from scrap_line_id, the key that ScrapCreateBean keeps in a field of that same
         * name; here the value lands in id.
         */
        @SerializedName("scrap_line_id")
        private int id;
        /**
         * Mapped from unit_price and held as a double.
         */
        @SerializedName("unit_price")
        private double price;
        private String product_code;
        private int product_id;
        /**
         * Mapped from scrap_line_qty, whereas ScrapCreateBean maps scrap_qty to its quantity
         * field, so the two quantity fields read different keys.
         */
        @SerializedName("scrap_line_qty")
        private int quantity;
        private String size;
        /**
         * A separate, unannotated field next to quantity; nothing here relates the two values.
         */
        private int stock_qty;
        private double volume;
        private double weight;

        public String getColor() {
            return color;
        }

        public double getExpanded_volume() {
            return expanded_volume;
        }

        public int getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }

        public String getProduct_code() {
            return product_code;
        }

        public int getProduct_id() {
            return product_id;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getSize() {
            return size;
        }

        public int getStock_qty() {
            return stock_qty;
        }

        public double getVolume() {
            return volume;
        }

        public double getWeight() {
            return weight;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setExpanded_volume(double expanded_volume) {
            this.expanded_volume = expanded_volume;
        }


        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setStock_qty(int stock_qty) {
            this.stock_qty = stock_qty;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }
    }
}
