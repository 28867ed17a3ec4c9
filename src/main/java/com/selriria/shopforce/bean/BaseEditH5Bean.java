package com.selriria.shopforce.bean;

import com.selriria.shopforce.tools.importer.ImportResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 发给 H5 编辑页面的商品：显示类型、分类和商品详情
 */
public class BaseEditH5Bean implements Serializable {

    private int type;
    private String category;
    private DetailProductInfoBean detail;

    public void setType(int type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public DetailProductInfoBean getDetail() {
        return detail;
    }

    public void setDetail(DetailProductInfoBean detail) {
        this.detail = detail;
    }

    /**
     * 商品详情；多规格商品带选中的规格和父商品编码
     */
    public static class DetailProductInfoBean implements Serializable, ImportResultBean {

        private int productId;
        private String productCode;
        private String productName;
        private String parentProductCode;
        private String thumbnailUrl;
        private double price;
        private String type;
        private String industry;
        private int num;
        private List<SelectTypeBean> selectedType;

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setParentProductCode(String parentProductCode) {
            this.parentProductCode = parentProductCode;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setSelectedType(List<SelectTypeBean> selectedType) {
            this.selectedType = selectedType;
        }

        /**
         * 选中的一个规格取值
         */
        public static class SelectTypeBean implements Serializable {

            private int id;
            private String name;

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
