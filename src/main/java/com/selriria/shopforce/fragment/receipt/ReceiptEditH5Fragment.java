/*
 * Configures the shared H5 edit page for delivery-out receipts. It builds the page URL from the
 * fragment arguments. When destroyed, it posts a RefreshInventoryEvent so that subscribers such as
 * ReceiptBoxDetailActivity reload their box data.
 */
package com.selriria.shopforce.fragment.receipt;

import android.os.Bundle;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.inventory.BaseEditH5Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple Fragment subclass.
 */
public class ReceiptEditH5Fragment extends BaseEditH5Fragment {

    /**
     * These are the argument keys that onCreate reads; a missing string defaults to empty and the
     * pick id defaults to 0.
     */
    public static final String RECEIPT_URL_KEY = "com.selriria.shopforce.fragment.receipt.RECEIPT_URL_KEY";
    public static final String RECEIPT_PICK_ID_KEY = "com.selriria.shopforce.fragment.receipt.RECEIPT_PICK_ID_KEY";
    public static final String RECEIPT_PICK_NO_KEY = "com.selriria.shopforce.fragment.receipt.RECEIPT_PICK_NO_KEY";
    public static final String BOX_NO_KEY = "com.selriria.shopforce.fragment.receipt.BOX_NO_KEY";

    private String mUrl;
    private int mPickId;
    private String mPickNo;
    private String mBoxNo;

    @Override
    protected boolean checkProductType(IProductRealm product, EncodeProductRealm realmProduct) {
        return super.checkProductType(product, realmProduct);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category is set even when no arguments are given. In that case no URL is set.
        setCategory("delivery_out");
        Bundle argument = getArguments();
        if (argument != null) {
            mUrl = argument.getString(RECEIPT_URL_KEY, "");
            mPickId = argument.getInt(RECEIPT_PICK_ID_KEY, 0);
            mPickNo = argument.getString(RECEIPT_PICK_NO_KEY, "");
            mBoxNo = argument.getString(BOX_NO_KEY, "");
            // For example, base "u", pick id 12, pick_no "P1", box "B3" and diff flag false give
            // "u?pick_id=12&pick_no=P1&box_no=B3&diff_pick=false".
            mUrl += "?pick_id=" + mPickId + "&pick_no=" + mPickNo + "&box_no=" + mBoxNo + "&diff_pick=" + MyApplication.getInstance().isDiff_pick();
            setUrl(mUrl);
        }
    }

    @Override
    public void onDestroy() {
        // The event is posted before the fragment tears down, on each destroy, whether or not
        // anything was edited.
        EventBus.getDefault().post(new RefreshInventoryEvent());
        super.onDestroy();
    }
}
