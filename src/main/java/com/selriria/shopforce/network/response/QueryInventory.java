package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 库存查询结果
 */
public class QueryInventory {

    private List<Line> lines;

    public List<Line> getLines() {
        return lines;
    }

    /**
     * 一行库存
     */
    public static class Line {

        private String shop_name;
        private String product_name;
        private String color;
        private String size;
        private int qty;

        public String getShop_name() {
            return shop_name;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getColor() {
            return color;
        }

        public String getSize() {
            return size;
        }

        public int getQty() {
            return qty;
        }
    }
}
