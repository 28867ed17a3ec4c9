/*
 * A settings screen with a toggle that opens or closes the Bluetooth scanner pairing view. Turning
 * it on asks the view to start Bluetooth and shows it. Turning it off stops discovery, clears the
 * list and hides the view. The toolbar is used only on phones.
 */
package com.selriria.shopforce.fragment.settings;

import android.os.Bundle;
import android.view.View;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.zcw.togglebutton.ToggleButton;

public class BluetoothScannerSettingsFragment extends ToolbarFragment {
    private ToggleButton bluetoothToggle;
    private BluetoothConnectingView connectingView;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.bluetooth_scanner_settings_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.scan_setting);
        bluetoothToggle = (ToggleButton) findViewById(R.id.bluetooth_toggle);
        connectingView = (BluetoothConnectingView) findViewById(R.id.bluetooth_connecting_view);
        bluetoothToggle.setOnToggleChanged(on -> {
            if (on) {
                // When there is no Bluetooth adapter, openBluetooth returns false and the toggle
                // is switched back off.
                if (!connectingView.openBluetooth()) bluetoothToggle.toggleOff();
                connectingView.setVisibility(View.VISIBLE);
            } else {
                connectingView.closeBluetooth();
                connectingView.setVisibility(View.GONE);
            }
        });
    }

    @Override protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }
}
