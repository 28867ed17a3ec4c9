/*
 * Opens the replenishment scanning screen when the page calls "webviewBuhuoBoardOpenFsCallback".
 * The JSON payload is parsed into a ReplenishBean. The whole bean is passed to
 * SingleFragmentActivity hosting ReplenishScanFragment, with ReplenishScanFragment.TYPE_REPLENISH
 * as the scan type.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.content.Intent;
import android.webkit.WebView;

import com.selriria.shopforce.bean.ReplenishBean;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.replenishment.ReplenishScanFragment;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

public class H5ReplenishScanHandler extends NTH5InteractionHandler {

    public H5ReplenishScanHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewBuhuoBoardOpenFsCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        KLog.e("h5_json>>>",data.toString());
        String str = data.toString();
        KLog.e("str>>>",str);
        // A String is passed here, and deserializeData calls toString on it again, which returns
        // the same text.
        ReplenishBean bean = deserializeData(str,ReplenishBean.class);
        if (bean == null) {
            return;
        }
        KLog.e("h5_json>>>",bean.toString());
        Intent intent = new Intent(mFragment.getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ReplenishScanFragment.class.getName());
        // putExtra accepts the bean as a whole object, which compiles only because ReplenishBean
        // is Serializable or Parcelable.
        intent.putExtra("com.selriria.carbon.fragment.SCAN_LIST_INTENT_KEY",bean);
        intent.putExtra("com.selriria.carbon.fragment.SCAN_TYPE_INTENT_KEY", ReplenishScanFragment.TYPE_REPLENISH);
        mFragment.startActivity(intent);
    }
}
