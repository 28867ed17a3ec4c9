/*
 * Lists per-shop stock, each row showing the shop as "[code]name" followed by its stock quantity.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.LocalInventoryResponse;

import java.util.List;

public class LocalInventoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<LocalInventoryResponse.ShopsBean> shopsBeanList;

    public LocalInventoryAdapter(Context context, List<LocalInventoryResponse.ShopsBean> shopsBeanList) {
        this.mContext = context;
        this.shopsBeanList = shopsBeanList;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null, and nothing here replaces it.
        return shopsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and tagged only when a row is inflated; every call then reads it
        // back from the tag.
        if(null == convertView){
            ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.local_inventory_item,null);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.qty = (TextView) convertView.findViewById(R.id.stock_qty);

            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // E.g. code A1 and name Central give "[A1]Central".
        viewHolder.shopName.setText("[" + shopsBeanList.get(position).getShop_code() + "]" + shopsBeanList.get(position).getShop_name());
        // The concatenation turns the quantity into text for display.
        viewHolder.qty.setText(shopsBeanList.get(position).getStock_qty()+"");

        return convertView;
    }

    class ViewHolder {
        TextView shopName;
        TextView qty;

    }
}
