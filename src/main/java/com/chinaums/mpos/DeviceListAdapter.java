/*
 * Backs a list of Bluetooth devices in which at most one row is checked, and that row is tracked
 * in selectedItem. Devices arrive through addItem, which merges repeats by address and preselects
 * the device whose address matches the driver identifier read once from PrefsStore in the
 * constructor. selectItem toggles the tapped row and unchecks the others, and clearItems empties
 * both the list and the selection. Each change calls notifyDataSetChanged, so getView rebinds the
 * rows and reuses convertView and its ViewHolder tag.
 */
package com.chinaums.mpos;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinaums.mpos.model.DriverInfo;

import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;

public class DeviceListAdapter extends BaseAdapter {

    /**
     * Cached in the row view's tag, so rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        CheckBox checkBox;
        TextView nameView;

        private ViewHolder() {
        }
    }

    /**
     * Read only at construction, so a later change to the stored driver info does not reach this
     * adapter.
     */
    private String driverId;
    private BluetoothDeviceItem selectedItem;

    private LinkedList<BluetoothDeviceItem> items = new LinkedList<BluetoothDeviceItem>();
    private LayoutInflater inflater;

    public DeviceListAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        DriverInfo bean = PrefsStore.getDriverInfo();
        driverId = bean.driverIdentifier;
    }

    private View createItemView(int position) {
        View view = inflater.inflate(R.layout.umsmpospi_device_list_item, null);
        ViewHolder holder = new ViewHolder();
        holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);

        holder.nameView = (TextView) view.findViewById(R.id.name);
        view.setTag(holder);

        return view;
    }

    private void bindItemView(View view, int position) {
        BluetoothDeviceItem item = (BluetoothDeviceItem) this.getItem(position);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.checkBox.setChecked(item.checked);
        // A device with no name shows its address instead.
        if (TextUtils.isEmpty(item.name)) {
            holder.nameView.setText(item.address);
        } else {
            holder.nameView.setText(item.name);
        }
    }

    public BluetoothDeviceItem getSelectedItem() {
        return selectedItem;
    }

    public void clearItems() {
        if (items != null)
            items.removeAll(items);
        selectedItem = null;
        notifyDataSetChanged();
    }

    /**
     * Example with rows A, B, C and A checked: selectItem(1) unchecks A and checks B, making B the
     * selection; calling selectItem(1) again unchecks B and leaves nothing selected.
     */
    public void selectItem(int pos) {
        int index = 0;
        for (BluetoothDeviceItem item : items) {
            if (index == pos) {
                // 再次点击已选中的设备则取消选择
                if (item.checked) {
                    item.checked = false;
                    selectedItem = null;
                } else {
                    item.checked = true;
                    selectedItem = item;
                }
            } else {
                item.checked = false;
            }

            index++;
        }

        DeviceListAdapter.this.notifyDataSetChanged();
    }

    /**
     * An address already in the list only updates that row's name, keeping its position, so the
     * list never holds two rows with the same address.
     */
    public void addItem(BluetoothDeviceItem device) {
        boolean exist = false;
        for (BluetoothDeviceItem item : items) {

            if (item.address.equals(device.address)) {
                exist = true;

                if (item.name.equals(device.name))
                    return;
                else {
                    item.name = device.name;
                    exist = true;
                    break;
                }
            }
        }

        if (!exist) {
            // Preselection applies only while nothing is chosen, so it never overrides a selection
            // made earlier.
            if (selectedItem == null) {
                if (StringUtils.equals(driverId,
                        device.address)) {
                    selectedItem = device;
                    device.checked = true;
                }
            }
            items.add(device);
        }

        DeviceListAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View retView = convertView;
        if (retView == null) {
            retView = createItemView(position);
        }

        bindItemView(retView, position);

        return retView;
    }

}
