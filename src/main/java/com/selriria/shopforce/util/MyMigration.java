/*
 * Upgrades the app's Realm schema step by step from the stored version to the current one. migrate
 * keeps a running version counter, and each block handles one version, changes the schema and
 * advances the counter. A store at version 9 therefore passes through every block from 9 upward in
 * order. Later blocks rely on classes and fields made by earlier ones, and several check hasField
 * first so a store that already has a field skips adding it again. Stores older than version 4
 * match no block and are left unchanged.
 */
package com.selriria.shopforce.util;

import com.selriria.shopforce.databases.ChannelRealm;
import com.selriria.shopforce.databases.FlavorRealm;
import com.selriria.shopforce.databases.IngredientRealm;
import com.selriria.shopforce.databases.MemberRealm;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.databases.RealmInt;
import com.selriria.shopforce.tools.log.KLog;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class MyMigration implements RealmMigration {
    /**
     * newVersion is only logged; the last block is where the steps end. Fields added to existing
     * rows start at their type's default value, and a field that is removed and added again loses
     * its stored data.
     */
    @Override
    public void migrate(DynamicRealm realm, final long oldVersion, final long newVersion) {
        KLog.d("mjh----->", "version  " + oldVersion + "   " + newVersion);
        RealmSchema schema = realm.getSchema();

        // Each block tests this counter, not oldVersion, which lets one call run several steps:
        // oldVersion 28 runs the blocks for 28, 29 and 30.
        long version = oldVersion;

        if (version == 4) {
            schema.get("PaymentRealm")
                    .addField("change_ok", boolean.class);
            schema.get("PaymentRealm")
                    .addField("sequence", int.class);
            version++;
        }
        // A store coming from 4 already got sequence in the block above, so the hasField check
        // skips it here, and only a store that started at 5 gets it added.
        if (version == 5) {
            if (!schema.get("PaymentRealm").hasField("sequence"))
            schema.get("PaymentRealm")
                    .addField("sequence", int.class);
            version++;
        }
        // These fields are added without checks, so a store at 6 is expected to have none of them
        // yet.
        if (version == 6) {
            schema.get("OrderRealm")
                    .addField("mobile", String.class);
            schema.get("OrderPaymentRealm")
                    .addField("extOrderNo", String.class);
            schema.get("OrderProductRealm")
                    .addField("extOrderNo", String.class);
            version++;
        }

        // Stores that went through the block for 6 already have both extOrderNo fields; the checks
        // add them only where they are missing.
        if (version == 7) {
            if (!schema.get("OrderPaymentRealm").hasField("extOrderNo"))
            schema.get("OrderPaymentRealm")
                    .addField("extOrderNo", String.class);
            if (!schema.get("OrderProductRealm").hasField("extOrderNo"))
            schema.get("OrderProductRealm")
                    .addField("extOrderNo", String.class);
            version++;
        }
        // The extOrderNo guard covers stores starting at 8, while amount_after_discount is added
        // without a check.
        if (version == 8) {
            if (!schema.get("OrderProductRealm").hasField("extOrderNo"))
            schema.get("OrderProductRealm")
                    .addField("extOrderNo", String.class);
            schema.get("OrderProductRealm")
                    .addField("amount_after_discount", String.class);
            version++;
        }
        if (version == 9) {
            schema.get("OrderRealm")
                    .addField("memberCode", String.class);
            version++;
        }
        // Creates the local inventory table keyed by rack_line_id, an int primary key that the
        // next block replaces.
        if (version == 10) {
            schema.create("InventoryLocalProductRealm")
                    .addField("inventory_no", String.class, FieldAttribute.INDEXED)
                    .addField("inventory_id", int.class)
                    .addField("rack_id", int.class, FieldAttribute.INDEXED)
                    .addField("rack_name", String.class)
                    .addField("product_name", String.class)
                    .addField("product_code", String.class)
                    .addField("product_id", int.class, FieldAttribute.INDEXED)
                    .addField("rack_line_qty", int.class)
                    .addField("order_by_id", int.class)
                    .addField("rack_line_id", int.class, FieldAttribute.PRIMARY_KEY);
            version++;
        }
        // Swaps the int key for a String key. The primary key is dropped, pk is added, and every
        // row gets pk from its rack_line_id. Only then is pk made the primary key, so it is filled
        // and unique before the constraint applies. Example: rack_line_id 42 becomes pk "42".
        if (version == 11) {
            schema.get("InventoryLocalProductRealm")
                    .removePrimaryKey()
                    .addField("pk", String.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.setString("pk", String.valueOf(obj.getInt("rack_line_id")));
                        }
                    })
                    .addPrimaryKey("pk");
            version++;
        }
        if(version==12){

            schema.get("OrderPaymentRealm")
            .addField("isUploaded",boolean.class);
            schema.get("OrderPaymentRealm")
            .addField("memberCode",String.class);
            schema.get("OrderRealm")
            .addField("orderId",int.class);
            schema.get("OrderProductRealm")
                    .addField("lineId",int.class);
            schema.get("OrderRealm")
                    .addField("rma_type",String.class);
            schema.get("OrderRealm")
                    .addField("isOffline",boolean.class);
            version++;
        }
        // ChannelRealm is created before MemberRealm because channel_list links to its schema. In
        // OrderRealm, orderDateTime and date are dropped and re-added as Date fields, so their
        // earlier values are not kept.
        if(version==13){
            schema.rename("PorductInfoRealm","ProductInfoRealm");
            schema.create(ChannelRealm.class.getSimpleName())
                    .addField("channel_name", String.class)
                    .addField("channel_code", String.class);
            schema.create(MemberRealm.class.getSimpleName())
                    .addField("member_id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("weight", double.class)
                    .addField("city_id", int.class)
                    .addField("level_code", String.class)
                    .addField("level_point_amount", double.class)
                    .addField("id_code", String.class)
                    .addField("height", double.class)
                    .addField("gender_code", String.class)
                    .addField("street", String.class)
                    .addField("member_name", String.class)
                    .addField("point_amount", double.class)
                    .addField("level_id", int.class)
                    .addField("register_shop_code", String.class)
                    .addRealmListField("channel_list", schema.get(ChannelRealm.class.getSimpleName()))
                    .addField("age", int.class)
                    .addField("email", String.class)
                    .addField("province_name", String.class)
                    .addField("due_date", String.class)
                    .addField("star", String.class)
                    .addField("last_shopping_shop_code", String.class)
                    .addField("card_code", String.class)
                    .addField("birthday", String.class)
                    .addField("write_date", String.class)
                    .addField("district_name", String.class)
                    .addField("city_name", String.class)
                    .addField("level_name", String.class)
                    .addField("province_id", int.class)
                    .addField("channel_code", String.class)
                    .addField("mobile", String.class)
                    .addField("register_shop_name", String.class)
                    .addField("last_shopping_shop_name", String.class)
                    .addField("gender_name", String.class)
                    .addField("district_id", int.class)
                    .addField("channel_name", String.class)
                    .addField("avatar_url", String.class)
                    .addField("member_code", String.class)
                    .addField("last_shopping_date", String.class)
                    .addField("level_discount_rate", String.class);
            schema.get(OrderRealm.class.getSimpleName())
            .removeField("orderDateTime")
                    .removeField("date")
                    .addField("orderDateTime",Date.class)
            .addField("date",Date.class)
                    .addField("userName",String.class);
            version++;
        }
        if(version==14){
            schema.get("OrderRealm")
                    .addField("couponDiscount",double.class);
            version++;
        }
        // isOnline is checked first so it is added only where missing; the other three fields are
        // added unconditionally.
        if (version == 15) {
            RealmObjectSchema paymentSchema=schema.get("PaymentRealm");
            if(!paymentSchema.hasField("isOnline")){
                paymentSchema.addField("isOnline", boolean.class);
            }
            schema.get("OrderRealm")
                    .addField("updateUser", String.class);
            schema.get("OrderProductRealm")
                    .addField("offlineOrder",boolean.class);
            schema.get("OrderPaymentRealm")
                    .addField("offlineOrder",boolean.class);
            version++;
        }
        if(version==16){
            schema.create("SearchListRealm")
                    .addField("search_key",String.class)
                    .addField("from",String.class);
            version++;
        }
        // EncodeOrderRealm is keyed and indexed on encode_no; EncodeProductRealm has no primary
        // key and ties to an order only through the same indexed encode_no string.
        if(version==17){
            schema.create("EncodeOrderRealm")
                    .addField("encode_no", String.class,FieldAttribute.PRIMARY_KEY,FieldAttribute.INDEXED)
                    .addField("encode_date", Date.class,FieldAttribute.INDEXED)
                    .addField("encode_title", String.class)
                    .addField("operater", String.class,FieldAttribute.INDEXED)
                    .addField("sku_num", int.class)
                    .addField("product_num", int.class)
                    .addField("remark", String.class);
            schema.create("EncodeProductRealm")
                    .addField("encode_no", String.class,FieldAttribute.INDEXED)
                    .addField("sku", String.class,FieldAttribute.INDEXED)
                    .addField("product_num", int.class)
                    .addField("import_error",String.class);
            version++;
        }
        // From here on the counter is advanced at the start of each block; only later blocks test
        // it, so the changes in the current block still run.
        if(version==18){
            version++;
            schema.get("OrderRealm")
                    .addField("excess_amount",double.class);
        }
        // excess_amount comes from the block for 18 when a store passes through it; the check adds
        // it only for stores that started at 19.
        if(version==19){
            version++;
            if(!schema.get("OrderRealm").hasField("excess_amount"))
            schema.get("OrderRealm")
                    .addField("excess_amount",double.class);
            schema.get("PaymentRealm").addField("isRound",boolean.class);
        }
        // Renames excess_amount to wipe_zero_amount only when the field exists, so a store without
        // it skips the rename.
        if(version==20){
            version++;
            if(schema.get("OrderRealm").hasField("excess_amount"))
            schema.get("OrderRealm")
                    .renameField("excess_amount","wipe_zero_amount");
        }
        if(version==21){
            version++;
            schema.get("OrderRealm")
                    .addField("isExternalOrder",boolean.class);
        }
        if(version==22){
            version++;
            // channel_code is re-created as a primary key, and its old values are not carried
            // over, so existing channel rows are cleared first.
            realm.delete("ChannelRealm");
            schema.get("ChannelRealm").removeField("channel_code").addField("channel_code", String.class, FieldAttribute.PRIMARY_KEY);
        }
        // New boolean and int fields on rows already stored read false and 0 until written.
        if(version==23){
            version++;
            schema.get("OrderPaymentRealm")
                    .addField("isLocal",boolean.class);
            schema.get("OrderProductRealm")
                    .addField("isLocal",boolean.class);
            schema.get("OrderRealm")
                    .addField("isLocal",boolean.class);
            schema.get("OrderRealm")
                    .addField("uploadState",int.class);
        }
        if(version==24){
            version++;
            schema.get("OrderPaymentRealm")
                    .addField("point",double.class);
            schema.get("OrderRealm")
                    .addField("state",String.class);
            schema.get("OrderRealm")
                    .addField("has_exchanged",int.class);
            schema.get("OrderRealm")
                    .addField("has_returned",int.class);
        }
        if(version==25){
            version++;
            schema.get("PaymentRealm")
                    .addField("isPayIdentify",boolean.class);
        }
        // rack_line_qty changes from int to double by removing and re-adding the field, so
        // existing quantities are not carried over and read as 0.0.
        if(version==26){
            version++;
            schema.get("InventoryLocalProductRealm")
                    .removeField("rack_line_qty")
                    .addField("rack_line_qty",double.class);
            schema.get("VariantProductRealm")
                    .addField("categories",String.class);
        }
        // FlavorRealm and IngredientRealm are created before ProductRealm and VariantProductRealm
        // link to them through lists; RealmInt must already be in the schema for the two
        // OrderProductRealm lists.
        if(version==27){
            version++;

            schema.create("FlavorRealm")
                    .addField("sequence",int.class)
                    .addField("name",String.class)
                    .addField("type_name", String.class)
                    .addField("type_id",int.class)
                    .addField("is_default",boolean.class)
                    .addField("flavor_id",int.class);
            schema.create("IngredientRealm")
                    .addField("ingredient_id",int.class)
                    .addField("sequence",int.class)
                    .addField("name",String.class)
                    .addField("code",String.class)
                    .addField("short_name",String.class)
                    .addField("sale_price",double.class)
                    .addField("uom_name", String.class)
                    .addField("uom_code",String.class)
                    .addField("uom_id",int.class);
            schema.get("ProductRealm")
                    .addField("is_enable_bom", boolean.class)
                    .addField("short_name", String.class)
                    .addField("industry", String.class)
                    .addRealmListField("flavor", schema.get(FlavorRealm.class.getSimpleName()))
                    .addRealmListField("ingredient", schema.get(IngredientRealm.class.getSimpleName()));
            schema.get("VariantProductRealm")
                    .addField("is_enable_bom", boolean.class)
                    .addField("short_name", String.class)
                    .addField("industry", String.class)
                    .addRealmListField("flavor", schema.get(FlavorRealm.class.getSimpleName()))
                    .addRealmListField("ingredient", schema.get(IngredientRealm.class.getSimpleName()));
            schema.get("OrderProductRealm")
                    .addRealmListField("flavors",schema.get(RealmInt.class.getSimpleName()))
                    .addRealmListField("ingredients",schema.get(RealmInt.class.getSimpleName()));
        }
        // ProductRealm and VariantProductRealm receive the same two int fields, as they received
        // the same field set in the block before.
        if(version==28){
            version++;
            schema.get("ProductRealm")
                    .addField("org_brand",int.class)
                    .addField("brand",int.class);
            schema.get("VariantProductRealm")
                    .addField("org_brand",int.class)
                    .addField("brand",int.class);
        }
        if(version==29){
            version++;
            schema.get("OrderRealm")
                    .addField("level_id",int.class)
                    .addField("is_pre_share",boolean.class);
        }
        // The counter is not advanced here; no block follows, so nothing tests it afterwards.
        if(version==30){
            schema.get("InventoryLocalProductRealm")
                    .addField("save_type",String.class);
        }
    }
}
