/*
 * When the page reports an invalid token, shows a single logout notice whose confirm button
 * relaunches the app.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.view.View;
import android.webkit.WebView;

import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.util.CommPopup;

public class TokenInvalidHandler extends NTH5InteractionHandler {
    /**
     * Set while the notice is up, so repeated reports do not stack dialogs; only the confirm
     * button clears it.
     */
    private boolean hasShowed;

    public TokenInvalidHandler(
            WebView webView,
            WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewTokenInvalid";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (!hasShowed) {
            hasShowed = true;
            // The Chinese title, message and button text tell the user the system logged out
            // automatically after going unused past a timeout, and offer to log in again.
            CommPopup.suitablePopup(mFragment.getActivity(), "提示",
                    "因超时未使用系统，系统已经自动登出", false, "", "重新登录", new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            hasShowed = false;
                            BaseActivity.relaunchApp(mFragment.getActivity());
                        }
                    });
        }
    }
}
