package com.selriria.shopforce.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.huawei.hms.hmsscankit.RemoteView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.fragment.sale.ScanAddProductFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.task.HeartBeat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import shopserver.ShopServer;
import start.StartShop;
import ui.as.tool.ToolsCaptureFragment;

import static com.uuzuche.lib_zxing.ScanTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's scan entries, behind the log-in: codes in the camera's frames reach the screens that scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanEntryTest {

    private ShopServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
        home = StartShop.logIn("demo", "cashier", "sf123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the host's media player plays any sound file (the scan beep)
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    /** The camera of the scan view that a screen shows in its R.id.rim. */
    public static Camera camera(View screen) throws Exception {
        RemoteView remoteView = (RemoteView) ((ViewGroup) screen.findViewById(R.id.rim)).getChildAt(0);
        Field field = RemoteView.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(remoteView);
    }

    /** The phone's sale: the cart's scan tab turns a product's barcode in the camera into a cart line, and a blank frame into nothing. */
    @Test
    public void aScannedBarcodeBecomesACartLineAndABlankFrameAddsNothing() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the home screen's data sync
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
        Camera camera = camera(scan.getView());
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        StartShop.settle();
        assertTrue("a frame with no code adds nothing", scan.getOrder_lines().isEmpty());

        shadowOf(camera).invokePreviewCallback(frame(camera, "6901234567892"));
        StartShop.settle();
        assertEquals(1, scan.getOrder_lines().size());
        assertEquals("WATER550", scan.getOrder_lines().get(0).getProduct().getSku());
    }

    /** A camera frame holding CODE in the middle of the cart's viewfinder (the upper half of the preview, which the screen shows). */
    private static byte[] inViewfinder(Camera camera, String code, BarcodeFormat format, int width, int height) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = frame(camera, null);
        BitMatrix bars = new MultiFormatWriter().encode(code, format, width, height);
        int left = (size.width - bars.getWidth()) / 2, top = size.height / 4 - bars.getHeight() / 2;
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++)
                if (bars.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
        return frame;
    }

    /**
     * The phone's sale with the mPaaS engine (the tenant's authorize_type "alipay"): a QR code and an EAN-13 in the scan
     * tab's viewfinder become cart lines, and so does a code typed after 手输.
     */
    @Test
    public void mPaasScanTabAndTypedCodeAddCartLines() throws Exception {
        server.state.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("authorize_type", "alipay");
        home = StartShop.logIn("demo", "cashier", "sf123456");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the home screen's data sync
        StartShop.await(() -> ProductManager.searchProductFromLocal(MyApplication.getRealm(), "6901234567908") != null);
        ModuleManager.getInstance().getModule(SaleModule.class).startModule(home);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity sale = (FragmentActivity) StartShop.launch(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start);
        sale.findViewById(R.id.rb_qrcode_add).performClick();
        StartShop.settle();
        ScanAddProductFragment scan = null;
        for (Fragment f : sale.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof ScanAddProductFragment) scan = (ScanAddProductFragment) f;
        }
        Fragment capture = scan.getChildFragmentManager().getFragments().get(0);
        assertTrue(capture instanceof ToolsCaptureFragment);
        Field service = ToolsCaptureFragment.class.getDeclaredField("mBqcScanService");
        service.setAccessible(true);
        Camera camera = ((BQCScanService) service.get(capture)).getCamera();
        shadowOf(camera).invokePreviewCallback(frame(camera, null)); // the first frame shown places the viewfinder
        Thread.sleep(1100); // the screen passes on at most one code a second
        shadowOf(camera).invokePreviewCallback(inViewfinder(camera, "6901234567892", BarcodeFormat.QR_CODE, 120, 120));
        StartShop.settle();
        shadowOf(camera).invokePreviewCallback(inViewfinder(camera, "6901234567908", BarcodeFormat.EAN_13, 300, 80));
        StartShop.settle();
        assertEquals(2, scan.getOrder_lines().size());
        assertEquals("TEA500", scan.getOrder_lines().get(0).getProduct().getSku());
        assertEquals("WATER550", scan.getOrder_lines().get(1).getProduct().getSku());

        scan.getView().findViewById(R.id.input_btn).performClick();
        View typed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) typed.findViewById(R.id.input_text)).setText("WATER550");
        typed.findViewById(R.id.text_confirm).performClick();
        StartShop.settle();
        assertEquals(2, scan.getOrder_lines().get(1).getQuantity(), 0);
    }

    /** The capture screen that the app's callers open for the tenant's scan type returns what it reads. */
    @Test
    public void theCaptureScreenReturnsACodeToItsCallerAndNothingForABlankFrame() throws Exception {
        Intent intent = new Intent(home, HMSCaptureActivity.class);
        intent.putExtra("com.uuzuche.lib_zxing.activity.CAPTURE_TIPS", home.getString(R.string.qrcode_scan_tips));
        HMSCaptureActivity capture = StartShop.launch(HMSCaptureActivity.class, intent);
        Camera camera = camera(capture.getWindow().getDecorView());
        ShadowActivity shadow = shadowOf(capture);

        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(capture.isFinishing());
        assertNull(shadow.getResultIntent());

        shadowOf(camera).invokePreviewCallback(frame(camera, "SO-20240001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("result_type", 0));
        assertEquals("SO-20240001", shadow.getResultIntent().getStringExtra("result_string"));
    }
}
