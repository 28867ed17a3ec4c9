/*
 * Lists attached USB devices for printer selection, marking the one whose vendor and product ids
 * match the connected printer, and adds a final row with print-test text. The ids start from the
 * connected USB printer info read in the constructor and change through selectAUsb. setData
 * replaces the device list and redraws.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;

import java.util.ArrayList;
import java.util.List;

public class UsbDeviceAdapter extends BaseAdapter {
    private List<UsbDevice> mDevices;
    private Context context;
    /**
     * Both ids stay 0 unless the printer info holds parsable numbers or selectAUsb sets them.
     */
    private int connectProductId;
    private int connectVendorId;

    public UsbDeviceAdapter(Context ctx) {
        this.context = ctx;
        mDevices = new ArrayList<>();

        String[] info = NTPrinterManager.getInstance().getConnectedPrinterInfo(NTPrinterManager.NTPrinterType.USB);
        // info[0] is read as the vendor id and info[1], when present, as the product id; a parse
        // failure is printed, and whatever was parsed before it stays set.
        if (info != null && info.length != 0) {
            try {
                connectVendorId = Integer.valueOf(info[0]);
                if (info.length > 1) {
                    connectProductId = Integer.valueOf(info[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the matching device as connected and redraws the list.
     */
    public void selectAUsb(int vendorId, int productId) {
        connectProductId = productId;
        connectVendorId = vendorId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no devices the list is empty, so even the test row is not shown.
        if (mDevices == null || mDevices.size() <= 0) {
            return 0;
        }
        // The extra row is the test row, e.g. two devices give three rows.
        return mDevices.size() + 1;
    }

    @Override
    public UsbDevice getItem(int position) {
        // Returns null for the test row, whose position equals the device count.
        if (mDevices != null && position < mDevices.size()) {
            return mDevices.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.blue_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last row shows the test texts and skips the connected check.
        if (position == getCount() - 1) {
            holder.usbName.setText(R.string.setting_print_test);
            holder.usbPath.setText(R.string.setting_printer_usb_test_tips);
        } else {
            UsbDevice usbDevice = getItem(position);
            if (usbDevice == null) {
                return convertView;
            }
            // The row position is passed as the format argument, so the first device gets 0.
            holder.usbName.setText(context.getString(R.string.setting_printer_usb_name, position));
            holder.usbPath.setText(usbDevice.getVendorId() + "/" + usbDevice.getProductId());
            // A device matches only when both its vendor id and product id equal the connected
            // ids.
            if (usbDevice.getVendorId() == connectVendorId && usbDevice.getProductId() == connectProductId) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_save_btn, 0);
                return convertView;
            }
        }
        // Clears the check icon because a reused view may still show it from another row.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        return convertView;
    }

    public void setData(List<UsbDevice> list) {
        // Copies the given entries into the adapter's own list, so later changes to the caller's
        // list are not seen.
        mDevices.clear();
        mDevices.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView usbName;
        TextView usbPath;
        TextView name;

        public ViewHolder(View view) {

            usbName = (TextView) view.findViewById(R.id.blue_handle_name);
            usbPath = (TextView) view.findViewById(R.id.blue_handle_bond);

            name = (TextView) view.findViewById(R.id.name);
            // The connect control in the shared row layout is hidden for USB rows.
            view.findViewById(R.id.connect).setVisibility(View.GONE);
        }
    }

}
