/*
 * Keeps one inventory's racks, as Gson fills them through the @SerializedName keys, and edits that
 * tree in place as racks and product lines are added, merged, replaced or removed. Racks are
 * matched by their integer id and product lines by product_id. Both addShelves and
 * StockRacksBean.addProduct put new entries at the front, so lists read newest first. The
 * stock_racks and line_ids lists can be null until the first add creates them. Counts and lookups
 * read null as empty, while getStock_racks, getLine_ids and getShelveContainsProduct hand null
 * back.
 */
package com.selriria.shopforce.network.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.tools.importer.ImportResultBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InventoryRacksResponse implements Serializable {

    private int inventory_id;
    private int total_num;
    /**
     * Null until the JSON supplies it or addShelves creates it; getStock_racks returns this same
     * list, so edits made through it change this object.
     */
    private List<StockRacksBean> stock_racks;

    /**
     * Inserts at index 0 rather than appending, so a rack added after loading shows first; nothing
     * checks for an existing rack with the same id.
     */
    public void addShelves(StockRacksBean shelve) {
        if (stock_racks == null) {
            stock_racks = new ArrayList<>();
        }
        stock_racks.add(0, shelve);
    }

    /**
     * Each given rack is looked up by id, and the first rack with that id is removed; racks not
     * found are skipped. A null stock_racks is harmless because isShelvesExist then returns -1.
     * Example: racks with ids [4, 7, 9] and input [7, 2] leave [4, 9].
     */
    public void deleteShelves(List<StockRacksBean> shelves) {
        if (shelves == null || shelves.isEmpty()) {
            return;
        }
        for (StockRacksBean bean : shelves) {
            int position = isShelvesExist(bean);
            if (position != -1) {
                stock_racks.remove(position);
            }
        }
    }

    public int getInventory_id() {
        return inventory_id;
    }

    /**
     * Returns null when no rack list exists, but an empty list when racks exist and none holds the
     * product, so callers must tell the two apart. Matching uses
     * StockRacksBean.isProductExists(long), which compares product_id.
     */
    public List<StockRacksBean> getShelveContainsProduct(long productId) {
        if (stock_racks == null) {
            return null;
        }
        List<StockRacksBean> beans = new ArrayList<>();
        for (StockRacksBean bean : stock_racks) {
            if (bean.isProductExists(productId)) {
                beans.add(bean);
            }
        }
        return beans;
    }

    public int getShelvesCount() {
        if (stock_racks == null) {
            return 0;
        }
        return stock_racks.size();
    }

    public List<StockRacksBean> getStock_racks() {
        return stock_racks;
    }

    public int getTotal_num() {
        return total_num;
    }

    /**
     * True only for a non-null, non-empty list.
     */
    public boolean hasShelves() {
        return stock_racks != null && !stock_racks.isEmpty();
    }

    /**
     * Returns the position of the first rack whose id equals the given rack's id, or -1. Example:
     * ids [5, 3, 8] and a rack with id 3 give 1. A rack built with the no-arg constructor has id
     * -1, so two unsaved racks match each other.
     */
    public int isShelvesExist(StockRacksBean shelve) {
        if (shelve == null || stock_racks == null) {
            return -1;
        }
        int i = 0;
        for (StockRacksBean sh : stock_racks) {
            if (sh.getId() == shelve.getId()) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Compares the name exactly and case-sensitively with each rack name; a null or empty name, or
     * no racks, gives false.
     */
    public boolean isShelvesNameExist(String name) {
        if (stock_racks != null && !TextUtils.isEmpty(name)) {
            for (StockRacksBean bean : stock_racks) {
                if (name.equals(bean.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null bean, a missing list or a position outside 0..size-1 is ignored silently. Otherwise
     * the remove-then-add at the same index swaps the rack while keeping the list size and the
     * order of the others.
     */
    public void replaceShelves(StockRacksBean bean, int position) {
        if (bean == null) {
            return;
        }
        if (stock_racks == null || position < 0 || position >= stock_racks.size()) {
            return;
        }
        stock_racks.remove(position);
        stock_racks.add(position, bean);
    }

    public void setInventory_id(int inventory_id) {
        this.inventory_id = inventory_id;
    }

    public void setStock_racks(List<StockRacksBean> stock_racks) {
        this.stock_racks = stock_racks;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    /**
     * One rack: its id, name, server-reported total, last write info and its product lines.
     */
    public static class StockRacksBean implements Serializable {

        @SerializedName("rack_id")
        private int id;
        @SerializedName("rack_name")
        private String name;
        /**
         * Total as sent in rack_total_qty; it is not recomputed from the lines, so after local
         * edits it can differ from getTotalProductCount.
         */
        @SerializedName("rack_total_qty")
        private double quantity;
        @SerializedName("write_time")
        private String write_date;
        private int modified_user_id;
        @SerializedName("modified_user_name")
        private String write_user;
        @SerializedName("lines")
        private List<LinesBean> line_ids;

        /**
         * Gson uses this no-arg constructor, so a rack without rack_id in the JSON, and any rack
         * created locally, keeps id -1.
         */
        public StockRacksBean() {
            id = -1;
        }

        // 添加商品返回索引信息，如果已有该商品在货架信息（增加货架上该商品数量），返回索引，如果没有该商品在货架信息
        // 新增商品信息，返回0，如果该商品为空返回-1
        public int addProduct(LinesBean product) {
            if (product == null) {
                return -1;
            }
            if (line_ids == null) {
                line_ids = new ArrayList<>();
            }
            // When a line with the same product_id exists, the incoming quantity is added to it
            // and the incoming bean itself is not stored. Example: lines [id 5 qty 2, id 8 qty 1]
            // plus id 8 qty 3 make the second line qty 4 and return 1. A merge into the first line
            // also returns 0, the same value as a fresh insert.
            for (int i = 0; i < line_ids.size(); i++) {
                LinesBean bean = line_ids.get(i);
                if (bean.getProduct_id() == product.getProduct_id()) {
                    bean.increaseNumber(product.getQuantity());
                    return i;
                }
            }
            line_ids.add(0, product);
            return 0;
        }

        /**
         * Passes each element through addProduct(LinesBean), so duplicates merge and null elements
         * are skipped; the returned indices are dropped.
         */
        public void addProduct(List<LinesBean> products) {
            if (products == null) {
                return;
            }
            for (LinesBean bean : products) {
                addProduct(bean);
            }
        }

        public void clearProducts() {
            if (line_ids == null || line_ids.isEmpty()) {
                return;
            }
            line_ids.clear();
        }

        /**
         * List.remove(Object) matches by equals, and LinesBean does not override it, so only the
         * very same instance is removed. An equal-looking copy, such as one made with the copy
         * constructor, leaves the list unchanged.
         */
        public void deleteProduct(LinesBean product) {
            if (product == null || line_ids == null) {
                return;
            }
            line_ids.remove(product);
        }

        public int getId() {
            return id;
        }

        public List<LinesBean> getLine_ids() {
            return line_ids;
        }

        public int getModified_user_id() {
            return modified_user_id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the first line with this product_id, or null when there is no match or no line
         * list.
         */
        public LinesBean getProductById(long productId) {
            if (line_ids == null) {
                return null;
            }
            for (LinesBean bean : line_ids) {
                if (bean.getProduct_id() == productId) {
                    return bean;
                }
            }
            return null;
        }

        public int getProductsSize() {
            if (line_ids == null) {
                return 0;
            }
            return line_ids.size();
        }

        /**
         * Counts line entries, the same as getProductsSize; because addProduct merges by
         * product_id, each entry added that way stands for a distinct product.
         */
        public int getProductsTypeCount() {
            if (line_ids == null) {
                return 0;
            }
            return line_ids.size();
        }

        public double getQuantity() {
            return quantity;
        }

        /**
         * Sums line quantities into an int, and the compound assignment truncates after each step.
         * Example: quantities 1.5 and 2.5 give (int)1.5 = 1, then (int)(1 + 2.5) = 3, not 4.
         */
        public int getTotalProductCount() {
            if (line_ids == null) {
                return 0;
            }
            int count = 0;
            for (LinesBean bean : line_ids) {
                count += bean.getQuantity();
            }
            return count;
        }

        public String getWrite_date() {
            return write_date;
        }

        public String getWrite_user() {
            return write_user;
        }

        public boolean isProductExists(long productId) {
            if (line_ids == null) {
                return false;
            }
            for (LinesBean bean : line_ids) {
                if (bean.getProduct_id() == productId) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Looks up by product_code with an exact match; a null or empty code returns false.
         */
        public boolean isProductExists(String scanCode) {
            if (line_ids == null || TextUtils.isEmpty(scanCode)) {
                return false;
            }
            for (LinesBean bean : line_ids) {
                if (scanCode.equals(bean.getCode())) {
                    return true;
                }
            }
            return false;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLine_ids(List<LinesBean> line_ids) {
            this.line_ids = line_ids;
        }

        public void setModified_user_id(int modified_user_id) {
            this.modified_user_id = modified_user_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setWrite_date(String write_date) {
            this.write_date = write_date;
        }

        public void setWrite_user(String write_user) {
            this.write_user = write_user;
        }
    }

    /**
     * One product line on a rack, also usable as an ImportResultBean. Its quantity is a double,
     * though getTotalProductCount folds these into an int.
     */
    public static class LinesBean implements Serializable, ImportResultBean {
        @SerializedName("rack_line_id")
        private int id = -1;
        private int rack_id;
        @SerializedName("product_name")
        private String product_name;
        @SerializedName("product_code")
        private String code;
        @SerializedName("color_name")
        private String colorName;
        @SerializedName("size_name")
        private String sizeName;
        @SerializedName("rack_line_qty")
        private double quantity;
        @SerializedName("sale_price")
        private double salePrice;
        private Integer[] parent_categorys;
        @SerializedName("product_id")
        private long product_id;
        private int order_by_id;
        private boolean isAccessory;
        private String rack_name;
        private boolean inventory_ok;
        private boolean is_enable_bom;


        public LinesBean() {
        }

        /**
         * Copies field by field through setters. rack_id, rack_name and order_by_id are not copied
         * and stay 0 or null, and parent_categorys shares the source's array rather than a new
         * one.
         */
        public LinesBean(LinesBean linesBean) {
            setSalePrice(linesBean.getSalePrice());
            setSizeName(linesBean.getSizeName());
            setColorName(linesBean.getColorName());
            setIsAccessory(linesBean.isAccessory());
            setProduct_name(linesBean.getProduct_name());
            setProduct_id(linesBean.getProduct_id());
            setQuantity(linesBean.getQuantity());
            setCode(linesBean.getCode());
            setId(linesBean.getId());
            setParent_categorys(linesBean.getParent_categorys());
            setInventory_ok(linesBean.isInventory_ok());
            setIs_enable_bom(linesBean.is_enable_bom);
        }

        public String getCode() {
            return code;
        }

        public String getColorName() {
            return colorName;
        }

        public int getId() {
            return id;
        }

        public int getOrder_by_id() {
            return order_by_id;
        }

        public Integer[] getParent_categorys() {
            return parent_categorys;
        }

        public long getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public double getQuantity() {
            return quantity;
        }

        public int getRack_id() {
            return rack_id;
        }

        public String getRack_name() {
            return rack_name;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public String getSizeName() {
            return sizeName;
        }

        /**
         * A negative quantity is reset to 0 before adding, so -2 plus 3 gives 3, not 1.
         */
        public void increaseNumber(double addCount) {
            if (quantity < 0) {
                quantity = 0;
            }
            quantity += addCount;
        }

        public boolean isAccessory() {
            return isAccessory;
        }

        public boolean isInventory_ok() {
            return inventory_ok;
        }

        public boolean isIs_enable_bom() {
            return is_enable_bom;
        }

        /**
         * setAccessory and setIsAccessory write the same field.
         */
        public void setAccessory(boolean accessory) {
            isAccessory = accessory;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInventory_ok(boolean inventory_ok) {
            this.inventory_ok = inventory_ok;
        }

        public void setIsAccessory(boolean accessory) {
            isAccessory = accessory;
        }

        public void setIs_enable_bom(boolean is_enable_bom) {
            this.is_enable_bom = is_enable_bom;
        }

        public void setOrder_by_id(int order_by_id) {
            this.order_by_id = order_by_id;
        }

        public void setParent_categorys(Integer[] parent_categorys) {
            this.parent_categorys = parent_categorys;
        }

        public void setProduct_id(long product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setRack_id(int rack_id) {
            this.rack_id = rack_id;
        }

        public void setRack_name(String rack_name) {
            this.rack_name = rack_name;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }
    }
}
