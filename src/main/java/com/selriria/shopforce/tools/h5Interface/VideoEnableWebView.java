package com.selriria.shopforce.tools.h5Interface;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that WebViewFragment pulls to refresh; its full-screen video is shown by
 * VideoEnabledWebChromeClient.
 */
public class VideoEnableWebView extends WebView {

    public VideoEnableWebView(Context context) {
        super(context);
    }

    public VideoEnableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
