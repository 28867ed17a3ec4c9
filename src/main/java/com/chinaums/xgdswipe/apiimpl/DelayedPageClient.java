/*
 * WebViewClient that waits for a page to finish loading, then schedules a WebPageCaptureTask for
 * that view 500 ms later on a Handler bound to the current thread's looper.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DelayedPageClient extends WebViewClient {
    final PrinterTemplateImpl host;

    DelayedPageClient(PrinterTemplateImpl host) {
        this.host = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        new Handler().postDelayed(new WebPageCaptureTask(this, view), 500);
    }
}
