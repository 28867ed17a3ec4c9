/*
 * Web page fragment for the TOC report, with a toolbar search that reloads the page filtered by
 * SKU. The base URL comes from TocModule when the fragment is created. Submitting a query loads
 * that URL with an sku parameter appended. Collapsing the search goes back one step in web history
 * and detaches the query listener until the search is expanded again. A share item sends the
 * current page out.
 */
package com.selriria.shopforce.fragment.report;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class TocFragment extends WebViewFragment {
    private TocModule tocModule;
    private SearchView searchView;
    MenuItem item;


    /**
     * Text changes are consumed without effect; only submitting a query triggers a load.
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        public boolean onQueryTextChange(String newText) {
            return true;
        }

        public boolean onQueryTextSubmit(String query) {
            // The parameter is appended with an ampersand, so the base URL is expected to carry a
            // query string already. For example, base report?x=1 and query A12 load
            // report?x=1&sku=A12.
            String searchUrl = getUrl() + "&sku=" + query;
            getWebView().loadUrl(searchUrl);
            BaseFragment.hideSoftKeyboard(searchView);
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tocModule = ModuleManager.getInstance().getModule(TocModule.class);
        if (tocModule != null)
            setUrl(tocModule.getUrl());
    }

    @Override
    protected void init(View view) {
        super.init(view);
        setSupportPullRefresh(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_toc, menu);
        item = menu.findItem(R.id.action_menu_search);

        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(queryTextListener);

        MenuItemCompat.setOnActionExpandListener(item,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Steps the web view back one history entry, undoing the most recent
                        // search load.
                        getWebView().goBack();
                        searchView.setOnQueryTextListener(null);
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Re-attaches the listener removed on collapse, so submissions work again.
                        searchView.setOnQueryTextListener(queryTextListener);
                        return true;
                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu_share) {
            willShareWebView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
