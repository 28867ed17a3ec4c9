/*
 * Copies server responses into the local Realm database. Login data replaces all stored payment
 * methods and units of measure. A product response is split into products, package components,
 * variant products, variant dimensions and their values, plus two category tables, and all of it
 * is written in a single transaction. Products and variant products take their unit name from
 * stored UomRealm rows, so units must already be stored (as the login import does) for those names
 * to be filled in. Each public method gets its own Realm instance and closes it when done.
 */
package com.selriria.shopforce.util;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.databases.CategoryRealm;
import com.selriria.shopforce.databases.PackageProductRealm;
import com.selriria.shopforce.databases.PaymentRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.PubCategroyRealm;
import com.selriria.shopforce.databases.UomRealm;
import com.selriria.shopforce.databases.ValuesRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.databases.VariantRealm;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.Product;
import com.selriria.shopforce.tools.log.KLog;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>ｊｓｏｎ转实体类超快捷旋转Realm工具类</p>
 */
public class EntityTORealm {

   /**
    * Writes the payment methods and units from a login response inside one transaction, so a
    * failure in either part rolls back both, including the table deletes. When no Realm is
    * available it returns without doing anything.
    */
   public static void insertLogin2DB(Login response){
       Realm realm = MyApplication.getRealm();
       if (realm==null) {
          return;
       }
       try {
           realm.beginTransaction();
           insertPayments2DB(realm,response.getPayments());
           insertUoms(realm,response.getUoms());
           realm.commitTransaction();
       } catch (Exception e) {
           e.printStackTrace();
           // Rolls back whatever was deleted or inserted before the exception, so the tables keep
           // their previous contents.
           realm.cancelTransaction();
       }finally {
           realm.close();
       }
   }

    /**
     * Must run inside an open transaction. A null list returns before the delete, so existing
     * payment rows are kept. An empty but non-null list clears every payment row and inserts
     * nothing.
     */
    private static void insertPayments2DB(Realm realm, List<Login.PaymentsBean> payments) {
        if (payments == null) {
            return;
        }
        // Clears the table first so payment methods the server no longer sends do not linger;
        // insertOrUpdate alone would only overwrite rows whose keys match.
        realm.delete(PaymentRealm.class);
        for (int i = 0; i < payments.size(); i++) {
            Login.PaymentsBean paymentsBean = payments.get(i);
            PaymentRealm paymentRealm = new PaymentRealm();
            paymentRealm.setId(paymentsBean.getId());
            paymentRealm.setCode(paymentsBean.getCode());
            paymentRealm.setType(paymentsBean.getType());
            paymentRealm.setName(paymentsBean.getName());
            paymentRealm.setRecharge_ok(paymentsBean.isRecharge_ok());
            paymentRealm.setChange_ok(paymentsBean.isChange_ok());
            paymentRealm.setOnline(paymentsBean.is_online());
            paymentRealm.setRound(paymentsBean.isRound());
            paymentRealm.setPayIdentify(paymentsBean.isIs_pay_identify());
            realm.insertOrUpdate(paymentRealm);
        }
    }

    /**
     * Like the payment import, this replaces the whole unit table. When CommonUtil.isEmpty reports
     * the list as empty, it returns before the delete, so the stored units are kept.
     */
    private static void insertUoms(Realm realm, List<Login.UomsBean> uoms) {
        if (CommonUtil.isEmpty(uoms)) return;
        RealmList<UomRealm> uomRealmRealmList = new RealmList<>();
        realm.delete(UomRealm.class);
        for (int i = 0; i < uoms.size(); i++) {
            Login.UomsBean uom = uoms.get(i);
            UomRealm uomRealm = new UomRealm();
            uomRealm.setId(uom.getId());
            uomRealm.setActive(uom.isActive());
            uomRealm.setFactor(uom.getFactor());
            uomRealm.setRounding(uom.getRounding());
            uomRealm.setName(uom.getName());
            uomRealm.setCategory(uom.getCategory());
            uomRealmRealmList.add(uomRealm);
        }
        // All units are collected first and written in one batch call after the table has been
        // cleared.
        realm.insertOrUpdate(uomRealmRealmList);
    }

