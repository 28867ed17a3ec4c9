package com.solvilio.mobile.barcode.sdk;

import static com.solvilio.mobile.barcode.sdk.NetworkReaderTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.manateeworks.CameraManager;
import com.solvilio.dataman.sdk.ConnectionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** The phone camera as a reader: preview frames are decoded and the read reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCameraReaderTest {

    @Test
    public void frameWithCodeGivesMaskedReadAndBlankFrameGivesNone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);

        final ReaderDevice device = ReaderDevice.getPhoneCameraDevice(activity, 0, 0, container, "NO-SUCH-KEY");
        final List<ReadResults> reads = new ArrayList<>();
        final List<Throwable> completed = new ArrayList<>();
        device.setReaderDeviceListener(new ReaderDevice.ReaderDeviceListener() {
            public void onAvailabilityChanged(ReaderDevice reader) {
            }

            public void onConnectionStateChanged(ReaderDevice reader) {
            }

            public void onReadResultReceived(ReaderDevice reader, ReadResults results) {
                reads.add(results);
            }
        });
        device.connect((reader, error) -> completed.add(error == null ? new Throwable("ok") : error));
        await(() -> !completed.isEmpty());
        assertEquals("ok", completed.get(0).getMessage());
        assertEquals(ConnectionState.Connected, device.getConnectionState());

        device.setSymbologyEnabled(ReaderDevice.Symbology.C128, true, null);
        device.startScanning();
        await(() -> CameraManager.get().camera != null);
        Point size = CameraManager.get().getCurrentResolution();

        byte[] blank = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(blank, (byte) 0xff);
        shadowOf(CameraManager.get().camera).invokePreviewCallback(blank);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a frame with no code gives no result", reads.isEmpty());

        BitMatrix code = new MultiFormatWriter().encode("SHOP-4711", BarcodeFormat.CODE_128, size.x * 8 / 10, size.y / 2);
        byte[] frame = blank.clone();
        int left = size.x / 10, top = size.y / 4;
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                if (code.get(x, y)) frame[(top + y) * size.x + left + x] = 0;
        shadowOf(CameraManager.get().camera).invokePreviewCallback(frame);
        await(() -> !reads.isEmpty());
        // the engine accepts no licence key, so it masks the second half of what it read
        assertEquals("SHOP*****", reads.get(0).getResultAt(0).getReadString());
        device.disconnect();
        // the teardown runs on the UI thread and releases the camera
        shadowOf(Looper.getMainLooper()).idle();
    }
}
