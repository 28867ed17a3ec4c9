/*
 * Hosts the inventory shelf-edit web page and checks whether a scanned or imported product may be
 * counted in the current inventory. onCreate reads the inventory and rack ids and the write time
 * from the arguments, looks up the inventory through the registered InventoryModule, and builds
 * the page URL. checkProductType is called with a product and, for imports, its stored record. It
 * tests the product in a fixed order: whether it is known, its BOM flag, whether it is countable,
 * the category scope, and the inventory's product type. Import rejections are written onto the
 * stored record, while scan rejections are shown as a toast. onDestroy posts a refresh event so
 * that listeners reload inventory data.
 */
package com.selriria.shopforce.fragment.inventory;

import android.os.Bundle;
import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.NTTimeUtils;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShelvesEditH5Fragment extends BaseEditH5Fragment {
    public static final String SHELVE_URL_KEY = "com.selriria.shopforce.fragment.inventory.SHELVE_URL_KEY";
    public static final String INVENTORY_ID_INTENT_KEY = "com.selriria.shopforce.fragment.inventory.INVENTORY_ID_INTENT_KEY";
    public static final String RACK_ID_INTENT_KEY = "com.selriria.shopforce.fragment.inventory.RACK_ID_INTENT_KEY";
    public static final String WRITE_TIME_KEY = "com.selriria.shopforce.fragment.inventory.WRITE_TIME_KEY";
    public static final String LOCATION_ID_INTENT_KEY = "com.selriria.shopforce.fragment.inventory.LOCATION_ID_INTENT_KEY";

    /**
     * Base page address from the arguments. onCreate appends the query string to it.
     */
    private String mUrl;
    private int mInventoryId;
    private int mRackId;
    /**
     * The inventory that checkProductType checks against. It is always set when onCreate finishes
     * with arguments present.
     */
    private InventoryList.ListBean mInventory;
    private String mWriteTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes "inventory" to the base class's setCategory before the arguments are read.
        setCategory("inventory");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments fall back to "" for the strings and 0 for the ids.
            mUrl = bundle.getString(SHELVE_URL_KEY, "");
            mInventoryId = bundle.getInt(INVENTORY_ID_INTENT_KEY, 0);
            mRackId = bundle.getInt(RACK_ID_INTENT_KEY, 0);
            mWriteTime = bundle.getString(WRITE_TIME_KEY, "");
            InventoryModule module = ModuleManager.getInstance().getModule(InventoryModule.class);
            // The inventory is looked up only when the module is registered. A missing module, or
            // an id that matches no inventory, closes the fragment.
            if (null != module) {
                mInventory = module.getInventoryById(mInventoryId);
                if (null == mInventory) {
                    KLog.i("Can not found inventory by id:" + mInventoryId);
                    finish();
                    return;
                }
            } else {
                CommPopup.showToast(getContext(), R.string.app_inventory_module_not_setup);
                finish();
                return;
            }
            // Adds the ids and write time as query parameters. For example, base "X", inventory
            // 12, rack 3 and write time "" give "X?inventory_id=12&rack_id=3&write_time=".
            mUrl = mUrl + "?inventory_id=" + mInventoryId + "&rack_id=" + mRackId + "&write_time=" + mWriteTime;
            setUrl(mUrl);
        }
    }

    @Override
    public void onDestroy() {
        // The event is posted before super.onDestroy so that subscribers reload inventory data
        // after the page closes.
        EventBus.getDefault().post(new RefreshInventoryEvent());
        super.onDestroy();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    /**
     * Returns true when the product may be counted. The first failed check stops the method, and
     * each check either records the reason on ePro or shows it to the user.
     */
    @Override
    protected boolean checkProductType(IProductRealm product, EncodeProductRealm ePro) {
        Realm mRealm = MyApplication.getRealm();
        InventoryRacksResponse.LinesBean lineBean = ProductManager.product2LineId(product, ProductManager.getProductProperty(product));
        // The product could not be resolved to an inventory line. Only imports get a message here,
        // and a scan with no ePro fails silently.
        if (lineBean == null) {
            if (ePro != null) {
                // Realm objects may only be changed inside a write transaction, so each error is
                // written between beginTransaction and commitTransaction. The text starts with the
                // current year and month.
                mRealm.beginTransaction();
                ePro.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "导入商品不存在");
                mRealm.commitTransaction();
                mRealm.close();
            }
            return false;
        }
        // Products with the BOM flag set are always rejected, whatever the inventory type.
        if (lineBean.isIs_enable_bom()) {
            if (ePro != null) {
                mRealm.beginTransaction();
                ePro.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "启用BOM的商品不允许进行盘点");
                mRealm.commitTransaction();
                mRealm.close();
            } else {
                CommPopup.showToast(getActivity(), "启用BOM的商品不允许进行盘点");
            }
            return false;
        }
        if (!lineBean.isInventory_ok()) {
            if (ePro != null) {
                mRealm.beginTransaction();
                ePro.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "该商品为不可盘点的商品");
                mRealm.commitTransaction();
                mRealm.close();
            } else {
                CommPopup.showToast(getActivity(), "该商品为不可盘点的商品");
            }
            return false;
        }

        // The arrays are wrapped as lists only when they are present. The scope check below is
        // skipped when either list is null.
        Integer[] category_ids = mInventory.getCategory_ids();
        Integer[] parentCategory = lineBean.getParent_categorys();
        List<Integer> inventoryCategory = null;
        List<Integer> productCategorys = null;

        if (category_ids != null) {
            inventoryCategory = Arrays.asList(category_ids);
        }
        if (parentCategory != null) {
            productCategorys = Arrays.asList(parentCategory);
        }

        // Only an inventory of type PART_INVENTORY limits products by category. Every other type
        // passes this step.
        if (TextUtils.equals(mInventory.getType(), "PART_INVENTORY") && inventoryCategory != null && productCategorys != null) {
            if (!isAmongInventoryCategory(inventoryCategory, productCategorys)) {
                if (ePro != null) {
                    mRealm.beginTransaction();
                    ePro.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + "该商品不在盘点范围内");
                    mRealm.commitTransaction();
                    mRealm.close();
                } else {
                    CommPopup.showToast(getActivity(), "该商品不在盘点范围内");
                }
                return false;
            }
        }

        // ALL accepts any product, ACCESSORY accepts only accessories, and PRODUCT rejects
        // accessories.
        switch (mInventory.getProduct_type()) {
            case "ALL":
                return true;
            case "ACCESSORY":
                if (!lineBean.isAccessory()) {
                    if (ePro != null) {
                        mRealm.beginTransaction();
                        ePro.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + getString(R.string.inventory_products_can_not_add_product));
                        mRealm.commitTransaction();
                        mRealm.close();
                    } else {
                        CommPopup.showToast(getActivity(), R.string.inventory_products_can_not_add_product);
                    }
                    return false;
                }
                return true;
            case "PRODUCT":
                if (lineBean.isAccessory()) {
                    if (ePro != null) {
                        mRealm.beginTransaction();
                        ePro.setImport_error(NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM") + getString(R.string.inventory_products_can_not_add_accessory));
                        mRealm.commitTransaction();
                        mRealm.close();
                    } else {
                        CommPopup.showToast(getActivity(), R.string.inventory_products_can_not_add_accessory);
                    }
                    return false;
                }
                return true;
        }
        // A product type outside the three cases passes the check.
        return true;
    }

    /**
     * Returns true as soon as any inventory category appears among the product's parent
     * categories. For example, [4, 7] against [1, 7] matches on 7. An empty inventory list returns
     * false.
     */
    public boolean isAmongInventoryCategory(List<Integer> inventoryCategory, List<Integer> product_categorys) {
        for (Integer integer : inventoryCategory) {
            if (product_categorys.contains(integer)) {
                return true;
            }
        }
        return false;
    }
}
