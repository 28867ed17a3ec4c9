/*
 * Web fragment with no toolbar and no pull-to-refresh. It loads the "url" argument with the "code"
 * argument appended as a query parameter.
 */
package com.selriria.shopforce.fragment.replenishment;

import android.os.Bundle;

import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class VariantWindowH5Fragment  extends WebViewFragment {
    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportPullRefresh(false);
        Bundle args = getArguments();
        if(args != null){
            String url = args.getString("url");
            String code = args.getString("code");
            // Always appends with "?", e.g. "a.html" and code "X1" give "a.html?code=X1"; without
            // arguments no URL is set.
            setUrl(url+"?code="+code);
        }
    }
}
