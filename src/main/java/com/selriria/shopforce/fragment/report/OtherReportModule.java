/*
 * Menu entry whose visibility, label and URL all come from the web menu list rather than from
 * module permissions. isModuleEnable searches that list for the other-report entry and, as a side
 * effect, renames the module and stores its URL. onStartModule then opens OtherReportFragment only
 * if such a URL has been stored.
 */
package com.selriria.shopforce.fragment.report;

import android.content.Context;
import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.response.Login;

public class OtherReportModule extends ModuleManager.ModuleItem {

    private String url;

    public OtherReportModule(Context context) {
        this.id = R.string.dashboard_menu_other;
        this.icon = R.drawable.ic_menu_other_report;
        this.moduleName = context.getString(R.string.dashboard_menu_other);
    }

    @Override
    public int order() {
        return 32;
    }

    @Override
    protected <T> void onStartModule(Context context, T data) {
        // No permission check happens here, and the URL is set only by isModuleEnable, so starting
        // before that method has found an entry does nothing.
        if (TextUtils.isEmpty(url))
            return;
        tabletCompatStartModule(context, null, OtherReportFragment.class, null);
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public boolean isModuleEnable() {
        if (MyApplication.getInstance().getWebMenusBeanList() == null ||
                MyApplication.getInstance().getWebMenusBeanList().size() == 0)
            return false;
        for (int i = 0, size = MyApplication.getInstance().getWebMenusBeanList().size(); i < size; i++) {
            Login.WebMenusBean webMenusBean = MyApplication.getInstance().getWebMenusBeanList().get(i);
            // Entries with the right id but an empty mobile URL are skipped; the first usable
            // entry ends the search.
            if (TextUtils.equals(webMenusBean.getXml_id(), "menu_mobile_report_other") &&
                    !TextUtils.isEmpty(webMenusBean.getMobile_url())) {
                moduleName = webMenusBean.getName();
                setUrl(webMenusBean.getMobile_url());
                return true;
            }
        }
        return false;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
