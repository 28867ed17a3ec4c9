/*
 * Shows the shop indicator web page in a WebView. onCreateView inflates the layout, binds the
 * WebView through ButterKnife and runs initData. initData configures the WebView and builds the
 * URL from the menu entry menu_mobile_shop_indicator plus shop id, session token and app version.
 * It then shows a progress dialog and loads the page. The WebViewClient keeps navigation inside
 * the view and dismisses the dialog once the page has content. onDetach also dismisses it, and
 * each hide or show reloads the page.
 */
package com.selriria.shopforce.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.CustomProgressDialog;
import com.selriria.shopforce.network.HttpMethods;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;

public class ShopIndexFragment extends Fragment {



    @BindView(R.id.shop_index_webview)
    WebView shopIndexWebview;
    /**
     * Created at the start of initData; onDetach relies on it having been created.
     */
    private CustomProgressDialog progressDialog;
    private View ShopIndexView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params of the XML root are not applied.
        ShopIndexView = inflater.inflate(R.layout.shop_index_fragment_layout, null);
        ButterKnife.bind(this, ShopIndexView);
        initData();
        return ShopIndexView;
    }

    private void initData() {
        progressDialog = new CustomProgressDialog(getActivity());
        shopIndexWebview.setHorizontalScrollBarEnabled(true);//滚动条水平
        shopIndexWebview.setVerticalScrollBarEnabled(true);//滚动条上下显示
        shopIndexWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        WebSettings webSettings = shopIndexWebview.getSettings();
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        //设置可以支持JS
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Each matching menu entry starts a load; with no match, nothing loads and no dialog is
        // shown.
        int webMenusCount=MyApplication.getInstance().getWebMenusBeanList().size();
        for(int i=0;i<webMenusCount;i++){
            if(MyApplication.getInstance().getWebMenusBeanList().get(i).getXml_id().equals("menu_mobile_shop_indicator")){
                String pageUrl=MyApplication.getInstance().getAdminUrl()+MyApplication.getInstance().getWebMenusBeanList().get(i).getMobile_relative_url();
                // Parameters are appended after "?", so the relative URL is expected to carry no
                // query of its own.
                String url=pageUrl+"?shop_id="+
                        MyApplication.getInstance().getShopId() + "&api_session="+
                        HttpMethods.token + "&Appversion="+
                        CommUtil.getAppVersion(getActivity());
                //日志中不输出会话令牌
                KLog.d("门店指标地址   "+pageUrl);

                // Stops before the dialog and the load when the fragment has no live activity.
                if(getActivity()==null || getActivity().isDestroyed()||getActivity().isFinishing()||isDetached()){
                    return ;
                }
                progressDialog.showDialog();
                shopIndexWebview.loadUrl(url);
                //设置Web视图
                shopIndexWebview.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link is loaded in this same WebView rather than handed to another
                        // app.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        //证书错误时取消加载
                        super.onReceivedSslError(view, handler, error);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The dialog closes when the content has height or progress reaches 100; a
                        // finish with neither leaves it open until onDetach.
                        if (shopIndexWebview.getContentHeight() != 0 || shopIndexWebview.getProgress() == 100) {
                            progressDialog.stopDialog();
                        }

                    }
                });
            }
        }
    }


    @Override
    public void onDetach() {
        progressDialog.stopDialog();
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //hidden为true表示Fragment的UI不显示在屏幕上。hidden为false表示Fragment的UI显示出来。
        shopIndexWebview.reload();
    }
}
