/*
 * Maps one online order between its JSON form and the Realm entities OrderRealm, OrderProductRealm
 * and OrderPaymentRealm. Gson binds the JSON by field name, with one @SerializedName override.
 * Order-level fields move through copyFromRealm and copy2OrderRealm, which first delegate to the
 * inherited OrdersBean versions and then handle the fields declared here. Lines and payments move
 * separately: toProducts and toPayments rebuild the item and payments lists from Realm rows, and
 * each ItemBean and PaymentsBean has its own copy2Realm and copyFromRealm for a single row. A full
 * load needs copyFromRealm plus both list methods, because the order-level copies never touch
 * lines or payments.
 */
package com.selriria.shopforce.network.response;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.databases.OrderPaymentRealm;
import com.selriria.shopforce.databases.OrderProductRealm;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.databases.RealmInt;
import com.selriria.shopforce.util.CommUtil;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the list-row order bean with detail fields. Because it inherits OrdersBean, the two
 * Realm copy overrides below add to the parent's mapping rather than replace it.
 */
public class OnlineOrderInfo extends OnlineOrderList.OrdersBean {

    /**
     * Filled only from JSON: neither Realm copy method reads or writes coupon_code, paid_amount or
     * version_time.
     */
    private String coupon_code;
    /**
     * Line items of the order. The field default is null until Gson fills it or toProducts
     * replaces it, and toProducts leaves it untouched when given no rows.
     */
    private List<ItemBean> item;
    private int member_id;
    private String member_mobile;
    private List<PaymentsBean> payments;
    private int shop_id;
    private double paid_amount;
    private String shop_name;
    private double order_discount;
    private double rebate_point;
    /**
     * Maps to OrderRealm's order discount amount, while order_discount maps to its order discount;
     * keep the two apart when editing either copy method.
     */
    private double discount_amount;
    private String member_name;
    private String notes;
    private double unclear_amount;
    private String version_time;
    /**
     * After copyFromRealm this holds the Realm salesman id, because that assignment runs after the
     * user id one. copy2OrderRealm then writes it to both UserId and SalemanId.
     */
    private int user_id;
    private String user_name;
    /**
     * Exposed through isIs_ext_order and setIs_ext_order, and mirrored into OrderRealm's
     * external-order flag by both order-level copy methods.
     */
    private boolean is_ext_order;

    public boolean isIs_ext_order() {
        return is_ext_order;
    }

    public void setIs_ext_order(boolean is_ext_order) {
        this.is_ext_order = is_ext_order;
    }


    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    @SerializedName("member_code")
    private String memberCode;


    public double getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public double getOrder_discount() {
        return order_discount;
    }

    public void setOrder_discount(double order_discount) {
        this.order_discount = order_discount;
    }

    public double getUnclear_amount() {
        return unclear_amount;
    }

