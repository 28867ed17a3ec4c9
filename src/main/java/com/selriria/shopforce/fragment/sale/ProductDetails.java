/*
 * Opens a product detail page in the web view fragment, building its URL from the fragment
 * arguments and from the product-detail menu entry held by the application.
 */
package com.selriria.shopforce.fragment.sale;

import android.os.Bundle;

import java.util.List;

import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class ProductDetails extends WebViewFragment {

    private String type;
    private int productId;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.pop_webview_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays null and productId stays 0, so the URL carries
        // type=null&product_id=0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
            productId = arguments.getInt("productId");
        }
        List<Login.WebMenusBean> webMenusBeanList =
                MyApplication.getInstance().getWebMenusBeanList();
        // Each entry whose id matches sets the URL, so the last match wins, and with no match no
        // URL is set. The list and every entry's id must be non-null.
        for (Login.WebMenusBean webMenusBean : webMenusBeanList) {
            if (webMenusBean.getXml_id().equals("menu_mobile_product_detail")) {
                String mobile_relative_url = webMenusBean.getMobile_relative_url();
                // For type A and product 42, this appends ?type=A&product_id=42&from=none&lang=cn
                // to the local host and the relative path.
                setUrl(HtmlPackageManager.getInstance().getLocalHtmlHost() + mobile_relative_url + "?type=" + type + "&product_id=" + productId + "&from=none&lang=cn");
            }
        }
        setSupportPullRefresh(false);
    }

    @OnClick(R.id.webview_close)
    void onClickClose() {
        finish();
    }


}
