package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 商品资料：分类、公共分类和商品
 */
public class Product {

    private List<CategoriesBean> categories;
    private List<PubCategoriesBean> pub_categories;
    private List<ProductsBean> products;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public List<PubCategoriesBean> getPub_categories() {
        return pub_categories;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    /**
     * 分类
     */
    public static class CategoriesBean {

        private int id;
        private String code;
        private String name;
        private int parent_id;
        private int sequence;
        private String type;

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getParent_id() {
            return parent_id;
        }

        public int getSequence() {
            return sequence;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 公共分类
     */
    public static class PubCategoriesBean extends CategoriesBean {
    }

    /**
     * 一个商品：普通商品、套餐（package）或多规格商品（variant）
     */
    public static class ProductsBean {

        private int id;
        private String name;
        private String type;
        private String sku;
        private String ean13;
        private String image_url;
        private String notes;
        private int category;
        private int uom_id;
        private int purchase_uom;
        private int sale_uom;
        private double sale_price;
        private boolean sale_ok;
        private boolean inventory_ok;
        private boolean reload_ok;
        private List<PackageProductsBean> package_products;
        private List<VariantInfoBean> variant_info;
        private List<VariantProductsBean> variant_products;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getSku() {
            return sku;
        }

        public String getEan13() {
            return ean13;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getNotes() {
            return notes;
        }

        public int getCategory() {
            return category;
        }

        public int getUom_id() {
            return uom_id;
        }

        public int getPurchase_uom() {
            return purchase_uom;
        }

        public int getSale_uom() {
            return sale_uom;
        }

        public double getSale_price() {
            return sale_price;
        }

        public boolean isSale_ok() {
            return sale_ok;
        }

        public boolean isInventory_ok() {
            return inventory_ok;
        }

        public boolean isReload_ok() {
            return reload_ok;
        }

        public List<PackageProductsBean> getPackage_products() {
            return package_products;
        }

        public List<VariantInfoBean> getVariant_info() {
            return variant_info;
        }

        public List<VariantProductsBean> getVariant_products() {
            return variant_products;
        }

        /**
         * 套餐里的一个子商品
         */
        public static class PackageProductsBean {

            private int child_product_id;
            private String child_product_name;
            private int child_product_qty;
            private int child_product_uom_id;

            public int getChild_product_id() {
                return child_product_id;
            }

            public String getChild_product_name() {
                return child_product_name;
            }

            public int getChild_product_qty() {
                return child_product_qty;
            }

            public int getChild_product_uom_id() {
                return child_product_uom_id;
            }
        }

        /**
         * 一种规格和它的取值
         */
        public static class VariantInfoBean {

            private String name;
            private int order;
            private List<ValuesBean> values;

            public String getName() {
                return name;
            }

            public int getOrder() {
                return order;
            }

            public List<ValuesBean> getValues() {
                return values;
            }

            /**
             * 规格的一个取值
             */
            public static class ValuesBean {

                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * 一个子型号商品
         */
        public static class VariantProductsBean {

            private int id;
            private String name;
            private String sku;
            private String ean13;
            private String image_url;
            private String notes;
            private double sale_price;
            private boolean active;
            private boolean sale_ok;
            private boolean inventory_ok;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSku() {
                return sku;
            }

            public String getEan13() {
                return ean13;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getNotes() {
                return notes;
            }

            public double getSale_price() {
                return sale_price;
            }

            public boolean isActive() {
                return active;
            }

            public boolean isSale_ok() {
                return sale_ok;
            }

            public boolean isInventory_ok() {
                return inventory_ok;
            }
        }
    }
}
