/*
 * Builds AllocateProductBody entries for allocation requests, either from a stored product plus a
 * quantity or straight from a pick line in the allocate-list response. For a stored product, the
 * unit id comes from the product itself or, for a variant, from its parent product found in Realm
 * by parent_id. The unit name is then looked up in Realm by that unit id. The overload that takes
 * a product and a pick line reuses the product path and then adds the transfer and applied
 * quantities. Subclasses are module items that supply the edit and submit permission checks.
 */
package com.selriria.shopforce.fragment.allocate;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.UomRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.network.response.GetAllocateListResponse;

import io.realm.Realm;

public abstract class BaseAllocateModule extends ModuleManager.ModuleItem {
    public static final String ACTION_TYPE_ALLOCATE_OUT = "shop_pick_out";
    public static final String ACTION_TYPE_ALLOCATE_IN = "shop_pick_in";
    public static final String ACTION_TYPE_DELIVERY_OUT = "delivery_out";
    public static final String ACTION_TYPE_DELIVERY_IN = "refund";


    public abstract boolean hasEditPermission();

    public abstract boolean hasSubmitPermission();


    /**
     * Returns null for a null product. Otherwise it fills sku, name, id and the given quantity as
     * allocate_num, then the unit and sale price. If the application Realm is null, the parent
     * lookup and the unit-name lookup are both skipped.
     */
    public static AllocateProductBody createRequestBody(IProductRealm productRealm,int qty){
        if(productRealm==null){
            return null;
        }
        AllocateProductBody requestBody=new AllocateProductBody();
        requestBody.setSku(productRealm.getSku());
        requestBody.setProduct_name(productRealm.getName());
        requestBody.setProduct_id(productRealm.getId());
        requestBody.setAllocate_num(qty);
        Realm realm= MyApplication.getRealm();
        // For a variant, the unit id is read from the ProductRealm whose id equals the variant's
        // parent_id, and the property text comes from ProductManager. The property is set even
        // when no parent row is found.
        if(realm!=null&&(productRealm instanceof VariantProductRealm)){
            ProductRealm parentProductRealm = realm.where(ProductRealm.class).equalTo("id", ((VariantProductRealm) productRealm).getParent_id()).findFirst();
            if(parentProductRealm!=null){
                requestBody.setUom_id(parentProductRealm.getUom_id());
            }
            requestBody.setProperty(ProductManager.getProductProperty(productRealm));
        }else if(productRealm instanceof ProductRealm){
            requestBody.setUom_id(((ProductRealm) productRealm).getUom_id());
        }

        // The unit name is looked up by whichever unit id was set above, and stays unset when no
        // UomRealm row has that id.
        if(realm!=null){
            UomRealm uomRealm = realm.where(UomRealm.class).equalTo("id", requestBody.getUom_id()).findFirst();
            if(uomRealm!=null){
                requestBody.setUom_name(uomRealm.getName());
            }
        }
        requestBody.setUnit_price(productRealm.getSale_price());
        return requestBody;
    }

    /**
     * The pick line's applied quantity becomes both allocate_num and apply_num, and transfer_qty
     * is added. For example, apply 5 and transfer 3 give allocate_num 5, apply_num 5 and
     * transfer_qty 3.
     */
    public static AllocateProductBody createRequestBody(IProductRealm productRealm, GetAllocateListResponse.AllocateInfo.PickLine pickLine){
        AllocateProductBody requestBody=createRequestBody(productRealm,pickLine.getApply_qty());
        requestBody.setTransfer_qty(pickLine.getTransfer_qty());
        requestBody.setApply_num(pickLine.getApply_qty());
        return requestBody;
    }
    /**
     * Builds the entry from the pick line alone, with no Realm lookups. The sku comes from
     * product_code, and the unit id, unit name and price are copied as given. Transfer and applied
     * quantities are not set on this path.
     */
    public static AllocateProductBody createRequestBody(GetAllocateListResponse.AllocateInfo.PickLine pickLine){
        AllocateProductBody requestBody=new AllocateProductBody();
        requestBody.setSku(pickLine.getProduct_code());
        requestBody.setProduct_name(pickLine.getProduct_name());
        requestBody.setProduct_id(pickLine.getProduct_id());
        requestBody.setAllocate_num(pickLine.getApply_qty());
        requestBody.setUom_id(pickLine.getUom_id());
        requestBody.setUom_name(pickLine.getUom_name());
        requestBody.setUnit_price(pickLine.getUnit_price());
        return requestBody;
    }

}
