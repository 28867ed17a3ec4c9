package scratch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.selriria.shopforce.*;
import com.selriria.shopforce.fragment.sale.*;
import com.selriria.shopforce.manager.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import java.lang.reflect.Field;
import java.time.Duration;
import shopserver.ShopServer;
import start.StartShop;
import static org.robolectric.Shadows.shadowOf;
import static com.uuzuche.lib_zxing.ScanTest.frame;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static byte[] at(Camera camera, String text, com.google.zxing.BarcodeFormat f, int left, int top, int w, int h) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        com.google.zxing.common.BitMatrix code = new com.google.zxing.MultiFormatWriter().encode(text, f, w, h);
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
        return frame;
    }
    @Test
    public void mpaas() throws Exception {
        ShopServer server = StartShop.startServer();
        server.state.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("authorize_type", "alipay");
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "6901234567892") != null);
        ModuleManager.getInstance().getModule(SaleModule.class).startModule(home);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity sale = (FragmentActivity) StartShop.launch(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start);
        ((RadioButton) sale.findViewById(R.id.rb_qrcode_add)).setChecked(true);
        StartShop.settle();
        ScanAddProductFragment scan = null;
        for (Fragment f : sale.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof ScanAddProductFragment) scan = (ScanAddProductFragment) f;
        }
        Fragment cap = scan.getChildFragmentManager().getFragments().get(0);
        System.out.println("CAPTURE " + cap);
        Field fl = cap.getClass().getDeclaredField("mBqcScanService"); fl.setAccessible(true);
        Camera camera = ((BQCScanService) fl.get(cap)).getCamera();
        System.out.println("CAMERA " + camera);
        Field sr = cap.getClass().getDeclaredField("scanRect"); sr.setAccessible(true);
        System.out.println("RECT " + sr.get(cap) + " size " + camera.getParameters().getPreviewSize().width + "x" + camera.getParameters().getPreviewSize().height);
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        Thread.sleep(1100);
        shadowOf(camera).invokePreviewCallback(at(camera, "6901234567892", com.google.zxing.BarcodeFormat.QR_CODE, 250, 40, 150, 150));
        StartShop.settle();
        System.out.println("LINES1 " + scan.getOrder_lines().get(0).getQuantity());
        Thread.sleep(1100);
        shadowOf(camera).invokePreviewCallback(at(camera, "6901234567892", com.google.zxing.BarcodeFormat.EAN_13, 170, 60, 300, 120));
        StartShop.settle();
        System.out.println("RECT " + sr.get(cap));
        System.out.println("LINES " + scan.getOrder_lines().get(0).getQuantity());
        StartShop.screenshot(sale, "scratch-mpaas");
        scan.getView().findViewById(R.id.input_btn).performClick();
        StartShop.settle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d);
        android.widget.PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("POPUP " + pw);
        StartShop.screenshot(sale, "scratch-input");
        server.stop();
    }
}
