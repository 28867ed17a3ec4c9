/*
 * Forwards a page-switch request to the hosting MainActivity's menuClick, but only when
 * MyApplication.isPhone() is false; on phones the request is ignored.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class ShowLeftMenuHandler extends NTH5InteractionHandler {

    public ShowLeftMenuHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewSwitchPageCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // The cast requires the fragment's activity to be a MainActivity.
        if (!MyApplication.isPhone()) {
            ((MainActivity) mFragment.getActivity()).menuClick();
        }
    }
}
