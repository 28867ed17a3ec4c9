/*
 * Registers the collect-encode dashboard module with an id, icon and display name, a fixed order
 * of 12 and no shortcuts, and makes it available only when the permission check passes. Starting
 * it opens EncodeFragment through tabletCompatStartModule. Creating the module also purges old
 * encode orders and their product rows from Realm.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.content.Context;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.EncodeOrderRealm;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.util.NTTimeUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

public class EncodeModule extends ModuleManager.ModuleItem {


    public EncodeModule(Context context) {
        id = R.string.dashboard_menu_collect_encode;
        icon = R.drawable.ic_menu_encode_icon;
        moduleName = context.getString(R.string.dashboard_menu_collect_encode);
        // Every construction prunes Realm data, keeping only orders whose encode_date is later
        // than 30 days ago.
        cleanEncode(30);
    }

    @Override
    public boolean supportShortcuts() {
        return false;
    }

    @Override
    public int order() {
        return 12;
    }

    @Override
    public boolean isModuleEnable() {
        return PermissionManager.getInstance().checkModulePermission("permission_encode_collect");
    }

    /**
     * Editing needs the module to be enabled and also the separate create-and-edit permission.
     */
    public boolean hasEditPermission() {
        return isModuleEnable() && PermissionManager.getInstance().hasPermission("pad_version_collect_bar_code_create_edit");
    }


    @Override
    public <T> void onStartModule(Context context, T t) {
        tabletCompatStartModule(context, null, EncodeFragment.class);
    }

    public void cleanEncode(final long daysBefore) {
        Realm realm = MyApplication.getRealm();
        // With no Realm instance there is nothing to purge; otherwise the purge runs in one
        // transaction and the instance is closed afterwards.
        if (realm == null) return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // daysBefore is a long, so the product is computed in long arithmetic; for 30 days
                // the cutoff is now minus 2,592,000,000 ms.
                Date nDays = new Date(NTTimeUtils.now() - daysBefore * 24 * 60 * 60 * 1000);

                RealmResults<EncodeOrderRealm> orderResults = realm.where(EncodeOrderRealm.class)
                        .lessThanOrEqualTo("encode_date", nDays)
                        .findAll();

                if (orderResults.size() > 0) {
                    // Product rows are deleted first, matched by each order's encode_no, because
                    // reading getEncode_no needs the order objects to still be valid; the orders
                    // themselves are deleted after the loop.
                    for (EncodeOrderRealm order : orderResults) {
                        RealmResults<EncodeProductRealm> productResults = realm.where(EncodeProductRealm.class)
                                .equalTo("encode_no", order.getEncode_no())
                                .findAll();

                        if (productResults != null) productResults.deleteAllFromRealm();
                    }
                }

                orderResults.deleteAllFromRealm();

            }
        });

        realm.close();
    }

}
