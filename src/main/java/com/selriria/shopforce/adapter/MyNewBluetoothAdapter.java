/*
 * Feeds a list with one row per Bluetooth device, showing the device name, a connection label and
 * a check box. The label and the check box both come from the same state string. Rows are appended
 * one at a time with addDevices, or the whole list is replaced with addList. Every change to the
 * list calls notifyDataSetChanged so the list redraws. getView reuses row views through a
 * ViewHolder kept in each view's tag.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.SmoothCheckBox;
import com.selriria.shopforce.fragment.settings.BluetoothStateBean;

import java.util.ArrayList;
import java.util.List;

public class MyNewBluetoothAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter. getBluetoothList returns this same instance, so changes made through
     * it skip notifyDataSetChanged.
     */
    private List<BluetoothStateBean> bluetoothList;

    public MyNewBluetoothAdapter(Context context) {
        this.mContext = context;
        bluetoothList = new ArrayList<>();
    }

    public void addDevices(BluetoothStateBean bleDevice) {
        bluetoothList.add(bleDevice);
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show up here.
     */
    public void addList(List<BluetoothStateBean> data) {
        bluetoothList.clear();
        bluetoothList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearList() {
        bluetoothList.clear();
        notifyDataSetChanged();
    }

    public List<BluetoothStateBean> getBluetoothList() {
        return bluetoothList;
    }

    @Override
    public int getCount() {
        return bluetoothList.size();
    }

    @Override
    public Object getItem(int position) {
        return bluetoothList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever rows are added or the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused and only the texts and check box are rebound.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bluetooth_item_layout, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.connectState = (TextView) convertView.findViewById(R.id.connect_state);
            holder.checkBox = (SmoothCheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(bluetoothList.get(position).getBleDevice().getName());
        String state = bluetoothList.get(position).getState();
        // TextUtils.equals accepts null, so a null state shows the not-connected label and an
        // unchecked box.
        holder.connectState.setText(TextUtils.equals("connect",state) ? "已连接" : "未连接");
        holder.checkBox.setChecked(TextUtils.equals("connect",state));
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView connectState;
        SmoothCheckBox checkBox;
    }
}
