/*
 * Models stock-correction lines. Each Line carries one product's quantities and, read from
 * rack_lines, how that product is split across racks as Shelves entries. A Shelves entry can also
 * be built locally from an InventoryRacksResponse.StockRacksBean. That copies the rack's id and
 * name and, when the rack holds the product, its line id and quantity. getVisibleCount returns how
 * many rack entries a line has, never less than 1, and getShelves(int) returns the entry at a
 * position or null past the end.
 */
package com.selriria.shopforce.network.response;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InventoryCorrectLinesResponse {

    /**
     * Kept as the raw JSON string; this class does not parse or compare it.
     */
    private String version_time;
    private List<Line> lines;

    public List<Line> getLines() {
        return lines;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }

    public static class Line {

        @SerializedName("color_name")
        private String colorName;
        @SerializedName("cur_qty_available")
        private double cur_qty_available;
        @SerializedName("diff_qty")
        private double diff_qty;
        @SerializedName("product_id")
        private int product_id;
        @SerializedName("product_name")
        private String product_name;
        /**
         * Public as well as reachable through getSku and setSku, so code may read or write it
         * directly. It is bound to the JSON key product_code.
         */
        @SerializedName("product_code")
        public String sku;
        @SerializedName("qty_available")
        private double qty_available;
        @SerializedName("size_name")
        private String sizeName;
        /**
         * sale_price and enable_stock_qty have no annotation, so Gson fills them only from JSON
         * keys spelled exactly like the field names.
         */
        private float sale_price;
        private double enable_stock_qty;

        public String getColorName() {
            return colorName;
        }

        public double getCur_qty_available() {
            return cur_qty_available;
        }

        public double getDiff_qty() {
            return diff_qty;
        }

        public double getEnable_stock_qty() {
            return enable_stock_qty;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public double getQty_available() {
            return qty_available;
        }

        public float getSale_price() {
            return sale_price;
        }

        /**
         * Returns null when no racks were read or the index is at or past the end. The index must
         * be non-negative, because a negative value passes the check and goes to List.get, which
         * throws IndexOutOfBoundsException.
         */
        public Shelves getShelves(int index) {
            if (shelves == null || index >= shelves.size())
                return null;
            return shelves.get(index);
        }

        public List<Shelves> getShelves() {
            return shelves;
        }

        public String getSizeName() {
            return sizeName;
        }

        @SerializedName("rack_lines")
        public List<Shelves> shelves;


        public String getSku() {
            return sku;
        }


        /**
         * A line without racks still counts as 1. For example, a null or empty list gives 1 and
         * three racks give 3.
         */
        public int getVisibleCount() {
            if (CommonUtil.isEmpty(shelves))
                return 1;
            return shelves.size();
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public void setCur_qty_available(double cur_qty_available) {
            this.cur_qty_available = cur_qty_available;
        }

        public void setDiff_qty(double diff_qty) {
            this.diff_qty = diff_qty;
        }

        public void setEnable_stock_qty(double enable_stock_qty) {
            this.enable_stock_qty = enable_stock_qty;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setQty_available(double qty_available) {
            this.qty_available = qty_available;
        }

        public void setSale_price(float sale_price) {
            this.sale_price = sale_price;
        }

        public void setShelves(List<Shelves> shelves) {
            this.shelves = shelves;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }


        public void setSku(String sku) {
            this.sku = sku;
        }
    }

    /**
     * One rack's share of a product. It is filled by Gson from rack_lines or built by the
     * constructor below from a rack bean.
     */
    public static class Shelves {
        @SerializedName("rack_id")
        private long id;
        @SerializedName("rack_line_id")
        private int lineId;
        @SerializedName("rack_line_qty")
        private double quantity;
        @SerializedName("rack_name")
        @Expose(deserialize = false)
        private String shelveName;
        @SerializedName("product_id")
        private long productId;

        /**
         * A null bean makes it return at once, leaving id and productId 0 and the name null.
         * Otherwise productId first takes the argument and is then replaced by the line's
         * product_id when getProductById finds a line. If no line is found, lineId and quantity
         * stay 0.
         */
        public Shelves(InventoryRacksResponse.StockRacksBean racksBean, long productId) {
            if (racksBean == null)
                return;
            this.productId = productId;
            this.id = racksBean.getId();
            this.shelveName = racksBean.getName();
            InventoryRacksResponse.LinesBean linesBean = racksBean.getProductById(productId);
            if (linesBean != null) {
                this.lineId = linesBean.getId();
                this.productId = linesBean.getProduct_id();
                this.quantity = linesBean.getQuantity();
            }
        }

        public long getId() {
            return id;
        }

        public int getLineId() {
            return lineId;
        }

        public long getProductId() {
            return productId;
        }

        public double getQuantity() {
            return quantity;
        }

        public String getShelveName() {
            return shelveName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLineId(int lineId) {
            this.lineId = lineId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setShelveName(String shelveName) {
            this.shelveName = shelveName;
        }
    }
}
