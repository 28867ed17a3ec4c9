package com.uuzuche.lib_zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.TransactionInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.activity.MipcaActivityCapture;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.hmsscankit.RemoteView;
import com.utility.ScanPiwikHelper;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.HeHeScanFragment;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.uuzuche.lib_zxing.camera.CameraManager;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.piwik.sdk.Tracker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ui.as.tool.ToolsCaptureFragment;

/** Camera scanning through the fragment that CodeUtils gives, and barcode images for receipts. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final List<String> results = new ArrayList<>();
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        ScanPiwikHelper.configTracker(new Tracker(), "udid-1"); // as the log-in does; kept for the whole run
        // the host's media player plays any sound file (the scan beep)
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    private BaseScanFragment show(BaseScanFragment fragment) {
        fragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                results.add(result);
            }

            public void onAnalyzeFailed() {
                results.add(null);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** An NV21 preview frame: white, with a QR code of TEXT in the middle when TEXT is given. */
    public static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        if (text != null) {
            int side = Math.min(size.width, size.height) * 2 / 5;
            BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2, top = (size.height - side) / 2;
            for (int y = 0; y < side; y++)
                for (int x = 0; x < side; x++)
                    if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
        }
        return frame;
    }

    /** A private field of the code under test (the camera a screen opened, the tracker in use). */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Shows FRAME to the camera until CONDITION holds: a screen takes a frame only once it has handled the last one. */
    static void showUntil(Camera camera, byte[] frame, Callable<Boolean> condition) throws Exception {
        await(() -> {
            if (!condition.call()) shadowOf(camera).invokePreviewCallback(frame);
            return condition.call();
        });
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached in time", condition.call());
    }

    @Test
    public void defaultEngineReadsACodeFromTheCameraAndABlankFrameGivesNothing() throws Exception {
        CodeUtils.setScanType("");
        BaseScanFragment fragment = CodeUtils.initFragment();
        assertTrue(fragment instanceof HMSScanFragment);
        CodeUtils.setFragmentArgs(fragment, R.layout.hms_inventory_scan, 480, 800, true);
        show(fragment);
        RemoteView remoteView = (RemoteView) ((ViewGroup) fragment.getView().findViewById(R.id.rim)).getChildAt(0);
        Camera camera = (Camera) field(remoteView, "camera");

        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a frame with no code gives no result", results.isEmpty());

        shadowOf(camera).invokePreviewCallback(frame(camera, "6901234567892"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("6901234567892"), results);
        // the fragment pauses after a result, so the same code is not reported again
        shadowOf(camera).invokePreviewCallback(frame(camera, "6901234567892"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void nativeEngineDecodesFramesOnItsThreadTogglesTheTorchAndReportsTheScan() throws Exception {
        BaseScanFragment fragment = CodeUtils.initFragment(false);
        assertTrue(fragment instanceof CaptureFragment);
        CodeUtils.setFragmentArgs(fragment, R.layout.fragment_capture, 480, 800, false, false);
        show(fragment);
        SurfaceView surface = (SurfaceView) ((ViewGroup) fragment.getView().findViewById(R.id.preview_view)).getChildAt(0);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        final Camera camera = CameraManager.get().getCamera();
        assertTrue(shadowOf(camera).isPreviewing());

        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a frame with no code gives no result", results.isEmpty());

        // a failed frame asks for the next one, which holds the code
        showUntil(camera, frame(camera, "SO-20240001"), () -> !results.isEmpty());
        assertEquals(Arrays.asList("SO-20240001"), results);
        List<String> sent = ((Tracker) field(ScanPiwikHelper.getInstance(), "tracker")).getSent();
        assertTrue(sent.get(sent.size() - 1).startsWith("扫码|原生扫码|"));

        fragment.getView().findViewById(R.id.flash_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(fragment.getView().findViewById(R.id.flash_btn).isSelected());
        fragment.getView().findViewById(R.id.flash_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void keylessScanTypeScansWithTheMaEngineAndTakesATypedCode() throws Exception {
        CodeUtils.setScanType("alipay");
        BaseScanFragment fragment = CodeUtils.initFragment();
        assertTrue(fragment instanceof ToolsCaptureFragment);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // full screen height: the preview then fills the view under the scan frame
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        CodeUtils.setFragmentArgs(fragment, R.layout.fragment_capture, 480, height, true, false, null, null, true, "箱码", "请输入");
        show(fragment);

        fragment.getView().findViewById(R.id.scan_edit).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.input_text)).setText("BOX-7");
        popup.findViewById(R.id.text_confirm).performClick();
        assertEquals(Arrays.asList("BOX-7"), results);

        Camera camera = ((BQCScanService) field(fragment, "mBqcScanService")).getCamera();
        Thread.sleep(1100); // the fragment passes on at most one code a second
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        shadowOf(camera).invokePreviewCallback(frame(camera, "ALI-20240001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("BOX-7", "ALI-20240001"), results);
    }

    @Test
    public void keylessScanTypeAsksForTheCameraAndScansOnceGrantedAlsoAfterAPause() throws Exception {
        CodeUtils.setScanType("alipay");
        BaseScanFragment fragment = CodeUtils.initFragment();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        CodeUtils.setFragmentArgs(fragment, R.layout.fragment_capture, 480, height, true);
        show(fragment);
        // the user allows the camera in the system dialog, which answers the activity
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        BQCScanService service = (BQCScanService) field(fragment, "mBqcScanService");
        assertTrue("the camera starts once allowed", service.getCamera() != null);
        Thread.sleep(1100); // the fragment passes on at most one code a second
        shadowOf(service.getCamera()).invokePreviewCallback(frame(service.getCamera(), "ALI-20240001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ALI-20240001"), results);

        controller.pause();
        assertEquals("the camera is let go while paused", null, service.getCamera());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the camera starts again on resume", service.getCamera() != null);
        Thread.sleep(1100);
        shadowOf(service.getCamera()).invokePreviewCallback(frame(service.getCamera(), "ALI-20240002"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ALI-20240001", "ALI-20240002"), results);
    }

    @Test
    public void cameraReaderScreenHiddenWhileItStartsShowsItsManualEntryOnceShown() throws Exception {
        CodeUtils.setScanType("solvilio");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        BaseScanFragment fragment = CodeUtils.initFragment();
        assertTrue(fragment instanceof SolvilioScanFragment);
        CodeUtils.setFragmentArgs(fragment, R.layout.fragment_capture, 480, 800, false, false, null, null, true, "箱码", "请输入");
        show(fragment);
        // another pane covers the scanner before its overlay is built, and is closed again
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        fragment.getView().findViewById(R.id.scan_edit).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.input_text)).setText("BOX-8");
        popup.findViewById(R.id.text_confirm).performClick();
        assertEquals(Arrays.asList("BOX-8"), results);
    }

    @Test
    public void licensedEngineRefusesEveryKeySoItsScreenReadsNothing() throws Exception {
        CodeUtils.setScanType("hehe");
        CodeUtils.initHeheScanner("KEY-FROM-LOGIN", activity.getApplication());
        BaseScanFragment fragment = CodeUtils.initFragment();
        assertTrue(fragment instanceof HeHeScanFragment);
        CodeUtils.setFragmentArgs(fragment, R.layout.hms_inventory_scan, 480, 800, true);
        show(fragment);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(CodeUtils.result)));
        SurfaceView surface = (SurfaceView) ((ViewGroup) fragment.getView().findViewById(R.id.preview_view)).getChildAt(0);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = CameraManager.get().getCamera();
        shadowOf(camera).invokePreviewCallback(frame(camera, "6901234567892"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void walletPayCodeScreenReturnsOnlyADigitCode() throws Exception {
        ZXingLibrary.initDisplayOpinion(activity.getApplication()); // as the app's start does
        MyApplication.markPluginClosed(null); // as the plugin's pay entry does before its pages
        TransactionInfo info = new TransactionInfo();
        info.transactionType = 13;
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent().putExtra("TransactionInfo", info)).setup().get();
        SurfaceView surface = capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = capture.getCameraManager().getCamera();

        shadowOf(camera).invokePreviewCallback(frame(camera, "ORDER-20240001"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a code that is not all digits is passed over", !capture.isFinishing());

        showUntil(camera, frame(camera, "283456789012345678"), capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("283456789012345678", shadowOf(capture).getResultIntent().getStringExtra("CAPTURERESULT"));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void generatedQrCodeAndBarcodeDecodeBackToTheirText() throws Exception {
        Bitmap qr = EncodingHandler.createQRCode("https://shop.example/o/SO-1", 300);
        assertEquals(300, qr.getWidth());
        assertEquals("https://shop.example/o/SO-1", decode(qr));

        Bitmap plain = EncodingHandler.createBarcode("SO20240001", 500, 120, false);
        Bitmap withText = EncodingHandler.createBarcode("SO20240001", 500, 120, true);
        assertEquals("SO20240001", decode(plain));
        assertTrue("the text goes below the bars", withText.getHeight() > plain.getHeight());
        assertEquals("SO20240001", decode(Bitmap.createBitmap(withText, 0, 0, 500, 120)));
        // the printer and the receipt builder take null for what can't be encoded
        assertEquals(null, EncodingHandler.createBarcode("", 500, 120, false));
    }
}
