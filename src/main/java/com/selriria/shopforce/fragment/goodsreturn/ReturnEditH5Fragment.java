package com.selriria.shopforce.fragment.goodsreturn;

import android.os.Bundle;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.fragment.inventory.BaseEditH5Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 退仓编辑
 */
public class ReturnEditH5Fragment extends BaseEditH5Fragment {
    public static final String RETURN_URL_KEY = "com.selriria.shopforce.fragment.goodsreturn.RETURN_URL_KEY";
    public static final String RETURN_PICK_ID_KEY = "com.selriria.shopforce.fragment.goodsreturn.RETURN_PICK_ID_KEY";
    public static final String RETURN_PICK_NO_KEY = "com.selriria.shopforce.fragment.goodsreturn.RETURN_PICK_NO_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCategory("refund");
        Bundle bundle = getArguments();
        if (bundle != null) {
            setUrl(bundle.getString(RETURN_URL_KEY, "") + "?pick_id=" + bundle.getInt(RETURN_PICK_ID_KEY, 0)
                    + "&pick_no=" + bundle.getString(RETURN_PICK_NO_KEY, "") + "&diff_pick=" + MyApplication.getInstance().isDiff_pick());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new RefreshInventoryEvent());
        super.onDestroy();
    }
}
