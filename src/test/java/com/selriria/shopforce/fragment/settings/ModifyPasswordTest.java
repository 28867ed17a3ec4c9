package com.selriria.shopforce.fragment.settings;

import android.content.Intent;
import android.widget.EditText;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;

/** Changing the login password on its settings screen changes it on the server; a wrong old one changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    private static String password(ShopServer server) {
        return server.state.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString();
    }

    private static void submit(SingleFragmentActivity screen, String old, String fresh) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_new_pwd_confirm)).setText(fresh);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void passwordChanges() throws Exception {
        ShopServer server = StartShop.startServer();
        StartShop.logIn("demo", "cashier", "sf123456");
        SingleFragmentActivity screen = StartShop.launch(SingleFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                        .putExtra(SingleFragmentActivity.FRAGMENT_NAME, ModifyPassWordFragment.class.getName()));
        submit(screen, "sf1234567", "abc12345");
        StartShop.settle();
        assertEquals("sf123456", password(server));
        submit(screen, "sf123456", "abc12345");
        StartShop.await(() -> "abc12345".equals(password(server)));
    }
}
