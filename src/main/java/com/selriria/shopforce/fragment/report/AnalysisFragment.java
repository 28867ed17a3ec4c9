/*
 * Displays the analysis report in a web view. The URL comes from the registered AnalysisModule
 * when the fragment is created, and pull-to-refresh is switched off after the base view setup.
 */
package com.selriria.shopforce.fragment.report;

import android.os.Bundle;
import android.view.View;

import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class AnalysisFragment extends WebViewFragment {
    private AnalysisModule analysisModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no module is registered, no URL is set, but the title below is still applied.
        analysisModule = ModuleManager.getInstance().getModule(AnalysisModule.class);
        if (analysisModule != null)
            setUrl(analysisModule.getUrl());
        setTitle(R.string.dashboard_menu_analyse_report);
    }

    @Override
    protected void init(View view) {
        super.init(view);
        setSupportPullRefresh(false);
    }
}
