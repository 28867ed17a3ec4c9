/*
 * Bridges a call from the embedded web page into native printing. Under the name returned by
 * getName, request logs the payload, deserializes it into an InVentoryDiffPrintBean and passes it
 * to printDiff on the hosting fragment when that fragment is an InventoryDifferH5Fragment.
 */
package com.selriria.shopforce.fragment.inventory;

import android.webkit.WebView;

import com.selriria.shopforce.bean.InVentoryDiffPrintBean;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.h5Interface.handler.NTH5InteractionHandler;
import com.selriria.shopforce.tools.log.KLog;

public class PrinterHandler extends NTH5InteractionHandler {
    public PrinterHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public  String getName(){
        return  "webviewPrintTicketCallHandler";
    }
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback responseCallback) {
        KLog.e("print_h5_data>>>",data.toString());
        InVentoryDiffPrintBean bean=deserializeData(data,InVentoryDiffPrintBean.class);
        // Any other host fragment ignores the request, and responseCallback is not called in this
        // method, so the page gets no reply from here.
        if(mFragment instanceof InventoryDifferH5Fragment){
            ((InventoryDifferH5Fragment)mFragment).printDiff(bean);
        }
    }
}
