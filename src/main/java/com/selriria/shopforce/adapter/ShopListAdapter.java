/*
 * Lists organisations by name in a ListView adapter, one text row each, backed by a list the
 * caller passes in or sets later. addList appends and setList replaces, and both redraw the list.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.ShopList;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    private List<ShopList.OrgListBean> shopList;
    private LayoutInflater inflater;

    public ShopListAdapter(Context context, List<ShopList.OrgListBean> list) {
        shopList = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the current list, creating one first if none was given; a list passed by the
     * caller is kept by reference, so it grows too.
     */
    public void addList(List<ShopList.OrgListBean> list) {
        if (shopList == null) {
            shopList = new ArrayList<>();
        }

        shopList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (shopList == null) {
            return 0;
        } else {
            return shopList.size();
        }
    }

    @Override
    public ShopList.OrgListBean getItem(int position) {
        // Returns null for a position at or past the end instead of throwing.
        if (shopList == null || shopList.size() <= position) {
            return null;
        } else {
            return shopList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are inflated once and reused through the holder in the tag. A reused row whose
        // item is null returns early and keeps its old name.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.create_allocate_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShopList.OrgListBean val = getItem(position);
        if (val == null)
            return convertView;

        holder.name.setText(val.getOrg_name());

        return convertView;
    }

    public void setList(List<ShopList.OrgListBean> list) {
        this.shopList = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView name;

    }

}