    /**
     * Must not be called while another transaction is open on this thread's Realm. Package and
     * variant products get their child rows and also a ProductRealm row of their own. Any
     * exception leaves the transaction to be cancelled in the finally block, so nothing from the
     * batch is saved.
     */
    public static void productToRealm(Product product, boolean flag) {

        KLog.e("xyz----->", "---------------------------*****************************  ");

        Realm realm = Realm.getDefaultInstance();
        try {
        List<Product.ProductsBean> products = product.getProducts();
        realm.beginTransaction();
        List<ProductRealm> productRealmList = new ArrayList<>();//商品
        List<PackageProductRealm> packageProductRealmList = new ArrayList<>();//套餐商品
        List<VariantRealm> variantRealmList = new ArrayList<>();//子型号
        List<VariantProductRealm> variantProductRealmList = new ArrayList<>();//子型号商品
        List<ValuesRealm> valuesRealmList = new ArrayList<>();//子型号规格

        // Number of products already stored, used as the base for the running numberId given to
        // this batch.
        long id = realm.where(ProductRealm.class).count();

        KLog.d("xyz----->","数量  "+id);

        for (int i = 0, size = products.size(); i < size; i++) {
            Product.ProductsBean productsBean = products.get(i);
            // Compares against the constant on the right side, so a product whose type is null
            // throws here and the whole batch is rolled back.
            if (productsBean.getType().equals("package")) {//套餐商品
                for (Product.ProductsBean.PackageProductsBean packageProductsBean : productsBean.getPackage_products()) {
                    PackageProductRealm packageProductRealm = new PackageProductRealm();
                    packageProductRealm.setChild_product_id(packageProductsBean.getChild_product_id());
                    packageProductRealm.setChild_product_name(packageProductsBean.getChild_product_name());
                    packageProductRealm.setChild_product_qty(packageProductsBean.getChild_product_qty());
                    packageProductRealm.setChild_product_uom_id(packageProductsBean.getChild_product_uom_id());
                    // Each component row points back to its package through the package product's
                    // id.
                    packageProductRealm.setParant_id(productsBean.getId());
                    KLog.d("xyz----->","套餐商品   "+productsBean.getName());
                    packageProductRealmList.add(packageProductRealm);
                }
            } else if (productsBean.getType().equals("variant")) {//子型号商品
                for (Product.ProductsBean.VariantProductsBean variantProductsBean : productsBean.getVariant_products()) {
                    VariantProductRealm variantProductRealm = new VariantProductRealm();
                    variantProductRealm.setId(variantProductsBean.getId());
                    variantProductRealm.setEan13(variantProductsBean.getEan13());
                    variantProductRealm.setName(variantProductsBean.getName());
                    variantProductRealm.setPinyin(Pingyin.getFirstspell(variantProductsBean.getName()));
                    variantProductRealm.setActive(variantProductsBean.isActive());
                    variantProductRealm.setImage_url(variantProductsBean.getImage_url());
                    variantProductRealm.setInventory_ok(variantProductsBean.isInventory_ok());
                    variantProductRealm.setNotes(variantProductsBean.getNotes());
                    variantProductRealm.setSale_ok(variantProductsBean.isSale_ok());
                    variantProductRealm.setSale_price(variantProductsBean.getSale_price());
                    variantProductRealm.setSku(variantProductsBean.getSku());
                    variantProductRealm.setUom_id(productsBean.getUom_id());
                    // Looks up the unit by the parent product's uom_id, not by the variant's own
                    // data. If no stored unit matches, the name is stored as an empty string.
                    UomRealm uomRealm = realm.where(UomRealm.class).equalTo("id", productsBean.getUom_id()).findFirst();
                    if (uomRealm == null) {
                        variantProductRealm.setUom_name("");
                    } else {
                        variantProductRealm.setUom_name(uomRealm.getName());
                    }
                    KLog.d("xyz----->","子商品   "+productsBean.getName());
                    variantProductRealmList.add(variantProductRealm);
                }
                for (int k = 0; k < productsBean.getVariant_info().size(); k++) {
                    // An existing variant dimension is matched by parent product id plus order.
                    // The query only sees committed or managed rows, not objects still waiting in
                    // variantRealmList.
                    VariantRealm variantRealm = realm.where(VariantRealm.class).equalTo("parent_id", productsBean.getId())
                            .equalTo("order", productsBean.getVariant_info().get(k).getOrder()).findFirst();
                    if (variantRealm == null) {
                        VariantRealm variantRealm1 = new VariantRealm();
                        variantRealm1.setName(productsBean.getVariant_info().get(k).getName());
                        variantRealm1.setOrder(productsBean.getVariant_info().get(k).getOrder());
                        variantRealm1.setParent_id(productsBean.getId());
                        variantRealmList.add(variantRealm1);
                    } else {
                        // The found object is managed inside the open transaction, so setting its
                        // name updates the stored row directly; it does not need to be inserted
                        // again.
                        variantRealm.setName(productsBean.getVariant_info().get(k).getName());
                    }
                    for (Product.ProductsBean.VariantInfoBean.ValuesBean valuesBean : productsBean.getVariant_info().get(k).getValues()) {
                          // A value row is identified by parent product, dimension order and value
                          // id together, so the same value id under another dimension or product
                          // becomes a separate row.
                          ValuesRealm valuesRealm = realm.where(ValuesRealm.class).equalTo("parent_id", productsBean.getId())
                                  .equalTo("order", productsBean.getVariant_info().get(k).getOrder()).equalTo("id",valuesBean.getId()).findFirst();
                        if (valuesRealm == null){
                            ValuesRealm valuesRealm1 = new ValuesRealm();
                            valuesRealm1.setName(valuesBean.getName());
                            valuesRealm1.setId(valuesBean.getId());
                            valuesRealm1.setOrder(productsBean.getVariant_info().get(k).getOrder());
                            valuesRealm1.setParent_id(productsBean.getId());
                            valuesRealmList.add(valuesRealm1);
                        }else {
                            valuesRealm.setName(valuesBean.getName());
                        }
                    }
                }
            }
            ProductRealm productRealm = new ProductRealm();
            // Continues numbering after the rows already stored. For example, with 40 products
            // stored, the third item in this batch (i = 2) gets numberId 42.
            productRealm.setNumberId(i+id);
            productRealm.setEan13(productsBean.getEan13());
            productRealm.setType(productsBean.getType());
            productRealm.setCategory(productsBean.getCategory());
            productRealm.setId(productsBean.getId());
            productRealm.setImage_url(productsBean.getImage_url());
            productRealm.setName(productsBean.getName());
            productRealm.setNotes(productsBean.getNotes());
            productRealm.setPurchase_uom(productsBean.getPurchase_uom());
            productRealm.setReload_ok(productsBean.isReload_ok());
            productRealm.setSale_price(productsBean.getSale_price());
            productRealm.setSale_uom(productsBean.getSale_uom());
            productRealm.setSku(productsBean.getSku());
            productRealm.setSale_ok(productsBean.isSale_ok());
            productRealm.setInventory_ok(productsBean.isInventory_ok());
            productRealm.setUom_id(productsBean.getUom_id());
            // Stores the first-letter spelling of the name, computed by Pingyin.getFirstspell.
            productRealm.setPinyin(Pingyin.getFirstspell(productsBean.getName()));

            UomRealm uomRealm = realm.where(UomRealm.class).equalTo("id", productsBean.getUom_id()).findFirst();
            if (uomRealm == null) {
                productRealm.setUomName("");
            } else {
                productRealm.setUomName(uomRealm.getName());
            }
            productRealmList.add(productRealm);
        }

        // Categories are written one by one inside the loop, not batched like the product lists.
        for (Product.PubCategoriesBean pubCategoriesBean : product.getPub_categories()) {

            PubCategroyRealm pubCategroyRealm = new PubCategroyRealm();
            pubCategroyRealm.setCode(pubCategoriesBean.getCode());
            pubCategroyRealm.setId(pubCategoriesBean.getId());
            pubCategroyRealm.setName(pubCategoriesBean.getName());
            pubCategroyRealm.setParent_id(pubCategoriesBean.getParent_id());
            pubCategroyRealm.setSequence(pubCategoriesBean.getSequence());
            pubCategroyRealm.setType(pubCategoriesBean.getType());
            realm.insertOrUpdate(pubCategroyRealm);
        }
        for (Product.CategoriesBean categoriesBeans : product.getCategories()) {
            CategoryRealm categoryRealm = new CategoryRealm();
            categoryRealm.setType(categoriesBeans.getType());
            categoryRealm.setSequence(categoriesBeans.getSequence());
            categoryRealm.setParent_id(categoriesBeans.getParent_id());
            categoryRealm.setName(categoriesBeans.getName());
            categoryRealm.setCode(categoriesBeans.getCode());
            categoryRealm.setId(categoriesBeans.getId());
            realm.insertOrUpdate(categoryRealm);
        }
        KLog.d("xyz----->","子型号   "+variantRealmList.size());
        // The batched lists are written only after every product has been processed, each in a
        // single insertOrUpdate call.
        realm.insertOrUpdate(variantRealmList);
        KLog.d("xyz----->","子型号values   "+valuesRealmList.size());
        realm.insertOrUpdate(valuesRealmList);
        KLog.d("xyz----->","子型号商品   "+variantProductRealmList.size());
        realm.insertOrUpdate(variantProductRealmList);
        KLog.d("xyz----->","zhu商品   "+productRealmList.size());
        realm.insertOrUpdate(productRealmList);
        KLog.d("xyz----->","套餐商品   "+packageProductRealmList.size());
        realm.insertOrUpdate(packageProductRealmList);

        // After a successful commit, isInTransaction is false, so the finally block only closes
        // the Realm.
        realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }
}
