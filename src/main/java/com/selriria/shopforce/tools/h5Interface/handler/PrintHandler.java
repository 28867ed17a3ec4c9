/*
 * Prints a voucher from the object the bridge passes in when the page calls
 * "invoicePrintCallback".
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.selriria.shopforce.hardware.printer.NTPrintable;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;

public class PrintHandler extends NTH5InteractionHandler {


    public PrintHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "invoicePrintCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // data is cast directly, so anything other than an NTPrintable throws ClassCastException;
        // null is passed as the second argument.
        VoucherPrintHelper.printVoucher((NTPrintable) data,null);
    }
}
