/*
 * Routes an incoming Uri to one of three fragments hosted in SingleFragmentActivity, chosen by the
 * Uri path. Separately, it checks a token against the MD5 digest of a fixed guest string. Null
 * arguments, an empty path or an unknown path start nothing.
 */
package com.selriria.shopforce;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.inventory.InventoryFragment;
import com.selriria.shopforce.fragment.inventorycheck.InventoryCheckFragment;
import com.selriria.shopforce.fragment.report.DataReportFragment;
import com.selriria.shopforce.util.MD5Util;
import com.selriria.shopforce.util.TextUtil;

public class ThirdPartyAuthUtil {

    /**
     * True only when the token is non-blank and equals the MD5 digest of the fixed guest string; a
     * blank token gives false without hashing.
     */
    public static boolean isTokenInvalidate(String token) {
        if (TextUtil.isBlank(token))
            return false;
        return token.equals(MD5Util.getMD5("guestPass"));
    }
    
    public static void receiveThirdPartyCall(Activity act, Uri data) {
        if (act == null || data == null || TextUtils.isEmpty(data.getPath())) {
            return;
        }

        Intent intent = new Intent(act, SingleFragmentActivity.class);
        // The whole Uri is attached, so the started activity receives the original link along with
        // the fragment name.
        intent.setData(data);
        Class fragment = null;
        // A String switch compares with equals, so the path must match exactly; for example
        // "/inventory/list" selects InventoryFragment, while "/inventory/list/" falls to default
        // and returns.
        switch (data.getPath()) {
            case PATH_DASHBOARD:
                fragment = DataReportFragment.class;
                break;
            case PATH_INVENTORY:
                fragment = InventoryFragment.class;
                break;
            case PATH_INVENTORY_CHECK:
                fragment = InventoryCheckFragment.class;
                break;
            default:
                return;
        }

        // SingleFragmentActivity is given the fully qualified fragment class name under this extra
        // key.
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", fragment.getName());
        act.startActivity(intent);
    }

    private static final String PATH_DASHBOARD = "/dataCockpit/index";
    private static final String PATH_INVENTORY = "/inventory/list";
    private static final String PATH_INVENTORY_CHECK = "/stockSearch/index";
}
