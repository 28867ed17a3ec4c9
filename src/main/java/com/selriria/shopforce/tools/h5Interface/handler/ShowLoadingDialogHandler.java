/*
 * Shows or hides the app's progress dialog as the web page asks. The payload's shouldShow flag
 * picks between the two. The dialog is opened on BaseActivity's foreground activity, not on the
 * fragment's own activity.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;

public class ShowLoadingDialogHandler extends NTH5InteractionHandler {

    public ShowLoadingDialogHandler(
            WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewLoadingShouldShow";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        KLog.e("webviewLoadingShouldShow>>>", "webviewLoadingShouldShow");

        Param param = deserializeData(data, Param.class);
        // Requests that arrive while the fragment is hidden, detached or without an activity are
        // dropped, so a page in the background cannot show or hide the dialog.
        if (param == null || !mFragment.isVisible() || mFragment.isDetached() || mFragment.getActivity() == null) {
            return;
        }
        if (param.shouldShow) {
            CommPopup.showProgressDialog(BaseActivity.getForegroundActivity(), true);
        } else {
            CommPopup.dismissProgressDialog();
        }


    }

    private static class Param {
        private boolean shouldShow;

    }
}
