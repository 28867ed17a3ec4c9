/*
 * Shows the lines of an inventory loss (scrap) record in a ListView, one row per ScrapLinesBean
 * with product, shop quantity, scrapped quantity and formatted line amount. The rows can be
 * emptied in place with clear or swapped for another list with refreshAdapter, and both redraw the
 * list.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.InventoryLossDetail;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.List;

public class ReportLossInfoAdapter extends BaseAdapter {

    private List<InventoryLossDetail.ScrapLinesBean> list;
    private LayoutInflater mInflater;

    public ReportLossInfoAdapter(Context context, List<InventoryLossDetail.ScrapLinesBean> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Empties the list held by the adapter. That is the caller's own list object from the
     * constructor or refreshAdapter, so the caller sees it empty too.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2 = null;
        if (convertView == null) {
            holder2 = new ViewHolder2();
            convertView = mInflater.inflate(R.layout.info_lists_item, null);
            holder2.info_lists_name = (TextView) convertView.findViewById(R.id.info_lists_name);
            holder2.info_lists_price = (TextView) convertView.findViewById(R.id.info_lists_price);
            holder2.info_lists_number = (TextView) convertView.findViewById(R.id.info_lists_number);
            holder2.info_lists_amount = (TextView) convertView.findViewById(R.id.info_lists_amount);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        // The name column joins code and name, e.g. code A12 and name Shirt show "[A12]Shirt". The
        // price column shows the shop quantity, not a price.
        holder2.info_lists_name.setText("[" + list.get(position).getProduct_code() + "]" + list.get(position).getProduct_name());
        holder2.info_lists_price.setText("" + list.get(position).getProd_shop_qty());
        holder2.info_lists_number.setText("" + list.get(position).getScrap_qty());
        // The line amount passes through MoneyUtils.moneyFormat before display; the two quantity
        // columns above are shown in their plain string form.
        holder2.info_lists_amount.setText("" + MoneyUtils.moneyFormat(list.get(position).getLine_amount()));
        return convertView;
    }

    /**
     * Swaps the reference instead of copying, so later changes to the passed list show on the next
     * redraw.
     */
    public void refreshAdapter(List<InventoryLossDetail.ScrapLinesBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder2 {
        TextView info_lists_name;
        TextView info_lists_price;
        TextView info_lists_number;
        TextView info_lists_amount;
    }

}
