/*
 * Lists network printers found by a scan, one row per Device, showing brand and IP, a connected
 * label and a check box the user cannot tap. Tapping a row toggles the box. Turning it on opens a
 * confirmation popup; on confirm the device is saved as the network printer through
 * NTPrinterManager, CloudPrintPuller is started, and only that row is marked connected.
 * Cancelling, or turning the box off, clears the row's flag, and turning it off also saves the
 * NONE printer type. The adapter keeps the caller's list by reference and writes the connect flags
 * straight into its Device objects.
 */
package com.selriria.shopforce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.task.CloudPrintPuller;
import com.selriria.shopforce.tools.netscanner.core.Device;
import com.selriria.shopforce.util.CommPopup;

import java.util.List;

public class NetDeviceAdapter  extends BaseAdapter {

    private Context mContext;
    /**
     * Null counts as an empty list in getCount. It is the caller's list, not a copy.
     */
    private List<Device> deviceList;


    public NetDeviceAdapter(Context context, List<Device> list){
        this.mContext = context;
        this.deviceList = list;

    }


    @Override
    public int getCount() {

        return deviceList==null ? 0 : deviceList.size() ;
    }

    @Override
    public Object getItem(int i) {

        return deviceList.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.blue_net_list_item, null);
            // Only PadViewHolder is ever stored as a tag, so every cast to PadViewHolder below
            // relies on this.
            viewHolder = new PadViewHolder();

            ((PadViewHolder)viewHolder).contectedTv = (TextView) view.findViewById(R.id.item_connected_tv);
            ((PadViewHolder)viewHolder).itemContent = (TextView) view.findViewById(R.id.ip_item_tv);
            ((PadViewHolder)viewHolder).contectCheckBox = (CheckBox) view.findViewById(R.id.item_connect_checkbox);

            view.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        // The check box is made non-clickable and non-focusable so taps reach the row's click
        // listener instead of being taken by the box.
        final Device device = deviceList.get(position);
        ((PadViewHolder)viewHolder).contectCheckBox.setClickable(false);
        ((PadViewHolder)viewHolder).contectCheckBox.setFocusable(false);
        // Set on every bind from device.isConnect(), so a recycled row never keeps the checked
        // state of its previous device.
        if (device.isConnect()){
            ((PadViewHolder)viewHolder).contectedTv.setVisibility(View.VISIBLE);
            ((PadViewHolder)viewHolder).contectCheckBox.setChecked(true);
        }else{
            ((PadViewHolder)viewHolder).contectedTv.setVisibility(View.GONE);
            ((PadViewHolder)viewHolder).contectCheckBox.setChecked(false);
        }
        ((PadViewHolder)viewHolder).itemContent.setText(device.getBrand()+device.getIpAddress());

        // A new listener is set on each bind and captures this bind's position and device.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((PadViewHolder)viewHolder).contectCheckBox.setChecked(!((PadViewHolder)viewHolder).contectCheckBox.isChecked());
                // The box was toggled just above, so this branch sees the new state: it was off
                // and is now being turned on, which needs confirmation.
                if(((PadViewHolder)viewHolder).contectCheckBox.isChecked()){
                    // Casts mContext to Activity, so the adapter must be built with an Activity
                    // context.
                    CommPopup.suitablePopup((Activity) mContext, mContext.getString(R.string.confirm_modify), true, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View v) {
                            NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.Network,device.getIpAddress());
                            Toast.makeText(mContext, R.string.setting_printer_success_setup, Toast.LENGTH_SHORT).show();
                            CloudPrintPuller.startPull();
                            // Keeps at most one connected device. For example, with three devices
                            // and position 1 confirmed, the flags become false, true, false.
                            for (int i=0;i<deviceList.size(); i++){
                                if (i==position){
                                    deviceList.get(position).setConnect(true);
                                }else{
                                    deviceList.get(i).setConnect(false);
                                }
                            }
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onClickCancel(View v) {
                            // The box was already toggled on, so resetting the flag and rebinding
                            // unchecks it again.
                            deviceList.get(position).setConnect(false);
                            notifyDataSetChanged();
                        }
                    });
                }else{
                    deviceList.get(position).setConnect(false);
                    notifyDataSetChanged();
                    // Turning a connected row off saves the NONE printer type with no address.
                    NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.NONE);
                }
            }
        });
        return view;
    }

    /**
     * Swaps in the caller's list reference without copying it.
     */
    public void setData(List<Device> data){
        this.deviceList = data;
        notifyDataSetChanged();
    }

    /**
     * Empty base type for row tags; every use casts it to PadViewHolder.
     */
    class ViewHolder{


    }

    class PadViewHolder extends ViewHolder{
        TextView contectedTv;
        TextView itemContent;
        CheckBox contectCheckBox;
    }

    class PhoneViewHolder extends ViewHolder{

        TextView ip;
        TextView mac;
        TextView name;
        Button connect;
    }

}
