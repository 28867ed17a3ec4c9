package com.selriria.shopforce.fragment.allocate;

import android.os.Bundle;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.inventory.BaseEditH5Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 调拨出库编辑
 */
public class AllocateOutEditH5Fragment extends BaseEditH5Fragment {
    public static final String ALLOCATE_OUT_URL_KEY = "com.selriria.shopforce.fragment.allocate.ALLOCATE_OUT_URL_KEY";
    public static final String ALLOCATE_OUT_PICK_ID_KEY = "com.selriria.shopforce.fragment.allocate.ALLOCATE_OUT_PICK_ID_KEY";
    public static final String ALLOCATE_OUT_PICK_NO_KEY = "com.selriria.shopforce.fragment.allocate.ALLOCATE_OUT_PICK_NO_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCategory("shop_pick_out");
        Bundle bundle = getArguments();
        if (bundle != null) {
            setUrl(bundle.getString(ALLOCATE_OUT_URL_KEY, "") + "?pick_id=" + bundle.getInt(ALLOCATE_OUT_PICK_ID_KEY, 0)
                    + "&pick_no=" + bundle.getString(ALLOCATE_OUT_PICK_NO_KEY, "") + "&diff_pick=" + MyApplication.getInstance().isDiff_pick());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new RefreshInventoryEvent());
        super.onDestroy();
    }
}
