/*
 * Opens a reload order on the main screen when the page calls
 * "webviewWarehouseOrStorePageCallback". The payload's flag, type and reload_no are copied into a
 * Bundle and sent to MainActivity with a custom view action. Nothing happens when parsing yields
 * null.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class Forward2WarehouseOrStoreHandler extends NTH5InteractionHandler{
    public Forward2WarehouseOrStoreHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewWarehouseOrStorePageCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        WarehouseOrStoreData warehouseOrStoreData = deserializeData(data,WarehouseOrStoreData.class);
        if(warehouseOrStoreData == null){
            return;
        }
        //只支持在一体机下跳转(PAD)
        if (!MyApplication.isPhone()) {
            // Each of the three values goes under its own string key; any value missing from the
            // payload arrives as null.
            Bundle bundle = new Bundle();
            bundle.putString("com.selriria.carbon.fragment.allocate.ORDER_WILL_SHOWN_KEY", warehouseOrStoreData.getReload_no());
            bundle.putString("com.selriria.carbon.fragment.allocate.RELOAD_TYPE_KEY", warehouseOrStoreData.getType());
            bundle.putString("com.selriria.carbon.fragment.allocate.RELOAD_FLAG_KEY", warehouseOrStoreData.getFlag());
            Intent intent = new Intent(mFragment.getActivity(),MainActivity.class);
            intent.putExtras(bundle);
            intent.setAction("com.selriria.carbon.fragment.ACTION_VIEW_RELOAD_NO");
            // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task, the
            // activities above it are finished instead of a second copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The intent is started from the Activity rather than the fragment, so getActivity()
            // must be non-null at this point.
            mFragment.getActivity().startActivity(intent);
        }
    }

    /**
     * Gson fills these fields by reflection from the JSON keys flag, type and reload_no.
     */
    private static class WarehouseOrStoreData{
        private String flag,type,reload_no;

        public String getFlag() {
            return flag;
        }

        public String getReload_no() {
            return reload_no;
        }

        public String getType() {
            return type;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setReload_no(String reload_no) {
            this.reload_no = reload_no;
        }
    }
}
