/*
 * Shows one PickItem description per row, using the return-reason item layout with a cached
 * TextView. The list is held as given and is replaced through updateData, which also redraws the
 * rows.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.PickItem;

import java.util.List;

public class PickTypeItemAdapter extends BaseAdapter {
    private List<PickItem> listPickItem;
    private LayoutInflater inflater;

    public PickTypeItemAdapter(Context context) {
        // A null list gives an empty adapter until updateData supplies one.
        this(context, null);
    }

    public PickTypeItemAdapter(Context context, List<PickItem> listPickItem) {
        this.listPickItem = listPickItem;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (listPickItem == null) {
            return 0;
        } else {
            return listPickItem.size();
        }
    }

    @Override
    public PickItem getItem(int i) {
        // Positions past the end return null instead of throwing.
        if (listPickItem == null || listPickItem.size() <= i) {
            return null;
        } else {
            return listPickItem.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A new row stores its TextView in the view tag, so recycled rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.return_reason_item_layout, null);
            holder.name = (TextView) view.findViewById(R.id.reason);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reads the list directly and relies on getCount having limited the positions to its size.
        holder.name.setText(listPickItem.get(i).getDescription());

        return view;
    }


    public void updateData(List<PickItem> list) {
        this.listPickItem = list;

        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView name;
    }
}
