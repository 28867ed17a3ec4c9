/*
 * Feeds a list of scrap types to a list widget, showing each type's name in a single-TextView row.
 * The list comes through the two-argument constructor, or is null when the one-argument
 * constructor is used. A null list makes the adapter report zero rows.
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

public class ScrapTypeAdapter extends BaseAdapter {

    private List<Login.ScrapTypeBean> scrapTypeBeanList;
    private LayoutInflater inflater;

    /**
     * Delegates with a null list, and since there is no setter, getCount returns 0 for the life of
     * this adapter.
     */
    public ScrapTypeAdapter(Context context) {
        this(context, null);
    }

    public ScrapTypeAdapter(Context context, List<Login.ScrapTypeBean> list) {
        scrapTypeBeanList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return scrapTypeBeanList == null ? 0 : scrapTypeBeanList.size();
    }

    @Override
    public Login.ScrapTypeBean getItem(int position) {
        Login.ScrapTypeBean scrapTypeBean = null;
        // Returns null rather than throwing when the list is missing or the position is past its
        // end. The typed return type spares callers a cast.
        if (scrapTypeBeanList != null && scrapTypeBeanList.size() > position) {
            scrapTypeBean = scrapTypeBeanList.get(position);
        }
        return scrapTypeBean;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row once and caches its name view in the tag, so recycled rows only have
        // their text replaced.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.return_reason_item_layout, null);
            holder.name = (TextView) convertView.findViewById(R.id.reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(scrapTypeBeanList.get(position).getName());

        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
