/*
 * Shows the name of each PosSessionTypesBean in a grid cell, using the choose_child_item layout
 * with its TextView cached in the view tag. PosChooseAdapter builds one of these for every group
 * grid it binds.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.Login;

import java.util.List;

public class PosGridAdapter extends BaseAdapter {

    /**
     * Must not be null: getCount and getItem use it without a check.
     */
    private List<Login.PosSessionTypesBean> data = null;
    private Context mContext;
    private LayoutInflater mInflater;

    public PosGridAdapter(Context c, List<Login.PosSessionTypesBean> data) {
        mContext = c;
        this.data = data;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Caches the name view of an inflated cell so recycled cells skip findViewById.
     */
    static class ViewHolder {
        TextView posName;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.choose_child_item, null);
            holder.posName = (TextView) convertView
                    .findViewById(R.id.text_pos_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each cell shows only the entry's name.
        String posName = data.get(position).getName();
        holder.posName.setText(posName);
        return convertView;
    }
}