    public void setUnclear_amount(double unclear_amount) {
        this.unclear_amount = unclear_amount;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public double getRebate_point() {
        return rebate_point;
    }

    public void setRebate_point(double rebate_point) {
        this.rebate_point = rebate_point;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public String getModified_user_name() {
        return modified_user_name;
    }

    public void setModified_user_name(String modified_user_name) {
        this.modified_user_name = modified_user_name;
    }

    private String modified_user_name;

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    public List<PaymentsBean> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentsBean> payments) {
        this.payments = payments;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(double paid_amount) {
        this.paid_amount = paid_amount;
    }

    /**
     * One order line; Serializable, like its nested Flavor and Ingredient types. Only part of it
     * crosses into OrderProductRealm. promotion_rule_reason, rma_qty, thumbnail_url, location_id,
     * location_name, return_amount, line_notes, line_description, line_parent_id and
     * combo_sequence stay on the bean only.
     */
    public static class ItemBean implements Serializable {

        private String product_code;
        private int product_id;
        private String promotion_rule_code;
        private String promotion_rule_desc;
        private String rule_ids;
        private double sale_price;
        private int sale_qty;
        /**
         * Full flavor records from the response. copy2Realm keeps only their ids, so flavor names
         * and type names are not stored.
         */
        private List<Flavor> flavor;
        private List<Ingredient> ingredient;
        private double unit_price;
        private String product_name;
        /**
         * Because the field is named isGift, the accessors are isGift and setGift, and Gson
         * expects the JSON key isGift.
         */
        private boolean isGift;
        private String promotion_rule_reason;
        private int rma_qty;
        private int line_id;
        private double amount_after_discount;
        private String thumbnail_url;
        private int location_id;
        private String line_description;
        private double return_amount;
        private int uom_id;
        private String location_name;
        private String line_notes;
        private int line_parent_id;
        private int combo_sequence;

        public String getProduct_code() {
            return product_code;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getPromotion_rule_code() {
            return promotion_rule_code;
        }

        public void setPromotion_rule_code(String promotion_rule_code) {
            this.promotion_rule_code = promotion_rule_code;
        }

        public String getPromotion_rule_desc() {
            return promotion_rule_desc;
        }

        public void setPromotion_rule_desc(String promotion_rule_desc) {
            this.promotion_rule_desc = promotion_rule_desc;
        }

        public String getRule_ids() {
            return rule_ids;
        }

        public void setRule_ids(String rule_ids) {
            this.rule_ids = rule_ids;
        }

        public double getSale_price() {
            return sale_price;
        }

        public void setSale_price(double sale_price) {
            this.sale_price = sale_price;
        }

        public int getSale_qty() {
            return sale_qty;
        }

        public void setSale_qty(int sale_qty) {
            this.sale_qty = sale_qty;
        }

        public List<Flavor> getFlavor() {
            return flavor;
        }

        public void setFlavor(List<Flavor> flavor) {
            this.flavor = flavor;
        }

        public List<Ingredient> getIngredient() {
            return ingredient;
        }

        public void setIngredient(List<Ingredient> ingredient) {
            this.ingredient = ingredient;
        }

        public double getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(double unit_price) {
            this.unit_price = unit_price;
        }


        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        /**
         * A flavor chosen for a line. Only flavor_id reaches Realm, wrapped in a RealmInt.
         */
        public static class Flavor implements Serializable {

            private int flavor_id;
            private String flavor_name;
            private String type_name;

            public int getFlavor_id() {
                return flavor_id;
            }

            public void setFlavor_id(int flavor_id) {
                this.flavor_id = flavor_id;
            }

            public String getFlavor_name() {
                return flavor_name;
            }

            public void setFlavor_name(String flavor_name) {
                this.flavor_name = flavor_name;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }
        }

        /**
         * An ingredient chosen for a line. Only ingredient_id reaches Realm, wrapped in a
         * RealmInt.
         */
        public static class Ingredient implements Serializable {

            private int ingredient_id;
            private String ingredient_name;

            public int getIngredient_id() {
                return ingredient_id;
            }

            public void setIngredient_id(int ingredient_id) {
                this.ingredient_id = ingredient_id;
            }

            public String getIngredient_name() {
                return ingredient_name;
            }

            public void setIngredient_name(String ingredient_name) {
                this.ingredient_name = ingredient_name;
            }
        }

        public boolean isGift() {
            return isGift;
        }

        public void setGift(boolean gift) {
            isGift = gift;
        }

        public double getReturn_amount() {
            return return_amount;
        }

        public void setReturn_amount(double return_amount) {
            this.return_amount = return_amount;
        }

        public String getPromotion_rule_reason() {
            return promotion_rule_reason;
        }

        public void setPromotion_rule_reason(String promotion_rule_reason) {
            this.promotion_rule_reason = promotion_rule_reason;
        }

        public int getRma_qty() {
            return rma_qty;
        }

        public void setRma_qty(int rma_qty) {
            this.rma_qty = rma_qty;
        }

        public int getLine_id() {
            return line_id;
        }

        public void setLine_id(int line_id) {
            this.line_id = line_id;
        }

        public double getAmount_after_discount() {
            return amount_after_discount;
        }

        public void setAmount_after_discount(double amount_after_discount) {
            this.amount_after_discount = amount_after_discount;
        }

        public String getThumbnail_url() {
            return thumbnail_url;
        }

        public void setThumbnail_url(String thumbnail_url) {
            this.thumbnail_url = thumbnail_url;
        }

        public int getLocation_id() {
            return location_id;
        }

        public void setLocation_id(int location_id) {
            this.location_id = location_id;
        }

        public String getLine_description() {
            return line_description;
        }

        public void setLine_description(String line_description) {
            this.line_description = line_description;
        }

        public int getUom_id() {
            return uom_id;
        }

        public void setUom_id(int uom_id) {
            this.uom_id = uom_id;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public String getLine_notes() {
            return line_notes;
        }

        public void setLine_notes(String line_notes) {
            this.line_notes = line_notes;
        }

        public int getLine_parent_id() {
            return line_parent_id;
        }

        public void setLine_parent_id(int line_parent_id) {
            this.line_parent_id = line_parent_id;
        }

        public int getCombo_sequence() {
            return combo_sequence;
        }

        public void setCombo_sequence(int combo_sequence) {
            this.combo_sequence = combo_sequence;
        }

        /**
         * Writes this line in place into an OrderProductRealm the caller supplies, and does
         * nothing for a null target. The caller creates the row and, when it is a managed Realm
         * object, owns the write transaction it needs.
         */
        public void copy2Realm(OrderProductRealm result) {
            if (result == null) {
                return;
            }

            // The product code becomes the Realm SKU, and line_id goes to the Realm line id;
            // copyFromRealm reads both back into the same fields.
            result.setSku(product_code);
            result.setAmount_after_discount(sale_price);
            result.setProductId(product_id);
            result.setLineId(line_id);
            // The row id is taken from CommUtil.getUUID on every call rather than from line_id,
            // which goes to LineId instead.
            result.setId(CommUtil.getUUID());
            result.setUomId(uom_id);
            result.setAmount_after_discount(amount_after_discount);
            result.setRule_ids(rule_ids);
            result.setPromotion_rule_code(promotion_rule_code);
            result.setPromotion_rule_desc(promotion_rule_desc);
            result.setQuantity(sale_qty);
            result.setPrice(unit_price);
            result.setProductName(product_name);
            result.setIsGift(isGift);

            // Flavors are written only when the list is non-empty; a null or empty list leaves the
            // target's existing flavor list as it was instead of clearing it. For example, flavors
            // with ids 3 and 7 become a RealmList of two RealmInt values, in list order.
            if (flavor != null && flavor.size() > 0) {
                RealmList<RealmInt> flavors = new RealmList<>();
                for (Flavor it : flavor) {
                    flavors.add(new RealmInt(it.getFlavor_id()));
                }
                result.setFlavors(flavors);
            }

            // Ingredients follow the same rule: ids only, kept in order, and nothing written when
            // the list is null or empty.
            if (ingredient != null && ingredient.size() > 0) {
                RealmList<RealmInt> ingredients = new RealmList<>();
                for (Ingredient it : ingredient) {
                    ingredients.add(new RealmInt(it.getIngredient_id()));
                }
                result.setIngredients(ingredients);
            }
        }

        /**
         * Reads one OrderProductRealm back into this bean and ignores null. Flavor and ingredient
         * lists are not rebuilt, so they keep whatever the bean already held, as do the fields
         * copy2Realm never writes.
         */
        public void copyFromRealm(OrderProductRealm realm) {
            if (realm == null) {
                return;
            }
            setProduct_code(realm.getSku());
            // sale_price is read from the same Realm amount as amount_after_discount, so after
            // this read both fields carry equal values.
            setSale_price(realm.getAmount_after_discount());
            setProduct_id(realm.getProductId());
            setLine_id(realm.getLineId());
            setUom_id(realm.getUomId());
            setAmount_after_discount(realm.getAmount_after_discount());
            setRule_ids(realm.getRule_ids());
            setPromotion_rule_code(realm.getPromotion_rule_code());
            setPromotion_rule_desc(realm.getPromotion_rule_desc());
            // The cast narrows the Realm quantity to int; if that quantity is a floating value,
            // its fraction is dropped toward zero, so 2.7 becomes 2.
            setSale_qty((int) (realm.getQuantity()));
            setUnit_price(realm.getPrice());
            setProduct_name(realm.getProductName());
            setGift(realm.getIsGift());
        }
    }

    /**
     * One payment against the order. Both copy methods move nine of its fields, while state and
     * ext_payment_no live only on the bean and are neither stored nor restored.
     */
    public static class PaymentsBean implements Serializable{

        private double real_amount;
        private double point;
        private String payment_type_code;
        private String voucher;
        private String ext_payment_no;
        private int payment_id;

        private String state;
        private String paid_time;
        private String reference;
        private String payment_type_name;
        /**
         * The accessor is_offline() keeps the field's own name. Realm stores this flag as an int
         * rather than a boolean.
         */
        private boolean is_offline;

        public String getPayment_type_name() {
            return payment_type_name;
        }

        public void setPayment_type_name(String payment_type_name) {
            this.payment_type_name = payment_type_name;
        }

        public boolean is_offline() {
            return is_offline;
        }

        public void setIs_offline(boolean is_offline) {
            this.is_offline = is_offline;
        }

        public String getExt_payment_no() {
            return ext_payment_no;
        }

        public void setExt_payment_no(String ext_payment_no) {
            this.ext_payment_no = ext_payment_no;
        }

        public String getPaid_time() {
            return paid_time;
        }

        public void setPaid_time(String paid_time) {
            this.paid_time = paid_time;
        }

        public String getPayment_type_code() {
            return payment_type_code;
        }

        public void setPayment_type_code(String payment_type_code) {
            this.payment_type_code = payment_type_code;
        }

        public String getVoucher() {
            return voucher;
        }

        public void setVoucher(String voucher) {
            this.voucher = voucher;
        }

        public int getPayment_id() {
            return payment_id;
        }


        public double getPoint() {
            return point;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setPayment_id(int payment_id) {
            this.payment_id = payment_id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public double getReal_amount() {
            return real_amount;
        }

        public void setReal_amount(double real_amount) {
            this.real_amount = real_amount;
        }

        /**
         * Writes this payment in place into an existing OrderPaymentRealm and ignores a null
         * target. real_amount becomes the Realm amount, and voucher and reference go to the Realm
         * voucher id and reference id.
         */
        public void copy2Realm(OrderPaymentRealm payment) {
            if (payment == null){
                return;
            }
            payment.setAmount(real_amount);
            payment.setCode(payment_type_code);
            payment.setVoucherId(voucher);
            payment.setPaid_time(paid_time);
            // Realm keeps the offline flag as an int: true becomes 1 and false becomes 0.
            payment.setIsOffline(is_offline?1:0);
            payment.setName(payment_type_name);
            payment.setPayment_id(payment_id);
            payment.setReferenceId(reference);
            payment.setPoint(point);
        }

        /**
         * Reverses copy2Realm over the same nine fields and ignores a null source.
         */
        public void copyFromRealm(OrderPaymentRealm realm) {
            if (realm == null){
                return;
            }
            setReal_amount(realm.getAmount());
            setPayment_type_code(realm.getCode());
            setVoucher(realm.getVoucherId());
            setPaid_time(realm.getPaid_time());
            // Only exactly 1 reads back as offline; 0 or any other stored value, such as 2, reads
            // as false.
            setIs_offline(realm.getIsOffline() == 1);
            setPayment_type_name(realm.getName());
            setPayment_id(realm.getPayment_id());
            setReference(realm.getReferenceId());
            setPoint(realm.getPoint());
        }
    }

    /**
     * Loads the order header from Realm. Unlike the nested copiers it has no null guard, so realm
     * must be non-null. The parent mapping runs first, so the assignments below win over any field
     * it also sets. Items and payments are not loaded here; toProducts and toPayments fill them.
     */
    @Override
    public void copyFromRealm(OrderRealm realm) {
        super.copyFromRealm(realm);
        setOrder_discount(realm.getOrderDiscount());
        setModified_user_name(realm.getUpdateUser());
        setRebate_point(realm.getRebate_point());
        setDiscount_amount(realm.getOrderDiscountAmount());
        setMember_id(realm.getMemberId());
        setMember_name(realm.getMemberName());
        setMemberCode(realm.getMemberCode());
        setMember_mobile(realm.getMobile());
        setNotes(realm.getNotes());
        setShop_id(realm.getShopId());
        setUser_id(realm.getUserId());
        setUser_name(realm.getUserName());
        setShop_name(realm.getShopName());
        setUnclear_amount(realm.getUnclearMoney());
        // The inherited amount_after_discount carries the Realm order total, and ext_order_no
        // carries the Realm out_order_no.
        setAmount_after_discount(realm.getAmountTotal());
        setExt_order_no(realm.getOut_order_no());
        // This overwrites the user id set a few lines above with the salesman id, so user_id ends
        // up holding the salesman. user_name is read from the same Realm user name both times.
        setUser_id(realm.getSalemanId());
        setUser_name(realm.getUserName());
        // The inherited type field holds the Realm RMA type in both directions.
        setType(realm.getRma_type());
        setIs_ext_order(realm.isExternalOrder());
    }

    /**
     * Rebuilds item from Realm product rows, one ItemBean per row in the given order, each filled
     * by ItemBean.copyFromRealm. When CommonUtil.isEmpty reports the input empty, it returns early
     * and the previous item list, possibly null, is kept.
     */
    public void toProducts(List<OrderProductRealm> products) {
        if (CommonUtil.isEmpty(products)){
            return;
        }
        // A fresh list replaces the old one, so calling this again never appends duplicate lines.
        item = new ArrayList<>();
        for (OrderProductRealm product: products ){
            ItemBean result = new ItemBean();
            result.copyFromRealm(product);
            item.add(result);
        }
    }

    /**
     * Writes the header into an OrderRealm the caller supplies, after the parent's own fields.
     * Like copyFromRealm it has no null check, and it writes no lines or payments.
     */
    @Override
    public void copy2OrderRealm(OrderRealm result) {
        super.copy2OrderRealm(result);
        result.setOrderDiscount(getOrder_discount());
        result.setUpdateUser(getModified_user_name());
        result.setRebate_point(getRebate_point());
        result.setOrderDiscountAmount(getDiscount_amount());
        result.setMemberId(getMember_id());
        result.setMemberName(getMember_name());
        result.setMobile(getMember_mobile());
        result.setNotes(getNotes());
        result.setShopId(getShop_id());
        // user_id feeds both UserId and SalemanId, and user_name feeds both UserName and
        // Saleman_name, so after a round trip through copyFromRealm each pair holds equal values.
        result.setUserId(getUser_id());
        result.setUserName(getUser_name());
        result.setShopName(getShop_name());
        result.setUnclearMoney(getUnclear_amount());
        // The Realm order total comes from the inherited amount_after_discount, reversing the read
        // in copyFromRealm.
        result.setAmountTotal(getAmount_after_discount());
        result.setOut_order_no(getExt_order_no());
        result.setSalemanId(getUser_id());
        result.setSaleman_name(getUser_name());
        result.setMemberCode(getMemberCode());
        result.setRma_type(getType());
        // Reads the field directly rather than through isIs_ext_order; both give the same value
        // here.
        result.setExternalOrder(is_ext_order);
    }

    /**
     * Payment counterpart of toProducts. If CommonUtil.isEmpty reports the input empty, the
     * existing payments are kept; otherwise the field gets a new list with one PaymentsBean per
     * Realm row, in order.
     */
    public void toPayments(List<OrderPaymentRealm> payments) {
        if (CommonUtil.isEmpty(payments)){
            return;
        }
        // The parameter shadows the field of the same name, so this. is required; a bare payments
        // here would reassign the argument and leave the field unchanged.
        this.payments = new ArrayList<>();
        for ( OrderPaymentRealm payment: payments) {
            PaymentsBean result = new PaymentsBean();
            result.copyFromRealm(payment);
            this.payments.add(result);
        }
    }
}
