/*
 * Holds one page of inventory count records parsed from a response: a total count, an approval
 * flag and a list of ListBean records. Each ListBean keeps the header of one count, its lines and
 * the racks it covers. It maps its type, product type and state codes to and from display text
 * through string resources. The rack list is built with addShelves or addStockRacks, searched by
 * id, name or product, and trimmed with deleteShelves; all of these work on the same
 * stock_rack_ids list.
 */
package com.selriria.shopforce.network.response;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing a page works only while every line and rack object it holds is Serializable too.
 */
public class InventoryList implements Serializable{
    /**
     * count is stored as received and never computed from list, so it can differ from list.size().
     */
    private int count;
    /**
     * Stays null until set or received, so callers must check for null before iterating.
     */
    private List<ListBean> list;
    private boolean enable_approve;
    public int getCount() {
        return count;
    }

    public  boolean isEnable_approve(){
        return enable_approve;
    }

    public void setEnable_approve(boolean enable_approve) {
        this.enable_approve = enable_approve;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
    /**
     * Type codes compared in getTypeDes and returned by getTypeByTypeDes. A null, empty or
     * unmatched type is shown with the all-inventory text.
     */
    public static final String INVENTORY_TYPE_ALL = "ALL_INVENTORY";
    public static final String INVENTORY_TYPE_RANDOM = "RANDOM_INVENTORY";
    public static final String INVENTORY_TYPE_PART= "PART_INVENTORY";

    /**
     * Product type codes matched in getProductTypeDesc; any other value gets the all-products
     * text.
     */
    public static final String PRODUCT_TYPE_ALL = "ALL";
    public static final String PRODUCT_TYPE_PRODUCT = "PRODUCT";
    public static final String PRODUCT_TYPE_ACCESSORY = "ACCESSORY";
    public static class ListBean implements Serializable {
        @SerializedName("inventory_id")
        private int inventory_id;
        @SerializedName("inventory_no")
        private String inventory_plan_no;
        private String type;
        @SerializedName("inventory_name")
        private String name;
        private String product_type;
        @SerializedName("lines")
        private List<InventoryLine> inventory_line;
        private String shop_name;
        @SerializedName("inventory_plan_time")
        private String inventory_plan_time;
        @SerializedName("inventory_start_time")
        private String inventory_start_time;
        @SerializedName("inventory_end_time")
        private String end_at;
        @SerializedName("inventory_done_time")
        private String done_at;
        @SerializedName("modified_user_name")
        private String operator;

        private boolean is_inventory_reverse;
        @SerializedName("is_reversed")
        private boolean reversed;
        @SerializedName("origin_inventory_no")
        private String origin_inventory;
        private String notes;

        private String version_time;
        private boolean is_accessory;

        @SerializedName("is_on_rack")
        private boolean depend_on_rack;
        @SerializedName("cur_total_qty")
        private double cur_all_qty;
        /**
         * A float, while the other totals are doubles, so this total keeps less precision than
         * they do.
         */
        @SerializedName("stock_total_qty")
        private float stock_all_qty;
        @SerializedName("diff_total_qty")
        private double diff_all_qty;
        @SerializedName("diff_total_amount")
        private double diff_all_money;
        /**
         * Stays null until a rack list is received, set, or created by addShelves or
         * addStockRacks. hasShelves, getShelvesCount, isShelvesExist, isShelvesNameExist and
         * deleteShelves treat null as no racks, while getShelveContainsProduct returns null for
         * it.
         */
        @SerializedName("rack_list")
        private List<InventoryRacksResponse.StockRacksBean> stock_rack_ids;
        private Integer[] category_ids;
        private String category_names;
        @SerializedName("inventory_create_time")
        private String create_at;
        private double enable_stock_qty;

        public  boolean hasShelves() {
            return stock_rack_ids!=null && !stock_rack_ids.isEmpty();
        }
        public  int getShelvesCount() {
            return  stock_rack_ids==null  ? 0 : stock_rack_ids.size();
        }


        /**
         * Inserts at position 0, so the latest rack comes first and every index returned earlier
         * by isShelvesExist shifts up by one. No duplicate check is made, so the same rack can be
         * added twice.
         */
        public  void addShelves(InventoryRacksResponse.StockRacksBean racksEntity){
                if(stock_rack_ids==null){
                    stock_rack_ids  =new ArrayList<InventoryRacksResponse.StockRacksBean>();
                }
                stock_rack_ids.add(0,racksEntity);
        }

        /**
         * Returns the position of the first rack whose getId() matches the argument's. It returns
         * -1 when the argument is null, the list is null or nothing matches. Example: with racks
         * of ids 7, 3, 9, a rack with id 9 returns 2.
         */
        public  int  isShelvesExist(InventoryRacksResponse.StockRacksBean stockRacksBean){
             int index =0;
            if(stockRacksBean!=null && stock_rack_ids!=null){
                for(InventoryRacksResponse.StockRacksBean racksBean : stock_rack_ids) {
                    if(racksBean.getId() == stockRacksBean.getId()){
                        return  index;
                    }
                    index++;
                }
            }
            return  -1;
        }

        /**
         * Matching is exact and case-sensitive via String.equals. A null or empty name returns
         * false without scanning, and racks with a null name never match.
         */
        public boolean isShelvesNameExist(String name) {
            if (stock_rack_ids != null && !TextUtils.isEmpty(name)) {
                for (InventoryRacksResponse.StockRacksBean racksBean : stock_rack_ids) {
                    if (name.equals(racksBean.getName())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Appends after the existing racks, unlike addShelves, which prepends. The argument must
         * not be null, because ArrayList.addAll(null) throws NullPointerException.
         */
        public void  addStockRacks(List<InventoryRacksResponse.StockRacksBean> list){
            if(stock_rack_ids==null){
                stock_rack_ids  =new ArrayList<InventoryRacksResponse.StockRacksBean>();
            }
            stock_rack_ids.addAll(list);
        }
        /**
         * Copies every field of data except inventory_id and inventory_plan_no, so this record
         * keeps its own id and number. Lists and the category array are assigned by reference.
         * When data's rack list is non-null, addShelves or deleteShelves on either record changes
         * both. data must not be null.
         */
        public void copyInventory(InventoryList.ListBean data){
            version_time = data.getVersion_time();
            category_ids = data.getCategory_ids();
            category_names = data.getCategory_names();
            product_type = data.getProduct_type();
            inventory_line = data.getInventory_line();
            shop_name = data.getShop_name();
            diff_all_money = data.getDiff_all_money();
            name = data.getName();
            create_at = data.create_at;
            state = data.state;
            inventory_start_time = data.inventory_start_time;
            end_at = data.end_at;
            done_at = data.done_at;
            type = data.type;
            is_accessory = data.is_accessory;
            depend_on_rack = data.depend_on_rack;
            inventory_plan_time = data.inventory_plan_time;
            operator = data.operator;
            reversed = data.reversed;
            is_inventory_reverse = data.is_inventory_reverse;
            origin_inventory = data.origin_inventory;
            notes = data.notes;
            cur_all_qty = data.cur_all_qty;
            stock_all_qty = data.stock_all_qty;
            diff_all_qty = data.diff_all_qty;
            diff_all_money = data.diff_all_money;
            stock_rack_ids = data.stock_rack_ids;
            enable_stock_qty = data.enable_stock_qty;
        }
        /**
         * Returns null when there is no rack list at all, but an empty list when racks exist and
         * none holds the product, so callers must handle both. Matching racks keep their list
         * order.
         */
        public   List<InventoryRacksResponse.StockRacksBean>  getShelveContainsProduct(long productId) {
              if (stock_rack_ids == null) return  null;
             List<InventoryRacksResponse.StockRacksBean> list = new ArrayList<InventoryRacksResponse.StockRacksBean>();
            for(InventoryRacksResponse.StockRacksBean shelve : stock_rack_ids) {
                if (shelve.isProductExists(productId)) {
                    list.add(shelve);
                }
            }
            return  list;
        }

        /**
         * Looks up each given rack's position by id again before every removal, so earlier
         * removals cannot shift the index used. Each entry removes only the first match, and
         * entries with no match are skipped. Example: racks with ids 7, 3, 9 and an argument with
         * ids 3 and 5 leave 7, 9.
         */
        public  void  deleteShelves(List<InventoryRacksResponse.StockRacksBean>  list){
            if(list!=null && !list.isEmpty()) {
                for(InventoryRacksResponse.StockRacksBean stockRacksBean : list) {
                  int ret= isShelvesExist(stockRacksBean);
                  if(ret!=-1) {
                      stock_rack_ids.remove(ret);
                  }
                }
            }
        }
        /**
         * Maps one of the descriptions from getAllStates back to a state code. A null or empty
         * description, or any unlisted text, returns an empty string. The code end maps back
         * through getStateDes to the same description used here.
         */
        public static String getInventoryStateByDesc(String desc) {
            if(TextUtils.isEmpty(desc)){
                 return  "";
            }
            switch (desc) {
                case "默认状态":
                    return "default";
                case "盘点中":
                    return "processing";
                case "已完成":
                    return "done";
                case "已取消":
                    return "cancel";
                case "待审批":
                    return "end";
                case "待生效":
                    return "wait_effective";
            }
            return  "";
        }
        /**
         * Compares typeDes with the same resource strings that getTypeDes returns, so it matches
         * only text in the current locale. Anything else, including null and the all-inventory
         * text, gives INVENTORY_TYPE_ALL.
         */
        public static   String getTypeByTypeDes(String typeDes){
            if(MyApplication.getInstance().getString(R.string.inventory_type_random).equals(typeDes)){
                return  INVENTORY_TYPE_RANDOM;
            }
            if(MyApplication.getInstance().getString(R.string.inventory_type_part).equals(typeDes)){
                return  INVENTORY_TYPE_PART;
            }
            return  INVENTORY_TYPE_ALL;
        }

        /**
         * done gets color2, processing gets color8, and every other code gets normal. state must
         * not be null, since a switch on a null String throws NullPointerException.
         */
        public int getStateTextColor(Resources resources) {

            switch (getState()) {
                case "done":
                    return resources.getColor(R.color.color2);
                case "processing":
                    return resources.getColor(R.color.color8);
                default:
                    return resources.getColor(R.color.normal);
            }
        }
         /**
          * Returns four descriptions when MyApplication.isInventory() is false. When it is true,
          * it returns six, with two more inserted between the processing and done entries. A new
          * array is built on each call.
          */
         public  static String[] getAllStates() {
             if(!MyApplication.getInstance().isInventory()){
                 return  new String[] {
                        "默认状态",
                        "盘点中",
                        "已完成",
                        "已取消"
                };
             }
             else {
                 return  new String[] {
                         "默认状态",
                         "盘点中",
                         "待审批",
                         "待生效",
                         "已完成",
                         "已取消"
                 };
             }
         }
        /**
         * A null state throws NullPointerException in this switch. Any unlisted code falls to the
         * last branch, including the empty default and default from getInventoryStateByDesc.
         */
        public String getStateDes(){
            switch (state) {
                case "draft":
                    return "盘点计划";
                case "ready":
                    return "准备盘点";
                case "processing":
                    return "盘点中";
                case "wait_approve":
                    return "待审核";
                case "end":
                    return "待审批";
                case "done":
                    return "已完成";
                case "cancel":
                    return "已取消";
                case "wait_effective":
                    return "待生效";
                default:
                    return "门店盘点";
            }
        }
        /**
         * Starts empty so the switches in getStateDes and getStateTextColor take their default
         * branches when no state arrives. setState(null), or copying a null state, removes that
         * guard.
         */
        private String state = "";

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * isDone and isCompleted test the same code. Each check calls equals on the literal, so a
         * null state gives false instead of throwing.
         */
        public boolean isDone(){
            return "done".equals(state);
        }

        public boolean isInProgress(){
            return "processing".equals(state);
        }

        public boolean isCompleted(){
            return "done".equals(state);
        }

        public int getId() {
            return inventory_id;
        }

        public void setId(int inventory_id) {
            this.inventory_id = inventory_id;
        }

        public String getNumber() {
            return inventory_plan_no;
        }

        public void setNumber(String inventory_plan_no) {
            this.inventory_plan_no = inventory_plan_no;
        }

        public String getType() {
            return type;
        }

        /**
         * Starts from the all-inventory text, which also covers an unrecognised type. The isEmpty
         * check is needed because a switch on a null String throws.
         */
        public String getTypeDes(){
            int id = R.string.inventory_type_all;
           if(!TextUtils.isEmpty(type)){
               switch (type) {
                   case INVENTORY_TYPE_ALL:
                       id = R.string.inventory_type_all;
                       break;
                   case INVENTORY_TYPE_PART:
                       id = R.string.inventory_type_part;
                       break;

                   case INVENTORY_TYPE_RANDOM: {
                       id = R.string.inventory_type_random;
                       break;
                   }
               }
           }
            return  MyApplication.getInstance().getString(id);
        }
        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProduct_type() {
            return product_type;
        }

        /**
         * product_type passes through TextUtil.stringNotNull before the switch. ACCESSORY picks
         * the material text, PRODUCT picks the product text, and ALL or any other value picks the
         * all-products text.
         */
        public String getProductTypeDesc() {
            int id = R.string.new_inventory_product_type_all;
            switch (TextUtil.stringNotNull(product_type).toString()) {
                case PRODUCT_TYPE_ACCESSORY: {
                    id = R.string.new_inventory_product_type_material;
                    break;
                }
                case PRODUCT_TYPE_PRODUCT: {
                    id = R.string.new_inventory_product_type_product;
                    break;
                }
                case PRODUCT_TYPE_ALL: {
                    id = R.string.new_inventory_product_type_all;
                    break;
                }
            }
             return MyApplication.getInstance().getString(id);
        }
        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public List<InventoryLine> getInventory_line() {
            return inventory_line;
        }
        public void setInventory_line(List<InventoryLine> inventory_line) {
            this.inventory_line = inventory_line;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getPlanTime() {
            return inventory_plan_time;
        }

        public void setPlanTime(String inventory_plan_time) {
            this.inventory_plan_time = inventory_plan_time;
        }

        public String getStartTime() {
            return  inventory_start_time;
        }

        public void setStartTime(String  inventory_start_time) {
            this.inventory_start_time = inventory_start_time;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public boolean is_inventory_reverse() {
            return is_inventory_reverse;
        }

        public void setIs_inventory_reverse(boolean is_inventory_reverse) {
            this.is_inventory_reverse = is_inventory_reverse;
        }

        public boolean isReversed() {
            return reversed;
        }

        public void setReversed(boolean reversed) {
            this.reversed = reversed;
        }

        public String getOrigin_inventory() {
            return origin_inventory;
        }

        public void setOrigin_inventory(String origin_inventory) {
            this.origin_inventory = origin_inventory;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public boolean is_accessory() {
            return is_accessory;
        }

        public void setIs_accessory(boolean is_accessory) {
            this.is_accessory = is_accessory;
        }

        public String getVersion_time() {
            return version_time;
        }

        public void setVersion_time(String version_time) {
            this.version_time = version_time;
        }

        public boolean isDepend_on_rack() {
            return depend_on_rack;
        }

        public void setDepend_on_rack(boolean depend_on_rack) {
            this.depend_on_rack = depend_on_rack;
        }

        public double getCur_all_qty() {
            return cur_all_qty;
        }

        public void setCur_all_qty(double cur_all_qty) {
            this.cur_all_qty = cur_all_qty;
        }

        public float getStock_all_qty() {
            return stock_all_qty;
        }

        public void setStock_all_qty(float stock_all_qty) {
            this.stock_all_qty = stock_all_qty;
        }

        public double getDiff_all_qty() {
            return diff_all_qty;
        }

        public void setDiff_all_qty(double diff_all_qty) {
            this.diff_all_qty = diff_all_qty;
        }

        public double getDiff_all_money() {
            return diff_all_money;
        }

        public void setDiff_all_money(double diff_all_money) {
            this.diff_all_money = diff_all_money;
        }

        /**
         * Returns the list itself, not a copy, so edits through it change what the rack methods
         * see.
         */
        public List<InventoryRacksResponse.StockRacksBean> getStock_rack_ids() {
            return stock_rack_ids;
        }

        public void setStock_rack_ids(List<InventoryRacksResponse.StockRacksBean> stock_rack_ids) {
            this.stock_rack_ids = stock_rack_ids;
        }

        public Integer[] getCategory_ids() {
            return category_ids;
        }

        public void setCategory_ids(Integer[] category_ids) {
            this.category_ids = category_ids;
        }

        public String getCategory_names() {
            return category_names;
        }

        public void setCategory_names(String category_names) {
            this.category_names = category_names;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public String getDone_at() {
            return done_at;
        }

        public void setDone_at(String done_at) {
            this.done_at = done_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }

        public double getEnable_stock_qty() {
            return enable_stock_qty;
        }

        public void setEnable_stock_qty(double enable_stock_qty) {
            this.enable_stock_qty = enable_stock_qty;
        }
    }
}
