/*
 * Holds the product list of a stock query, as BaseGoodsBean objects, and a flag for whether it is
 * a point order. The list is null until set.
 */
package com.selriria.shopforce.network.response;

import com.selriria.shopforce.bean.BaseGoodsBean;

import java.util.List;

public class QueryStockingResponse {
    private boolean is_point_order;

    private List<BaseGoodsBean> product_list;

    public List<BaseGoodsBean> getProduct_list() {
        return product_list;
    }

    public boolean isIs_point_order() {
        return is_point_order;
    }

    public void setIs_point_order(boolean is_point_order) {
        this.is_point_order = is_point_order;
    }

    public void setProduct_list(List<BaseGoodsBean> product_list) {
        this.product_list = product_list;
    }


}
