/*
 * Hosts the data dashboard web page using the URL stored by DashboardModule, with hardware
 * acceleration and pull-to-refresh turned off. Its toolbar menu items either call into the page or
 * share it.
 */
package com.selriria.shopforce.fragment.report;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class DataReportFragment extends WebViewFragment {
    private DashboardModule dashboardModule;


    @Override
    protected boolean supportHardwareAccelerated() {
        return false;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module's permission flow must have run first, since that is what stores the URL read
        // here.
        dashboardModule = ModuleManager.getInstance().getModule(DashboardModule.class);
        if (dashboardModule != null)
            setUrl(dashboardModule.getUrl());
        setSupportPullRefresh(false);
        setTitle(R.string.dashboard_menu_data_report);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_dashboard, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu_nav) {
            // Hands the navigation tap to the page by calling its onNavBtnClicked handler instead
            // of acting natively.
            callHandler("onNavBtnClicked");
            return true;
        } else if (item.getItemId() == R.id.action_menu_share) {
            willShareWebView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
