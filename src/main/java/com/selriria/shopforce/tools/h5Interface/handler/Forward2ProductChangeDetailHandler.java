/*
 * Opens a stock-difference detail screen for a product when the page calls
 * "webviewJumpToDiffDetailCallHandler". The product code from the payload is appended to an H5
 * base URL looked up under the key "menu_mobile_product_change_line". The resulting URL goes to
 * SingleFragmentActivity, which is told to host StockDiffAdapter.StockDiffDetails.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.adapter.StockDiffAdapter;
import com.selriria.shopforce.bean.ToProductDetailH5Bean;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;

public class Forward2ProductChangeDetailHandler extends NTH5InteractionHandler {
    public Forward2ProductChangeDetailHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewJumpToDiffDetailCallHandler";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        KLog.e("h5_to_change_detail>>>",data.toString());
        ToProductDetailH5Bean bean = deserializeData(data,ToProductDetailH5Bean.class);
        if(bean!=null){
            String baseurl = CommUtil.getH5Url(mFragment.getActivity(),"menu_mobile_product_change_line");
            // If no base URL is configured, no screen opens and the page gets no reply.
            if (TextUtils.isEmpty(baseurl)){
                return;
            }
            // With base "B", shop id 12 and product code "P01" this gives
            // "B?shop_id=12&lang=cn&product_code=P01"; the language is always cn and the code is
            // inserted exactly as received.
            String url = baseurl
                                + "?shop_id=" + MyApplication.getInstance().getShopId()
                                + "&lang=cn&product_code=" + bean.getProduct_code();
            Intent intent = new Intent(mFragment.getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", StockDiffAdapter.StockDiffDetails.class.getName());
            intent.putExtra("com.selriria.carbon.fragment.URL_INTENT_KEY", url);
            mFragment.startActivity(intent);
        }
    }
}
