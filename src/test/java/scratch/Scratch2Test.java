package scratch;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.activity.*;
import com.utility.ScanPiwikHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.piwik.sdk.Tracker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.StartShop;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Scratch2Test {
    @Test
    public void engines() throws Exception {
        ScanPiwikHelper.configTracker(new Tracker(), "udid-1");
        for (String type : new String[]{"", "alipay", "solvilio"}) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            CodeUtils.setScanType(type);
            BaseScanFragment fragment = CodeUtils.initFragment();
            int height = activity.getWindowManager().getDefaultDisplay().getHeight();
            CodeUtils.setFragmentArgs(fragment, type.isEmpty() ? R.layout.hms_inventory_scan_large : R.layout.layout_stock_up_scan, 480, height / 2, false, false, "", "", true, "添加商品", "请输入");
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            android.view.View edit = fragment.getView().findViewById(R.id.scan_edit);
            System.out.println("ENGINE " + type + " " + fragment + " edit=" + edit + (edit == null ? "" : " vis=" + edit.getVisibility() + " shown=" + edit.isShown()));
            StartShop.screenshot(activity, "scratch-engine-" + (type.isEmpty() ? "hms" : type));
        }
    }
}
