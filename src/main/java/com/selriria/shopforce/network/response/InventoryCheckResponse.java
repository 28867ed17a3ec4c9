/*
 * Models stock for one product by colour and size. color_list and size_list give the available
 * options as Item entries, and stock gives one entry per colour and size pair with its quantity
 * and price. findStock looks up the entry for a colour and size id pair. Stock.emptyStock builds a
 * zero-quantity entry for pairs the server did not send. Stock extends SimpleItem, whose
 * constructor takes a row and column, so each entry can also carry a position.
 */
package com.selriria.shopforce.network.response;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InventoryCheckResponse {

    private List<Item> color_list;
    private List<Item> size_list;
    private List<Stock> stock;

    /**
     * Scans the list in order and returns the first entry whose ids both match, so any later
     * duplicates are never returned. Given entries for (colour 3, size 5), findStock(3, 5) returns
     * that entry while findStock(3, 6) returns null. It also returns null when CommonUtil.isEmpty
     * reports the stock list empty.
     */
    public Stock findStock(long colorId, long sizeId) {
        if (CommonUtil.isEmpty(this.stock))
            return null;
        for (Stock stock1 : stock) {
            if (stock1.getColorId() == colorId && stock1.getSizeId() == sizeId)
                return stock1;
        }
        return null;
    }

    public List<Item> getColor_list() {
        return color_list;
    }

    public List<Item> getSize_list() {
        return size_list;
    }

    public List<Stock> getStock() {
        return stock;
    }

    public void setColor_list(List<Item> color_list) {
        this.color_list = color_list;
    }

    public void setSize_list(List<Item> size_list) {
        this.size_list = size_list;
    }

    public void setStock(List<Stock> stock) {
        this.stock = stock;
    }

    /**
     * One colour or size option. Its id is a long, the same type as the Stock ids that findStock
     * compares against.
     */
    public static class Item {
        private String code;
        private long id;
        private String name;

        public String getCode() {
            return code;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Stock extends com.selriria.shopforce.customView.gridlayoutmanager.Item.SimpleItem {
        /**
         * The JSON keys "color" and "size" hold numeric ids here. They are read into colorId and
         * sizeId, which findStock compares.
         */
        @SerializedName("color")
        private long colorId;
        @SerializedName("size")
        private long sizeId;
        private String sku;
        private String name;
        private int quantity;
        private double sale_price;
        private String colorName;
        private String sizeName;
        private String sizeCode;
        private String colorCode;

        /**
         * Places the entry at row 0, column 0 in the SimpleItem base. emptyStock builds its
         * entries through this constructor.
         */
        public Stock() {
            super(0, 0);
        }

        public Stock(int row, int col) {
            super(row, col);
        }

        /**
         * Sets only the two ids and a quantity of 0. sku, name, the colour and size names and
         * codes stay null, and sale_price stays 0.0.
         */
        public static Stock emptyStock(long colorId, long sizeId) {
            Stock stock = new Stock();
            stock.sizeId = sizeId;
            stock.colorId = colorId;
            stock.quantity = 0;
            return stock;
        }

        public String getColorCode() {
            return colorCode;
        }

        public long getColorId() {
            return colorId;
        }

        public String getColorName() {
            return colorName;
        }

        public String getName() {
            return name;
        }

        public int getQuantity() {
            return quantity;
        }

        public double getSale_price() {
            return sale_price;
        }

        public String getSizeCode() {
            return sizeCode;
        }

        public long getSizeId() {
            return sizeId;
        }

        public String getSizeName() {
            return sizeName;
        }

        public String getSku() {
            return sku;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public void setColorId(long colorId) {
            this.colorId = colorId;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setSale_price(double sale_price) {
            this.sale_price = sale_price;
        }

        public void setSizeCode(String sizeCode) {
            this.sizeCode = sizeCode;
        }

        public void setSizeId(long sizeId) {
            this.sizeId = sizeId;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }


    }
}
