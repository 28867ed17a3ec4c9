/*
 * Shows the performance board web page for the current user, with hardware acceleration and
 * pull-to-refresh turned off. A navigation menu item is forwarded to the page's script handler.
 */
package com.selriria.shopforce.fragment.report;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class PerformanceFragment extends WebViewFragment {
    private PerformanceTableModule performanceTableModule;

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
        performanceTableModule = ModuleManager.getInstance().getModule(PerformanceTableModule.class);
        // Without a registered module, the fragment gets no URL, title or pull-to-refresh setting.
        if (performanceTableModule == null)
            return;
        // The user id is added as a query parameter. For example, a module URL of board.html and
        // user id 42 give board.html?user_id=42, which holds only while the stored URL has no
        // query string yet.
        setUrl(performanceTableModule.getUrl() + "?user_id=" + MyApplication.getInstance().getSelririaUserId());
        setTitle(R.string.perform_table);
        setSupportPullRefresh(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_performance, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu_nav) {
            callHandler("onNavBtnClicked");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
