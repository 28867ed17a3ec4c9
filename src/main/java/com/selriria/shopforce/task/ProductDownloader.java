/*
 * Downloads product packages, unzips each part on the worker thread, and imports its JSON into
 * Realm. Categories and public categories are inserted or updated. Each product is either upserted
 * or, when flagged as deleted, removed by sku. The stored update time follows the last package
 * part started. Import or download errors clear it, and a finished run records the current
 * database and shop id in preferences.
 */
package com.selriria.shopforce.task;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.databases.CategoryRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.PubCategroyRealm;
import com.selriria.shopforce.databases.RealmInt;
import com.selriria.shopforce.databases.RealmIntDeserializer;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.network.response.PackageZip;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.SharePreferenceUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileReader;
import java.util.List;

public abstract class ProductDownloader extends PackageDownloadCallback {


    public ProductDownloader(PackageZip packageZip) {
        super(packageZip);
    }



    @Override
    public final void onFileDownLoaded(File file) {
        KLog.d("ProductDownloader", "onSuccessfulResponse :" + file.getAbsolutePath());
        super.onFileDownLoaded(file);
        WorkerHandler.getInstance().postOnWorkThread(new ProductDownloader.CompressProductRunnable(file, this));
    }

    @Override
    protected void onSaveUpdateTime(String time) {
        // Stores the package time. An empty string is written here on a download or import
        // error.
        SharePreferenceUtil.newUtils().putString("product_last_update_time", time);
    }

    /**
     * The shape of each unzipped JSON file, read by Gson, which matches the JSON keys to these
     * field names.
     */
    public class ProductInfoRealm {
        private int total;

        private RealmList<CategoryRealm> categories;
        private RealmList<ProductRealm> products;
        private RealmList<PubCategroyRealm> pub_categories;

        public List<CategoryRealm> getCategories() {
            return categories;
        }

        public RealmList<ProductRealm> getProducts() {
            return products;
        }

        public RealmList<PubCategroyRealm> getPub_categories() {
            return pub_categories;
        }

        public void setCategories(RealmList<CategoryRealm> categories) {
            this.categories = categories;
        }

        public void setProducts(RealmList<ProductRealm> products) {
            this.products = products;
        }

        public void setPub_categories(RealmList<PubCategroyRealm> pub_categories) {
            this.pub_categories = pub_categories;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    @Override
    protected void progressChanged(float progress, int totalProgress, boolean isFinish) {
        super.progressChanged(progress, totalProgress, isFinish);
        if (isFinish) {
            SharePreferenceUtil.newUtils().putString("database", MyApplication.getInstance().getDatabase());
            SharePreferenceUtil.newUtils().putInteger("shop_id", MyApplication.getInstance().getShopId());
        }
    }

    private static class CompressProductRunnable extends CompressPackageRunnable {

        CompressProductRunnable(File file, ProductDownloader productDownloader) {
            super(file, productDownloader);
        }

        @Override
        protected boolean needClearAfterUnzip() {
            return true;
        }

        @Override
        void onSaveData(File path) {
            Realm realm = MyApplication.getRealm();
            // Without a Realm the file is left unimported and the stored time is not cleared.
            if (realm == null) {
                return;
            }
            ProductInfoRealm productInfoRealm;
            JsonReader reader;
            FileReader fileReader;
            // Skips the fields declared by RealmObject itself, so Gson fills only the model's own
            // fields.
            GsonBuilder gsonBuilder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }

                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass().equals(RealmObject.class);
                }
            });
            // RealmIntDeserializer builds the RealmList<RealmInt> fields from the JSON.
            gsonBuilder.registerTypeAdapter(
                    new TypeToken<RealmList<RealmInt>>() {
                    }.getType(),
                    new RealmIntDeserializer());
            Gson gson = gsonBuilder.create();
            KLog.d("dev----->","地址   " + path.getAbsolutePath() + Thread.currentThread().toString());
            try {
                fileReader = new FileReader(path);
                reader = new JsonReader(fileReader);
                productInfoRealm = gson.fromJson(reader, ProductInfoRealm.class);
                realm.beginTransaction();
                if (productInfoRealm.getCategories() != null)
                    realm.insertOrUpdate(productInfoRealm.getCategories());
                if (productInfoRealm.getPub_categories() != null)
                    realm.insertOrUpdate(productInfoRealm.getPub_categories());
                if (productInfoRealm.getProducts() != null){
                    // deleted products are removed by sku, the rest are inserted or updated
                    for (ProductRealm productRealm : productInfoRealm.getProducts()) {
                        if (productRealm.isIs_delete()) {
                            // Products are searched first. Variant rows with the same sku are
                            // deleted only when no product matched, so a sku present in both
                            // tables loses only its product rows.
                            RealmResults<ProductRealm> productRealmRealmResults = realm.where(ProductRealm.class).equalTo("sku", productRealm.getSku()).findAll();
                            if(productRealmRealmResults.size()>0){
                                KLog.e("dev-->","log -- " + productRealmRealmResults.deleteAllFromRealm() + " sku -->" + productRealm.getSku());
                            }else {
                                RealmResults<VariantProductRealm> variantProductRealmRealmResults = realm.where(VariantProductRealm.class).equalTo("sku", productRealm.getSku()).findAll();
                                if(variantProductRealmRealmResults.size()>0){
                                    variantProductRealmRealmResults.deleteAllFromRealm();
                                    KLog.e("dev-->","log --  sku -->" + productRealm.getSku());
                                }
                            }
                        }else {
                            realm.insertOrUpdate(productRealm);
                        }
                    }
                }
                // The readers are closed and the unzipped file deleted only after a successful
                // commit. On failure the file stays on disk.
                realm.commitTransaction();
                fileReader.close();
                reader.close();
                path.delete();
            } catch (Exception e) {
                e.printStackTrace();
                // An exception can come from parsing before beginTransaction, so the transaction
                // is cancelled only when one is open.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                // As after a download error, the stored time is cleared so the next sync asks for
                // the products again.
                ((ProductDownloader) callback).onSaveUpdateTime("");
            }
            // Reached on both the success and the failure path.
            realm.close();
        }
    }
}
