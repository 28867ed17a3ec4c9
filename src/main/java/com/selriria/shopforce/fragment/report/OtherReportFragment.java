/*
 * Shows the other report page from the URL that OtherReportModule found in the web menu list;
 * without a registered module, neither the URL nor the pull-to-refresh setting is applied.
 */
package com.selriria.shopforce.fragment.report;

import android.os.Bundle;

import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class OtherReportFragment extends WebViewFragment {
    private OtherReportModule otherReportModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otherReportModule = ModuleManager.getInstance().getModule(OtherReportModule.class);
        if (otherReportModule == null)
            return;
        setUrl(otherReportModule.getUrl());
        setSupportPullRefresh(false);
    }
}
