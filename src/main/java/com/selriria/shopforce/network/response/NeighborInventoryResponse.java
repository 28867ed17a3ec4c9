package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 商品在邻近门店的库存：颜色、尺码和每个组合的库存
 */
public class NeighborInventoryResponse {

    private List<ColorListBean> color_list;
    private List<SizeListBean> size_list;
    private List<StockBean> stock;

    public List<ColorListBean> getColor_list() {
        return color_list;
    }

    public List<SizeListBean> getSize_list() {
        return size_list;
    }

    public List<StockBean> getStock() {
        return stock;
    }

    /**
     * 颜色
     */
    public static class ColorListBean {

        private long color_id;
        private String color_code;
        private String color_name;

        public long getColor_id() {
            return color_id;
        }

        public String getColor_code() {
            return color_code;
        }

        public String getColor_name() {
            return color_name;
        }
    }

    /**
     * 尺码
     */
    public static class SizeListBean {

        private long size_id;
        private String size_code;
        private String size_name;

        public long getSize_id() {
            return size_id;
        }

        public String getSize_code() {
            return size_code;
        }

        public String getSize_name() {
            return size_name;
        }
    }

    /**
     * 一个颜色尺码组合的库存
     */
    public static class StockBean {

        private String product_code;
        private String product_name;
        private long color;
        private long size;
        private int stock_qty;
        private double unit_price;

        public String getProduct_code() {
            return product_code;
        }

        public String getProduct_name() {
            return product_name;
        }

        public long getColor() {
            return color;
        }

        public long getSize() {
            return size;
        }

        public int getStock_qty() {
            return stock_qty;
        }

        public double getUnit_price() {
            return unit_price;
        }
    }
}
