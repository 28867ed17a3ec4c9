package com.selriria.shopforce.fragment.settings;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;

/** About: the tenant's version, date and notes, as the server has them, beside the app's own version. */
@RunWith(RobolectricTestRunner.class)
public class AboutSystemTest {

    @Test
    public void showsTheServersVersionInfo() throws Exception {
        ShopServer server = StartShop.startServer();
        StartShop.logIn("demo", "cashier", "sf123456");
        JsonObject tenant = server.state.getAsJsonArray("tenants").get(0).getAsJsonObject();
        tenant.addProperty("version", "6.5.8");
        tenant.addProperty("date", "2026-12-01");
        tenant.addProperty("description", "新版说明");
        SingleFragmentActivity screen = StartShop.launch(SingleFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                        .putExtra(SingleFragmentActivity.FRAGMENT_NAME, AboutSystemFragment.class.getName()));
        TextView notes = screen.findViewById(R.id.update_version_content_tv);
        StartShop.await(() -> "新版说明".contentEquals(notes.getText()));
        assertEquals("版本：6.5.8", ((TitleLabel) screen.findViewById(R.id.tl_server_version)).getContent().toString());
        assertEquals("版本：6.5.7.2", ((TitleLabel) screen.findViewById(R.id.tl_local_version)).getContent().toString());
        assertEquals("2026-12-01", ((TitleLabel) screen.findViewById(R.id.tl_update_time)).getContent().toString());
    }
}
