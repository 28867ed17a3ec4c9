/*
 * Takes a barcode that the page sends as {"code": ...} and looks it up in the local product
 * database through ProductManager. A Realm instance is opened for each request and closed both on
 * the empty-payload path and after the search, so searchProductFromLocal gets a Realm that is
 * closed as soon as it returns.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

import io.realm.Realm;

public class Code2SkuHandler extends NTH5InteractionHandler {
    public Code2SkuHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "codeToSkuCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        Realm realm = MyApplication.getRealm();
        //解析数据
        CodeModel model = deserializeData(data,CodeModel.class);
        if(model == null){
            realm.close();
            return;
        }
        ProductManager.searchProductFromLocal(realm,model.code);
        realm.close();
    }

    private static class CodeModel{
        /**
         * The JSON key "code" maps to this field; a payload without that key leaves code null, and
         * the search still runs with null.
         */
        @SerializedName("code")
        String code;
    }
}
