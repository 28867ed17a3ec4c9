package com.selriria.shopforce.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;

import com.huawei.hms.hmsscankit.RemoteView;
import com.selriria.shopforce.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.uuzuche.lib_zxing.ScanTest.frame;

import java.lang.reflect.Field;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's scan entry: the capture screen that the callers open returns a code read from the camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanEntryTest {

    private ShopServer server;
    private Activity home;
    private HMSCaptureActivity capture;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
        home = StartShop.logIn("demo", "cashier", "sf123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        server.stop();
    }

    /** The capture screen as the callers open it for the tenant's empty scan type, and its camera. */
    private Camera openCapture() throws Exception {
        Intent intent = new Intent(home, HMSCaptureActivity.class);
        intent.putExtra("com.uuzuche.lib_zxing.activity.CAPTURE_TIPS", home.getString(R.string.qrcode_scan_tips));
        capture = StartShop.launch(HMSCaptureActivity.class, intent);
        RemoteView remoteView = (RemoteView) ((ViewGroup) capture.findViewById(R.id.rim)).getChildAt(0);
        Field field = RemoteView.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(remoteView);
    }

    @Test
    public void aCodeInTheCameraIsReturnedToTheCaller() throws Exception {
        Camera camera = openCapture();
        shadowOf(camera).invokePreviewCallback(frame(camera, "6901234567892"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(capture);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("result_type", 0));
        assertEquals("6901234567892", shadow.getResultIntent().getStringExtra("result_string"));
    }

    @Test
    public void aFrameWithNoCodeReturnsNothing() throws Exception {
        Camera camera = openCapture();
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(capture.isFinishing());
        assertNull(shadowOf(capture).getResultIntent());
    }
}
