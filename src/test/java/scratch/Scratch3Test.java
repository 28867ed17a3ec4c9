package scratch;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.selriria.shopforce.*;
import com.selriria.shopforce.fragment.*;
import com.selriria.shopforce.fragment.sale.*;
import com.selriria.shopforce.manager.*;
import com.selriria.shopforce.network.HttpMethods;
import com.selriria.shopforce.network.response.Login;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import java.lang.reflect.Method;
import java.net.*;
import java.time.Duration;
import shopserver.ShopServer;
import start.StartShop;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartShop.TABLET)
public class Scratch3Test {
    static Intent started(Class<?> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        StartShop.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && cls.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }
    static String post(ShopServer server, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST"); c.setDoOutput(true); c.setRequestProperty("Token", HttpMethods.token);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
    @Test
    public void twoSales() throws Exception {
        ShopServer server = StartShop.startServer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "WATER550") != null);
        MyApplication.getInstance().setWarnMemberCreate("no_control");
        for (String sku : new String[]{"WATER550", "TEA500"}) {
            ModuleManager.getInstance().getModule(SaleModule.class).startModule(home);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Method onNewIntent = MainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
            onNewIntent.setAccessible(true);
            onNewIntent.invoke(home, start);
            StartShop.settle();
            ShopCartMainFragment sale = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ShopCartMainFragment) sale = (ShopCartMainFragment) f;
            ShopCartFragment cart = null;
            for (Fragment f : sale.getChildFragmentManager().getFragments()) if (f instanceof ShopCartFragment) cart = (ShopCartFragment) f;
            sale.searchProductByCode(sku, 1);
            StartShop.settle();
            cart.setSettleBtnClick();
            android.widget.PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (pw != null && pw.isShowing() && pw.getContentView() instanceof ListView) { ((ListView) pw.getContentView()).performItemClick(null, 0, 0); cart.setSettleBtnClick(); }
            SettleActivity settle = StartShop.launch(SettleActivity.class, started(SettleActivity.class));
            settle.getOrderNo(3);
            SingleFragmentActivity payScreen = StartShop.launch(SingleFragmentActivity.class, started(SingleFragmentActivity.class));
            PayFragment pay = (PayFragment) payScreen.getSupportFragmentManager().getFragments().get(0);
            GridView methods = (GridView) payScreen.findViewById(R.id.grid_payMethod);
            for (int i = 0; i < methods.getAdapter().getCount(); i++)
                if ("CASH".equals(((Login.PaymentsBean) methods.getAdapter().getItem(i)).getCode())) pay.onItemClick(i);
            StartShop.settle();
            payScreen.findViewById(R.id.guess_txt_second).performClick();
            payScreen.findViewById(R.id.confirm_pay).performClick();
            StartShop.launch(SingleFragmentActivity.class, started(SingleFragmentActivity.class));
            StartShop.settle();
        }
        StartShop.settle();
        System.out.println("ORDERS " + server.state.getAsJsonArray("orders"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        System.out.println("SALES " + post(server, "api/2.0/analysis/sales", "{\"start_time\":\"" + today + "\",\"end_time\":\"" + today + "\"}"));
        System.out.println("CONFIG " + post(server, "api/daily/config_info", "{}"));
        server.stop();
    }
}
