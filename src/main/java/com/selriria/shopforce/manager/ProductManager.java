/*
 * Keeps the local Realm product catalogue in step with the server, and converts products between
 * Realm objects and the beans used by batch entry, H5 detail pages, order lines and inventory
 * lines. The sync path runs in three steps: loadProductPackageInfo asks for update packages from
 * the last update time, deleteProductDb decides on a background thread whether to wipe the local
 * product tables, and downloadProducts hands a downloader to FileDownLoadCallback. These steps
 * share three SharedPreferences keys: the database name, the shop id and the last update time,
 * each compared with MyApplication's current values. Lookups search plain products before
 * variants, and several converters open and close their own Realm from MyApplication.getRealm.
 */
package com.selriria.shopforce.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.BaseEditH5Bean;
import com.selriria.shopforce.bean.BatchEntryBean;
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.bean.FlavorBean;
import com.selriria.shopforce.bean.IngredientBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.ProductBean;
import com.selriria.shopforce.bean.QuickMealBean;
import com.selriria.shopforce.databases.CategoryRealm;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.FlavorRealm;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.IngredientRealm;
import com.selriria.shopforce.databases.PackageProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.PubCategroyRealm;
import com.selriria.shopforce.databases.RealmInt;
import com.selriria.shopforce.databases.UomRealm;
import com.selriria.shopforce.databases.ValuesRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.databases.VariantRealm;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.GetPackageInfoBody;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.network.response.PackageZip;
import com.selriria.shopforce.task.FileDownLoadCallback;
import com.selriria.shopforce.task.ProductDownloader;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.SharePreferenceUtil;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProductManager {
    public static final String PRODUCT_UPDATE_PREFERENCE_KEY = "product_last_update_time";
    public static final String DATABASE_PREFERENCE_KEY = "database";
    public static final String SHOPID_PREFERENCE_KEY = "shop_id";

    /**
     * Every member is static, so the private constructor only blocks instantiation.
     */
    private ProductManager() {

    }

    /**
     * Passes the package through unchanged and only has side effects: it may record the current
     * identity or wipe the product tables. The work runs on the io scheduler and is delivered on
     * the main thread, so subscribers can touch views. The stored keys are written only when the
     * package list is empty, so a non-empty update leaves the previous database and shop id in
     * place.
     */
    public static Observable<PackageZip> deleteProductDb(PackageZip packageZip) {
        return Observable.just(packageZip)
                .map(new Func1<PackageZip, PackageZip>() {
                    @Override
                    public PackageZip call(PackageZip packageZip) {
                        KLog.i("Start to delete database");
                        SharePreferenceUtil sharePreferenceUtil = SharePreferenceUtil.newUtils();
                        //没有更新包时只记录当前的数据库和门店
                        if (packageZip.getRes().size() == 0) {
                            sharePreferenceUtil.putString(DATABASE_PREFERENCE_KEY, MyApplication.getInstance().getDatabase());
                            sharePreferenceUtil.putInteger(SHOPID_PREFERENCE_KEY, MyApplication.getInstance().getShopId());
                            return packageZip;
                        }
                        // The stored shop id defaults to 0. On the first run with, say, shop 12,
                        // the shop id check below sees a change and the tables are wiped.
                        String old = sharePreferenceUtil.getString(DATABASE_PREFERENCE_KEY);
                        int oldId = sharePreferenceUtil.getInt(SHOPID_PREFERENCE_KEY, 0);
                        //要求清缓存、切换了数据库或门店时清空本地商品
                        if (packageZip.isClean_cache() || (!TextUtils.isEmpty(old) && !old.equals(MyApplication.getInstance().getDatabase()))
                                || oldId != MyApplication.getInstance().getShopId()) {
                            deleteDb();
                        }
                        return packageZip;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes the seven product, variant, package, category and attribute tables inside one
     * transaction. On any exception the transaction is cancelled, so either all of them are
     * cleared or none are. UomRealm, FlavorRealm and IngredientRealm rows are left in place.
     */
    private static boolean deleteDb() {
        Realm realm = MyApplication.getRealm();
        // With no Realm there is nothing to clear. This returns true, while every path that
        // reaches the transaction returns false; deleteProductDb ignores the result.
        if (realm == null) {
            return true;
        }
        try {
            realm.beginTransaction();
            realm.delete(ProductRealm.class);
            realm.delete(VariantProductRealm.class);
            realm.delete(PackageProductRealm.class);
            realm.delete(PubCategroyRealm.class);
            realm.delete(CategoryRealm.class);
            realm.delete(VariantRealm.class);
            realm.delete(ValuesRealm.class);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        } finally {
            // The Realm is closed in finally, so this method owns the instance it gets from
            // MyApplication.getRealm.
            realm.close();
        }
        return false;
    }

    /**
     * Builds the request body with latest_date set to the stored update time and posts it as JSON
     * through GetData.getProductZip. The PackageZip result goes to the given subscriber, which is
     * expected to feed deleteProductDb.
     */
    public static void loadProductPackageInfo(Context context, ApiSubscriber2<PackageZip> subscriber) {
        SharePreferenceUtil sharePreferenceUtil = SharePreferenceUtil.newUtils(context);
        // Unlike deleteProductDb, the database check here defaults to "". So when nothing is
        // stored yet and the current database name is non-empty, that alone counts as a switch.
        String old = sharePreferenceUtil.getString(DATABASE_PREFERENCE_KEY, "");
        int oldId = sharePreferenceUtil.getInt(SHOPID_PREFERENCE_KEY, 0);
        String lastTime = sharePreferenceUtil.getString(PRODUCT_UPDATE_PREFERENCE_KEY);
        GetPackageInfoBody body = new GetPackageInfoBody();
        // After a database or shop switch, the stored time belongs to the old catalogue and must
        // not be sent. For example, a stored shop 3 against a current shop 5 clears latest_date to
        // "".
        if ((!old.equals(MyApplication.getInstance().getDatabase())) || oldId != MyApplication.getInstance().getShopId()) {
            lastTime = "";
        }
        body.setLatest_date(lastTime);
        GetData.getProductZip(context, subscriber, new Gson().toJson(body));
    }

    /**
     * Only delegates. The download itself, and any writes into Realm, happen inside
     * FileDownLoadCallback.downloadFile.
     */
    public static void downloadProducts(ProductDownloader pd) {
        FileDownLoadCallback.downloadFile(pd);
    }

    /**
     * Matches the input without regard to case against sku, ean13 or pinyin, so one scan field
     * accepts a code, a barcode or a pinyin abbreviation. Returns null for empty input, a null
     * Realm or no match. The result is a managed object of the given Realm, so the caller must
     * keep that Realm open while using it.
     */
    public static IProductRealm searchProductFromLocal(Realm realm, String sku) {
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        if (realm == null) {
            return null;
        }
        //搜索出符合条件的商品
        ProductRealm product = realm.where(ProductRealm.class).equalTo("sku", sku, Case.INSENSITIVE)
                .or().equalTo("ean13", sku, Case.INSENSITIVE)
                .or().equalTo("pinyin", sku, Case.INSENSITIVE)
                .findFirst();
        // Variants are searched only when no plain product matches. A plain product therefore wins
        // when both share a code.
        if (product == null) {
            return realm.where(VariantProductRealm.class)
                    .equalTo("sku", sku, Case.INSENSITIVE)
                    .or().equalTo("ean13", sku, Case.INSENSITIVE)
                    .or().equalTo("pinyin", sku, Case.INSENSITIVE)
                    .findFirst();
        }
        return product;
    }

    /**
     * Runs the same three-field, case-insensitive match as searchProductFromLocal with the same
     * fallback to variants. A barcode or pinyin code therefore matches here as well as a sku.
     */
    public static IProductRealm searchProductFromLocalBySku(Realm realm, String sku) {
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        if (realm == null) {
            return null;
        }
        //搜索出符合条件的商品
        ProductRealm product = realm.where(ProductRealm.class).equalTo("sku", sku, Case.INSENSITIVE)
                .or().equalTo("ean13", sku, Case.INSENSITIVE)
                .or().equalTo("pinyin", sku, Case.INSENSITIVE)
                .findFirst();
        if (product == null) {
            return realm.where(VariantProductRealm.class).equalTo("sku", sku, Case.INSENSITIVE)
                    .or().equalTo("ean13", sku, Case.INSENSITIVE)
                    .or().equalTo("pinyin", sku, Case.INSENSITIVE).findFirst();
        }
        return product;
    }

    /**
     * Plain products are searched before variants.
     */
    public static IProductRealm searchProductFromLocalById(Realm realm, long id) {
        // A null Realm returns null rather than throwing, matching the two code searches above.
        if (realm == null) {
            return null;
        }
        //搜索出符合条件的商品
        ProductRealm product = realm.where(ProductRealm.class).equalTo("id", id).findFirst();
        if (product == null) {
            return realm.where(VariantProductRealm.class).equalTo("id", id).findFirst();
        }
        return product;
    }

    /*
      从变种商品变成独立的商品
     */
    public static ProductRealm variantToProductRealm(ProductRealm parent, int position) {
        ProductRealm product = new ProductRealm();
        VariantProductRealm variant = parent.getVariant_products().get(position);
        product.setEan13(variant.getEan13());
        product.setPinyin(variant.getPinyin());
        product.setSku(variant.getSku());
        product.setSale_price(variant.getSale_price());
        product.setId(variant.getId());
        product.setNotes(parent.getNotes());
        product.setImage_url(parent.getImage_url());
        product.setName(variant.getName());
        product.setSale_ok(variant.isSale_ok());
        product.setInventory_ok(variant.isInventory_ok());
        product.setUom_id(parent.getUom_id());
        // Opens its own Realm only for the unit-name lookup and closes it before returning. A
        // UomRealm row with the parent's uom id is expected to exist.
        Realm realm = MyApplication.getRealm();
        UomRealm uom = realm.where(UomRealm.class).equalTo("id", parent.getUom_id()).findFirst();//得到单位名称
        product.setUomName(uom.getName());
        product.setPub_category(parent.getPub_category());
        product.setCategory(parent.getCategory());
        product.setSeason(parent.getSeason());
        product.setCategories(parent.getCategories());
        product.setSettle_class(parent.getSettle_class());
        product.setBigclass(parent.getBigclass());//大类
        product.setSubclass(parent.getSubclass());//子类
        product.setSeries(parent.getSeries());
        product.setYear(parent.getYear());
        product.setSex(parent.getSex());
        product.setWave(parent.getWave());
        product.setType("product");
        product.setIs_promotion(parent.is_promotion());
        // Overwrites the parent image set earlier. The result always carries the variant's image,
        // even when that image is empty, unlike the overload below.
        product.setImage_url(variant.getImage_url());
        realm.close();
        return product;
    }

    /**
     * Returns the parent itself, still managed, when the Realm or the selected child is null.
     * Otherwise it builds an unmanaged copy, like the positional overload. This version also takes
     * notes, pub category, accessory, BOM, short name, industry, flavor and ingredient from the
     * child. It uses the caller's Realm and does not close it.
     */
    public static ProductRealm variantToProductRealm(Realm realm, ProductRealm parent, VariantProductRealm selectedChild) {
        if (realm == null || selectedChild == null) {
            return parent;
        }
        ProductRealm product = new ProductRealm();
        product.setEan13(selectedChild.getEan13());
        product.setPinyin(selectedChild.getPinyin());
        product.setSku(selectedChild.getSku());
        product.setSale_price(selectedChild.getSale_price());
        product.setId(selectedChild.getId());
        product.setNotes(selectedChild.getNotes());
        // Falls back to the parent image only when the child's image is empty. For example, a
        // child image "" with a parent image "a.png" gives "a.png".
        product.setImage_url(TextUtils.isEmpty(selectedChild.getImage_url()) ? parent.getImage_url() : selectedChild.getImage_url());
        product.setName(selectedChild.getName());
        product.setSale_ok(selectedChild.isSale_ok());
        product.setInventory_ok(selectedChild.isInventory_ok());
        product.setUom_id(parent.getUom_id());
        // Expects a UomRealm row with the parent's uom id in the caller's Realm.
        UomRealm uom = realm.where(UomRealm.class).equalTo("id", parent.getUom_id()).findFirst();//得到单位名称
        product.setUomName(uom.getName());
        product.setPub_category(selectedChild.getPub_category());
        product.setCategory(parent.getCategory());
        product.setSeason(parent.getSeason());
        product.setCategories(parent.getCategories());
        product.setSettle_class(parent.getSettle_class());
        product.setBigclass(parent.getBigclass());//大类
        product.setSubclass(parent.getSubclass());//子类
        product.setSeries(parent.getSeries());
        product.setYear(parent.getYear());
        product.setSex(parent.getSex());
        product.setWave(parent.getWave());
        product.setIs_promotion(parent.is_promotion());
        product.setIs_accessory(selectedChild.isAccessory());
        product.setIs_enable_bom(selectedChild.getIs_enable_bom());
        product.setShort_name(selectedChild.getShort_name());
        product.setIndustry(selectedChild.getIndustry());
        product.setFlavor(selectedChild.getFlavor());
        product.setIngredient(selectedChild.getIngredient());
        product.setType("product");
        return product;
    }

    /**
     * Turns an H5 quick-meal selection into an unmanaged ProductRealm for the cart.
     * productRealm2Bean later reads the marks set here: comeFormH5, selectType, and the parent
     * product code stored in reocordCode. sale_ok is forced to true, so the item is always
     * sellable whatever the bean says.
     */
    public static ProductRealm quickMealBeantoProductRealm(QuickMealBean quickMealBean) {

        ProductRealm product = new ProductRealm();
        product.setCategories(quickMealBean.getCategories());
        product.setSku(quickMealBean.getSku());
        product.setName(quickMealBean.getName());
        product.setYear(quickMealBean.getYear());
        product.setSeason(quickMealBean.getSeason());
        product.setSex(quickMealBean.getSex());
        product.setWave(quickMealBean.getWave());
        product.setSeries(quickMealBean.getSeries());
        product.setBigclass(quickMealBean.getBigclass());//大类
        product.setSubclass(quickMealBean.getSubclass());//子类
        product.setSettle_class(quickMealBean.getSettle_class());

        product.setIs_promotion(quickMealBean.isIs_promotion());
        product.setSale_price(quickMealBean.getSale_price());
        // The H5 quantity travels in qty so the cart can preselect it.
        product.setQty(quickMealBean.getQuantity());
        product.setImage_url(quickMealBean.getImage_url());
        product.setOrg_brand(quickMealBean.getProduct_brand_id());
        product.setBrand(quickMealBean.getBrand_id());
        product.setSale_ok(true);

        product.setType(quickMealBean.getType());
        product.setId(quickMealBean.getId());
        product.setUom_id(quickMealBean.getUom_id());
        product.setUomName(quickMealBean.getUom_name());
        product.setReocordCode(quickMealBean.getParentProductCode());
        product.setSelectType(quickMealBean.getSelectedType());
        product.setComeFormH5(true);

        product.setCategory(quickMealBean.getCategory_id());
        product.setColor_name(quickMealBean.getColor_name());
        product.setSize_name(quickMealBean.getSize_name());
        return product;
    }

    /**
     * Same mapping as quickMealBeantoProductRealm, but for one entry of an H5 batch list. The sku
     * comes from product_code and the quantity from apply_qty.
     */
    public static ProductRealm batchFromH5BeantoProductRealm(BatchFromH5Bean.ProductListBean productListBean) {
        ProductRealm product = new ProductRealm();
        product.setSelectType(productListBean.getSelectType());
        product.setCategories(productListBean.getCategories());
        product.setSku(productListBean.getProduct_code());
        product.setName(productListBean.getName());
        product.setYear(productListBean.getYear());
        product.setSeason(productListBean.getSeason());
        product.setSex(productListBean.getSex());
        product.setWave(productListBean.getWave());
        product.setSeries(productListBean.getSeries());
        product.setBigclass(productListBean.getBigclass());//大类
        product.setSubclass(productListBean.getSubclass());//子类
        product.setSettle_class(productListBean.getSettle_class());

        product.setIs_promotion(productListBean.isIs_promotion());
        product.setSale_price(productListBean.getSale_price());
        product.setQty(productListBean.getApply_qty());
        product.setImage_url(productListBean.getImage_url());
        product.setOrg_brand(productListBean.getProduct_brand_id());
        product.setBrand(productListBean.getBrand_id());
        product.setSale_ok(true);

        product.setType(productListBean.getType());
        product.setId(productListBean.getId());
        product.setUom_id(productListBean.getUom_id());
        product.setUomName(productListBean.getUom_name());
        product.setComeFormH5(true);

        product.setReocordCode(productListBean.getProduct_code());
        // This second call replaces the first, so reocordCode ends up holding the parent product
        // code, which productRealm2Bean sends as parentProductCode.
        product.setReocordCode(productListBean.getParent_product_code());
        product.setColor_name(productListBean.getColor_name());
        product.setSize_name(productListBean.getSize_name());
        product.setCategory(productListBean.getCategory_id());
        return product;
    }

    /**
     * Returns null for a null product. Otherwise it fills a BatchEntryBean in two passes: first
     * the attribute table (attribute names with their value ids and names), then each variant
     * product with its value ids resolved against that table. spinnerItem holds the currently
     * selected value ids; only its values are used, and its keys are ignored. quantity is assigned
     * to each variant whose values are all among the selection.
     */
    public static BatchEntryBean convert2BatchEntryBean(ProductRealm productRealm,
                                                        HashMap<String, Integer> spinnerItem, int quantity) {
        BatchEntryBean batchEntryBean = null;
        if (productRealm != null) {
            batchEntryBean = new BatchEntryBean();
            batchEntryBean.setProductName(productRealm.getName());
            batchEntryBean.setProductCode(productRealm.getSku());
            batchEntryBean.setImageUrl(productRealm.getImage_url());
            batchEntryBean.setSalePrice(productRealm.getSale_price());
            batchEntryBean.setProductId(productRealm.getId());
            RealmList<VariantRealm> variantRealms = productRealm.getVariant_info();
            if (variantRealms != null && variantRealms.size() > 0) {
                List<BatchEntryBean.VariantInfoBean> variantInfoBeanList = new ArrayList<>();
                for (VariantRealm variantRealm : variantRealms) {
                    BatchEntryBean.VariantInfoBean variantInfoBean = new BatchEntryBean.VariantInfoBean();
                    variantInfoBean.setName(variantRealm.getName());
                    RealmList<ValuesRealm> valuesRealms = variantRealm.getValues();
                    if (valuesRealms != null && valuesRealms.size() > 0) {
                        List<BatchEntryBean.VariantInfoBean.ValuesBean> valuesBeanList = new ArrayList<>();
                        for (ValuesRealm valuesRealm : valuesRealms) {
                            BatchEntryBean.VariantInfoBean.ValuesBean valuesBean = new BatchEntryBean.VariantInfoBean.ValuesBean();
                            valuesBean.setValueId(valuesRealm.getId());
                            valuesBean.setValueName(valuesRealm.getName());
                            valuesBeanList.add(valuesBean);
                        }
                        variantInfoBean.setValues(valuesBeanList);
                    }
                    variantInfoBeanList.add(variantInfoBean);
                }
                // The attribute table must be set before the variant loop, because
                // getVariantInfoNameByVariantValueId and getVariantValueNameByValueId look names
                // up in it.
                batchEntryBean.setVariantInfo(variantInfoBeanList);
            }
            //这里需要把属性是否适配进去
            RealmList<VariantProductRealm> variantProducts = productRealm.getVariant_products();
            if (variantProducts != null && variantProducts.size() > 0) {
                List<BatchEntryBean.VariantProductsBean> variantProductsBeans = new ArrayList<>();
                for (VariantProductRealm variantProduct : variantProducts) {
                    BatchEntryBean.VariantProductsBean bean = new BatchEntryBean.VariantProductsBean();
                    bean.setImageUrl(variantProduct.getImage_url());
                    bean.setProductCode(variantProduct.getSku());
                    bean.setProductName(variantProduct.getName());
                    bean.setSalePrice(variantProduct.getSale_price());
                    RealmList<RealmInt> variants = variantProduct.getVariants();
                    List<Integer> tempList = new ArrayList<>();
                    List<BatchEntryBean.VariantProductsBean.VariantsBean> variantsBeanList = new ArrayList<>();
                    // A variant with no value ids gets an empty variants list and can never
                    // receive the sale quantity, because tempList stays empty.
                    if (variants != null && variants.size() > 0) {
                        for (RealmInt variant : variants) {
                            tempList.add(variant.getVal());
                            BatchEntryBean.VariantProductsBean.VariantsBean variantsBean = new BatchEntryBean.VariantProductsBean.VariantsBean();
                            variantsBean.setValue(variant.getVal());
                            String variantInfoName = batchEntryBean.getVariantInfoNameByVariantValueId(variant.getVal());
                            variantsBean.setCategoryName(variantInfoName);
                            String valueName = batchEntryBean.getVariantValueNameByValueId(variant.getVal());
                            variantsBean.setName(valueName);
                            variantsBeanList.add(variantsBean);
                        }
                    }
                    bean.setVariants(variantsBeanList);
                    if (spinnerItem != null && spinnerItem.size() > 0) {
                        // The selected ids are gathered again for every variant product, and the
                        // map's iteration order does not matter.
                        List<Integer> selectedVariantValueId = new ArrayList<>();
                        Iterator iterator = spinnerItem.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            Integer val = (Integer) entry.getValue();
                            selectedVariantValueId.add(val);
                        }
                        // retainAll returns false when it removes nothing, meaning every value id
                        // of this variant was selected. For example, a variant [11, 21] with
                        // selection {11, 21} gets saleQty. A variant [11, 22] loses 22, retainAll
                        // returns true, and it is skipped.
                        if (tempList.size() > 0 && !tempList.retainAll(selectedVariantValueId)) {
                            bean.setSaleQty(quantity);
                        }
                    }
                    variantProductsBeans.add(bean);
                }
                batchEntryBean.setVariantProducts(variantProductsBeans);
            }
        }
        return batchEntryBean;
    }

    /*
    * 由于商品详情页使用到了一个既有属性又有type的bean，所以通用转换一个，这里面先将
    * realm转为bean
    *
    * */
    public static BaseEditH5Bean convert2DetailsH5Bean(IProductRealm productRealm, int quantity) {
        BaseEditH5Bean baseEditH5Bean = new BaseEditH5Bean();
        BaseEditH5Bean.DetailProductInfoBean detail = new BaseEditH5Bean.DetailProductInfoBean();
        detail.setProductCode(productRealm.getSku());
        detail.setProductName(productRealm.getName());
        detail.setThumbnailUrl(productRealm.getImage_url());
        detail.setPrice(productRealm.getSale_price());
        detail.setType(productRealm.getType());
        detail.setIndustry(productRealm.getIndustry());
        //详情页面可以修改变种商品的数量
        detail.setNum(quantity);
        // For a real variant, each of its value ids is matched against the parent's attribute
        // values, giving one id/name entry per match in the variant's own value order. If the
        // parent is not found, the list stays empty and the parent code becomes "".
        if (productRealm instanceof VariantProductRealm) {
            detail.setProductId(productRealm.getId());
            List<BaseEditH5Bean.DetailProductInfoBean.SelectTypeBean> selectTypeBeanList = new ArrayList<>();
            //如果是变种商品,则需要知道当前选中的属性的所有的类型，只需要返回名称和id就可以了
            Realm realm = MyApplication.getRealm();
            ProductRealm parent = realm.where(ProductRealm.class).equalTo("id",
                    productRealm.getParent_id()).findFirst();
            //查询到当前商品具体的属性信息，这里需要先查询出父商品的属性，要返回属性的具体id和name给H5
            RealmList<VariantRealm> variantInfos = parent != null ? parent.getVariant_info() : null;
            VariantProductRealm variantProductRealm = (VariantProductRealm) productRealm;
            RealmList<RealmInt> realmInts = variantProductRealm.getVariants();
            if (realmInts != null && realmInts.size() > 0) {
                for (int i = 0; i < realmInts.size(); i++) {
                    int selectedId = realmInts.get(i).getVal();
                    if (variantInfos != null && variantInfos.size() > 0) {
                        for (VariantRealm v : variantInfos) {
                            RealmList<ValuesRealm> tempValues = v.getValues();
                            if (tempValues != null && tempValues.size() > 0) {
                                for (ValuesRealm vv : tempValues) {
                                    if (selectedId == vv.getId()) {
                                        BaseEditH5Bean.DetailProductInfoBean.SelectTypeBean selectTypeBean =
                                                new BaseEditH5Bean.DetailProductInfoBean.SelectTypeBean();
                                        selectTypeBean.setId(selectedId);
                                        selectTypeBean.setName(vv.getName());
                                        selectTypeBeanList.add(selectTypeBean);
                                        // This only leaves the current attribute's value list. The
                                        // scan still goes on through the remaining attributes, so
                                        // a value id shared by two attributes is added twice.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            detail.setSelectedType(selectTypeBeanList);
            detail.setParentProductCode(parent != null ? parent.getSku() : "");
            realm.close();
        } else {
            /*
            如果当前的商品是一个变种商品,但是当前的id是-1，变种商品没有属性，自己的id为-1，code为自己的父商品code，
            但是自己的demo code是空的
            如果当前的商品是一个普通商品，则自己的id有效，code为自己的code，但是没有父商品的code，且属性为空
            * */
            if (productRealm.isVariantProduct() && productRealm.getParent_id() == -1L) {
                detail.setProductId(productRealm.getParent_id());
                detail.setParentProductCode(productRealm.getSku());
                detail.setProductCode("");
                //获取属性没有意义,先设置为无属性
                detail.setSelectedType(new ArrayList<>());
            } else {
                detail.setProductId(productRealm.getId());
                detail.setParentProductCode("");
                detail.setSelectedType(new ArrayList<>());
            }
        }
        baseEditH5Bean.setDetail(detail);
        return baseEditH5Bean;
    }

    /*
     * 将购物车的商品转成菜品
     * */
    public static OrderLinesBean productRealm2Bean(ProductRealm productRealm, double quantity) {
        OrderLinesBean orderLinesBean = new OrderLinesBean();
        ProductBean bean = new ProductBean();
        KLog.d("zl", "productRealm.getUomName() " + productRealm.getUomName());
        // getType must be non-null here. For a package, the flag tells whether DBUtil holds any
        // component rows for this id.
        if (productRealm.getType().equals("package")) {
            List<ProductBean> packageProducts = DBUtil.queryPackageProductsBy(productRealm.getId());
            if (packageProducts == null || packageProducts.size() == 0) {
                bean.setHasPackage(false);
                KLog.d("zl", "无套餐商品");
            } else {
                bean.setHasPackage(true);
                KLog.d("zl", "有套餐商品");
            }
        }
        // Any exception while copying is printed and swallowed. The caller then receives the
        // partly filled OrderLinesBean, possibly with no product attached.
        try {
            bean.setUom_name(productRealm.getUomName());
            bean.setUom_id(productRealm.getUom_id());
            bean.setId(productRealm.getId());
            bean.setName(productRealm.getName());
            bean.setUnit_price(productRealm.getSale_price());
            bean.setSku(productRealm.getSku());
            bean.setCode(productRealm.getSku());
            bean.setSeason(productRealm.getSeason());
            bean.setCategories(productRealm.getCategories());
            bean.setSettle_class(productRealm.getSettle_class());
            bean.setBigclass(productRealm.getBigclass());//大类
            bean.setSubclass(productRealm.getSubclass());//子类
            bean.setSeries(productRealm.getSeries());
            bean.setYear(productRealm.getYear());
            bean.setSex(productRealm.getSex());
            bean.setIs_promotion(productRealm.is_promotion());
            bean.setWave(productRealm.getWave());
            // sub_category carries the same value as subclass.
            bean.setSub_category(productRealm.getSubclass());
            bean.setBrand(productRealm.getBrand());
            bean.setOrg_brand(productRealm.getOrg_brand());
            bean.setImage_url(productRealm.getImage_url());
            bean.setComeFormH5(productRealm.isComeFormH5());
            bean.setType(productRealm.getType());
            bean.setParentProductCode(productRealm.getReocordCode());
            bean.setSelectType(productRealm.getSelectType());
            // Flavor and ingredient lists are converted only when non-empty; otherwise the bean
            // keeps whatever default it has.
            RealmList<FlavorRealm> flavorRealmList = productRealm.getFlavor();
            if (flavorRealmList != null && flavorRealmList.size() > 0) {
                List<FlavorBean> flavorBeanList = new ArrayList<>();
                for (FlavorRealm flavorRealm : flavorRealmList) {
                    flavorBeanList.add(DBUtil.realmConvert2FlavorBean(flavorRealm));
                }
                bean.setFlavorBeanList(flavorBeanList);
            }
            RealmList<IngredientRealm> ingredientRealmList = productRealm.getIngredient();
            if (ingredientRealmList != null && ingredientRealmList.size() > 0) {
                List<IngredientBean> ingredientBeanList = new ArrayList<>();
                for (IngredientRealm ingredientRealm : ingredientRealmList) {
                    ingredientBeanList.add(DBUtil.realmConvert2IngredientBean(ingredientRealm));
                }
                bean.setIngredientBeanList(ingredientBeanList);
            }
            bean.setIndustry(productRealm.getIndustry());
            orderLinesBean.setSize_name(productRealm.getSize_name());
            orderLinesBean.setColor_name(productRealm.getColor_name());
            bean.setCategory_ids(DBUtil.getCategrays(productRealm.getCategory()));
            // The quantity is truncated for both counts, but the amount uses the full double. For
            // example, 2.5 at price 10 gives quantity 2 and actual_amount 25.0.
            orderLinesBean.setQuantity((int) quantity);
            orderLinesBean.setQty((int) quantity);
            orderLinesBean.setProduct(bean);
            orderLinesBean.setActual_amount(productRealm.getSale_price() * quantity);
            orderLinesBean.setProductImageUrl(productRealm.getImage_url());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderLinesBean;
    }

    /*
    *返回属性的值Map,属性和属性值的对应关系
    * */
    public static Map<String, String> getProductProperty(IProductRealm productRealm) {
        // Any IProductRealm that is not a ProductRealm is cast to VariantProductRealm. It returns
        // null for null input, for plain products, or when no Realm is available.
        if (productRealm != null && !(productRealm instanceof ProductRealm)) {
            //变种品，需要找到父商品
            Realm realm = MyApplication.getRealm();
            if (realm == null) {
                return null;
            }
            VariantProductRealm variantProductRealm = (VariantProductRealm) productRealm;
            // The parent must exist, because its variant_info is read directly.
            ProductRealm parent = realm.where(ProductRealm.class).equalTo("id", variantProductRealm.getParent_id()).findFirst();
            Map<String, String> map = getProperty(parent.getVariant_info(), variantProductRealm.getVariants());
            // The map holds only strings, so it stays usable after this Realm is closed.
            realm.close();
            return map;
        }
        return null;
    }

    /**
     * Builds a one-unit inventory line and returns null for null input. The product name is shaped
     * as "[sku][name:value,...]name". For example, sku "A1", a map {Color=Red} and the name
     * "Shirt" give "[A1][Color:Red]Shirt".
     */
    public static InventoryRacksResponse.LinesBean product2LineId(IProductRealm productRealm, Map<String, String> additionMap) {
        if (productRealm == null) {
            return null;
        }
        InventoryRacksResponse.LinesBean bean = new InventoryRacksResponse.LinesBean();
        String category = null;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(productRealm.getSku());
        sb.append("]");
        // Entries follow the map's iteration order, which for the HashMap from getProperty is not
        // fixed. Every value must be non-null.
        if (additionMap != null && !additionMap.isEmpty()) {
            sb.append("[");
            Set<String> sets = additionMap.keySet();
            for (String key : sets) {
                sb.append(key);
                sb.append(":");
                // Values are trimmed and inner newlines are turned into spaces, so the label stays
                // on one line.
                String name = additionMap.get(key).trim().replace("\n", " ");
                sb.append(name);
                sb.append(",");
            }
            // Swaps the trailing comma for the closing bracket. The non-empty check above
            // guarantees there is one to replace.
            sb.replace(sb.length() - 1, sb.length(), "]");
        }
        sb.append(productRealm.getName());
        bean.setProduct_name(sb.toString());
        bean.setProduct_id(productRealm.getId());
        bean.setQuantity(1.0);
        bean.setCode(productRealm.getSku());
        bean.setIsAccessory(productRealm.isAccessory());
        // Category and stock flags are read only for the two concrete types. Any other
        // implementation gets no parent categories.
        if (productRealm instanceof ProductRealm) {
            category = ((ProductRealm) productRealm).getCategories();
            bean.setInventory_ok(((ProductRealm) productRealm).isInventory_ok());
            bean.setIs_enable_bom(((ProductRealm) productRealm).getIs_enable_bom());
        } else if (productRealm instanceof VariantProductRealm) {
            category = ((VariantProductRealm) productRealm).getCategories();
            bean.setInventory_ok(((VariantProductRealm) productRealm).isInventory_ok());
            bean.setIs_enable_bom(((VariantProductRealm) productRealm).getIs_enable_bom());
        }
        // Each comma-separated entry must be an integer once trimmed. For example, "3, 7" becomes
        // [3, 7].
        if (!TextUtils.isEmpty(category)) {
            String[] categorys = category.split(",");
            if (!(categorys == null || categorys.length <= 0)) {
                Integer[] tempCategorys = new Integer[categorys.length];
                for (int i = 0; i < categorys.length; i++) {
                    tempCategorys[i] = Integer.parseInt(categorys[i].trim());
                }
                bean.setParent_categorys(tempCategorys);
            }
        }
        return bean;
    }

    /**
     * Maps attribute name to value name for the given value ids. Each id goes to the first
     * attribute whose findPropertyById finds it. For example, ids [11, 21] with Color{11:Red} and
     * Size{21:M} give {Color=Red, Size=M}. It returns null when either list is null or empty. An
     * attribute name reached twice keeps its later value.
     */
    private static Map<String, String> getProperty(RealmList<VariantRealm> parent, RealmList<RealmInt> variants) {
        if (parent == null || variants == null || parent.isEmpty() || variants.isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (RealmInt val : variants) {
            for (VariantRealm variant : parent) {
                ValuesRealm represetValues = variant.findPropertyById(val.getVal());
                if (represetValues != null) {
                    map.put(variant.getName(), represetValues.getName());
                    break;
                }
            }
        }
        return map;
    }
}
