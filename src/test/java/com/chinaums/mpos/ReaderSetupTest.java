package com.chinaums.mpos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.chinaums.mpos.aar.IUmsPayListener;
import com.chinaums.mpos.aar.UmsPayManager;
import com.newland.umsswipe.impl.NewlandMe30Pos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import mposfront.MposFront;

/** Reader setup (1007) through UmsPayManager: discovery, connection, authentication, and the binding, a key check that refuses every reader. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSetupTest {
    MposFront front;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        front = FrontServerTest.startFront();
        NewlandMe30Pos.aids.clear();
        NewlandMe30Pos.rids.clear();
    }

    @After
    public void tearDown() throws Exception {
        front.stop();
    }

    @Test
    public void bluetoothReaderBindingIsRefused() throws Exception {
        final Bundle[] result = new Bundle[1];
        UmsPayManager.getInstance().umspay(app, CardPaymentTest.request("ums.device.connect.iertsl9s"), new IUmsPayListener() {
            @Override
            public void onReturnResult(Bundle bundle) {
                result[0] = bundle;
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        boolean found = false, chosen = false;
        for (int i = 0; i < 1500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ListView devices = activity.findViewById(R.id.lv_devices);
            if (devices == null || devices.getAdapter() == null) {
                continue;
            }
            if (!found) {
                // the radio finds the reader
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
                found = true;
            } else if (!chosen && devices.getAdapter().getCount() == 1) {
                devices.performItemClick(devices, 0, 0);
                activity.findViewById(R.id.confirm_button).performClick();
                chosen = true;
            }
        }
        assertEquals("fail", result[0].getString("resultStatus"));
        assertEquals(app.getString(R.string.umsmpospi_device_bind_fail), result[0].getString("resultInfo"));
        assertEquals(NewlandMe30Pos.deviceId, result[0].getString("deviceId"));
        assertEquals(0, front.state.getAsJsonObject("devices").size());
        assertEquals(0, NewlandMe30Pos.aids.size());
    }
}
