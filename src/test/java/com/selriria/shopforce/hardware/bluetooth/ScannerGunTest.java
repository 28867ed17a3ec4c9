package com.selriria.shopforce.hardware.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.clj.fastble.BleManager;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.settings.BluetoothSettingFragment;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A BLE scanner gun is connected in the Bluetooth settings, and what it scans reaches the input dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScannerGunTest {

    /** Runs the main looper for ms, its clock moving on, so that delayed work (the worker thread's) comes due. */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    /** Logs in, turns Bluetooth on with the location permission, and pairs a gun whose GATT offers one notify characteristic. */
    private static BluetoothDevice pairGun(String address, String name) throws Exception {
        StartShop.startServer();
        StartShop.logIn("demo", "cashier", "sf123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice gun = adapter.getRemoteDevice(address);
        shadowOf(gun).setName(name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(gun));
        final UUID notify = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
        shadowOf(gun).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            s.addCharacteristic(new BluetoothGattCharacteristic(notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
            shadowOf(gatt).addDiscoverableService(s);
        });
        return gun;
    }

    @Test
    public void scannedCodeReachesTheInputDialog() throws Exception {
        BluetoothDevice gun = pairGun("00:11:22:AA:BB:CC", "BLE-Scanner 01");
        SingleFragmentActivity screen = StartShop.launch(SingleFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                        .putExtra(SingleFragmentActivity.FRAGMENT_NAME, BluetoothSettingFragment.class.getName()));
        run(500);
        ((ToggleButton) screen.findViewById(R.id.bluetooth_open_toggle)).toggleOn();
        ListView list = screen.findViewById(R.id.bluetooth_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        run(1500);
        assertEquals(SERVICE.toString(), MyApplication.getInstance().getBluetoothConnectBean().getUuid_service());

        final String[] entered = new String[1];
        new SingleInputDialog(screen, "扫码", "", "", false, "取消", "确定", -1, new SingleInputDialog.OnFinishInputListener() {
            public int onFinishInput(String input) {
                entered[0] = input;
                return 0;
            }

            public void onCancelInput() {
            }
        });
        assertTrue(BleManager.getInstance().receive(gun.getAddress(), "6901234567892\r\n".getBytes(StandardCharsets.UTF_8)));
        run(100);
        assertEquals("6901234567892", entered[0]);
    }

    /** The connected gun is listed once, not again each time the screen is left and shown again. */
    @Test
    public void connectedGunIsListedOnceAfterReturning() throws Exception {
        pairGun("00:11:22:AA:BB:CD", "BLE-Scanner 02");
        ActivityController<SingleFragmentActivity> screen = Robolectric.buildActivity(SingleFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                        .putExtra(SingleFragmentActivity.FRAGMENT_NAME, BluetoothSettingFragment.class.getName())).setup();
        run(500);
        ((ToggleButton) screen.get().findViewById(R.id.bluetooth_open_toggle)).toggleOn();
        ListView list = screen.get().findViewById(R.id.bluetooth_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        run(1500);
        screen.pause().stop().restart().start().resume();
        assertEquals(1, list.getAdapter().getCount());
    }
}
