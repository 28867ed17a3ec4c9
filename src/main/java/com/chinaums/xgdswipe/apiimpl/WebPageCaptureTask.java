/*
 * Runs with a given WebView. It stores the view on the client's host, records its width and
 * content height, and captures its picture into the host. Only after those fields are set does it
 * execute a new RenderTask.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.webkit.WebView;

class WebPageCaptureTask implements Runnable {
    final DelayedPageClient owner;
    final WebView view;

    WebPageCaptureTask(DelayedPageClient delayedPageClientHost, WebView webView) {
        this.owner = delayedPageClientHost;
        this.view = webView;
    }

    public void run() {
        this.owner.host.webView = this.view;
        this.owner.host.computedWidth = this.owner.host.webView.getWidth();
        this.owner.host.computedHeight = this.owner.host.webView.getContentHeight();
        this.owner.host.picture = this.owner.host.webView.capturePicture();
        this.owner.host.new RenderTask().execute(new Void[0]);
    }
}
