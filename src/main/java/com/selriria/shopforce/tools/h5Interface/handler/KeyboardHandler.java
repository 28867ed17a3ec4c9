/*
 * Lets the page open or close the native keyboard and sends any product found through it back to
 * the page as a SKU. One instance is built per direction, and its isOpen flag chooses both the
 * bridge name and the value passed to showHiddenKeyboard. The shared listener turns a search hit
 * into a ScanResultMode and sends it to the page's skuJavascriptHandler as a JSONObject.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.ProductSearchFragment;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

import org.json.JSONException;

/**
 * H5打开/关闭键盘：KeyboardHandler
 * <p>
 * 搜索到商品后，通过 skuJavascriptHandler 把 sku 回传给 H5
 */
public class KeyboardHandler extends NTH5InteractionHandler {
    private ProductSearchFragment.OnSearchProductListener productSearchListener = new ProductSearchFragment.OnSearchProductListener() {
        @Override
        public void onSearchProduct(String searchKey, ProductRealm pr, VariantProductRealm vpr, int index) {
            // A variant match takes priority over its base product, so the page gets the variant's
            // SKU when both are given.
            IProductRealm result = vpr != null ? vpr : pr;

            ShowScanHandler.ScanResultMode resultMode = new ShowScanHandler.ScanResultMode();
            resultMode.sku = result.getSku();

            try {
                // The Gson output is parsed again into a JSONObject because callHandler is given a
                // JSONObject here; if that parse fails, the error is only logged and the page
                // receives nothing.
                mFragment.callHandler("skuJavascriptHandler", serializeData(new Gson().toJson(resultMode)));
            } catch (JSONException e) {
                e.printStackTrace();
                KLog.i("convert result to JsonObject error.", e);
            }
        }

        @Override
        public boolean onProductNotSearched(ProductSearchFragment view, String searchKey) {
            // Both remaining callbacks return false and do nothing else.
            return false;
        }

        @Override
        public boolean onPreSearchProduct(String searchKey) {
            return false;
        }
    };

    private boolean isOpen;

    public KeyboardHandler(WebView webView, WebViewFragment fragment, boolean isOpen) {
        super(webView, fragment);
        this.isOpen = isOpen;
    }

    @Override
    public String getName() {
        // For example, new KeyboardHandler(w, f, true) registers as "webviewBoardOpenCallback" and
        // passes false to showHiddenKeyboard.
        return isOpen ? "webviewBoardOpenCallback" : "webviewBoardCloseCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        mFragment.showHiddenKeyboard(!isOpen, productSearchListener);
    }
}
