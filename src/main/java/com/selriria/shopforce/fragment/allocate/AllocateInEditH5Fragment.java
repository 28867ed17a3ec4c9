/*
 * Opens the web-based editor for an incoming allocation. onCreate sets the category to
 * shop_pick_in, reads the base address, pick id and pick number from the fragment arguments, and
 * gives the base class a URL with them added as query parameters. When the fragment is destroyed
 * it posts a RefreshInventoryEvent so registered subscribers can reload their data.
 */
package com.selriria.shopforce.fragment.allocate;

import android.os.Bundle;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.inventory.BaseEditH5Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 调拨入库编辑
 *
 */
public class AllocateInEditH5Fragment extends BaseEditH5Fragment {
    public static final String ALLOCATE_IN_URL_KEY="com.selriria.shopforce.fragment.allocate.ALLOCATE_IN_URL_KEY";
    public static final String ALLOCATE_IN_PICK_ID_KEY="com.selriria.shopforce.fragment.allocate.ALLOCATE_IN_PICK_ID_KEY";
    public static final String ALLOCATE_IN_PICK_NO_KEY="com.selriria.shopforce.fragment.allocate.ALLOCATE_IN_PICK_NO_KEY";

    private String mUrl;//调拨入库地址
    private String mPickNo;//调拨单号
    private int mPickId; //调拨单号ID

    /**
     * Adds nothing to the base class check and returns its result.
     */
    @Override
    protected boolean checkProductType(IProductRealm productRealm, EncodeProductRealm skuInfo) {
        return super.checkProductType(productRealm, skuInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCategory("shop_pick_in");
        Bundle bundle= getArguments();
        if(bundle!=null){
            mUrl=bundle.getString(ALLOCATE_IN_URL_KEY,"");
            mPickId=bundle.getInt(ALLOCATE_IN_PICK_ID_KEY,0);
            mPickNo=bundle.getString(ALLOCATE_IN_PICK_NO_KEY,"");
            // Example: base "edit", id 12 and number "P01" give
            // "edit?pick_id=12&pick_no=P01&diff_pick=true" when the app flag is true. Missing keys
            // fall back to "" and 0, and with no arguments no URL is set at all.
            mUrl +="?pick_id="+mPickId+"&pick_no="+mPickNo+"&diff_pick="+ MyApplication.getInstance().isDiff_pick();
            setUrl(mUrl);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new RefreshInventoryEvent());
        super.onDestroy();
    }
}
