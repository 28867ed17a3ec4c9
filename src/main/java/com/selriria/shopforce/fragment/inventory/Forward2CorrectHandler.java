/*
 * Handles the web page's bridge request to open the inventory correction screen. The payload is
 * deserialized into a ToInventoryCorrectH5Bean. When that works, its inventory id, product code
 * and group mode are passed as extras to a SingleFragmentActivity that is told to show
 * InventoryCorrectFragment.
 */
package com.selriria.shopforce.fragment.inventory;

import android.content.Intent;
import android.webkit.WebView;

import com.selriria.shopforce.bean.ToInventoryCorrectH5Bean;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.h5Interface.handler.NTH5InteractionHandler;
import com.selriria.shopforce.tools.log.KLog;

public class Forward2CorrectHandler extends NTH5InteractionHandler {

    public Forward2CorrectHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        // The page must call this bridge name to reach this handler.
        return "webviewJumpToDiffEditCallHandler";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback responseCallback) {
        KLog.e("h5_to_correct>>>",data.toString());
        // A null bean means the payload could not be mapped, so no screen opens. The response
        // callback is not called on either path.
        final ToInventoryCorrectH5Bean bean = deserializeData(data, ToInventoryCorrectH5Bean.class);
        if(null != bean){
            Intent intent = new Intent(mFragment.getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", InventoryCorrectFragment.class.getName());
            intent.putExtra("com.selriria.carbon.activity.INVENTORY_ID_INTENT_KEY",bean.getInventory_id());
            intent.putExtra("com.selriria.carbon.fragment.inventory.SELECTED_SKU",bean.getProduct_code());
            intent.putExtra("com.selriria.carbon.fragment.inventory.SELECTED_MODEL",bean.getGroup_mode());
            intent.putExtra("com.selriria.carbon.fragment.inventory.IS_STOCK_CONTROL",false);
            mFragment.startActivity(intent);
        }
    }

}
