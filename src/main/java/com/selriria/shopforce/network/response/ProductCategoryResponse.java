package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 商品分类列表
 */
public class ProductCategoryResponse {

    private List<CategoryBean> category_list;

    public List<CategoryBean> getCategory_list() {
        return category_list;
    }

    /**
     * 一个分类
     */
    public static class CategoryBean {

        private Integer category_id;
        private String category_name;

        public CategoryBean(Integer category_id, String category_name) {
            this.category_id = category_id;
            this.category_name = category_name;
        }

        public Integer getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }
    }
}
