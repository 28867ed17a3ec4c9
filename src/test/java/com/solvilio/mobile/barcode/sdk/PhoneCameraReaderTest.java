package com.solvilio.mobile.barcode.sdk;

import static com.solvilio.mobile.barcode.sdk.NetworkReaderTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.manateeworks.CameraManager;
import com.solvilio.dataman.sdk.ConnectionState;
import com.solvilio.dataman.sdk.DataManSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

/** The phone camera as a reader: preview frames are decoded and the read reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCameraReaderTest {

    private final List<ReadResults> reads = new ArrayList<>();
    private Activity activity;
    private ReaderDevice device;

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void disconnect() throws Exception {
        device.disconnect();
        // the teardown runs on the UI thread and releases the camera
        await(() -> CameraManager.get().camera == null);
    }

    /** Connects the phone camera as a reader in a container of the activity; its reads go to reads. */
    private void connectCamera(boolean imageGraphics) throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);

        device = ReaderDevice.getPhoneCameraDevice(activity, 0, 0, container, "NO-SUCH-KEY");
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
        device.enableImageGraphics(imageGraphics);
        device.connect((reader, error) -> completed.add(error == null ? new Throwable("ok") : error));
        await(() -> !completed.isEmpty());
        assertEquals("ok", completed.get(0).getMessage());
        assertEquals(ConnectionState.Connected, device.getConnectionState());
    }

    /** Starts scanning with the symbology turned on. */
    private void startScanning(ReaderDevice.Symbology symbology) throws Exception {
        device.setSymbologyEnabled(symbology, true, null);
        device.startScanning();
        await(() -> CameraManager.get().camera != null);
    }

    /** Shows the camera a white frame, with CODE in FORMAT across it when given. */
    private static void show(String code, BarcodeFormat format) throws Exception {
        Point size = CameraManager.get().getCurrentResolution();
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        if (code != null) {
            BitMatrix matrix = new MultiFormatWriter().encode(code, format, size.x * 8 / 10, size.y / 2);
            int left = size.x / 10, top = size.y / 4;
            for (int y = 0; y < matrix.getHeight(); y++)
                for (int x = 0; x < matrix.getWidth(); x++)
                    if (matrix.get(x, y)) frame[(top + y) * size.x + left + x] = 0;
        }
        shadowOf(CameraManager.get().camera).invokePreviewCallback(frame);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void frameWithCodeGivesMaskedReadAndBlankFrameGivesNone() throws Exception {
        connectCamera(false);
        startScanning(ReaderDevice.Symbology.C128);
        show(null, null);
        assertTrue("a frame with no code gives no result", reads.isEmpty());

        show("SHOP-4711", BarcodeFormat.CODE_128);
        await(() -> !reads.isEmpty());
        // the engine accepts no licence key, so it masks the second half of what it read
        assertEquals("SHOP*****", reads.get(0).getResultAt(0).getReadString());
    }

    @Test
    public void codeSizeOnRefusesShorterCodesAndTelepenTurnsOff() throws Exception {
        connectCamera(false);
        DataManSystem dms = device.getDataManSystem();
        dms.sendCommandSync("SET C39.CODESIZE ON 10 20", null, 20000, false);
        startScanning(ReaderDevice.Symbology.C39);
        show("SO-4711", BarcodeFormat.CODE_39);
        assertTrue("a code shorter than the minimum is not read", reads.isEmpty());
        show("SO-4711-0001", BarcodeFormat.CODE_39);
        await(() -> !reads.isEmpty());
        assertEquals("SO-471******", reads.get(0).getResultAt(0).getReadString());

        device.setSymbologyEnabled(ReaderDevice.Symbology.TELEPEN, false, null);
        assertEquals("OFF", dms.sendCommandSync("GET SYMBOL.TELEPEN", null, 20000, false).getPayLoad());
    }

    @Test
    public void readWithImageGraphicsArrivesWithThePhoneTurnedAQuarter() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        connectCamera(true);
        startScanning(ReaderDevice.Symbology.C128);
        // gravity along the x axis: the phone lies on its side
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{-9.81f, 0, 0}).build());
        show("SHOP-4711", BarcodeFormat.CODE_128);
        await(() -> !reads.isEmpty());
        assertEquals("SHOP*****", reads.get(0).getResultAt(0).getReadString());
    }
}
