package com.selriria.shopforce.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.fragment.settings.BluetoothConnectingView;
import com.selriria.shopforce.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜到的蓝牙打印机：点未配对的一行开始配对，点已配对的一行交给 DeviceBondedListener
 */
public class MyBluetoothAdapter extends BaseAdapter {
    private Context mContext;
    private List<BluetoothDevice> devices = new ArrayList<>();
    private BluetoothConnectingView.DeviceBondedListener deviceBondedListener;

    public MyBluetoothAdapter(Context context) {
        this.mContext = context;
    }

    /** 同一设备只列一次 */
    public void addData(BluetoothDevice device) {
        if (!devices.contains(device)) {
            devices.add(device);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        devices.clear();
        notifyDataSetChanged();
    }

    public void setDeviceBondedListener(BluetoothConnectingView.DeviceBondedListener listener) {
        this.deviceBondedListener = listener;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.blue_list_item, parent, false);
        }
        final BluetoothDevice device = devices.get(position);
        ((TextView) convertView.findViewById(R.id.blue_handle_name)).setText(device.getName() == null ? device.getAddress() : device.getName());
        boolean bonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
        ((TextView) convertView.findViewById(R.id.blue_handle_bond)).setText(bonded ? "已配对" : "未配对");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    if (deviceBondedListener != null) {
                        deviceBondedListener.onDeviceBonded(device);
                    }
                } else {
                    device.createBond();
                }
            }
        });
        return convertView;
    }
}
