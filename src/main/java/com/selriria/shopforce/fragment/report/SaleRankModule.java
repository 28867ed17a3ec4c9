/*
 * Menu entry for product browsing that opens the generic WebViewFragment, configured only through
 * arguments, with no dedicated fragment and no access-permission request. Starting resolves the
 * page from the web menu list and prefixes the local HTML host. It refuses to open if a local file
 * behind the URL is missing. Otherwise it passes the URL and display flags in a bundle. Offline
 * mode or a missing sale-rank permission disables the entry.
 */
package com.selriria.shopforce.fragment.report;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.FileUtil;

import java.io.File;

public class SaleRankModule extends ModuleManager.ModuleItem {

    private String url;

    public SaleRankModule(Context context) {
        this.id = R.string.dashboard_menu_view_products;
        this.icon = R.drawable.ic_menu_sale_rank;
        this.moduleName = context.getString(R.string.dashboard_menu_view_products);
    }

    @Override
    public int order() {
        return 6;
    }

    @Override
    public <T> void onStartModule(Context context, T data) {
        // If the menu list is absent or has no product-browse entry, url keeps any value left from
        // an earlier start.
        initUrl();
        if (TextUtils.isEmpty(url))
            return;
        Uri uri = Uri.parse(url);
        String path = FileUtil.getPath(context, uri);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                CommPopup.showToast(context, MyApplication.getInstance().getString(R.string.h5_not_found));
                return;
            }
        }
        // Configures the generic fragment through its arguments: pull-to-refresh off, the page
        // URL, and the toolbar enabled only on phones.
        Bundle bundle = new Bundle();
        bundle.putBoolean("me.everlive.common.SUPPORT_PULL_REFRESH", false);
        bundle.putString("com.selriria.carbon.fragment.URL_INTENT_KEY", url);
        bundle.putBoolean("me.everlive.common.TOOLBAR_ENABLE", MyApplication.isPhone());
        tabletCompatStartModule(context, bundle, WebViewFragment.class,null);
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public boolean isModuleEnable() {
        SettingsModule settingsModule = ModuleManager.getInstance().getModule(SettingsModule.class);
        if (settingsModule != null && settingsModule.isOfflineMode())
            return false;
        return PermissionManager.getInstance().checkModulePermission("permission_sale_rank");
    }

    private void initUrl() {
        if (MyApplication.getInstance().getWebMenusBeanList() == null) {
            return;
        }
        for (int i = 0, size = MyApplication.getInstance().getWebMenusBeanList().size(); i < size; i++) {
            // The first entry with the product-browse id wins and ends the loop.
            if (MyApplication.getInstance().getWebMenusBeanList().get(i).getXml_id().equals
                    ("menu_mobile_product_browse")) {
                url = MyApplication.getInstance().getWebMenusBeanList().get(i).getMobile_relative_url();
                // The stored value is the local host directly followed by the relative URL, with
                // no separator added.
                url = HtmlPackageManager.getInstance().getLocalHtmlHost() + url;
                KLog.d("商品浏览   " + url);
                setUrl(url);
                break;
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
