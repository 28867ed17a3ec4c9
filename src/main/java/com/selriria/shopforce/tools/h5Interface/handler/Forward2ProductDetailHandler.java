/*
 * Opens the native product stock detail screen when the page calls
 * "webviewJumpToProductStockDetailCallHandler". The product code and id from the payload are
 * passed as extras to SingleFragmentActivity, which is told by class name to host ProductDetails
 * with its toolbar disabled.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.content.Intent;
import android.webkit.WebView;

import com.selriria.shopforce.bean.ToProductDetailH5Bean;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.sale.ProductDetails;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

public class Forward2ProductDetailHandler extends NTH5InteractionHandler {
    public Forward2ProductDetailHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewJumpToProductStockDetailCallHandler";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        KLog.e("h5_to_product_detail>>>",data.toString());
        ToProductDetailH5Bean bean = deserializeData(data,ToProductDetailH5Bean.class);
        if(bean!=null) {
            Intent intent = new Intent(mFragment.getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ProductDetails.class.getName());
            // The product code travels under the extra key "type", not a code-named key, so any
            // change to this key must match the reading side.
            intent.putExtra("type", bean.getProduct_code());
            intent.putExtra("productId", bean.getProduct_id());
            intent.putExtra("me.everlive.common.TOOLBAR_ENABLE", false);
            mFragment.startActivity(intent);
        }
    }
}
